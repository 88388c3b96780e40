/*
 * Single-method sink for errors given as a Throwable.
 */
package sg.vallavio;

public interface RadioactiveLogger {

    void logError(Throwable throwable);
}
