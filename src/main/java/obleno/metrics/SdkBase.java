package obleno.metrics;

/**
 * The SDK core that the app's stream player reaches through {@link obleno.AppConfig2}: it is told
 * when a stream starts and stops, and decorates stream URLs. {@link MetricsManager} is the one
 * implementation.
 */
public abstract class SdkBase {

    public abstract void start(String url);

    public abstract void stopPinging();

    public abstract String decorateUrl(String url);
}
