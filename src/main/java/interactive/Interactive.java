package interactive;

/**
 * An interactive part of a linear creative (its companions).
 */
public interface Interactive {
}
