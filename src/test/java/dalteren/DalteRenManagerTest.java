/*
 * Runs DalteRenManager against a MockWebServer that records its tracking requests. The first test
 * starts a web-view action while the app is in the background and checks that it stays pending
 * until an activity starts, then opens the offer and pings "started". The second test feeds linear
 * acceleration readings through a shadow SensorManager until a shake is detected. It then checks
 * the event, the two tracking pings and the started activity, and that the detector and sensor
 * listener are removed. Both tests rely on the shared LifecycleManager and SdkSettings singletons
 * that setUp resets.
 */
package dalteren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.sensor.SensorCollector;
import app.settings.SdkSettings;
import core.AdEventData.AdEventType;
import obleno.ad.AdParameters;
import obleno.metrics.AppContextHolder;
import obleno.metrics.LifecycleManager;
import obleno.protocol.DalteRenResponse;

@RunWith(RobolectricTestRunner.class)
public class DalteRenManagerTest {

    private MockWebServer server;
    private Application app;
    private final List<AdEventType> events = new ArrayList<>();
    private DalteRenManager manager;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Both singletons are reset: fresh settings, and a lifecycle with no started activities
        // and not in the foreground, which is the state startFirstAction has to wait out.
        SdkSettings.instance = null;
        SdkSettings.getInstance().loadSettings(app);
        LifecycleManager.instance.startedActivities = 0;
        LifecycleManager.instance.foreground = false;
        // Only interactive events are recorded, in the order they arrive.
        manager = new DalteRenManager(app, null, new DalteRenManager.AdEventListener() {
            public void onInteractiveInfoReceived(AdParameters adParameters) { }
            public void onInteractiveEvent(AdEventType event, Map data, AdParameters adParameters) { events.add(event); }
        }, new AppContextHolder(app));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** One shake request whose action is a web view of the offer; each tracks to the server. */
    private AdParameters interactiveInfo() {
        return new AdParameters("{\"requests\":[{\"interactionType\":\"shake\","
                + "\"trackingEvents\":[{\"detected\":\"" + server.url("/detected") + "\"}],"
                + "\"actionType\":{\"type\":\"webView\",\"params\":{\"url\":\"http://127.0.0.1/offer\"},"
                + "\"trackingEvents\":[{\"started\":\"" + server.url("/started") + "\"}]}}]}");
    }

    @Test
    public void theFirstActionWaitsForTheForegroundThenStartsAndIsTracked() throws Exception {
        // In the background the action is queued in pendingActions rather than started.
        manager.startFirstAction(interactiveInfo());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(1, manager.pendingActions.size());

        // Starting an activity brings the app to the foreground, which runs the queued web-view
        // action: an intent with the offer URL and a "started" tracking request.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/offer", opened.getDataString());
        RecordedRequest ping = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/started", ping.getPath());
        // Idling lets the posted completion run, after which no action is pending or running.
        ShadowLooper.idleMainLooper();
        assertTrue(manager.pendingActions.isEmpty());
        assertTrue(manager.actions.isEmpty());
        // Pausing and stopping returns the shared LifecycleManager to the background.
        activity.pause().stop();
    }

    @Test
    public void aShakeIsDetectedTrackedAndLeadsToItsAction() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = Shadows.shadowOf(sensors);
        // A linear acceleration sensor is registered, and the collector singleton is cleared so
        // the next collector registers with this sensor manager.
        Sensor linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        shadow.addSensor(linear);
        SensorCollector.instance = null;
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

        // One shake request yields one detector listening to the sensor.
        manager.startServerAd(new DalteRenResponse(interactiveInfo()), 30000, 0);
        assertEquals(1, manager.detectors.size());
        // The small reading is not treated as a shake and nothing is reported; the larger reading
        // two lines below is.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(linear, new float[] {0f, 1f, 0f}).build());
        assertTrue(events.isEmpty());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(linear, new float[] {16f, 4f, 1f}).build());
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(AdEventType.INTERACTION_DETECTED), events);
        // After detection, the detector is removed and the collector is no longer registered with
        // the sensor manager.
        assertTrue(manager.detectors.isEmpty());
        assertFalse(shadow.hasListener(SensorCollector.instance));
        List<String> pings = new ArrayList<>();
        pings.add(server.takeRequest(10, TimeUnit.SECONDS).getPath());
        pings.add(server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // The two tracking requests may arrive in either order. Sorting puts "/detected..." before
        // "/started", since 'd' sorts before 's'. The detected ping carries a shakeTimeOffset
        // query.
        pings.sort(null);
        assertTrue(pings.get(0), pings.get(0).startsWith("/detected?shakeTimeOffset="));
        assertEquals("/started", pings.get(1));
        assertNotNull(Shadows.shadowOf(app).getNextStartedActivity());
        // The manager's timeout is cancelled before the activity is stopped.
        manager.cancelTimeout();
        activity.pause().stop();
    }
}
