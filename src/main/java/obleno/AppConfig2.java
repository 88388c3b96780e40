/*
 * Static state shared by the whole SDK: three executors, the ad server config and the metrics core
 * reference. Almost every accessor reads metrics once into a local and then checks it, so the
 * field being cleared between the check and the use cannot cause a NullPointerException. While it
 * is null, calls do nothing or return null, empty or false. Fields of the core, such as the
 * listener id, ad break state and companion views, are reached only when it is a MetricsManager.
 */
package obleno;

import android.app.ActivityManager;

import com.obleno.sdk.companionView.OblenoCompanionView;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import adbreak.AdBreakTracker;
import config.ServerConfig;
import dalteren.DalteRenManager;
import obleno.metrics.MetricsManager;
import obleno.metrics.SdkBase;
import timing.Clock;

/**
 * The SDK's process-wide configuration: the executors its work runs on (general tasks, one
 * background queue, network calls), and the app's door into the metrics core: a playing stream is
 * decorated and pinged through it.
 */
public final class AppConfig2 {

    /**
     * General work uses a cached pool. backgroundExecutor runs its tasks one at a time in
     * submission order, and network calls get their own cached pool.
     */
    public static final Executor executor = Executors.newCachedThreadPool();
    public static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    public static final Executor networkExecutor = Executors.newCachedThreadPool();

    /** Version of the SDK, sent with ad requests and decorated URLs. */
    public static final String SDK_VERSION = "6.11.12";

    /** The ad server ads are requested from; null until set up. */
    public static volatile ServerConfig config;

    /** The SDK core the stream calls are handed on to; null until the SDK is set up. */
    public static volatile SdkBase metrics;

    private AppConfig2() {
    }

    /** A stream (its decorated URL) started playing: pinging starts. */
    public static void notifyStreamStarted(String url) {
        SdkBase sdk = metrics;
        if (sdk != null) {
            sdk.start(url);
        }
    }

    public static void notifyStreamStopped() {
        SdkBase sdk = metrics;
        if (sdk != null) {
            sdk.stopPinging();
        }
    }

    /** The stream URL with the listener parameters added, or null while the SDK is not set up. */
    public static String decorateUrl(String url) {
        SdkBase sdk = metrics;
        return sdk != null ? sdk.decorateUrl(url) : null;
    }

    /** The interactive ads engine of the SDK core, or null while the SDK is not set up. */
    public static DalteRenManager getDalteRenManager() {
        SdkBase sdk = metrics;
        // A core that is not a MetricsManager has no sonarClient, so the result is null, as when
        // no core is set.
        return sdk instanceof MetricsManager ? ((MetricsManager) sdk).sonarClient : null;
    }

    /** Milliseconds into the running ad break (0 outside one): interactive panels count down on it. */
    public static Clock getClock() {
        // The lambda reads metrics on every call, so a clock taken before setup starts counting
        // once a core with an active break is set.
        return () -> {
            SdkBase sdk = metrics;
            AdBreakTracker breaks = sdk instanceof MetricsManager ? ((MetricsManager) sdk).adBreakState : null;
            // Example: a break that started at 1000 ms and is read at 4500 ms gives 3500. An
            // inactive break, or no tracker, gives 0.
            return breaks != null && breaks.active ? System.currentTimeMillis() - breaks.startTime : 0;
        };
    }

    /** Per process: the SDK keeps no installation of its own. */
    private static final String INSTALLATION_ID = java.util.UUID.randomUUID().toString();

    /** The listener id the metrics core obtained, "" until it has one. */
    public static String getListenerId() {
        SdkBase sdk = metrics;
        // listenerId is read through get() on each call. A core that is not a MetricsManager gives
        // the empty string.
        return sdk instanceof MetricsManager ? ((MetricsManager) sdk).locationState.listenerId.get() : "";
    }

    public static boolean isAdTrackingEnabled() {
        SdkBase sdk = metrics;
        // False both when tracking is not allowed and when no MetricsManager is set.
        return sdk instanceof MetricsManager && ((MetricsManager) sdk).locationState.trackingAllowed;
    }

    public static String getPlayerId() {
        SdkBase sdk = metrics;
        return sdk instanceof MetricsManager ? ((MetricsManager) sdk).locationState.playerId : null;
    }

    public static String getInstallationId() {
        return INSTALLATION_ID;
    }

    /** The version of the SDK client the device runs. */
    public static String getClientVersion() {
        // Same value as getSdkVersion.
        return SDK_VERSION;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static ServerConfig getConfig() {
        return config;
    }

    /** The companion banners' (AFR) endpoint: the ad server. */
    public static ServerConfig getCompanionEndpoint() {
        // Returns the same object as getConfig.
        return config;
    }

    /** Ad request URLs go as they are: the SDK holds no signing key. */
    public static String signUrl(String url) {
        return url;
    }

    /** A view the SDK shows ad breaks' companions in: the metrics core's banner controller holds it weakly. */
    public static void registerCompanionView(OblenoCompanionView view) {
        SdkBase sdk = metrics;
        // Without a MetricsManager the view is not registered. With one, the view is wrapped in a
        // WeakReference, so registering doesn't keep it alive.
        if (sdk instanceof MetricsManager) {
            ((MetricsManager) sdk).adBreakCache.views.add(new WeakReference<>(view));
        }
    }

    /** Whether the app's process is in the foreground (companion requests are dropped otherwise). */
    public static boolean isAppInForeground() {
        // getMyMemoryState fills in this process's importance. Lower numbers mean more important,
        // so both foreground and visible count as in front.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
