/*
 * Drives interactive ads: it starts detectors for each request in an ad's interactive info, reacts
 * to their callbacks, and turns a detection into a tracked, notified action. Ads arrive through
 * startDalteRen, either carrying their reading directly or after a direct-selection request whose
 * callback calls startServerAd; both paths reach startDetectors and then scheduleTimeout. Detector
 * callbacks come back through the InteractionListener methods, where onEventLogged alerts the
 * user, stops the detector, fires tracking URLs and starts the action built by startAction.
 * Running detectors and started actions are kept in copy-on-write lists that callbacks prune. On
 * newer API levels, actions that cannot start while the app is in the background wait in
 * pendingActions until the lifecycle listener reports foreground.
 */
package dalteren;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import obleno.ad.AdErrorInfo;
import obleno.ad.AdParameters;
import obleno.ad.AdRequest;
import obleno.ad.AdResponse;
import obleno.ad.TrackingInfo;
import adinfo.AdInfo;
import ads.AdBreak;
import types.InteractionType;
import core.AdEventData.AdEventType;
import obleno.core.SdkCore;
import obleno.core.DeliveryConfig;
import obleno.core.InteractiveInfo;
import obleno.metrics.ActivityHolder;
import obleno.metrics.AdSource;
import obleno.metrics.LifecycleManager;
import obleno.metrics.NetworkUtils;
import obleno.notification.NotificationConfig;
import obleno.permission.PermissionUtils;
import obleno.protocol.DirectSelectionRequest;
import obleno.protocol.DalteRenResponse;
import obleno.provider.ServerClient;
import app.alert.AlertTypes.AlertMode;
import app.companion.AdUtils;
import app.companion.UrlParams;
import detection.ShakeDetection;
import motion.TapDetector;
import app.external.ExternalDetector;
import app.detector.GrServiceDetectors;
import app.detector.ServerDetector;
import app.geo.DynamicGeoChecker;
import app.geo.GeoConfig;
import app.geo.GeoListener;
import app.interaction.InteractionDetector;
import app.interaction.InteractionListener;
import app.interaction.InteractionSpec;
import app.interaction.StopIfIdleTask;
import app.interaction.TimerCallback;
import app.settings.SdkSettings;
import sensor.SensorConfig;
import sensor.data.SensorReading;
import dalteren.core.DetectorRegistry;
import dalteren.core.InteractiveAction;
import dalteren.core.DalteRenCallback;
import dalteren.action.DoorbusterAction;
import dalteren.action.InAppBrowserAction;
import dalteren.action.SystemBrowserAction;
import dalteren.action.WebViewAction;
import dalteren.action.VideoAction;
import dalteren.action.WalletAction;
import dalteren.action.ShakeAction;
import dalteren.action.InAppNotificationAction;
import dalteren.action.ExternalLinkAction;
import com.obleno.obfuscated.imagedownload.ImageDownloadAd;
import logging.LogLevel;
import logging.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class DalteRenManager implements InteractionListener, DalteRenCallback, NotificationConfig, GeoListener {
    /**
     * Query parameter name under which the detection latency in milliseconds is appended to
     * "detected" tracking URLs.
     */
    public static String shakeTimeOffsetKey = "shakeTimeOffset";
    /**
     * Receiver for the manager's outward events: notifyAdEvent calls onInteractiveEvent with null
     * data and parameters, while the "extended" action passes the response params and the parsed
     * parameters.
     */
    public interface AdEventListener {

        void onInteractiveInfoReceived(AdParameters adParameters);

        void onInteractiveEvent(AdEventType event, Map data, AdParameters adParameters);
    }

    /**
     * Reset to 0 at each startDetectors call; nothing else in this class reads it.
     */
    public long timeOffset;
    public AdEventListener eventListener;
    public Context context;
    /**
     * Detectors currently tracked. The list is copy-on-write, so onFinished and
     * AdditionalDetectorListener can remove entries while cancelTimeout or stopSimilarDetectors
     * iterate over a snapshot.
     */
    public List<TimerCallback> detectors = new CopyOnWriteArrayList<>();
    /**
     * Actions whose start returned without throwing; onActionFinished removes them.
     */
    public List<InteractiveAction> actions = new CopyOnWriteArrayList<>();
    public AdSource adSource;
    public String lastEventName;

    public Handler handler;
    public Runnable timeoutRunnable;
    /**
     * Responses whose action was built while the app was in the background on API level P or
     * later. Because this is a set, equal responses are queued once.
     */
    public Set<AdResponse> pendingActions = new CopyOnWriteArraySet<>();
    public ActivityHolder activityHolder;
    /**
     * Replays queued responses on foreground. Each one goes through startAction again, so a fresh
     * action object is built rather than reusing the one created earlier.
     */
    public LifecycleManager.Listener lifecycleListener = new LifecycleManager.Listener() {
        @Override
        public void onForeground() {
            try {
                for (AdResponse ad : pendingActions) {
                    startAction(ad);
                }
                // Cleared only after the loop completes; if a startAction call throws out of the
                // loop, the clear is skipped and the responses stay queued for the next
                // foreground.
                pendingActions.clear();
            } catch (Throwable t) {
                Logger.log(LogLevel.ERRORS, "InteractiveAds", "Exception type: " + t.getClass().getSimpleName() + " with message: " + t.getMessage());
            }
        }
        @Override
        public void onBackground() {}
    };

    /**
     * Milliseconds from the latest detector start to the detection, appended to "detected"
     * tracking URLs.
     */
    public long detectionElapsed;
    public TimerCallback geoDetector;
    /**
     * Set on every detector start in startDetectors, so with several detectors it holds the last
     * start time, not the time the detecting one began.
     */
    public long detectorStartTime;
    /**
     * Static, so the alert mode is shared by every manager instance.
     */
    public static AlertMode notificationMode = AlertMode.SOUND_AND_VIBRATE;

    /**
     * Passed unchanged to AdUtils.showNotification; nothing in this class assigns it.
     */
    public int notificationId = -1;
    public NotificationChannel notificationChannel;

    public DalteRenManager(Context context, AdSource adSource, AdEventListener eventListener, ActivityHolder holder) {
        this.context = context;
        this.adSource = adSource;
        this.eventListener = eventListener;
        this.activityHolder = holder;
        // Registers on the shared lifecycle singleton so that pendingActions are replayed when the
        // app returns to the foreground.
        LifecycleManager.instance.addListener(lifecycleListener);
    }

    @Override
    public void onEventLogged(TimerCallback detector, String eventName, Map<String, String> properties) {
        // External detectors skip the vibration and ringtone alert but still get the notification,
        // tracking, action and result below.
        if (!(detector instanceof ExternalDetector)) {
            // Ordinal 1 vibrates for 500 ms, 2 plays the default ringtone and 3 does both; any
            // other ordinal, including 0, gives no alert.
            switch (notificationMode.ordinal()) {
                case 1:
                    AdUtils.vibrate(context, 500);
                    break;
                case 2:
                    AdUtils.playDefaultRingtone(context);
                    break;
                case 3:
                    AdUtils.playDefaultRingtone(context);
                    AdUtils.vibrate(context, 500);
                    break;
            }
        }
        InteractionDetector interactionDetector = (InteractionDetector)detector;
        // The "detected" callback map from the detector's config supplies the notification; a
        // missing entry means no notification is shown.
        showNotification(interactionDetector.config.errorInfo.callbacks.get("detected"));
        Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "onDetected: " + detector.getClass().getSimpleName() + " Event: " + eventName);
        interactionDetector.stopDetection();
        // Must be computed before sendTrackingEvents, whose task appends it to "detected" URLs;
        // the task reads the field when it runs. Example: a start at 10000 and a detection at
        // 14500 give 4500, sent as shakeTimeOffset=4500.
        detectionElapsed = System.currentTimeMillis() - detectorStartTime;
        sendTrackingEvents(eventName, interactionDetector.config.errorInfo, properties);
        // The detector's adInfo becomes the action; startAction ignores a null value.
        startAction(interactionDetector.adInfo);
        // Reports INTERACTION_DETECTED to the event listener through onResult.
        onResult(detector, AdEventType.INTERACTION_DETECTED);
    }

    @Override
    public void onError(TimerCallback detector, Error error) {
        Logger.log(LogLevel.ERRORS, "InteractiveAds", "onDetectorError: " + detector.getClass().getSimpleName() + " with Error: " + error.getMessage());
        InteractionDetector interactionDetector = (InteractionDetector)detector;
        interactionDetector.stopDetection();
        // Error tracking uses the event name "error" with no properties.
        sendTrackingEvents("error", interactionDetector.config.errorInfo, null);
        // Fallback: when a detector for interaction ordinal 0 fails and the SHAKE spec's detector
        // is a TapDetector, a NATIVE shake detector is built from the same config, tracked and
        // started with this manager as its listener. If creation returns null, nothing starts.
        if (interactionDetector.config.errorInfo.interactionType.ordinal() == 0 && SdkSettings.getInstance().findDetectionInfo(InteractionType.SHAKE).detector instanceof TapDetector) {
            TimerCallback detectionAlternate = DetectorRegistry.create(ShakeDetection.NATIVE, context, interactionDetector.config);
            if (detectionAlternate != null) {
                detectors.add(detectionAlternate);
                InteractionDetector interactionDetectorAlternate = (InteractionDetector)detectionAlternate;
                interactionDetectorAlternate.listener = this;
                interactionDetectorAlternate.scheduleStart();
            }
        }
    }

    @Override
    public void onDetected(TimerCallback detector, String event) {
        // Plain detections follow the same path as logged events, with no extra tracking
        // properties.
        onEventLogged(detector, event, null);
    }

    @Override
    public void onAdReady(TimerCallback detector, String event, AdErrorInfo errorInfo) {
        // Ad-ready events only fire tracking URLs and log; no action or listener event follows.
        sendTrackingEvents(event, errorInfo, null);
        Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "onDetectorEvent: " + detector.getClass().getSimpleName() + " with Event : " + event);
    }

    @Override
    public void onFinished(TimerCallback detector) {
        // In this class, tracked detectors leave the list only here.
        detectors.remove(detector);
        Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "onDetectorFinished: " + detector.getClass().getSimpleName());
    }

    @Override
    public void onResult(TimerCallback detector, AdEventType eventType) {
        Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "onAdEvent: " + detector.getClass().getSimpleName() + " with AdEventType:" + eventType.name());
        notifyAdEvent(eventType);
    }

    /** An ad break came in the stream: its interactive ad, if any, starts. */
    public void onAdBreak(AdBreak adBreak) {
        // adBreak.interactiveAd may be null, in which case startDalteRen only logs.
        startDalteRen(adBreak.interactiveAd);
    }

    /** The interaction specs of the zero config: the engine detects with them. */
    public void applySettings(List<InteractionSpec> specs) {
        // Only the type and detection method of each spec are logged; the list is not stored.
        for (InteractionSpec spec : specs) {
            Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "detects " + spec.type + " by " + spec.detectionMethod);
        }
    }

    public AdInfo getCurrentAd() {
        // Delegates to the ad source given at construction.
        return this.adSource.getCurrentAd();
    }

    /**
     * Adds capability flags to the given params and returns the same object. sdkiad is always set,
     * and the other flags only when the device or app state allows.
     */
    public UrlParams addRequestParameters(UrlParams http) {
        http.params.put("sdkiad", "1");
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // call=1 only when a telephony service exists and reports a phone type other than NONE.
        if (telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            http.params.put("call", "1");
        }

        // A browsable VIEW intent with the pkpass MIME type is built only to ask the package
        // manager whether any activity handles that type; it is never started.
        Intent walletIntent = new Intent();
        walletIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        walletIntent.setAction(Intent.ACTION_VIEW);
        walletIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        walletIntent.setDataAndType(Uri.parse("http://0.0.0.0/0.pkpass"), "application/vnd.apple.pkpass");
        if (walletIntent.resolveActivity(context.getPackageManager()) != null) {
            http.params.put("pkpass", "1");
        }

        // inAppNotif depends on an activity being held at call time.
        if (getActivity() != null) {
            http.params.put("inAppNotif", "1");
        }

        if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            http.params.put("wrt_ext_storage", "1");
        }
        // The audio recording permission sets both the mic and speech flags.
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            http.params.put("mic", "1");
            http.params.put("speech", "1");
        }

        // The permissions string is sent on every call, whatever the flags above.
        final String permissions = PermissionUtils.getPermissions(context);
        http.params.put("aw_0_req.permissions", permissions);
        return http;
    }

    /**
     * Keeps at most one timeout pending: a posted runnable is removed before reposting, and the
     * handler and runnable are created lazily on the main looper. Example: scheduleTimeout(28800)
     * followed by scheduleTimeout(5000) leaves only the 5000 ms post.
     */
    public final void scheduleTimeout(long duration) {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (timeoutRunnable == null) {
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    handleTimeout(DalteRenManager.this);
                }
            };
        }
        handler.postDelayed(timeoutRunnable, duration);
    }

    /**
     * Static entry that DirectSelectionCallback also calls when a response arrives; it only
     * cancels the timeout, which applies the idle-stop rules to every tracked detector.
     */
    public static void handleTimeout(DalteRenManager manager) {
        manager.cancelTimeout();
    }

    /**
     * Handler and runnable are set to null so that the next scheduleTimeout creates fresh ones. A
     * detector with durationMillis 0 is stopped if idle right away. One with a positive durationMillis is
     * checked after that delay. A negative durationMillis leaves the detector running.
     */
    public final void cancelTimeout() {
        if (handler != null && timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
            handler = null;
        }
        // Iterates a snapshot of detectors. For positive durations, the idle check runs later on
        // each detector's own main handler; for example, durationMillis 3000 posts a
        // StopIfIdleTask three seconds out.
        for (InteractionDetector detector : (List<InteractionDetector>)(List) detectors) {
            if (detector.durationMillis == 0) {
                detector.stopIfIdle();
            } else if (detector.durationMillis > 0) {
                StopIfIdleTask timer = new StopIfIdleTask(detector);
                detector.mainHandler.postDelayed(timer, detector.durationMillis);
            }
        }
    }

    public void startDalteRen(AdInfo ad) {
        // Null or non-interactive ads only log. CLIENT_SIDE ads carry their reading and start at
        // once with nothing elapsed, SERVER_SIDE ads first fetch it from the direct-selection URL,
        // and any other mode does nothing.
        if (ad != null && ad.isInteractive()) {
            if (ad.deliveryMode == DeliveryConfig.Mode.CLIENT_SIDE) {
                startServerAd(ad.reading, ad.timeMillis, 0);
            } else if (ad.deliveryMode == DeliveryConfig.Mode.SERVER_SIDE){
                // The request time is handed to the callback so that it can subtract the round
                // trip from the ad's time.
                long now = System.currentTimeMillis();
                try {
                    if (ad.getDirectSelection().url != null && !ad.getDirectSelection().url.isEmpty()) {
                        DirectSelectionRequest req = new DirectSelectionRequest();
                        req.url = ad.getDirectSelection().url;
                        req.mode = ad.deliveryMode;
                        // Asynchronous: DirectSelectionCallback later calls startServerAd on
                        // success, or logs an error event.
                        SdkCore.getRequestManager().request(req, new DirectSelectionCallback(this, now, ad));
                    } else {
                        Logger.log(LogLevel.ERRORS, "InteractiveAds", "No DirectSelection url for an DalteRen !?!?!?!?");
                    }
                } catch (Exception e) {
                    // Any exception while building or sending the request, including one from
                    // getDirectSelection, is logged rather than thrown.
                    Logger.log(LogLevel.ERRORS, "InteractiveAds", e.getClass().getSimpleName() + ": " + e.getMessage());
                }
            }
        } else {
            Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "Not an interactive ad");
        }
    }


    public void onActionEvent(String eventName, AdResponse adResponse, Map<String, String> properties) {
        Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds",
            "onActionEvent: with eventName: " + adResponse.adType.toString() + " action:" + eventName);
        // Every action event is tracked first, whatever its name; only "extended" and "skip" do
        // more.
        sendTrackingEvents(eventName, adResponse, properties);
        switch (eventName) {
            case "extended":
                // Null when the response carries no interactiveInfo
                AdParameters adParameters = adResponse.params.containsKey("interactiveInfo") ?
                        new AdParameters(adResponse.params.get("interactiveInfo")) : null;
                if (adParameters != null) {
                    // Extended ads start their detectors with no offset.
                    startDetectors(adParameters, 0);
                    // mediaFileDuration is used as the timeout in milliseconds. It must be present
                    // and numeric, because Long.parseLong throws on null or non-numeric input and
                    // nothing here catches it.
                    scheduleTimeout(Long.parseLong(adResponse.params.get("mediaFileDuration")));
                    // The listener receives the full response params together with the parsed
                    // parameters.
                    eventListener.onInteractiveEvent(AdEventType.INTERACTION_AD_EXTENDED, adResponse.params, adParameters);
                }
                break;
            case "skip":
                notifyAdEvent(AdEventType.AD_SKIPPED);
                break;
        }
    }

    public void sendTrackingEvents(String name, TrackingInfo trackingInfo, Map<String, String> properties) {
        // A null info, null events or an empty events list logs an error and sends nothing.
        // Validation happens on the caller's thread; the requests run on SdkCore.executor.
        if (trackingInfo == null || trackingInfo.events == null || trackingInfo.events.size() == 0) {
            Logger.log(LogLevel.ERRORS, "InteractiveAds", "Invalid trackingEvents!");
        } else {
            SdkCore.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Each events map that has an entry for the name yields one request, and maps
                    // without it are skipped. Example: with two maps where only one has
                    // "detected", one request is sent.
                    for (int r = 0; r < trackingInfo.events.size(); r++) {
                        if (trackingInfo.events.get(r).containsKey(name)) {
                            String url = trackingInfo.events.get(r).get(name);
                            // The match on the name is case-insensitive here, while the map lookup
                            // above is exact.
                            if (name.equalsIgnoreCase("detected")) {
                                url = AdUtils.appendQueryParam(url, shakeTimeOffsetKey+"="+detectionElapsed);
                            }
                            // Properties are appended as key=value in the map's iteration order.
                            if (properties != null && properties.size() > 0) {
                                for (Map.Entry<String, String> entry : properties.entrySet()) {
                                    url = AdUtils.appendQueryParam(url, entry.getKey() + "=" + entry.getValue());
                                }
                            }

                            URL mURL = null;

                            // A malformed URL is logged and leaves mURL null, so this entry is
                            // skipped and the loop moves on.
                            try {
                                mURL = new URL(url);
                            } catch (Exception e) {
                                Logger.log(LogLevel.ERRORS, "InteractiveAds", e.getClass().getSimpleName() + ": " + e.getMessage());
                            }
                            HttpURLConnection urlConnection = null;
                            if (mURL != null) {
                                try {
                                    urlConnection = (HttpURLConnection) mURL.openConnection();
                                    // The read timeout is 30 seconds, and redirects are followed.
                                    urlConnection.setReadTimeout(30 * 1000);
                                    urlConnection.setInstanceFollowRedirects(true);
                                } catch (IOException e) {
                                    Logger.log(LogLevel.NETWORK_REQUESTS, "InteractiveAds",
                                            "HttpURLConnection IOException::" + e.getMessage());
                                } catch (Exception e) {
                                    Logger.log(LogLevel.NETWORK_REQUESTS, "InteractiveAds",
                                            "HttpURLConnection Exception::" + e.getMessage());
                                }
                            }

                            if (urlConnection != null) {
                                int responseCode = 0;
                                try {
                                    // getResponseCode sends the request; the body is never read.
                                    // Any failure is logged with the code still at 0, and finally
                                    // disconnects in every case.
                                    responseCode = urlConnection.getResponseCode();
                                    Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "Response:" + responseCode + " on:" + url);
                                } catch (IOException e) {
                                    Logger.log(LogLevel.ERRORS, "InteractiveAds", "IOException::" + "response code=" + responseCode + " url:" + url + " error message:" + e.getMessage());
                                } catch (Exception e) {
                                    Logger.log(LogLevel.ERRORS, "InteractiveAds", "Exception urlConnection.getResponseCode() ::" + "response code=" + responseCode + " error message:" + e.getMessage());
                                } finally {
                                    urlConnection.disconnect();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void showNotification(Map<String, String> callback) {
        // Nothing is shown when the callback map is null or SdkCore reports suppression. The text,
        // title and bigIconURL keys fill the notification.
        if (callback != null && !SdkCore.isSuppressed()) {
            Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "showingNotification: " + callback.get("title"));
            AdUtils.showNotification(context, callback.get("text"), callback.get("title"), callback.get("bigIconURL"), notificationId, notificationChannel);
        }
    }

    public void onActionFinished(InteractiveAction action) {
        // The response's "finished" callback map drives the closing notification.
        showNotification(action.adResponse.callbacks.get("finished"));
        Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "onActionFinished: " + action.getClass().getSimpleName());
        actions.remove(action);
    }

    public void onGeoActivation(GeoConfig config) {
        // A null or disabled config does nothing.
        if (config != null && config.enabled) {
            URL url = null;
            try {
                // A bad geo URL is logged and leaves url null, which skips the detector below.
                url = new URL(SdkCore.getGeoUrl(config.campaignUrl));
            } catch (Exception e) {
                Logger.log(LogLevel.ERRORS, "InteractiveAds",
                    "DynamicGeoActivation Error: " + e.getClass().getSimpleName() + " message:" + e.getLocalizedMessage());
            }
            // The detector also needs geolocation enabled in settings and a network connection at
            // this moment.
            if (url != null && SdkSettings.getInstance().geolocationEnabled
                && NetworkUtils.isNetworkAvailable(context)) {
                    ServerClient client = ServerClient.create(context);
                    // The request carries a null response and SHAKE error info for the server
                    // detector.
                    AdErrorInfo errorInfo = new AdErrorInfo(InteractionType.SHAKE);
                    AdRequest adResponse = new AdRequest(null, errorInfo);
                    // geoDetector is kept in its own field and not in detectors, so cancelTimeout
                    // and stopSimilarDetectors never touch it. Its events go to DynamicGeoChecker,
                    // not to this manager.
                    geoDetector = new ServerDetector(client, adResponse);
                    DynamicGeoChecker listener = new DynamicGeoChecker(this, url);
                    ((InteractionDetector)geoDetector).listener = listener;
                    ((InteractionDetector)geoDetector).scheduleStart();
            }
        }
    }

    /**
     * Maps the response's adType ordinal to an action: ordinals 1 to 10 each build one action
     * class, while 0, a null type and any other ordinal only log. A null response does nothing.
     */
    public final void startAction(AdResponse adResponse) {
        if (adResponse != null) {
            InteractiveAction interactiveAction = null;
            if (adResponse.adType == null)
                Logger.log(LogLevel.ERRORS, "InteractiveAds", "Received NULL action!");
            else
            switch (adResponse.adType.ordinal()) {
                case 0:
                    Logger.log(LogLevel.ERRORS, "InteractiveAds", "Received unknown action! Do nothing...");
                    break;
                case 1:
                    interactiveAction = new DoorbusterAction(adResponse);
                    break;
                case 2:
                    interactiveAction = new ImageDownloadAd(adResponse);
                    break;
                case 3:
                    interactiveAction = new InAppBrowserAction(adResponse);
                    break;
                case 4:
                    interactiveAction = new SystemBrowserAction(adResponse);
                    break;
                case 5:
                    interactiveAction = new WebViewAction(adResponse);
                    break;
                case 6:
                    interactiveAction = new VideoAction(adResponse);
                    break;
                case 7:
                    interactiveAction = new WalletAction(adResponse);
                    break;
                case 8:
                    interactiveAction = new ShakeAction(adResponse);
                    break;
                case 9:
                    interactiveAction = new InAppNotificationAction(adResponse);
                    break;
                case 10:
                    interactiveAction = new ExternalLinkAction(adResponse);
                    break;
                default:
                    Logger.log(LogLevel.ERRORS, "InteractiveAds", "Interactive Action not defined");
            }
            if (interactiveAction != null) {
                interactiveAction.manager = this;
                // On API level P or later, while the app is not in the foreground, the response is
                // queued instead. The action just built is dropped, and onForeground builds a new
                // one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !LifecycleManager.instance.foreground) {
                    pendingActions.add(adResponse);
                    Logger.log(LogLevel.ERRORS, "InteractiveAds", "Android 10 in background. "+
                        interactiveAction.getClass().getSimpleName()+" is added to pending actions");

                } else {
                    try {
                        interactiveAction.start(context);
                        // The action is added only after start returns; a start that throws is
                        // logged and the action is not tracked.
                        actions.add(interactiveAction);
                    } catch (Exception e) {
                        Logger.log(LogLevel.ERRORS, "InteractiveAds", "Action " + interactiveAction.getClass().getSimpleName() + " failed to start with reason: " + e.getMessage());
                    }
                }
            }
        }
    }

    public void startFirstAction(AdParameters adParameters) {
        // Only the first request's response is started; an empty request list throws
        // IndexOutOfBoundsException.
        startAction(adParameters.requests.get(0).adResponse);
    }

    public final void startDetectors(AdParameters adParameters, long offset) {
        timeOffset = 0; //reset TimeOffset before start any detector
        for (AdRequest adResponse : adParameters.requests) {
            // Each request is handled on its own; a missing spec or a failed check logs and moves
            // on to the next request.
            InteractionSpec detectionInfo = SdkSettings.getInstance().findDetectionInfo(adResponse.errorInfo.interactionType);
            if (detectionInfo != null) {
                boolean ok = true;
                // Spec type ordinals 0 and 1 need every sensor to name a non-empty wire type, 2
                // and 3 pass as they are, and any other ordinal is rejected.
                switch (detectionInfo.type.ordinal()) {
                    case 0:
                    case 1:
                        // sensor based detection needs a named sensor for every entry
                        for (SensorConfig cfg : detectionInfo.sensors) {
                            if (cfg.sensorType == null || cfg.sensorType.wireName == null || cfg.sensorType.wireName.isEmpty()) {
                                ok = false;
                                break;
                            }
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                    default:
                        ok = false;
                }
                if (ok) {
                    TimerCallback detector = null;
                    // Interaction ordinals 0, 2 and 3 pick the detection method of the SHAKE,
                    // SPEECH and DIALOG spec respectively. Ordinal 1, other values and a null type
                    // (-1) leave detector null and skip the request without a log.
                    int interactionOrdinal = adResponse.errorInfo.interactionType != null ? adResponse.errorInfo.interactionType.ordinal() : -1;
                    if (interactionOrdinal == 0) {
                        detector = DetectorRegistry.create(
                            SdkSettings.getInstance().findDetectionInfo(InteractionType.SHAKE).detectionMethod,
                            context, adResponse);
                    } else if (interactionOrdinal == 2) {
                        detector = DetectorRegistry.create(
                            SdkSettings.getInstance().findDetectionInfo(InteractionType.SPEECH).detectionMethod,
                            context, adResponse);
                    }
                    else if (interactionOrdinal == 3){
                        detector = DetectorRegistry.create(
                            SdkSettings.getInstance().findDetectionInfo(InteractionType.DIALOG).detectionMethod,
                            context, adResponse);
                    }
                    if (detector != null) {
                        // Tracked detectors of the same class are stopped first; the new one is
                        // not yet in the list, so it is spared.
                        stopSimilarDetectors(detector);
                        detectorStartTime = System.currentTimeMillis(); //Set the start time
                        detectors.add(detector);
                        InteractionDetector interactionDetector = (InteractionDetector)detector;
                        // The listener is set before scheduleStart.
                        interactionDetector.listener = this;
                        // The elapsed offset is passed negated. Example: an offset of 1200 calls
                        // onTick(-1200), and client-side ads pass 0.
                        detector.onTick(-offset);
                        interactionDetector.scheduleStart();
                        Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "onDetectorStarted: " + detector.getClass().getSimpleName());
                        showNotification(adResponse.errorInfo.callbacks.get("started"));
                        // With the GR service setting on and a server detector just started, an
                        // extra detector is built from the first SHAKE spec that uses GR_SERVICE.
                        // That spec's detector must be a TapDetector for the cast. The extra
                        // detector's listener is AdditionalDetectorListener, so its detections
                        // only stop it and are neither tracked nor turned into actions.
                        if (SdkSettings.getInstance().grServiceNativeShakeEnabled) {
                            if (detector instanceof ServerDetector){
                                InteractionSpec nativeDetectionInfo = null;
                                for (InteractionSpec spec : SdkSettings.getInstance().getDetectionInfoList()) {
                                    if (spec.type == InteractionType.SHAKE && spec.detectionMethod == ShakeDetection.GR_SERVICE) {
                                        nativeDetectionInfo = spec;
                                        break;
                                    }
                                }
                                if (nativeDetectionInfo != null) {
                                    InteractionDetector grDetector = GrServiceDetectors.create(
                                        context, adResponse, ((TapDetector)nativeDetectionInfo.detector));
                                    stopSimilarDetectors(grDetector);
                                    detectors.add(grDetector);
                                    grDetector.listener = new AdditionalDetectorListener(this);
                                    grDetector.scheduleStart();
                                    Logger.log(LogLevel.INFORMATIONAL, "InteractiveAds", "onDetectorStarted: " + GrServiceDetectors.class.getSimpleName());
                                }
                            }
                        }
                    }
                } else {
                    Logger.log(LogLevel.ERRORS, "InteractiveAds", "Could not start detector for event with " + adResponse.errorInfo.interactionType);
                }
            } else {
                Logger.log(LogLevel.ERRORS, "InteractiveAds", "Could not start detector for event with " + adResponse.errorInfo.interactionType);
            }
        }
    }

    public final void notifyAdEvent(AdEventType event){
        // Data and parameters are always null on this path.
        eventListener.onInteractiveEvent(event, null, null);
    }

    /**
     * The reading must be an DalteRenResponse. A cast failure is caught and logged. The
     * timeout covers only the ad time still remaining. Example: 30000 ms with 1200 elapsed
     * schedules 28800.
     */
    public final void startServerAd(SensorReading event, long timeMillis, long elapsed) {
        try {
            DalteRenResponse dalteRenEvent = (DalteRenResponse)event;
            // A null info or an empty request list returns before any detector or timeout starts.
            if (dalteRenEvent.interactiveInfo == null || dalteRenEvent.interactiveInfo.requests.size() == 0) {
                Logger.log(LogLevel.ERRORS, "InteractiveAds", "No interactiveInfo object!");
                return;
            }
            // Detectors start before the timeout and take elapsed as their offset.
            startDetectors(dalteRenEvent.interactiveInfo, elapsed);
            scheduleTimeout(timeMillis - elapsed);
        } catch (Exception e) {
            Logger.log(LogLevel.ERRORS, "InteractiveAds", e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }


    public InteractiveInfo getInteractiveInfo() {
        return null;
    }

    /**
     * Stops every tracked detector of exactly the same runtime class; subclasses do not match. An
     * ExternalDetector argument stops none. Stopped detectors stay in the list until onFinished
     * removes them.
     */
    public final void stopSimilarDetectors(TimerCallback detector) {
        for (TimerCallback aDetector : detectors) {
            if (aDetector.getClass() == detector.getClass() && !(detector instanceof ExternalDetector)) {
                ((InteractionDetector)aDetector).stopDetection();
            }
        }
    }

    public Activity getActivity() {
        // Null when the holder has no activity; addRequestParameters uses this to decide the
        // inAppNotif flag.
        return activityHolder.activity;
    }
}
