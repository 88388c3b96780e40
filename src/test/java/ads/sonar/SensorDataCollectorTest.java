/*
 * Drives a full sensor upload. A sonar base URL pointing at a MockWebServer is written to
 * preferences and the settings are reloaded. A shadow accelerometer then feeds 100 readings into
 * SensorCollector, and uploadData must send them as one JSON post to the dynamic endpoint, then
 * clear the sample count.
 */
package ads.sonar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.sensor.SensorCollector;
import app.settings.SdkSettings;
import sensor.SensorConfig;
import sensor.SensorSettings;
import sensor.SensorType;

@RunWith(RobolectricTestRunner.class)
public class SensorDataCollectorTest {

    @Test
    public void collectedSamplesGoToTheSonarServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit writes synchronously, so the value is stored before loadSettings runs.
            app.getSharedPreferences("OblenoSDKPrefs", 0).edit().putString("sdk-sonar-base-url", server.url("/sonar").toString()).commit();
            // The settings singleton is cleared before getInstance, so the settings come from the
            // preference just written rather than from an earlier test.
            SdkSettings.instance = null;
            SdkSettings.getInstance().loadSettings(app);
            ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
            Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            // The accelerometer is registered with the shadow sensor manager, which is what lets
            // the collector find one.
            sensors.addSensor(accelerometer);
            SensorCollector.instance = null;

            SensorDataCollector collector = new SensorDataCollector(app);
            // The collector uploads through the shared SensorCollector, which is likewise cleared
            // above so it is built fresh with this app.
            collector.uploader = SensorCollector.getInstance(app);
            // One accelerometer config is used, and the collector itself is passed as the
            // callback.
            collector.uploader.startCollecting(List.of(new SensorConfig(SensorType.ACCELEROMETER, new SensorSettings(50, 0))), collector);
            for (int i = 0; i < 100; i++) {
                // x runs from 0 to 99, so the last sample's x shows whether order was kept in the
                // payload.
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {i, 0f, 9.8f}).build());
            }
            collector.uploadData();

            // Waits up to ten seconds for the post to the base URL plus /dynamic.
            RecordedRequest upload = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("/sonar/dynamic", upload.getPath());
            JSONObject payload = new JSONObject(upload.getBody().readUtf8());
            assertEquals(100, payload.getJSONArray("acc").length());
            // All 100 samples arrive under acc, and the one at index 99 has x equal to 99.
            assertEquals(99.0, payload.getJSONArray("acc").getJSONObject(99).getDouble("x"), 0);
            assertEquals(1, payload.getInt("SchemaVersion"));
            // The counter is back at zero after the upload, and exactly one request was made.
            assertEquals(0, collector.sampleCount.get());
            assertEquals(1, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }
}
