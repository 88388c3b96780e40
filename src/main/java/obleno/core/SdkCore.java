/*
 * Static facade for the interactive engine. It reuses the general executor, holds one shared
 * ServerClient and a volatile suppression flag that is set from outside, and decorates geo URLs
 * through AppConfig2.
 */
package obleno.core;

import java.util.concurrent.Executor;

import obleno.AppConfig2;
import obleno.provider.ServerClient;

/**
 * What the interactive engine asks of the SDK core: its executor, the client for server requests,
 * whether ads are suppressed now, and the geo campaign URL with the listener's parameters.
 */
public final class SdkCore {
    public static final Executor executor = AppConfig2.executor;
    public static volatile boolean suppressed;
    private static final ServerClient requestManager = new ServerClient();

    private SdkCore() {
    }

    public static ServerClient getRequestManager() {
        return requestManager;
    }

    public static boolean isSuppressed() {
        return suppressed;
    }

    public static String getGeoUrl(String campaignUrl) {
        String decorated = AppConfig2.decorateUrl(campaignUrl);
        // Before setup decorateUrl returns null, so the campaign URL is returned unchanged.
        return decorated != null ? decorated : campaignUrl;
    }
}
