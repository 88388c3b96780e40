/*
 * Records microphone audio through the Lex interaction kit recorder, sends it to Amazon Lex in one
 * PostContent call, and checks the returned transcript for trigger keywords. The constructor
 * builds the Cognito credentials, the runtime client, the audio encoder, the timeouts and the
 * voice activity settings once. startListening then creates a recorder and its buffered stream,
 * and starts LexStartTask on a separate thread, which stores the PostContent request on this
 * object. finishListening, posted after silenceDuration milliseconds, starts TranscriptTask once
 * if that request exists and otherwise stops detection; stopRecorder ends the recording in either
 * case.
 */
package speech;

import android.content.Context;

import com.amazon.blueshift.bluefront.android.audio.encoder.OpusEncoder;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.lex.interactionkit.config.InteractionConfig;
import com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.AudioRecordingTask;
import com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.AudioRecordingTaskListener;
import com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.AudioTimeouts;
import com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.LexAudioRecorder;
import com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.LexAudioRecorderBuilder;
import com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.encoder.AudioEncoder;
import com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.encoder.BufferedAudioEncoder;
import com.amazonaws.mobileconnectors.lex.interactionkit.internal.audio.encoder.L16PcmEncoder;
import com.amazonaws.mobileconnectors.lex.interactionkit.internal.vad.config.DnnVADConfig;
import com.amazonaws.mobileconnectors.lex.interactionkit.utils.AudioEncoding;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.lexrts.AmazonLexRuntime;
import com.amazonaws.services.lexrts.AmazonLexRuntimeClient;
import com.amazonaws.services.lexrts.model.PostContentRequest;
import com.amazonaws.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import core.AdEventData;
import logging.LogLevel;
import logging.Logger;
import obleno.ad.AdRequest;
import util.LogHelper;

public class LexSpeechDetector extends SpeechDetector {

    public final InteractionConfig interactionConfig;
    public final CognitoCredentialsProvider credentialsProvider;
    public final ClientConfiguration clientConfiguration;
    public final AmazonLexRuntime lexRuntime;
    public final AudioEncoder audioEncoder;
    /**
     * Created anew by each startListening call; stopRecorder and onStop cancel it.
     */
    public LexAudioRecorder recorder;
    /**
     * Buffered view of the recorder's consumer stream. It is the body of the PostContent request,
     * and TranscriptTask closes it after the call returns.
     */
    public InputStream audioStream;
    /**
     * Field initializers run before the constructor body, so this stays US_EAST_1 when the
     * configured region name cannot be parsed.
     */
    public Regions region = Regions.US_EAST_1;
    /**
     * Written by LexStartTask on its own thread. finishListening treats null as not ready and
     * stops detection instead of sending.
     */
    public PostContentRequest postContentRequest;
    /**
     * When set, stopRecorder reports SPEECH_RECORDING_ENDED on the first cancellation of the
     * recorder.
     */
    public boolean reportRecordingEnd = false;
    /**
     * Set by finishListening before TranscriptTask starts, so the audio is sent at most once per
     * detector.
     */
    public boolean requestStarted = false;
    public AudioRecordingTask recordingTask;
    public Thread requestThread;
    public AudioTimeouts audioTimeouts;
    public final DnnVADConfig vadConfig;

    public LexSpeechDetector(Context context,
                      AdRequest adRequest,
                      String botName,
                      String botAlias,
                      String identityPoolId,
                      String regionName,
                      int startPosition,
                      int silenceDuration) {
        super(context, adRequest, startPosition, silenceDuration);

        interactionConfig = new InteractionConfig(botName, botAlias);

        try {
            // Regions.fromName throws for an unknown name; the error is logged and the default
            // region is kept.
            region = Regions.fromName(regionName);
        } catch (Throwable throwable) {
            String message = LogHelper.newBuilder("Invalid region for LexSpeechDetector: ").append(throwable.getMessage())
                    .append(". Switching to default region: ").append(region.getName()).toString();
            Logger.log(LogLevel.ERRORS, "com.obleno.obfuscated.d0.c", message);
        }
        credentialsProvider = new CognitoCredentialsProvider(identityPoolId, region);
        clientConfiguration = new ClientConfiguration();
        String userAgent = clientConfiguration.getUserAgent();
        // Prefixes the SDK's default user agent with INTERACTION_CLIENT, or uses that label alone
        // when the default is blank.
        userAgent = StringUtils.isBlank(userAgent) ? "INTERACTION_CLIENT" : LogHelper
                .newBuilder("INTERACTION_CLIENT").append(userAgent).toString();
        clientConfiguration.setUserAgent(userAgent);

        lexRuntime = new AmazonLexRuntimeClient(credentialsProvider, clientConfiguration);

        // LexStartTask copies this encoder's media type into the request's content type, so the
        // declared format follows this choice: LPCM gives the PCM encoder, and any other encoding
        // gives Opus.
        if (AudioEncoding.LPCM.equals(interactionConfig.getAudioEncoding())) {
            audioEncoder = new BufferedAudioEncoder(new L16PcmEncoder());
        } else {
            audioEncoder = new BufferedAudioEncoder(new OpusEncoder());
        }

        // Uses silenceDuration for both the no-speech and the maximum-speech timeout;
        // startListening adds the two to size the audio buffer.
        audioTimeouts = new AudioTimeouts(silenceDuration, silenceDuration);
        vadConfig = new DnnVADConfig(
                interactionConfig.getLrtThreshold(),
                interactionConfig.getStartPointingThreshold(),
                interactionConfig.getEndPointingThreshold()
        );
    }

