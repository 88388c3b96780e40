/*
 * A single method that returns the current time in milliseconds.
 */
package timing;

/**
 * A time source in milliseconds; interactive panels count their buttons down on it.
 */
public interface Clock {
    long getTime();
}
