/*
 * Collects listening metrics and ad-break state for a streaming session: it sends periodic HTTP
 * pings, adds device, location and audience parameters to stream URLs, and turns stream metadata
 * into ad breaks. start() stores the stream URL and launches a Timer whose ticks call onPingTick,
 * which throttles and then calls pingWithRetries and sendPingRequest; stopPinging() reverses this.
 * handleMetadata parses ad data into currentAdBreak and hands it to the AdBreakTracker. The
 * tracker's listener callbacks and onInteractiveEvent raise AdEvents, which are delivered on the
 * main thread to weakly held listeners. Location fixes and the advertising ID collect in
 * LocationState and are read whenever a URL is decorated. initialize() loads settings and requests
 * the remote config; onInit applies settings to companions, sonar, location and monitoring.
 */
package obleno.metrics;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import adbreak.AdBreakTracker;
import ads.breaks.NetworkConfig;
import adbreak.PingSettings;
import obleno.ad.AdParameters;
import ads.AdBreak;
import audience.CohortClient;
import vast.creative.CompanionAd;
import core.AdData;
import obleno.AppConfig2;
import core.DecorationOptions;
import core.MetricsSettings;
import core.PlaybackState;
import metadata.StreamMetadata;
import geo.LocationListener;
import util.LogHelper;
import dalteren.DalteRenManager;
import logging.LogLevel;
import logging.Logger;
import monitoring.MonitoringSetup;
import player.PlayerBridge;
import app.settings.SdkSettings;
import sonar.SonarManager;
import sonar.TrainTask;
import app.companion.AdUtils;
import app.companion.UrlParams;

/**
 * Implements the location, ad-break, interactive-info and ad-event callbacks itself, so the
 * tracker, sonar client and location updater all report back into this one instance.
 */
public class MetricsManager extends SdkBase implements LocationListener, AdBreakProvider, InteractiveInfoReceiver, AdEvent.Listener, DalteRenManager.AdEventListener {
    /**
     * Tracks the active ad break; the listener registered in the constructor feeds currentAdBreak
     * and the ad-break events from it.
     */
    public AdBreakTracker adBreakState;
    public Timer pingTimer;
    /**
     * SystemClock.elapsedRealtime() of the last ping in ms; 0 means no ping yet, which lets the
     * next tick ping at once.
     */
    public long lastPingTime;
    public MetricsSettings.LocationSettings locationConfig;
    /**
     * Ping period in seconds; the timer multiplies it by 1000, and onPingTick allows one second of
     * slack.
     */
    public int pingInterval;
    /**
     * Null until a redirect carrying a listeningSessionID supplies a URL; while it is null, each
     * ping rebuilds its URL from the metrics URL and requestUrl.
     */
    public URL pingUrl;
    public SdkSettings metricsConfig;
    /**
     * True from start() or startPingTimer() until stopPinging(); each timer tick checks it.
     */
    public boolean started;
    public WeakReference<CompanionAd> companionRef;
    public boolean initialized;
    /**
     * Stream URL given to start(); its query is copied into pings and it is the base of skip URLs.
     * stopPinging clears it unless a skip is pending.
     */
    public String requestUrl;
    public LocationUpdater locationUpdater;
    public LocationListener locationListener;
    /**
     * Set by an AD_SKIPPED event; the next stopPinging consumes it instead of clearing requestUrl.
     */
    public AtomicBoolean skipRequested = new AtomicBoolean(false);
    /**
     * Held weakly, so registering does not keep a listener alive; hasActiveListeners prunes
     * cleared entries.
     */
    public List<WeakReference<AdEvent.Listener>> listeners = new ArrayList<>();
    public DalteRenManager sonarClient;
    public PlaybackState pendingState = null;
    public LocationState locationState;
    public String listeningSessionId;
    public HttpURLConnection pingConnection;
    public boolean sonarDisabled;
    public boolean suspended = false;
    public boolean enabled = true;
    public float playbackRate = 1.0F;
    public Context context;
    /**
     * Cookie store that accepts all cookies; start() replaces it, so cookies from an earlier
     * session are not sent.
     */
    public CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    /**
     * Body stream of the last ping, closed in sendPingRequest's finally block.
     */
    public InputStream responseStream = null;
    /**
     * Companion-ad state: views, a handler and the refresh timings that the start, stop and
     * ad-break callbacks drive.
     */
    public NetworkConfig adBreakCache;

    public Application application;
    public PingSettings pingSettings;
    public PlayerBridge playerBridge;
    /**
     * Ad break being played; set from metadata and from the tracker's start callback, and reset to
     * null when the break ends.
     */
    public AdBreak currentAdBreak;

