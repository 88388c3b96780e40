/*
 * Builds an ad request URL from AdRequestParams, sends it through an AdListener and turns the
 * parsed response into a list of AdResponseItem objects that go back to a SensorListener.
 * requestAd calls dispatchRequest, which starts a daemon thread on the main thread to run an
 * AdRequestTask. The task's execute calls buildAdRequestUrl, which either sends a podcast URL as
 * it is or assembles a query string, and then calls sendAdRequest. sendAdRequest installs a fresh
 * AdListener and callback, calls load, and returns whatever the callback left in the shared ads
 * field. onFinished then reports the list or a SensorEvent and logs a timing event, while a
 * session id kept in SharedPreferences is reused across requests after the first one following
 * construction.
 */
package ads.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import api.AdEvent;
import api.AdRequestParams;
import api.AdRequester;
import sensor.data.SensorReading;
import obleno.AppConfig2;
import config.RequestSources;
import obleno.core.SensorEvent;
import config.ServerConfig;
import sensor.callback.SensorListener;
import listeners.SensorOptions;
import loader.AdListener;
import logging.LogLevel;
import logging.Logger;
import metrics.MetricsListener;
import podcast.AdResponseItem;
import podcast.PodcastRequestParams;
import request.AdRequest;
import response.AdResponseCallback;
import threading.RequestRunnable;
import tracking.AdTrackingEvent;
import tracking.AdTrackingInfo;
import app.companion.AdUtils;

/**
 * Instance fields hold the state of the latest request (ads, requestUrl, duration, dataLength,
 * adRequestHandler, profileKey). Requests on one instance therefore share them, and sendAdRequest
 * holds a lock on the static tag string while it replaces and reads them.
 */
public class AdRequestManager implements AdRequester {
    /**
     * Log tag returned by getTag and used by sendAdRequest and the AdRequestTask logs.
     */
    private static final String tag = "b";
    /**
     * Log tag used by buildAdRequestUrl and the response callback.
     */
    private static final String classTag = "com.obleno.obfuscated.m.b";
    public Context context;
    public MetricsListener listener;
    /**
     * Set by the response callback during load and returned by sendAdRequest. It stays null when
     * the request fails or the response holds no ads for profileKey.
     */
    public ArrayList<SensorReading> ads;
    /**
     * Path of the podcastVast directory created under the app files directory by the constructor.
     */
    public String cacheDirectory;
    /**
     * Copied from adRequestHandler after each load and reported in the finished-ad-req event maps.
     */
    public long duration;
    public int dataLength;
    /**
     * Last URL passed to sendAdRequest, logged in both the start and the finish events.
     */
    public String requestUrl;
    /**
     * Map keys shared by the start, success and error event maps.
     */
    public String durationKey = "duration";
    public String adsReceivedKey = "adsReceived";
    public String dataLengthKey = "dataLength";
    public String requestUrlKey = "requestURL";
    public String errorKey = "error";
    public float volume = 1;
    /**
     * Static, so one flag covers every instance; while it is false, the next buildAdRequestUrl
     * stores a freshly made session id.
     */
    public static boolean sessionInitialized = false;
    public static ArrayList<Object> eventQueue = new ArrayList<>();
    /**
     * Recomputed on every URL build and then possibly replaced by the stored id.
     */
    public String sessionId = "";
    /**
     * Replaced by setupAdResponseCallback on every sendAdRequest; its response is read by the
     * callback.
     */
    public AdListener adRequestHandler;
    /**
     * Key passed to response.getAdsFor when the callback collects ads; a new one is made for each
     * request.
     */
    public AdRequest profileKey;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Thread requestThread;
    public volatile boolean isRunning = true;

    /**
     * Creates the manager and the podcast VAST cache directory.
     * <p>
     * Every construction resets the session flag, so the next request stores a new session id.
     *
     * @param context  context used for files and preferences
     * @param listener metrics listener
     */
    public AdRequestManager(Context context, MetricsListener listener) {
        sessionInitialized = false;
        this.context = context;
        this.listener = listener;

        File cache = new File(context.getFilesDir(), "obleno/podcastVast");
        // mkdirs returns false when the directory already exists; the result is not checked, so
        // cacheDirectory is set either way.
        cache.mkdirs();
        this.cacheDirectory = cache.getPath();
    }

