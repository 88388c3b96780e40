/*
 * Hides how a RadioactiveLogger is made; implementations decide what create returns.
 */
package sg.vallavio;

public interface LoggerFactory {
    RadioactiveLogger create();
}
