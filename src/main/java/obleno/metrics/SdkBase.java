package obleno.metrics;

/**
 * The SDK core that the app's stream player reaches through {@link obleno.AppConfig2}: it is told
 * when a stream starts and stops, decorates stream URLs and reads the stream's metadata. {@link MetricsManager} is the one
 * implementation.
 */
public abstract class SdkBase {

    public abstract void start(String url);

    public abstract void stopPinging();

    public abstract String decorateUrl(String url);

    public abstract metadata.StreamMetadata handleMetadata(metadata.StreamMetadata metadata);
}
