package metrics;

/**
 * Hears the metrics of the ad requests.
 */
public interface MetricsListener {
}
