package app.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowLooper;

import app.interaction.InteractionListener;
import app.interaction.InteractionSpec;
import app.interaction.TimerCallback;
import app.sensor.SensorCollector;
import core.AdEventData.AdEventType;
import obleno.ad.AdErrorInfo;
import obleno.ad.AdRequest;
import types.InteractionType;

@RunWith(RobolectricTestRunner.class)
public class NativeShakeDetectorTest {

    @Test
    public void aShakeOnTheSensorIsDetectedOnceAndStopsTheSensor() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = Shadows.shadowOf(manager);
        Sensor linear = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        shadow.addSensor(linear);
        SensorCollector.instance = null;

        final List<String> heard = new ArrayList<>();
        NativeShakeDetector detector = new NativeShakeDetector(context, new AdRequest(null, new AdErrorInfo(InteractionType.SHAKE)),
                InteractionSpec.defaultFor(InteractionType.SHAKE).sensors);
        detector.listener = new InteractionListener() {
            public void onError(TimerCallback d, Error error) { heard.add("error"); }
            public void onEventLogged(TimerCallback d, String eventName, Map<String, String> params) {
                heard.add(eventName);
                ((NativeShakeDetector) d).stopDetection();
            }
            public void onAdReady(TimerCallback d, String adId, AdErrorInfo errorInfo) { }
            public void onResult(TimerCallback d, AdEventType result) { }
            public void onFinished(TimerCallback d) { heard.add("finished"); }
            public void onDetected(TimerCallback d, String tag) { }
        };
        detector.scheduleStart();

        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(linear, new float[] {1f, 2f, 1f}).build());
        assertEquals(0, heard.size());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(linear, new float[] {15f, 3f, 2f}).build());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(linear, new float[] {15f, 3f, 2f}).build());
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("detected", "finished"), heard);
        assertFalse(shadow.hasListener(SensorCollector.instance));
    }
}
