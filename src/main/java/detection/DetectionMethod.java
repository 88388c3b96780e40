package detection;

/**
 * How an interaction is detected; each interaction type has its own set of methods.
 */
public interface DetectionMethod {
}