    /**
     * Falls back to default MetricsSettings when none is given, copies the location, ping and
     * sonar settings, and wires the ad-break tracker to this manager. sharedSetting is a static
     * field, so the manager constructed last sets it for every reader.
     */
    public MetricsManager(Application application, MetricsSettings metrics) {
        this.application = application;
        this.context = application.getApplicationContext();
        this.locationState = new LocationState();
        // LOC_NOI is the starting location status until updateLocationStatus or a fix changes it.
        this.locationState.status = "LOC_NOI";
        this.started = false;
        this.initialized = false;
        this.requestUrl = null;
        this.pingUrl = null;
        this.listeningSessionId = null;
        this.pingTimer = null;
        this.lastPingTime = 0;
        if (metrics == null) {
            metrics = new MetricsSettings();
        }
        this.locationConfig = metrics.locationSettings;
        this.pingInterval = metrics.pingInterval;
        this.sonarDisabled = metrics.sonarDisabled;
        SdkBase.sharedSetting = metrics.sharedSetting;
        this.adBreakCache = new NetworkConfig();
        this.adBreakState = new AdBreakTracker();
        AdBreakTracker.Listener wrapper = new AdBreakTracker.Listener() {
            @Override
            public void onAdBreakStarted(AdBreak adBreak) {
                MetricsManager.this.currentAdBreak = adBreak;
                MetricsManager.this.adBreakCache.showBanner(adBreak, null);
                MetricsManager.this.emitEvent(AdEvent.AdEventType.AD_BREAK_STARTED, MetricsManager.this.currentAdBreak);
            }

            @Override
            public void onAdBreakEnded(boolean bl) {
                MetricsManager.this.adBreakCache.scheduleRefresh(bl);
                MetricsManager metrics = MetricsManager.this;
                AdBreak adBreak = metrics.currentAdBreak;
                metrics.currentAdBreak = null;
                if (metrics.adBreakState.extended) {
                    metrics.emitEvent(AdEvent.AdEventType.INTERACTION_AD_EXTENDED_FINISHED, adBreak);
                }
                MetricsManager.this.emitEvent(AdEvent.AdEventType.AD_BREAK_ENDED, adBreak);
            }
        };
        this.adBreakState.listeners.add(wrapper);
        // This manager is passed for two callback parameters, so the sonar client reports ad
        // events and interactive info back here.
        this.sonarClient = new DalteRenManager(this.context, this, this, new AppContextHolder(application));
        this.metricsConfig = SdkSettings.getInstance();
    }

    /**
     * Static bridge that lets ListenerIdTask run obtainListenerId on an executor thread.
     */
    public static void requestListenerId(MetricsManager manager) {
        manager.obtainListenerId();
    }