    /**
     * Static entry point used by the Runnable that dispatchRequest posts to the main looper.
     */
    public static void startRequestThread(AdRequestManager manager, AdRequestJob job, boolean isDaemon, String name) {
        manager.startThread(job, isDaemon, name);
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Work unit for the request thread: execute fills ads or error, and onFinished reads them, so
     * onFinished must run after execute.
     */
    private class AdRequestTask implements AdRequestJob {
        private final AdRequestParams params;
        private final AdRequestManager manager;
        private ArrayList<SensorReading> ads;
        private SensorEvent error;
        private final SensorListener listener;

        private AdRequestTask(AdRequestManager manager, AdRequestParams params, SensorOptions parameters, SensorListener listener) {
            this.manager = manager;
            this.params = params;
            this.listener = listener;
            this.error = null;
        }

        @Override
        public void execute() {
            try {
                // buildAdRequestUrl returns null without throwing in several cases (missing
                // referrer, rejected domain, 4.0 request without zone id), so ads can be null
                // while error stays null.
                ads = manager.buildAdRequestUrl(params);
            } catch (Throwable e) {
                Logger.log(LogLevel.ERRORS, getTag(), "Exception type: " + e.getClass().getSimpleName() + " with message: " + e.getMessage());
                error = new SensorEvent(e.getClass().getSimpleName() + " e=" + e.getMessage());
            }
        }

        @Override
        public void onFinished() {
            // The callback only creates a list when at least one ad came back, so a non-null list
            // here carries ads.
            if (error == null && ads != null) {
                if (listener != null) {
                    listener.onSensorList(ads);
                }

                Logger.logEvent(LogLevel.NETWORK_REQUESTS, getTag(), "finished-ad-req", Logger.LogCategory.FETCHING_ADS, "Finished ad request", new SuccessEventParams(this));

            } else {
                // A null result with no exception gets this generic message, so the listener
                // always receives either a list or an event.
                if (error == null) {
                    error = new SensorEvent("no response from the ad request: the request timed out or host unreachable, etc");
                }
                if (listener != null) {
                    listener.onEvent(error);
                }
                Logger.logEvent(LogLevel.NETWORK_REQUESTS, getTag(), "finished-ad-req-error", Logger.LogCategory.FETCHING_ADS, "Finished ad request: no ad could be selected", new ErrorEventParams(this));
            }
        }

        /**
         * Snapshot of the manager's metrics taken when the event is logged; task.ads is non-null
         * on this path, so size() is safe here.
         */
        private class SuccessEventParams extends HashMap<String, Object> {
            final AdRequestTask task;

            SuccessEventParams(AdRequestTask task) {
                super();
                this.task = task;
                put(manager.durationKey, manager.duration);
                put(manager.adsReceivedKey, task.ads.size());
                put(manager.dataLengthKey, manager.dataLength);
                put(manager.requestUrlKey, manager.requestUrl);
            }
        }

        /**
         * Same snapshot for the failure path, with a fixed error text in place of the ad count.
         */
        private class ErrorEventParams extends HashMap<String, Object> {
            final AdRequestTask task;

            ErrorEventParams(AdRequestTask task) {
                super();
                this.task = task;
                put(manager.durationKey, manager.duration);
                put(manager.errorKey, "no ad could be selected");
                put(manager.requestUrlKey, manager.requestUrl);
            }
        }
    }

    /**
     * The lock covers only the dispatch; the request itself runs later on the request thread.
     */
    @Override
    public synchronized void requestAd(
            AdRequestParams params,
            SensorListener listener
    ) {
        SensorOptions parameters = null;
        dispatchRequest(params, listener, parameters);
    }

    /**
     * Maps format and version to the server path, for example VAST with V40 gives
     * "/vast/4.0/request", VAST with V2 or V10 gives the swfIndex path, and any other combination
     * gives null.
     */
    public final String getRequestPath(AdRequestParams.Format requestType, AdRequestParams.Version version) {
        switch (requestType) {
            case VAST:
                switch (version) {
                    case V2:
                    case V10:
                        return "/www/delivery/swfIndex.php?";
                    case V40:
                        return "/vast/4.0/request";
                    default:
                        return null;
                }
            case DAAST:
                return "/daastIndex?";
            default:
                return null;
        }
    }

    public final ArrayList<SensorReading> sendAdRequest(String requestUrl, final RequestSources.Source type, int num) {

        // The lock keeps two requests from swapping adRequestHandler and ads in the middle of each
        // other's load.
        synchronized (tag) {
            Logger.log(LogLevel.INFORMATIONAL, tag, "request ad url=" + requestUrl);
            // Cleared first so that a list from an earlier request is never returned if this load
            // does not set one.
            ads = null;
            // Must come before load: it creates the AdListener and callback that load uses.
            setupAdResponseCallback(num);
            this.requestUrl = requestUrl;
            Logger.logEvent(LogLevel.NETWORK_REQUESTS, tag, "start-ad-req", Logger.LogCategory.FETCHING_ADS, "Started ad request", new HashMap<String, Object>() {
                {
                    put(AdRequestManager.this.requestUrlKey, AdRequestManager.this.requestUrl);
                    put("type", type.toString());

                }
            });
            // The returned ads are whatever the callback stored by the time load returns.
            adRequestHandler.load(requestUrl, type);
            this.dataLength = adRequestHandler.dataLength;
            this.duration = adRequestHandler.duration;
            return ads;
        }
    }

    public final ArrayList<SensorReading> buildAdRequestUrl(
            AdRequestParams adrequest
    ) throws UnsupportedEncodingException {

        // Builds the full query and sends it, returning the ads from sendAdRequest or null when
        // the request is rejected before sending.
        Logger.log(LogLevel.INFORMATIONAL, classTag, "requestAd");
        ArrayList<SensorReading> _results = null;
        PodcastRequestParams podcastRequest = null;
        boolean isPodcast = false;
        // Only a PodcastRequestParams can carry a ready-made URL and origin.
        if (adrequest instanceof PodcastRequestParams) {
            podcastRequest = (PodcastRequestParams) adrequest;
            isPodcast = true;
        }

        // A podcast request that carries its own URL is sent as is
        if (isPodcast && podcastRequest.url != null && !podcastRequest.url.isEmpty()) {
            return sendAdRequest(podcastRequest.url, podcastRequest.origin, adrequest.adCount);
        }
        // Otherwise an http(s) referrer and ad events, a zone id or a zone alias are required
        else if (adrequest.referrer != null && (adrequest.referrer.contains("http://") || adrequest.referrer.contains("https://"))
                && (adrequest.adEvents != null && adrequest.adEvents.size() > 0
                || (adrequest.zoneId != null && !adrequest.zoneId.isEmpty() || (adrequest.zoneAlias != null && !adrequest.zoneAlias.isEmpty())))) {
            ServerConfig currentConfig = AppConfig2.getConfig();
            // Any configured domain that is missing, empty or outside ".obleno.com" yields null
            // without sending a request.
            if (currentConfig == null || currentConfig.domain == null || currentConfig.domain.isEmpty()
                    || !currentConfig.domain.contains(".obleno.com")) {
                return _results;
            } else {
                String requestPath = currentConfig.getScheme() + "://";
                AdRequestParams.Format requestType = adrequest.format;
                String urlResource = currentConfig.domain;
                String baseUrl;
                // VAST with protocol version equal to V40's value switches to the path-style zone
                // id and different parameter names below.
                boolean is40 = adrequest.format == AdRequestParams.Format.VAST && adrequest.protocolVersion.equals(AdRequestParams.Version.V40.value);
                // When ad events are present their joined form overwrites zoneId, so in the
                // branches below events take priority over any zone id passed in.
                String adEvents = AdEvent.joinEvents(adrequest.adEvents);
                if (adEvents != null) {
                    adrequest.zoneId = adEvents;
                }
                if (is40) {
                    requestPath += URLEncoder.encode(urlResource, "UTF-8");
                    AdRequestParams.Version _version = AdRequestParams.Version.fromValue(adrequest.protocolVersion);
                    requestPath += getRequestPath(requestType, _version);
                    if (adrequest.zoneId != null && !adrequest.zoneId.isEmpty()) {
                        try {
                            // The parse only decides the form: zone "42" gives
                            // ".../vast/4.0/request/42?", while "abc" fails to parse and gives
                            // ".../vast/4.0/request?aw_0_1st.adEvents=abc&".
                            int num = Integer.parseInt(adrequest.zoneId);
                            baseUrl = "/" + URLEncoder.encode(adrequest.zoneId, "UTF-8") + "?";
                        } catch (Throwable e) {
                            baseUrl = "?aw_0_1st.adEvents=" + URLEncoder.encode(adrequest.zoneId, "UTF-8") + "&";
                        }
                        requestPath += baseUrl;
                    } else {
                        // A 4.0 request with no zone id returns null even when a zone alias is
                        // set.
                        return _results;
                    }
                } else {
                    requestPath += URLEncoder.encode(urlResource, "UTF-8");
                    AdRequestParams.Version _version = AdRequestParams.Version.fromValue(adrequest.protocolVersion);
                    requestPath += "" + getRequestPath(requestType, _version);
                    // VAST asks for reqtype AdsSetup and DAAST for AdRequest, followed by the
                    // protocol version and the SDK component version.
                    baseUrl = "aw_0_1st.reqtype=" +
                            (requestType == AdRequestParams.Format.VAST ? "AdsSetup" : (requestType == AdRequestParams.Format.DAAST ? "AdRequest" : null)) +
                            "&" + "aw_0_1st.protocolversion=" + adrequest.protocolVersion.toString();
                    requestPath += baseUrl;
                    requestPath += "&componentVersion=SDK_" + URLEncoder.encode(AppConfig2.getSdkVersion(), "UTF-8");

                    // A zone id takes precedence; the alias is sent only when the zone id is
                    // empty.
                    if (adrequest.zoneId != null && !adrequest.zoneId.isEmpty()) {
                        requestPath += "&aw_0_1st.zoneid=" + URLEncoder.encode(adrequest.zoneId, "UTF-8") + "&";
                    } else if (adrequest.zoneAlias != null && !adrequest.zoneAlias.isEmpty()) {
                        requestPath += "&aw_0_1st.zonealias=" + URLEncoder.encode(adrequest.zoneAlias, "UTF-8") + "&";
                    }
                }

                // tags and the string fields checked further down call isEmpty directly, so they
                // must be non-null.
                if (!adrequest.tags.isEmpty()) {
                    requestPath += "tagsArray=" + URLEncoder.encode(adrequest.tags, "UTF-8") + "&";
                }

                // A zero duration adds nothing; for 4.0 the value is sent as maxduration and
                // otherwise as duration.
                if (adrequest.duration != 0) {
                    if (is40) {
                        requestPath += "aw_0_1st.maxduration=" + URLEncoder.encode(String.valueOf(adrequest.duration), "UTF-8") + "&";
                    } else {
                        String durationParamStr = "aw_0_1st.duration=" + URLEncoder.encode(String.valueOf(adrequest.duration), "UTF-8") + "&";
                        requestPath += durationParamStr;
                    }
                }

                // The protocol answer is sent only for DAAST requests.
                if (adrequest.format == AdRequestParams.Format.DAAST && adrequest.protocolAnswer != null) {
                    requestPath += "&aw_0_1st.protocolanswer=" + URLEncoder.encode(adrequest.protocolAnswer.toString(), "UTF-8") + "&";
                }

                String sessionIdKey = "aw_0_1st.sessionid=";
                Context context = this.context;
                // Plain concatenation with no padding, so millis 1234 and random 56 give "123456".
                sessionId = "" + System.currentTimeMillis() + new Random().nextInt(1000);
                SharedPreferences sharePrefs_Id = context.getSharedPreferences("OblenoSessionId", Context.MODE_PRIVATE);
                SharedPreferences sharePrefs_Time = context.getSharedPreferences("OblenoTimeId", Context.MODE_PRIVATE);
                // Defaults to now when nothing is stored; the value and the gap are only logged
                // and do not affect the id.
                long _sessionTime = sharePrefs_Time.getLong("OblenoTimeId", System.currentTimeMillis());
                long nowTime = System.currentTimeMillis();
                Logger.log(LogLevel.INFORMATIONAL, classTag, "_sessionTime=" + _sessionTime);
                Logger.log(LogLevel.INFORMATIONAL, classTag, "diff=" + (nowTime - _sessionTime));

                // The first request after construction stores a new session id; later requests reuse the stored one
                if (!sessionInitialized) {
                    Logger.log(LogLevel.INFORMATIONAL, classTag, "_sessionId generate new value");
                    SharedPreferences.Editor storedId = sharePrefs_Id.edit();
                    storedId.remove("OblenoSessionId");
                    storedId.putString("OblenoSessionId", sessionId);
                    storedId.apply();
                    SharedPreferences.Editor storedTime = sharePrefs_Time.edit();
                    storedTime.remove("OblenoTimeId");
                    storedTime.putLong("OblenoTimeId", System.currentTimeMillis());
                    storedTime.apply();
                    sessionInitialized = true;
                } else {
                    Logger.log(LogLevel.INFORMATIONAL, classTag, "_sessionId read last value");
                    // The fresh id is the default, so the values match only when nothing is stored
                    // yet, and in that case the fresh id is written.
                    String lastSessionId = sharePrefs_Id.getString("OblenoSessionId", sessionId);
                    // A stored id differs from the fresh one, so it is reused and its timestamp
                    // refreshed.
                    if (!lastSessionId.equals(sessionId)) {
                        sessionId = lastSessionId;
                        Logger.log(LogLevel.INFORMATIONAL, classTag, "we use the last sessionId:" + sessionId);
                        long currentTimeMillis = System.currentTimeMillis();
                        Logger.log(LogLevel.INFORMATIONAL, classTag, "we update the currentTimeMillis:" + currentTimeMillis);
                        SharedPreferences.Editor storedTime = sharePrefs_Time.edit();
                        storedTime.remove("OblenoTimeId");
                        storedTime.putLong("OblenoTimeId", currentTimeMillis);
                        storedTime.apply();
                    } else {
                        Logger.log(LogLevel.INFORMATIONAL, classTag, "_sessionId write new value");
                        SharedPreferences.Editor storedId = sharePrefs_Id.edit();
                        storedId.remove("OblenoSessionId");
                        storedId.putString("OblenoSessionId", sessionId);
                        storedId.apply();
                        SharedPreferences.Editor storedTime = sharePrefs_Time.edit();
                        storedTime.remove("OblenoTimeId");
                        storedTime.putLong("OblenoTimeId", System.currentTimeMillis());
                        storedTime.apply();
                    }
                }
                // The session id is added unencoded.
                requestPath += sessionIdKey + sessionId + "&";
                if (!adrequest.companionZones.isEmpty()) {
                    // 4.0 uses the plural parameter name; the companion alias is sent only when no
                    // companion zones are given.
                    String companionKey = is40 ? "aw_0_1st.companionzones" : "aw_0_1st.companionzone";
                    companionKey += "=";

                    requestPath += companionKey + URLEncoder.encode(adrequest.companionZones, "UTF-8") + "&";
                } else if (!adrequest.companionZonesAlias.isEmpty()) {
                    requestPath += "aw_0_1st.companionzonesalias=" + URLEncoder.encode(adrequest.companionZonesAlias, "UTF-8") + "&";
                }

                requestPath += "aw_0_1st.referrer=" + URLEncoder.encode(adrequest.referrer, "UTF-8");
                requestPath += "&";


                // extraParams is appended as given, without URL encoding, so it must already be a
                // valid query fragment.
                requestPath += adrequest.extraParams != null && !adrequest.extraParams.isEmpty() ? adrequest.extraParams + "&" : "";
                // maxAds and volume are sent only when positive.
                requestPath += (adrequest.maxAds > 0 ? "aw_0_1st.maxads=" + adrequest.maxAds + "&" : "");
                requestPath += (!adrequest.profileId.isEmpty() ? "aw_0_enc.profileId=" + URLEncoder.encode(adrequest.profileId, "UTF-8") + "&" : "");
                requestPath += (adrequest.volume > 0 ? "aw_0_enc.volume=" + adrequest.volume + "&" : "");
                requestPath += (!adrequest.companionType.isEmpty() ? "aw_0_1st.companionType=" + URLEncoder.encode(adrequest.companionType, "UTF-8") + "&" : "");
                requestPath += (!adrequest.bcat.isEmpty() ? "aw_0_1st.bcat=" + URLEncoder.encode(adrequest.bcat, "UTF-8") + "&" : "");
                requestPath += (!adrequest.icat.isEmpty() ? "aw_0_1st.icat=" + URLEncoder.encode(adrequest.icat, "UTF-8") + "&" : "");
                requestPath += (!adrequest.userAgent.isEmpty() ? "aw_0_1st.useragent=" + URLEncoder.encode(adrequest.userAgent, "UTF-8") + "&" : "");
                requestPath += (!adrequest.pageUrl.isEmpty() ? "aw_0_1st.pageurl=" + URLEncoder.encode(adrequest.pageUrl, "UTF-8") + "&" : "");
                requestPath += (!adrequest.ip.isEmpty() ? "aw_0_1st.ip=" + URLEncoder.encode(adrequest.ip, "UTF-8") + "&" : "");
                requestPath += (!adrequest.region.isEmpty() ? "aw_0_1st.region=" + URLEncoder.encode(adrequest.region, "UTF-8") + "&" : "");
                requestPath += (!adrequest.city.isEmpty() ? "aw_0_1st.city=" + URLEncoder.encode(adrequest.city, "UTF-8") + "&" : "");
                requestPath += (!adrequest.postalCode.isEmpty() ? "aw_0_1st.postalcode=" + URLEncoder.encode(adrequest.postalCode, "UTF-8") + "&" : "");
                requestPath += (!adrequest.dma.isEmpty() ? "aw_0_1st.dma=" + URLEncoder.encode(adrequest.dma, "UTF-8") + "&" : "");
                requestPath += (!adrequest.areaCode.isEmpty() ? "aw_0_1st.areaCode=" + URLEncoder.encode(adrequest.areaCode, "UTF-8") + "&" : "");
                requestPath += (!adrequest.continent.isEmpty() ? "aw_0_1st.continent=" + URLEncoder.encode(adrequest.continent, "UTF-8") + "&" : "");
                requestPath += (!adrequest.subRegion.isEmpty() ? "aw_0_1st.subregion=" + URLEncoder.encode(adrequest.subRegion, "UTF-8") + "&" : "");
                requestPath += (!adrequest.country.isEmpty() ? "aw_0_1st.country=" + URLEncoder.encode(adrequest.country, "UTF-8") + "&" : "");
                requestPath += (!adrequest.age.isEmpty() ? "aw_0_1st.age=" + URLEncoder.encode(adrequest.age, "UTF-8") + "&" : "");
                requestPath += (!adrequest.gender.isEmpty() ? "aw_0_1st.gender=" + URLEncoder.encode(adrequest.gender, "UTF-8") + "&" : "");
                // The last parameter, and the only one with no trailing "&".
                requestPath += "aw_0_1st.cb=" + AdUtils.generateId();
                // The signed form of the URL is what is logged and sent.
                String urlString = AppConfig2.signUrl(requestPath);
                Logger.log(
                        LogLevel.INFORMATIONAL,
                        classTag,
                        AppConfig2.getSdkVersion() + " ad Request requestUrl=" + urlString
                );
                // Built URLs are sent as CLIENT_SIDE, with adCount passed on as num.
                return sendAdRequest(urlString, RequestSources.Source.CLIENT_SIDE, adrequest.adCount);
            }
        } else {
            return _results;
        }
    }

    /**
     * Prepares a new AdListener for one request; it must be called before load because load uses
     * the handler and callback set here.
     */
    public final void setupAdResponseCallback(int num) {

        AdResponseCallback callback = new AdResponseCallback() {
            @Override
            public void onError(String message) {
                // On error no list is kept, so sendAdRequest returns null.
                ads = null;
            }

            @Override
            public void onComplete() {

                // Cleared first so that a response with no ads for profileKey also leaves null.
                ads = null;

                // Ads are looked up with the profileKey created at the end of this method for the
                // current request.
                if (adRequestHandler.response != null && adRequestHandler.response.getAdsFor(profileKey) != null) {

                    int length = adRequestHandler.response.getAdsFor(profileKey).size();
                    if (length > 0) {
                        ads = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            // One AdResponseItem per ad, copied field by field from the response
                            // entry.
                            AdResponseItem adResponseItem = new AdResponseItem();

                            Logger.log(LogLevel.ERRORS, classTag, "adResponseCompleted() length: " + length);

                            adResponseItem.impressionUrls = adRequestHandler.response.getAdsFor(profileKey).get(i).content.impressionUrls;
                            if (adResponseItem.impressionUrls != null && adResponseItem.impressionUrls.size() > 0) {
                                // The first impression URL is also kept as the single
                                // impressionUrl.
                                adResponseItem.impressionUrl = adResponseItem.impressionUrls.get(0);
                            }

                            adResponseItem.clickUrl = adRequestHandler.response.getAdsFor(profileKey).get(i).content.clickUrl;

                            adResponseItem.description = "";
                            // The first tracking URL, with newlines removed, becomes the
                            // description; trackingUrls must be non-null for this size() call.
                            if (adRequestHandler.response.getAdsFor(profileKey).get(i).content.trackingUrls.size() > 0) {
                                adResponseItem.description = AdUtils.removeNewlines(adRequestHandler.response.getAdsFor(profileKey).get(i).content.trackingUrls.get(0));
                            }

                            adResponseItem.duration = adRequestHandler.response.getAdsFor(profileKey).get(i).duration;
                            adResponseItem.width = adRequestHandler.response.getAdsFor(profileKey).get(i).width;
                            adResponseItem.clickThrough = adRequestHandler.response.getAdsFor(profileKey).get(i).clickThrough;

                            // Tracking info gathered here is wrapped in an AdTrackingEvent on the
                            // item.
                            AdTrackingInfo track = new AdTrackingInfo();
                            track.description = adRequestHandler.response.getAdsFor(profileKey).get(i).content.description;
                            track.adTitle = adRequestHandler.response.getAdsFor(profileKey).get(i).content.adTitle;
                            ArrayList<String> trackingUrls = new ArrayList<>();
                            track.adId = adRequestHandler.response.getAdsFor(profileKey).get(i).adId;
                            track.impressionUrl = adRequestHandler.response.getAdsFor(profileKey).get(i).impressionUrl;
                            track.adSystem = adRequestHandler.response.getAdsFor(profileKey).get(i).content.adSystem;

                            if (adRequestHandler.response.getAdsFor(profileKey).get(i).companions.size() > 0) {
                                adResponseItem.companions = adRequestHandler.response.getAdsFor(profileKey).get(i).companions;
                                // Only the first companion's URL goes into the tracking info,
                                // while the item keeps the whole companion list.
                                track.companionUrl = adRequestHandler.response.getAdsFor(profileKey).get(i).companions.get(0).getUrl();
                            }
                            adResponseItem.adSystem = adRequestHandler.response.getAdsFor(profileKey).get(i).adSystem;
                            adResponseItem.adTitle = adRequestHandler.response.getAdsFor(profileKey).get(i).adTitle;
                            adResponseItem.mediaUrl = adRequestHandler.response.getAdsFor(profileKey).get(i).mediaUrl;

                            Logger.log(LogLevel.INFORMATIONAL, classTag,
                                    "The impression tracking url =" + track.impressionUrl);
                            adResponseItem.trackingEvent = new AdTrackingEvent(track);
                            ads.add(adResponseItem);
                        }
                    }
                }
            }
        };

        // Each request gets its own profileKey and handler, so the callback above always reads the
        // response of the current request.
        profileKey = new AdRequest();
        // retryCount and timeout are static on AdListener, so these values apply to every
        // AdListener, not only this one.
        AdListener.retryCount = 0;
        adRequestHandler = new AdListener();
        AdListener.timeout = num;
        adRequestHandler.callback = callback;
    }

    /**
     * Replaces requestThread with a new named thread running the job through RequestRunnable.
     */
    public final void startThread(AdRequestJob job, boolean isDaemon, String name) {
        requestThread = new Thread(new RequestRunnable(job));
        requestThread.setDaemon(isDaemon);
        requestThread.setName(name);
        requestThread.start();
    }

    /**
     * Creates an AdRequestTask and starts it on a daemon thread named "RequestWizz".
     */
    public final void dispatchRequest(AdRequestParams params, SensorListener listener, SensorOptions parameters) {
        AdRequestJob task = new AdRequestTask(this, params, parameters, listener);
        // The request thread is always started from the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startThread(task, true, "RequestWizz");
        } else {
            // Off the main thread, the start is posted to the main looper, so it happens later and
            // this method returns first.
            Handler main = new Handler(Looper.getMainLooper());
            Runnable dispatchJob = new Runnable() {
                @Override
                public void run() {
                    startRequestThread(AdRequestManager.this, task, true, "RequestWizz");
                }
            };
            main.post(dispatchJob);
        }
    }
}
