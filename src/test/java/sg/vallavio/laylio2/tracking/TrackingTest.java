/*
 * Checks three tracking paths. A tracker call becomes a started service intent that
 * RATrackingService turns into an analytics event. MusicProgressTrackingService counts whole
 * seconds between its start and stop commands. SplashActivity's creation starts DozeModeDetector,
 * which logs the device's idle state. Robolectric records started services rather than running
 * them, so each test takes the recorded intent and runs the service itself.
 */
package sg.vallavio.laylio2.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sg.vallavio.laylio2.SplashActivity;
import sg.vallavio.service.DozeModeDetector;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void aScreenViewReachesAnalyticsThroughTheTrackingService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        new TrackerFactory().getTracker(app).trackHomeLandingView("s1", "Radio One");
        Intent sent = shadowOf(app).getNextStartedService();
        // onHandleIntent is called directly with the same intent, so the event is logged before
        // the next line.
        Robolectric.buildIntentService(RATrackingService.class, sent).get().onHandleIntent(sent);

        Object[] event = lastEvent(FirebaseAnalytics.getInstance(app));
        // Event Home_View carries the station id and name as the list id and list name params.
        assertEquals("Home_View", event[0]);
        Bundle params = (Bundle) event[1];
        assertEquals("s1", params.getString(FirebaseAnalytics.Param.ITEM_LIST_ID));
        assertEquals("Radio One", params.getString(FirebaseAnalytics.Param.ITEM_LIST_NAME));
    }

    @Test
    public void listeningTimeIsCountedFromTheStartToTheStopOfTracking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MusicProgressTrackingService service = Robolectric.buildService(MusicProgressTrackingService.class).create().get();

        long before = System.currentTimeMillis();
        service.onStartCommand(new Intent(MusicProgressTrackingService.START_TRACKING_MUSIC_PROGRESS), 0, 1);
        // 2.1 s keeps at least two whole seconds between start and stop.
        Thread.sleep(2100);
        service.onStartCommand(new Intent(MusicProgressTrackingService.STOP_TRACKING_MUSIC_PROGRESS), 0, 2);
        // Measured from before the start to after the stop and floored, so it bounds the count
        // from above; 2.15 s, for example, gives 2.
        long elapsedSeconds = (System.currentTimeMillis() - before) / 1000;

        Intent sent = shadowOf(app).getNextStartedService();
        // Other tracking intents may be started first and are skipped until the stop-or-pause one;
        // if none exists the loop ends on null and the test fails.
        while (sent != null && !"track.action.MUSIC_STOP_PAUSE".equals(sent.getAction())) {
            sent = shadowOf(app).getNextStartedService();
        }
        long counted = Long.parseLong(sent.getStringExtra("track.param.MUSIC_PROGRESS_SECONDS"));
        assertTrue(counted >= 2 && counted <= elapsedSeconds);
    }

    @Test
    public void theAppsStartRunsTheDozeModeDetectorWhichReportsTheDeviceState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).create();
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(DozeModeDetector.class.getName(), sent.getComponent().getClassName());

        // Idle mode is set before the detector starts, so its first check sees it.
        shadowOf(app.getSystemService(PowerManager.class)).setIsDeviceIdleMode(true);
        Robolectric.buildService(DozeModeDetector.class, sent).create().startCommand(0, 1);
        // Polls the log for up to 5 s, since the report may come later; the tag is matched exactly
        // as written.
        long deadline = System.currentTimeMillis() + 5000;
        while (ShadowLog.getLogsForTag("DozeModeDectorService").stream()
                .noneMatch(log -> log.msg.equals("Device went into Idle Mode..")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(ShadowLog.getLogsForTag("DozeModeDectorService").stream()
                .anyMatch(log -> log.msg.equals("Device went into Idle Mode..")));
    }

    @SuppressWarnings("unchecked")
    private static Object[] lastEvent(FirebaseAnalytics analytics) throws Exception {
        Field field = FirebaseAnalytics.class.getDeclaredField("events");
        field.setAccessible(true);
        List<Object[]> events = (List<Object[]>) field.get(analytics);
        return events.get(events.size() - 1);
    }
}