    /**
     * Delivers an event to every live listener; a listener that throws is skipped, so the rest
     * still get the event. notifyListeners and onInteractiveEvent call it on the main thread.
     */
    public static void dispatchEvent(MetricsManager metrics, AdEvent event) {
        if (metrics.hasActiveListeners()) {
            for (WeakReference<AdEvent.Listener> ref : metrics.listeners) {
                AdEvent.Listener listener = ref.get();
                if (listener != null) {
                    try {
                        listener.notifyListeners(event);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Applies the loaded settings. The GPS interval is logged as -1 when no location settings
     * exist. Companion refresh timings are set and detection info goes to the sonar client, then
     * sonar is either logged as off or initialised with the ad-break tracker.
     */
    public static void onInit(MetricsManager metrics) {
        long minLocationInterval = -1L;
        MetricsSettings.LocationSettings config = metrics.locationConfig;
        if (config != null) {
            minLocationInterval = config.getUpdateInterval();
        }
        Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "Init called: GpsUpdateInterval=" + minLocationInterval + ", pingInterval=" + metrics.pingInterval + ", metricsURL=" + metrics.metricsConfig.metricsUrl);
        metrics.adBreakCache.setRefreshInterval(metrics.metricsConfig.timeoutCompanionRequest);
        metrics.adBreakCache.refreshPeriodMs = metrics.metricsConfig.getFallbackRefreshInterval();
        metrics.sonarClient.applySettings(SdkSettings.getInstance().getDetectionInfoList());
        if (metrics.isSonarDisabled()) {
            Logger.LogCategory severity = Logger.LogCategory.APP_LIFE_CYCLE;
            Logger.logEvent(LogLevel.INFORMATIONAL, "OblenoSDK", "sonar_init", severity, "sonar is disabled", new SonarDisabledParams(metrics));
        } else {
            SonarManager.Options params = SonarManager.getInstance().new Options();
            params.profileEnabled = metrics.metricsConfig.sonarProfileEnabled;
            SdkSettings settings = metrics.metricsConfig;
            // An interval of 0 or below turns the dynamic upload or polling endpoint off; the
            // train flag is only logged here.
            params.dynamicEnabled = settings.sonarDynamicUploadInterval > 0;
            params.pollingEnabled = settings.sonarPollingInterval > 0;
            params.trackingEnabled = settings.isSonarTrackingEnabled();
            Logger.logEvent(LogLevel.INFORMATIONAL, "OblenoSDK", "sonar_init", Logger.LogCategory.APP_LIFE_CYCLE,
                    LogHelper.newBuilder("'/profile' is ").append(params.profileEnabled ? "enabled" : "disabled ")
                            .append(", '/dynamic' is ").append(params.dynamicEnabled ? "enabled" : "disabled ")
                            .append(", '/tracking' is ").append(params.trackingEnabled ? "enabled" : "disabled ")
                            .append(", '/train' is ").append(metrics.metricsConfig.sonarSelfDeclaredEnabled ? "enabled" : "disabled ")
                            .append(", '/pooling' is ").append(metrics.metricsConfig.sonarPollingInterval > 0 ? "enabled" : "disabled ")
                            .toString(),
                    new SonarEnabledParams(metrics));
            SonarManager.getInstance().init(metrics.context, metrics.adBreakState, params);
        }

        // Location and monitoring are set up whether or not sonar is enabled.
        metrics.updateLocationStatus();
        MonitoringSetup.configure(metrics.application, metrics.metricsConfig.getMonitoringSettings());
    }

    /**
     * Sends one ping and reports whether the caller may stop. It returns false after a redirect or
     * when the URL contains a space. Otherwise it returns true, including when the request threw
     * and was only logged.
     */
    public boolean sendPingRequest() {
        Logger.log(LogLevel.DEVELOPER_ERRORS, "OblenoSDK", "Call OblenoSDK.setMetricsRequestParameters() in order to use metrics properly.");

        // Set when the server answers with a redirect; the caller then sends the ping again.
        boolean redirected = false;
        try {
            URL pingUrl = this.pingUrl;
            // With no redirect URL yet, the query of requestUrl is appended to the metrics URL:
            // base?a=1 with stream?b=2 gives base?a=1&b=2, and base with stream?b=2 gives
            // base?b=2.
            if (pingUrl == null) {
                String metricsUrl = this.metricsConfig.metricsUrl;
                if (metricsUrl.contains("?")) {
                    String query = this.requestUrl.substring(this.requestUrl.indexOf("?") + 1);
                    metricsUrl = metricsUrl + "&" + query;
                } else {
                    String query = this.requestUrl.substring(this.requestUrl.indexOf("?"));
                    metricsUrl = metricsUrl + query;
                }
                pingUrl = new URL(metricsUrl);
                Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "urlstr: " + metricsUrl);
            }
            // A URL with a space is not sent; the false result makes pingWithRetries try again
            // within its five attempts.
            if (pingUrl.toString().contains(" ")) {
                Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "Ping URL contains whitespaces, cancelling request");
                return false;
            }
            this.pingConnection = (HttpURLConnection) pingUrl.openConnection();
            CookieManager cM = this.cookieManager;
            // Stored cookies for this URL come back as a header name mapped to values; the values
            // for one header are joined with ';' into a single request header.
            Map<String, List<String>> headers = cM.get(pingUrl.toURI(), new TreeMap<>());
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                StringBuilder header = new StringBuilder();
                for (String value : entry.getValue()) {
                    if (header.length() > 0) {
                        header.append(';');
                    }
                    header.append(value);
                }
                this.pingConnection.addRequestProperty(entry.getKey(), header.toString());
            }
            this.pingConnection.setRequestProperty("connection", "close");
            this.pingConnection.addRequestProperty("User-Agent", SdkBase.userAgent);
            this.pingConnection.setReadTimeout(10000);
            // With automatic redirects off, the code reads the Location header itself and takes
            // the session ID from it.
            this.pingConnection.setInstanceFollowRedirects(false);
            this.pingConnection.connect();
            // Response cookies are stored before the status is read, so the follow-up ping sends
            // them.
            cookieManager.put(pingUrl.toURI(), pingConnection.getHeaderFields());
            int responseCode = this.pingConnection.getResponseCode();
            String locationHeader = this.pingConnection.getHeaderField("Location");
            if (locationHeader == null) {
                Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "Null Location header");
            } else {
                Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "Location header is " + locationHeader);
            }
            // Only 301, 302 and 303 with a Location header count as a redirect. When the target
            // has a listeningSessionID, it becomes pingUrl for later pings of this session. Either
            // way the ping is reported as redirected, so the caller sends it again.
            if ((responseCode == 302 || responseCode == 301 || responseCode == 303) && locationHeader != null) {
                Uri locationUri = Uri.parse(locationHeader);
                this.listeningSessionId = locationUri.getQueryParameter("listeningSessionID");
                if (this.listeningSessionId != null) {
                    this.pingUrl = new URL(locationHeader);
                    Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "New listeningSessionID is " + this.listeningSessionId);
                } else {
                    Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "Null received listeningSessionID");
                }
                redirected = true;
            }
            // The body is opened only to be closed in finally; its content is not read.
            this.responseStream = this.pingConnection.getInputStream();
            Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "HTTP connection response: " + String.valueOf(responseCode));
        } catch (Exception e) {
            String msg = e.getClass().getSimpleName() + ": " + e.getMessage();
            Logger.log(LogLevel.ERRORS, "OblenoSDK", msg);
        } finally {
            // Cleanup runs on every exit, including the early return for a URL with spaces.
            if (this.responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException ignored) {
                }
            }
            if (pingConnection != null) {
                pingConnection.disconnect();
            }
        }
        return !redirected;
    }

    /**
     * Stops the session. During an extended interactive ad only the timer is cancelled, so the
     * break, companions and requestUrl stay as they are.
     */
    public final void stopPinging() {
        this.started = false;
        if (!this.adBreakState.extended) {
            NetworkConfig cache = this.adBreakCache;
            if (cache.canLoadAds()) {
                cache.stopRefresh();
                cache.pruneViews();
                // Removing the pending view refresh first keeps a single one scheduled.
                cache.handler.removeCallbacks(cache.refreshViewsRunnable);
                // The companion views are cleared 2000 ms after the configured refresh period.
                cache.postIfAllowed(cache.refreshViewsRunnable, cache.config.refreshPeriodMs + 2000L);
            }
            AdBreakTracker state = this.adBreakState;
            // An active break has its pending end timer removed and is finished at once.
            if (state.active) {
                state.handler.removeCallbacks(state.endRunnable);
                state.finish(true);
            }

            if (this.metricsConfig.interactiveAdsEnabled) {
                this.sonarClient.cancelTimeout();
            }

            // A pending skip keeps requestUrl through this one stop and clears the flag, so the
            // next stop clears requestUrl.
            if (!this.skipRequested.get()) {
                this.requestUrl = null;
            } else {
                this.skipRequested.set(false);
            }
        }

        // The timer is cancelled in both the extended and the normal case.
        if (this.pingTimer != null) {
            this.pingTimer.cancel();
            this.pingTimer = null;
        }
    }

    /**
     * Runs on the Timer thread. A tick within pingInterval - 1 seconds of the last ping is
     * skipped: with pingInterval 30, a tick 29,500 ms after the last ping sends, while one at
     * 29,000 ms does not. Once the session has stopped, the tick cancels its own timer.
     */
    public void onPingTick() {
        if (this.started) {
            long currentTime = SystemClock.elapsedRealtime();
            if (this.lastPingTime != 0L && currentTime - this.lastPingTime <= (pingInterval - 1) * 1000) {
                return;
            }
            pingWithRetries();
            Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", LogHelper.newBuilder("PING REQUEST: ").append(pingUrl).toString());
            // The time is taken after the retries, so slow requests push the next allowed ping
            // later.
            this.lastPingTime = SystemClock.elapsedRealtime();
            return;
        }
        if (this.pingTimer != null) {
            this.pingTimer.cancel();
        }
        this.pingTimer = null;
    }

    /**
     * Stores the advertising ID and whether tracking is allowed. On any failure it only logs and
     * leaves the previous values, at first an empty ID.
     */
    public final void obtainListenerId() {
        try {
            String advertisingId = AdvertisingId.getAdvertisingId(this.context);
            this.locationState.listenerId.set(advertisingId);
            this.locationState.trackingAllowed = !(AdvertisingId.isLimitAdTrackingEnabled(this.context));
        } catch (Throwable t) {
            String msg = LogHelper.newBuilder("obtainListenerId() exception=").append(t.toString()).toString();
            Logger.log(LogLevel.ERRORS, "OblenoSDK", msg);
        }
    }

    /**
     * Sets the location status and starts location updates. Disabled location gives LOC_NOI and no
     * updater. Without permission the status is LOC_NOE. With permission, the last known fix, if
     * any, is applied at once and sets LOC_OK.
     */
    public void updateLocationStatus() {
        LogLevel logLevel;
        if (isLocationDisabled()) {
            this.locationState.status = "LOC_NOI";
            logLevel = LogLevel.INFORMATIONAL;
            Logger.logEvent(logLevel, "OblenoSDK", "location_status", Logger.LogCategory.APP_LIFE_CYCLE, "loc is disabled", new HashMap<String, Object>() {
                {
                    this.put("location_enabled", 0);
                }
            });
            return;
        }
        logLevel = LogLevel.INFORMATIONAL;
        Logger.logEvent(logLevel, "OblenoSDK", "location_status", Logger.LogCategory.APP_LIFE_CYCLE, "loc is enabled", new HashMap<String, Object>() {
            {
                this.put("location_enabled", 1);
            }
        });
        if (LocationUpdater.hasLocationPermission(this.context)) {
            Context context = this.context;
            Location lastKnownLocation = LocationUpdater.getLastKnownLocation(context);
            if (lastKnownLocation != null) {
                onLocationUpdate(lastKnownLocation);
            }
        } else {
            this.locationState.status = "LOC_NOE";
        }

        // The updater is created once and uses the shorter of the two intervals, e.g. 60000 and
        // 30000 give 30000.
        if (this.locationUpdater == null) {
            long locationInterval = this.locationConfig.getUpdateInterval();
            long gpsInterval = this.metricsConfig.gpsUpdateInterval;
            long minInterval = Math.min(locationInterval, gpsInterval);
            this.locationUpdater = new LocationUpdater(this.context, this, minInterval, this.locationConfig.getPriority());
        }
    }

    @Override
    public AdBreak getCurrentAdBreak() {
        return this.currentAdBreak;
    }

    @Override
    public void onInteractiveInfoReceived(AdParameters adParams) {
        // Ignored when there is no current break or no parameters.
        if (this.currentAdBreak != null && adParams != null) {
            this.currentAdBreak.setInteractiveInfo(adParams);
        }
    }

    @Override
    public void notifyListeners(final AdEvent event) {
        // Checked on the calling thread, so nothing is posted when no listener is alive.
        // dispatchEvent checks again on the main thread, because listeners can be collected in
        // between.
        if (hasActiveListeners()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MetricsManager.dispatchEvent(MetricsManager.this, event);
                }
            });
        }
    }

    /**
     * Updates the current break for skip and extend events, then dispatches the event on the main
     * thread. An extend event needs currentAdBreak to be set.
     */
    @Override
    public void onInteractiveEvent(final AdEvent.AdEventType eventType, final Map params, final AdParameters adParams) {
        if (eventType == AdEvent.AdEventType.AD_SKIPPED) {
            if (this.requestUrl != null) {
                this.currentAdBreak.setSkipUrl(buildSkipUrl());
            }
            // Marks the skip for the next stopPinging, which then keeps requestUrl.
            this.skipRequested.set(true);
        }

        if (eventType == AdEvent.AdEventType.INTERACTION_AD_EXTENDED && params != null) {
            AdBreakTracker state = this.adBreakState;
            // mediaFileDuration must be a decimal string; otherwise Long.parseLong throws before
            // any state changes. The end moves to startTime + duration, e.g. 1000 + 30000 = 31000,
            // and the end timer is rescheduled.
            long duration = Long.parseLong((String) params.get("mediaFileDuration"));
            state.extended = true;
            state.cancelEndTimer();
            state.endTime = state.startTime + duration;
            state.scheduleEnd();
            this.currentAdBreak.setExtendedParams(params);
            if (this.requestUrl != null) {
                this.currentAdBreak.setSkipUrl(this.buildSkipUrl());
            }
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The event goes out first; only then are the interactive info applied and the
                // skip URL rebuilt, so listeners of this event see the break before that update.
                dispatchEvent(MetricsManager.this, new AdEvent(eventType, MetricsManager.this.currentAdBreak));
                if (eventType == AdEvent.AdEventType.INTERACTION_AD_EXTENDED && params != null) {
                    MetricsManager.this.currentAdBreak.setInteractiveInfo(adParams);
                    if (MetricsManager.this.requestUrl != null) {
                        MetricsManager.this.currentAdBreak.setSkipUrl(MetricsManager.this.buildSkipUrl());
                    }
                }
            }
        });
    }

    /**
     * Decorates with no decoration options.
     */
    public final String decorateUrl(String url) {
        return decorateUrlWithParams(url, null);
    }

    /**
     * Returns url with version, timestamp, ID, location, companion, bundle, sonar, status, UI-mode
     * and app-version parameters added. If a step throws, the error is logged and the parameters
     * added so far are still returned.
     */
    public final String decorateUrlWithParams(String url, DecorationOptions params) {
        UrlParams urlParams = UrlParams.parse(url);
        try {
            String encodedVersion = URLEncoder.encode(AppConfig2.getSdkVersion(), "UTF-8");
            urlParams.params.put("aw_0_1st.version", encodedVersion);

            // The timestamp is in seconds.
            String currentTime = String.valueOf(AdUtils.currentTimeSeconds());
            String encodedTimestamp = URLEncoder.encode(currentTime, "UTF-8");
            urlParams.params.put("aw_0_1st.ts", encodedTimestamp);

            String playerId = this.locationState.playerId;
            if (playerId != null && !playerId.isEmpty()) {
                String encodedPlayerId = URLEncoder.encode(this.locationState.playerId, "UTF-8");
                urlParams.params.put("aw_0_1st.playerId", encodedPlayerId);
            }
            AtomicReference<String> listenerId = this.locationState.listenerId;
            // An empty ID (not yet obtained) leaves out both the listener ID and lmt; lmt is 1
            // when the user limits ad tracking and 0 otherwise.
            if (listenerId != null && !listenerId.get().isEmpty()) {
                String encodedListenerId = URLEncoder.encode(this.locationState.listenerId.get(), "UTF-8");
                urlParams.params.put("aw_0_awz.listenerid", encodedListenerId);
                String limitAdTracking = this.locationState.trackingAllowed ? "0" : "1";
                urlParams.params.put("aw_0_req.lmt", limitAdTracking);
            }
            // The last known fix is re-read on each call. Without permission the status becomes
            // LOC_NOE, but coordinates from an earlier fix are still sent.
            if (!isLocationDisabled()) {
                if (LocationUpdater.hasLocationPermission(this.context)) {
                    Location location = LocationUpdater.getLastKnownLocation(this.context);
                    if (location != null) {
                        onLocationUpdate(location);
                    }
                } else {
                    this.locationState.status = "LOC_NOE";
                }
                // Double.MAX_VALUE is the no-fix marker from LocationState; coordinates are
                // rounded to gpsDecimalNumbers only here, and the stored values stay exact.
                if (this.locationState.latitude != Double.MAX_VALUE && this.locationState.longitude != Double.MAX_VALUE) {
                    int gpsDecimalNumbers = this.metricsConfig.gpsDecimalNumbers;
                    String latStr = AdUtils.formatDouble(this.locationState.latitude, gpsDecimalNumbers);
                    String encodedLat = URLEncoder.encode(latStr, "UTF-8");
                    urlParams.params.put("aw_0_1st.gpslat", encodedLat);

                    String lonStr = AdUtils.formatDouble(this.locationState.longitude, gpsDecimalNumbers);
                    String encodedLon = URLEncoder.encode(lonStr, "UTF-8");
                    urlParams.params.put("aw_0_1st.gpslong", encodedLon);
                } else {
                    Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "GPS location unknown, skipping parameters");
                }
            }

            if (SdkBase.isApplyJibePassDisclaimerCountry()) {
                urlParams = SdkBase.applyJibePassDisclaimer(urlParams);
            }
            // companionAds=true is added only when companion views exist.
            if (this.adBreakCache.config != null && this.adBreakCache.views.size() > 0) {
                urlParams.params.put("companionAds", "true");
            }

            if (this.context != null) {
                String packageName = this.context.getPackageName();
                if (packageName != null) {
                    urlParams.params.put("aw_0_req.bundleId", packageName);
                }
            }

            // SON_NOI when sonar is disabled, SON_OK when the cohort client added a cohort, and
            // SON_NOA when sonar is enabled but no cohort was added.
            String sonarStatus = "SON_NOI";
            if (!isSonarDisabled()) {
                SonarManager sonar = SonarManager.getInstance();
                CohortClient client = sonar.cohortClient;
                String cohort = null;
                if (client != null && client.enabled) {
                    cohort = client.appendCohort(urlParams);
                }
                if (cohort != null) {
                    sonarStatus = "SON_OK";
                } else {
                    sonarStatus = "SON_NOA";
                }
            }

            if (this.metricsConfig.interactiveAdsEnabled) {
                urlParams = this.sonarClient.addRequestParameters(urlParams);
            }

            // Location and sonar status joined by a hyphen, e.g. LOC_OK-SON_NOA.
            String suppStatus = URLEncoder.encode(this.locationState.status, "UTF-8") + "-" + URLEncoder.encode(sonarStatus, "UTF-8");
            urlParams.params.put("aw_0_1st.suppstatus", suppStatus);

            String uiModeStr = String.valueOf(AdUtils.getUiModeType(this.context));
            urlParams.params.put("aw0_req.uiMode", uiModeStr);

            String appVers = AdUtils.getAppVersion(this.context);
            urlParams.params.put("aw_0_awz.appVers", appVers);
        } catch (Exception e) {
            LogHelper.logException(e, LogHelper.newBuilder("Could not decorate url with reason:"), LogLevel.ERRORS, "OblenoSDK");
        }

        // Serialised after the catch, so a partly decorated URL is still returned.
        String finalUrl = urlParams.toString();
        if (!isSonarDisabled() && this.metricsConfig.sonarSelfDeclaredEnabled) {
            SonarManager sonar = SonarManager.getInstance();
            // The train request goes out at most once per SonarManager: trainSent is set before
            // the task is queued, and the task receives the fully decorated URL.
            if (sonar.ready && !sonar.trainSent) {
                sonar.trainSent = true;
                AppConfig2.networkExecutor.execute(new TrainTask(sonar, finalUrl));
            }
        }

        Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "decorateURL: " + finalUrl);
        return finalUrl;
    }

    /**
     * Looks for ad data in stream metadata, makes it the current ad break and strips it from the
     * metadata, which is changed in place and returned.
     */
    public final StreamMetadata handleMetadata(StreamMetadata metadata) {
        try {
            // value is searched for the last adwData=, and title only for adwData.
            int valueEquals = metadata.value != null ? metadata.value.lastIndexOf("adwData=") : -1;
            int title = metadata.title != null ? metadata.title.lastIndexOf("adwData") : -1;
            if (valueEquals >= 0 || title >= 0) {
                String adwData;
                // With the marker in value, the payload is the rest of value: 'Song adwData=XYZ'
                // gives XYZ, and value becomes 'Song '. With the marker only in the title, the
                // whole trimmed value is the payload and value becomes empty.
                if (valueEquals >= 0) {
                    int startIdx = valueEquals + "adwData=".length();
                    adwData = metadata.value.substring(startIdx, metadata.value.length());
                } else {
                    String b = metadata.value;
                    adwData = b != null ? b.trim() : "";
                }
                Logger.log(LogLevel.INFORMATIONAL, "adwStringData", adwData);
                AdBreak adBreak = AdBreak.parse(adwData);
                this.currentAdBreak = adBreak;
                // The tracker, and with interactive ads the sonar client, receive the parsed
                // break.
                this.adBreakState.onAdBreakReceived(adBreak);
                if (this.metricsConfig.interactiveAdsEnabled) {
                    this.sonarClient.onAdBreak(adBreak);
                }
                if (valueEquals >= 0) {
                    metadata.value = metadata.value.substring(0, valueEquals);
                } else {
                    metadata.value = "";
                }
            }
        } catch (Exception e) {
            LogHelper.logException(e, LogHelper.newBuilder("onMetadata exception e="), LogLevel.ERRORS, "OblenoSDK");
            // Errors are swallowed unless the app's BuildConfig DEBUG flag is true, in which case
            // they are rethrown.
            boolean isDebug = AdUtils.getBuildConfigBoolean(this.context, "DEBUG");
            if (isDebug) {
                throw e;
            }
        }

        return metadata;
    }

    /**
     * Restarts pinging. Any old timer is cancelled so only one runs; the first tick comes after
     * 100 ms and then every pingInterval seconds, e.g. 30 gives 30000 ms.
     */
    public void startPingTimer() {
        if (this.pingTimer != null) {
            this.pingTimer.cancel();
            this.pingTimer = null;
        }

        this.started = true;
        this.pingTimer = new Timer();
        this.pingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                MetricsManager.this.onPingTick();
            }
        }, 100L, pingInterval * 1000);
    }

    /**
     * A non-null fix is logged with rounded coordinates, sets status LOC_OK, stores the exact
     * coordinates and is forwarded to locationListener. A null fix only logs an error and leaves
     * the state as it was.
     */
    public synchronized void onLocationUpdate(Location location) {
        if (location != null) {
            SdkSettings settings = this.metricsConfig;
            int gpsDecimalNumbers = settings.gpsDecimalNumbers;
            LogLevel logLevel = LogLevel.INFORMATIONAL;
            Logger.LogCategory severity = Logger.LogCategory.APP_LIFE_CYCLE;
            String providerName = location.getProvider();
            double longitude = location.getLongitude();
            String longitudeStr = AdUtils.formatDouble(longitude, gpsDecimalNumbers);
            double latitude = location.getLatitude();
            String latitudeStr = AdUtils.formatDouble(latitude, gpsDecimalNumbers);
            double altitude = location.getAltitude();
            float speed = location.getSpeed();
            float bearing = location.getBearing();
            float accuracy = location.getAccuracy();
            String message = LogHelper.newBuilder("PROVIDER = ").append(providerName).append(" LON = ").append(longitudeStr)
                    .append(" LAT = ").append(latitudeStr).append(" ALT = ").append(altitude).append(" SPD = ").append(speed)
                    .append(" BRG = ").append(bearing).append(" ACC = ").append(accuracy).toString();
            Logger.logEvent(logLevel, "OblenoSDK", "got_location", severity, message, null);
            this.locationState.status = "LOC_OK";
            this.locationState.longitude = location.getLongitude();
            this.locationState.latitude = location.getLatitude();
            LocationListener listener = this.locationListener;
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        } else {
            Logger.logSimpleEvent(LogLevel.ERRORS, "OblenoSDK", "location_error", Logger.LogCategory.APP_LIFE_CYCLE, "error getting location");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        onLocationUpdate(location);
    }

    /**
     * Wraps the data in an AdEvent and delivers it on the main thread through notifyListeners.
     */
    public final void emitEvent(AdEvent.AdEventType eventType, AdData eventData) {
        AdEvent event = new AdEvent(eventType, eventData);
        notifyListeners(event);
    }

    /**
     * Begins a session for url; a second call while started is ignored. started is set even when
     * metrics are off, so stopPinging must run before another start takes effect.
     */
    public final void start(String url) {
        if (this.started) {
            return;
        }
        this.started = true;
        System.currentTimeMillis();
        this.requestUrl = url;
        // Each metrics session begins with no redirect URL, no session ID, a zero ping time and an
        // empty cookie store, so the first tick pings at once.
        if (this.metricsConfig.metricsEnabled) {
            this.pingUrl = null;
            this.listeningSessionId = null;
            this.lastPingTime = 0;
            this.cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            startPingTimer();
        } else {
            Logger.log(LogLevel.INFORMATIONAL, "OblenoSDK", "Metrics disabled, pings are not sent.");
        }

        // Companion refresh is restarted and, when a zone ID exists, first runs 5000 ms later.
        NetworkConfig cache = this.adBreakCache;
        if (cache.canLoadAds()) {
            cache.stopRefresh();
            if (cache.hasZoneId()) {
                cache.handler.postDelayed(cache.refreshRunnable, 5000L);
            }
        }

        // Sonar starts whether or not metrics are enabled.
        SonarManager.getInstance().start();
    }

    /**
     * Drops cleared weak references while scanning, so afterwards the list holds only live
     * listeners.
     */
    public final boolean hasActiveListeners() {
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference ref = (WeakReference) iterator.next();
            AdEvent.Listener listener = (AdEvent.Listener) ref.get();
            if (listener == null) {
                iterator.remove();
            }
        }
        return this.listeners.size() > 0;
    }

    /**
     * Fetches the advertising ID through ListenerIdTask when on the main thread, or inline on any
     * other thread. It then loads stored settings, sets up monitoring and requests the config file
     * named xmlBaseName + .xml, e.g. radio.xml for radio.
     */
    public final void initialize() {
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        if (isMainThread) {
            AppConfig2.backgroundExecutor.execute(new ListenerIdTask(this));
        } else {
            obtainListenerId();
        }
        this.metricsConfig.loadSettings(this.context);
        MonitoringSetup.configure(this.application, this.metricsConfig.getMonitoringSettings());
        this.metricsConfig.requestZeroConfig(this.locationState.xmlBaseName + ".xml", new MetricsCallback() {
            @Override
            public MetricsManager getMetricsManager() {
                return MetricsManager.this;
            }
        });
    }

    public boolean isDebugMode() {
        return SdkState.current.debugMode;
    }

    /**
     * Location counts as disabled with no location settings, a negative update interval or
     * geolocation turned off; an interval of 0 counts as enabled.
     */
    public final boolean isLocationDisabled() {
        return (!(this.locationConfig != null && this.locationConfig.getUpdateInterval() >= 0)) || !this.metricsConfig.geolocationEnabled;
    }

    /**
     * Either the constructor's setting or the loaded settings can turn sonar off.
     */
    public final boolean isSonarDisabled() {
        return this.sonarDisabled || !this.metricsConfig.sonarEnabled;
    }

    /**
     * Up to five attempts, stopping at the first that returns true; only redirects and URLs with
     * spaces return false.
     */
    public void pingWithRetries() {
        int i = 0;
        while (i < 5) {
            boolean success = sendPingRequest();
            if (success) {
                break;
            }
            i++;
        }
    }

    /**
     * Null when no companion was set or it has been collected.
     */
    public CompanionAd getCompanionAd() {
        CompanionAd defaultValue = null;
        if (this.companionRef != null) {
            defaultValue = this.companionRef.get();
        }
        return defaultValue != null ? defaultValue : defaultValue;
    }

    /**
     * Builds requestUrl with a skip parameter. With adInfo on the break it adds aw_0_ais.skipad.
     * Otherwise it adds aw_0_ais.skipsong: the global DalteRenManager's last event name,
     * Base64-encoded without line wraps (flag 2) and URL-encoded. Returns null for a missing or
     * empty requestUrl, or if building the song parameter throws.
     */
    public String buildSkipUrl() {
        if (this.requestUrl != null && !this.requestUrl.isEmpty()) {
            UrlParams urlParams = UrlParams.parse(this.requestUrl);
            String value = null;

            if (this.currentAdBreak != null && this.currentAdBreak.adInfo != null) {
                value = this.currentAdBreak.adInfo;
                urlParams.params.put("aw_0_ais.skipad", value);
            } else {
                try {
                    DalteRenManager manager = (DalteRenManager) AppConfig2.getDalteRenManager();
                    String songName = manager.lastEventName;
                    byte[] bytes = songName.getBytes();
                    int encodingFlag = 2;
                    byte[] encode = Base64.encode(bytes, encodingFlag);
                    String encodedStr = new String(encode, "UTF-8");
                    String encoded = URLEncoder.encode(encodedStr, "UTF-8");
                    urlParams.params.put("aw_0_ais.skipsong", encoded);
                } catch (Exception e) {
                    return null;
                }
            }
            return urlParams.toString();
        }
        return null;
    }

    /**
     * Mutable location, identity and status values that are read whenever a URL is decorated.
     */
    public static class LocationState {
        public double longitude;
        /**
         * Written by the background ListenerIdTask and read during decoration; empty until an ID
         * is obtained.
         */
        public AtomicReference<String> listenerId;
        // False when the user has limited ad tracking.
        public boolean trackingAllowed;
        /**
         * One of LOC_NOI, LOC_NOE or LOC_OK, as set by the manager.
         */
        public String status;
        public double latitude;
        /**
         * Base name of the config file requested by initialize().
         */
        public String xmlBaseName;
        public String playerId;

        public LocationState() {
            // MAX_VALUE marks that there is no fix yet; decoration skips the coordinates until
            // both are replaced.
            this.latitude = Double.MAX_VALUE;
            this.longitude = Double.MAX_VALUE;
            this.listenerId = new AtomicReference<String>("");
        }
    }
}
