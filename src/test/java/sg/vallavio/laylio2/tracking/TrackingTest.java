package sg.vallavio.laylio2.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void aScreenViewReachesAnalyticsThroughTheTrackingService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        new TrackerFactory().getTracker(app).trackHomeLandingView("s1", "Radio One");
        Intent sent = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(RATrackingService.class, sent).get().onHandleIntent(sent);

        Object[] event = lastEvent(FirebaseAnalytics.getInstance(app));
        assertEquals("Home_View", event[0]);
        Bundle params = (Bundle) event[1];
        assertEquals("s1", params.getString(FirebaseAnalytics.Param.ITEM_LIST_ID));
        assertEquals("Radio One", params.getString(FirebaseAnalytics.Param.ITEM_LIST_NAME));
    }

    @SuppressWarnings("unchecked")
    private static Object[] lastEvent(FirebaseAnalytics analytics) throws Exception {
        Field field = FirebaseAnalytics.class.getDeclaredField("events");
        field.setAccessible(true);
        List<Object[]> events = (List<Object[]>) field.get(analytics);
        return events.get(events.size() - 1);
    }
}
