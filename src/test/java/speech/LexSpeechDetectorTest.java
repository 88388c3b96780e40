/*
 * Runs LexSpeechDetector through one listening session under Robolectric and checks which action
 * and which listener events follow from the transcript that AmazonLexRuntimeClient is set to
 * answer with. detector() builds the detector from a speech interaction's JSON and records each
 * callback as text in heard. listen() grants the microphone and starts the detector, then waits on
 * the real clock for its request. It then advances the paused main looper through the 2000 ms of
 * listening and joins the request thread. tearDown sets the client's answer again, so no test
 * inherits another's transcript.
 */
package speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.amazonaws.auth.AWSAbstractCognitoIdentityProvider;
import com.amazonaws.services.lexrts.AmazonLexRuntimeClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.interaction.InteractionListener;
import app.interaction.TimerCallback;
import core.AdEventData.AdEventType;
import obleno.ad.AdErrorInfo;
import obleno.ad.AdRequest;
import types.AdType;

@RunWith(RobolectricTestRunner.class)
public class LexSpeechDetectorTest {

    private final List<String> heard = new ArrayList<>();

    private LexSpeechDetector detector() throws Exception {
        // multipleKeywords is a JSON string nested inside params, hence the double escaping. Its
        // yes/sure entry carries the webView action that the first test expects.
        AdErrorInfo info = new AdErrorInfo(new JSONObject("{\"interactionType\":\"speech\",\"params\":{"
                + "\"silenceStartPosition\":\"0\",\"silenceDuration\":\"2000\",\"multipleKeywords\":"
                + "\"[{\\\"triggerKeyword\\\":[\\\"coffee\\\"],\\\"actionType\\\":{\\\"type\\\":\\\"wallet\\\"}},"
                + "{\\\"triggerKeyword\\\":[\\\"yes\\\",\\\"sure\\\"],\\\"actionType\\\":{\\\"type\\\":\\\"webView\\\"}}]\"}}"));
        LexSpeechDetector detector = new LexSpeechDetector(RuntimeEnvironment.getApplication(), new AdRequest(null, info),
                "bot", "alias", "pool", "us-east-1", 0, 2000);
        detector.listener = new InteractionListener() {
            public void onError(TimerCallback d, Error error) { heard.add("error " + error.getMessage()); }
            public void onEventLogged(TimerCallback d, String eventName, Map<String, String> params) {
                // Params are recorded through Map.toString, so the assertions match its
                // {key=value} form.
                heard.add(eventName + " " + params);
            }
            public void onAdReady(TimerCallback d, String adId, AdErrorInfo errorInfo) { heard.add(adId); }
            public void onResult(TimerCallback d, AdEventType result) { }
            public void onFinished(TimerCallback d) { heard.add("finished"); }
            public void onDetected(TimerCallback d, String tag) { }
        };
        // The listener's Cognito identity, which the SDK would otherwise fetch over the network.
        ((AWSAbstractCognitoIdentityProvider) detector.credentialsProvider.getIdentityProvider()).identityChanged("listener-1");
        return detector;
    }

    /** Starts listening as DalteRenManager does, then lets the 2 s of listening pass. */
    private LexSpeechDetector listen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LexSpeechDetector detector = detector();
        detector.onTick(0);
        detector.scheduleStart();
        shadowOf(Looper.getMainLooper()).idle();
        // The request is built off the main thread, so this polls up to 500 times at 10 ms, about
        // 5 s, before the assertion below fails.
        for (int i = 0; i < 500 && detector.postContentRequest == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull("LexStartTask hands the detector its request", detector.postContentRequest);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Joining the request thread and then idling once more lets whatever it posted to the main
        // looper run before the assertions read heard.
        detector.requestThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        return detector;
    }

    @After
    public void tearDown() {
        AmazonLexRuntimeClient.answerWith("");
    }

    @Test
    public void theTranscriptSelectsTheActionOfItsKeyword() throws Exception {
        AmazonLexRuntimeClient.answerWith("Sure, why not");
        LexSpeechDetector detector = listen();

        // The request carries the Cognito identity set in detector() as its user id, and asks for
        // 16 kHz mono linear PCM.
        assertEquals("listener-1", detector.postContentRequest.userId);
        assertEquals("audio/l16; rate=16000; channels=1", detector.postContentRequest.contentType);
        assertEquals(AdType.WEB_VIEW, detector.adInfo.adType);
        // "Sure, why not", with its capital and its extra words, still picks the yes/sure entry,
        // and finished follows the detected event.
        assertEquals(List.of("detected {aw_0_awz.triggerKeyword=Sure, why not}", "finished"), heard);
    }

    @Test
    public void aBotThatUnderstoodNothingReportsNoSpeech() throws Exception {
        LexSpeechDetector detector = listen();

        // With no keyword matched, adInfo stays null and noSpeech comes before finished.
        assertEquals(null, detector.adInfo);
        assertEquals(List.of("noSpeech", "finished"), heard);
    }
}
