/*
 * Base for voice-trigger ad detectors. The constructor reads the ad's keyword groups into
 * keywordActions and prepares two runnables. onStart posts the first one, which checks the
 * record-audio permission and calls the subclass's startListening; LexSpeechDetector posts the
 * second one to call finishListening. Subclasses pass transcripts to detectKeywords, which picks
 * the first group whose keyword appears and dispatches the detected event with that group's ad
 * response. cancelTimeouts removes both runnables, and create validates the ad parameters and
 * builds the concrete detector.
 */
package speech;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.companion.AdUtils;
import app.interaction.InteractionDetector;
import app.settings.SdkSettings;
import com.obleno.obfuscated.speech.SpeechRecognitionAd;

import org.json.JSONArray;
import org.json.JSONObject;

import config.SpeechDetectorConfig;
import detection.SpeechDetection;
import logging.LogLevel;
import logging.Logger;
import obleno.ad.AdRequest;
import obleno.ad.AdResponse;
import types.InteractionType;
import util.LogHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Abstract class for a speech detector
 */
public abstract class SpeechDetector extends InteractionDetector {

    /** Voice trigger action for ad impressed */
    protected static final String VOICE_TRIGGER_AD_IMPRESSED = "detected";
    /** Voice trigger action param */
    private static final String VOICE_TRIGGER_ACTION_PARAM = "triggerKeyword";

    /** Start listening runnable */
    public Runnable noSpeechTimeoutTask;

    /** Finish listening runnable */
    public Runnable maxSpeechTimeoutTask;

    /** Silence start position for the start of listening delay */
    public int silenceStartPosition;

    /** The duration of the max speech timeout */
    public int silenceDuration;

    /** No speech message */
    public String noSpeechMessage = "noSpeech";

    /** Detected word */
    public String detectedWord;

    /** Whether or not a keyword has been detected */
    public boolean keywordDetected = false;

    /** Map of keywords and action */
    public final Map<List<String>, AdResponse> keywordActions = new LinkedHashMap<>();