    /**
     * Static entry that TranscriptTask uses to report a failed PostContent call through this
     * detector's error path.
     */
    public static void reportDetectorError(LexSpeechDetector speechDetector, String message) {
        speechDetector.reportError(message);
    }

    /**
     * Lex needs only the shared keys: both silence values and either triggerKeyword or
     * multipleKeywords.
     */
    public static boolean hasRequiredParams(Map<String, String> params) {
        return hasMandatoryParams(params);
    }

    /**
     * Log tag used by LexStartTask when it logs a failure.
     */
    public static String getLogTag() {
        return "c";
    }

    @Override
    public void onStop() {
        // Cancels the recorder first, then the recording task with interruption allowed, then
        // removes any pending start or finish runnable, so neither startListening nor
        // finishListening fires after the stop.
        stopRecorder();
        if (recordingTask != null) {
            recordingTask.cancel(true);
        }
        cancelTimeouts();
    }

    /**
     * Start detection
     */
    @Override
    public void startListening() {
        int noSpeechTimeout = audioTimeouts.getNoSpeechTimeout();
        int maxSpeechTimeout = audioTimeouts.getMaxSpeechTimeout();
        int totalRecordingMs = noSpeechTimeout + maxSpeechTimeout;
        // Example: silenceDuration 5000 gives 5000 + 5000 = 10000 ms, so 10 s and a 320000-byte
        // buffer. toSeconds truncates, so 1400 ms counts as 1 s.
        int totalRecordingInSeconds = (int) TimeUnit.MILLISECONDS.toSeconds(totalRecordingMs);
        // Buffer sized at 32000 bytes per second of recording
        int maxBytesSize = totalRecordingInSeconds * 32000;

        try {
            // Builds a new recorder per call that shares the encoder, timeouts and voice activity
            // settings built in the constructor.
            recorder = new LexAudioRecorderBuilder(context)
                    .audioEncoder(audioEncoder)
                    .audioTimeouts(audioTimeouts)
                    .dnnVADConfig(vadConfig)
                    .build();
            audioStream = new BufferedInputStream(recorder.getConsumerStream(), maxBytesSize);

            // LexStartTask puts audioStream into the request, so the stream has to exist before
            // this thread starts.
            Thread startTask = new Thread(new LexStartTask(this));
            startTask.start();
        } catch (Throwable e) {
            LogHelper.logException(e, LogHelper.newBuilder("Could not start ").append(LexSpeechDetector.class.getSimpleName()).append(" with reason: "),
                    LogLevel.ERRORS, "com.obleno.obfuscated.d0.c");
        }

        // Returns only when neither the recorder nor the stream was assigned; if either exists,
        // recording is still attempted.
        if (recorder == null && audioStream == null) {
            return;
        }

        try {
            // Runs the recorder with a listener that overrides nothing, so recording events are
            // not observed here.
            recordingTask = new AudioRecordingTask(recorder, new AudioRecordingTaskListener() {});
            recordingTask.execute(new Void[] {});
            // With silenceDuration 5000, finishListening runs 5 s after recording starts. Zero or
            // a negative value schedules no finish here.
            if (silenceDuration > 0) {
                mainHandler.postDelayed(maxSpeechTimeoutTask, silenceDuration);
            }
        } catch (Exception e) {
            reportError(e.getMessage());
        }
    }

    /**
     * Finish detection
     */
    @Override
    public void finishListening() {
        // Sends the audio only once, and only after LexStartTask has stored the request. A second
        // call, a call before the request exists, or a call after that task failed stops detection
        // instead.
        if (!requestStarted && postContentRequest != null) {
            requestStarted = true;
            requestThread = new Thread(new TranscriptTask(this));
            requestThread.start();
        } else {
            LexSpeechDetector.this.stopDetection();
        }
        stopRecorder();
    }

    public final void stopRecorder() {
        // The isCancelled check means repeated calls from onStop and finishListening cancel and
        // report at most once per recorder.
        if (recorder != null && !recorder.isCancelled()) {
            recorder.cancel();

            if (reportRecordingEnd) {
                reportResult(AdEventData.AdEventType.SPEECH_RECORDING_ENDED);
            }
        }
    }
}
