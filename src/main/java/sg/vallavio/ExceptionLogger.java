/*
 * Single-method sink that takes any Throwable to be logged.
 */
package sg.vallavio;

public interface ExceptionLogger {

    void log(Throwable throwable);
}