    /**
     * @param context         Application context
     * @param adRequest           Ad request
     * @param silenceStartPosition            Start position
     * @param silenceDuration            Duration
     */
    public SpeechDetector(Context context, AdRequest adRequest, int silenceStartPosition, int silenceDuration) {
        // Both delays are kept as given, in milliseconds; onTick later shifts only the
        // start position.
        super(context, adRequest);

        this.silenceStartPosition = silenceStartPosition;
        this.silenceDuration = silenceDuration;

        Map<String, String> params = adRequest.errorInfo.values;

        // A single triggerKeyword list maps to the default ad response. Otherwise multipleKeywords
        // is a JSON array of objects, each with its own triggerKeyword list and actionType object.
        if (params.containsKey(VOICE_TRIGGER_ACTION_PARAM)) {
            List<String> triggerKeywords = AdUtils.jsonArrayToList(params.get(VOICE_TRIGGER_ACTION_PARAM));
            keywordActions.put(triggerKeywords, DefaultAdResponse.INSTANCE);
        } else {
            try {
                // A missing or malformed value throws and is logged. Groups added before the
                // failure stay in the map; if none were added it stays empty and no keyword can
                // match.
                JSONArray voiceTriggerAds = new JSONArray(params.get("multipleKeywords"));
                for (int i = 0; i < voiceTriggerAds.length(); i++) {
                    JSONObject triggerProperties = voiceTriggerAds.getJSONObject(i);
                    List<String> triggerKeywords = AdUtils.jsonArrayToList(triggerProperties.getString(VOICE_TRIGGER_ACTION_PARAM));
                    // The map keeps insertion order, so detectKeywords tries groups in the order
                    // the ad lists them.
                    keywordActions.put(triggerKeywords, new AdResponse(triggerProperties.getJSONObject("actionType")));
                }
            } catch (Exception e) {
                LogHelper.logException(e, LogHelper.appendException(e, LogHelper.newBuilder("Could not parse ad parameters with reason:"), ": "),
                        LogLevel.ERRORS, "SpeechDetector");
            }
        }

        noSpeechTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // Without the RECORD_AUDIO permission an error is reported and listening never
                // starts.
                if (SpeechDetector.this.context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    final String message = "Missing android.permission.RECORD_AUDIO permission";
                    Logger.log(LogLevel.DEVELOPER_ERRORS, "SpeechDetector", message);
                    SpeechDetector.this.reportError(message);
                } else {
                    startListening();
                }
            }
        };

        maxSpeechTimeoutTask = new Runnable() {
            @Override
            public void run() {
                finishListening();
            }
        };
    }

    /**
     * Creates a speech detector of the specified type
     *
     * @param context         Application context
     * @param adRequest           Ad request
     * @param speechDetection Detection type
     * @return a new detector or null if failed
     */
    public static SpeechDetector create(Context context, AdRequest adRequest, SpeechDetection speechDetection) {
        // Returns null rather than throwing when the request or its parameters are absent.
        if (adRequest == null || adRequest.errorInfo == null || adRequest.errorInfo.values == null) {
            final String message = "Missing InteractiveInfo or params";
            Logger.log(LogLevel.ERRORS, "SpeechDetector", message);
            return null;
        }

        Map<String, String> params = adRequest.errorInfo.values;

        // Ordinal 0 selects speech recognition, ordinal 1 selects Amazon Lex
        boolean hasParams;
        switch (speechDetection.ordinal()) {
            case 1:
                hasParams = LexSpeechDetector.hasRequiredParams(params);
                break;
            case 0:
                // Speech recognition uses its own language check instead of the shared key check.
                hasParams = SpeechRecognitionAd.isLanguageConfigured(params);
                break;
            // Any other detection type returns null.
            default:
                final String message = "Missing one of the mandatory params";
                Logger.log(LogLevel.ERRORS, "SpeechDetector", message);
                return null;
        }
        if (!hasParams) {
            final String message = "Missing one of the mandatory params";
            Logger.log(LogLevel.ERRORS, "SpeechDetector", message);
            return null;
        }

        int silenceStartPosition;
        int silenceDuration;

        try {
            // A missing key gives parseInt(null), which throws NumberFormatException just as
            // non-numeric text does, so both cases end in the null return.
            silenceStartPosition = Integer.parseInt(params.get("silenceStartPosition"));
            silenceDuration = Integer.parseInt(params.get("silenceDuration"));
        } catch (Exception e) {
            final String message = "interactive ad parameters incorrectly formatted";
            Logger.log(LogLevel.ERRORS, "SpeechDetector", message);
            return null;
        }

        switch (speechDetection.ordinal()) {
            case 0:
                return new SpeechRecognitionAd(context, adRequest, silenceStartPosition, silenceDuration);
            case 1:
                try {
                    // Only NoClassDefFoundError is caught here, which the runtime raises when the
                    // Lex SDK classes are absent. Other failures while reading the config or
                    // building the detector propagate to the caller.
                    SpeechDetectorConfig detectorConfig = (SpeechDetectorConfig) SdkSettings.getInstance().findDetectionInfo(InteractionType.SPEECH).detector;
                    return new LexSpeechDetector(context, adRequest, detectorConfig.botName, detectorConfig.botAlias, detectorConfig.identityPoolId, detectorConfig.region, silenceStartPosition, silenceDuration);
                } catch (NoClassDefFoundError error) {
                    final String message = LogHelper.newBuilder("Could not create LEX detector. Missing implementation 'com.amazonaws:aws-android-sdk-lex:x.x.x' from gradle. Exception: ")
                            .append(error.getClass().getSimpleName()).append(": ").append(error.getMessage()).toString();
                    Logger.log(LogLevel.DEVELOPER_ERRORS, "SpeechDetector", message);
                    return null;
                }
            default:
                return null;
        }
    }

    /**
     * Checks keys only, not their values: both silence values and at least one of the two keyword
     * forms.
     */
    public static boolean hasMandatoryParams(Map<String, String> params) {
        return params.containsKey("silenceStartPosition") &&
                params.containsKey("silenceDuration") &&
                (params.containsKey(VOICE_TRIGGER_ACTION_PARAM) || params.containsKey("multipleKeywords"));
    }

    @Override
    public void onTick(long elapsedMillis) {
        // Example: a start position of 3000 ms becomes 3500 after ticks totalling 500 ms.
        silenceStartPosition += (int) elapsedMillis;
    }

    @Override
    public final void onStart() {
        if (noSpeechTimeoutTask != null) {
            // With a start position of 3000 and initialInactivityMillis of 1000, listening starts
            // after 2000 ms. Handler treats a negative delay as zero.
            mainHandler.postDelayed(noSpeechTimeoutTask, silenceStartPosition - initialInactivityMillis);
        }
    }

    /**
     * Start detection
     */
    public abstract void startListening();

    /**
     * Finish detection
     */
    public abstract void finishListening();

    /**
     * Detect keywords in speech
     *
     * @param preliminaryResults Possible words
     */
    public boolean detectKeywords(final List<String> preliminaryResults) {
        // Groups are checked in map order, and the loop stops at the first group with a match, so
        // later groups are not tried once one matches.
        for (Map.Entry<List<String>, AdResponse> entry : keywordActions.entrySet()) {
            // Log details: the group's keywords and all transcripts, each joined with commas.
            final Map<String, Object> details = new HashMap<String, Object>() {{
                put("keywords", TextUtils.join(",", entry.getKey()));
                put("detected", TextUtils.join(",", preliminaryResults));
            }};

            boolean detected = false;

            loop:
            for (String detectedTranscript : preliminaryResults) {
                for (String keyword : entry.getKey()) {
                    if (detectedTranscript.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT))) {
                        detected = true;
                        keywordDetected = true;
                        // Records the whole transcript, not the keyword it contained.
                        detectedWord = detectedTranscript;
                        break loop;
                    }
                }
            }

            if (detected) {
                Logger.logWithDetails(LogLevel.INFORMATIONAL, "SpeechDetector", "Keyword detected", Logger.LogCategory.REPORTING_ADS, details);
                // The matched group's response becomes the ad info before the detected event is
                // dispatched.
                adInfo = entry.getValue();
                dispatchEvent(VOICE_TRIGGER_AD_IMPRESSED, new HashMap<String, String>() {{
                    put("aw_0_awz.triggerKeyword", detectedWord);
                }});
                break;
            } else {
                Logger.logWithDetails(LogLevel.INFORMATIONAL, "SpeechDetector", "Keyword not detected", Logger.LogCategory.REPORTING_ADS, details);
            }
        }

        // Returns the field rather than the local flag, so a match from an earlier call also gives
        // true.
        return keywordDetected;
    }

    /**
     * Cancels start and finish detection runnables
     */
    public final void cancelTimeouts() {
        if (noSpeechTimeoutTask != null) {
            mainHandler.removeCallbacks(noSpeechTimeoutTask);
        }
        if (maxSpeechTimeoutTask != null) {
            mainHandler.removeCallbacks(maxSpeechTimeoutTask);
        }
    }
}
