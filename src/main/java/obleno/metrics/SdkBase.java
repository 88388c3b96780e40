/*
 * Abstract SDK core plus static hooks that the player side reads. A volatile flag gates the
 * JibePass disclaimer, the user agent is copied from AdRequestDecorator when the class loads, and
 * init passes a ready MetricsManager on to MetricsManager.onInit.
 */
package obleno.metrics;

import app.companion.UrlParams;
import app.settings.SdkSettings;

/**
 * The SDK core that the app's stream player reaches through {@link obleno.AppConfig2}: it is told
 * when a stream starts and stops, decorates stream URLs and reads the stream's metadata. {@link MetricsManager} is the one
 * implementation.
 */
public abstract class SdkBase {

    /** Whether the JibePass disclaimer applies (the app's metrics settings say). */
    public static volatile boolean sharedSetting;

    public static final String userAgent = AdRequestDecorator.userAgent;

    /** Lets a zero-config request name the metrics core it sets up. */
    public interface MetricsCallback extends SdkSettings.ResponseCallback {
        MetricsManager getMetricsManager();
    }

    /** The zero config is in: the metrics core starts with it. */
    public static void init(MetricsManager metrics) {
        MetricsManager.onInit(metrics);
    }

    public static boolean isApplyJibePassDisclaimerCountry() {
        return sharedSetting;
    }

    /**
     * Writes the flag into urlParams.params in place and returns the same object, not a copy. It
     * doesn't consult isApplyJibePassDisclaimerCountry, so that check is the caller's.
     */
    public static UrlParams applyJibePassDisclaimer(UrlParams urlParams) {
        urlParams.params.put("aw_0_req.jibepass", "1");
        return urlParams;
    }


    public abstract void start(String url);

    public abstract void stopPinging();

    public abstract String decorateUrl(String url);

    public abstract metadata.StreamMetadata handleMetadata(metadata.StreamMetadata metadata);
}
