/*
 * Turns sensor samples into one shake detection per start: onStart registers the detector with the
 * collector for its sensor list, each onSensorChanged measures the length of the reading's vector,
 * and the first reading over the threshold unregisters the listener and notifies. onStop
 * unregisters, stops the sensors and drops the collector, which also makes late events be ignored.
 */
package app.detector;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import app.interaction.InteractionDetector;
import app.sensor.SensorCollector;
import app.sensor.SensorListener;
import obleno.ad.AdRequest;
import sensor.SensorConfig;
import sensor.SensorType;

import java.util.List;

/**
 * Detects a shake on the device's own sensors: once started it samples the spec's sensors and
 * reports "detected" when the acceleration, gravity left out, goes over the threshold.
 */
public class NativeShakeDetector extends InteractionDetector implements SensorListener {
    /** Acceleration (m/s²) over which a movement counts as a shake. */
    public static final float SHAKE_THRESHOLD = 12f;

    public final List<SensorConfig> sensors;
    public SensorCollector collector;

    public NativeShakeDetector(Context context, AdRequest config, List<SensorConfig> sensors) {
        super(context, config);
        this.sensors = sensors;
    }

    @Override
    public void onStart() {
        started.set(true);
        collector = SensorCollector.getInstance(context);
        collector.startCollecting(sensors, this);
    }

    @Override
    public void onStop() {
        if (collector != null) {
            collector.removeListener(this);
            collector.stopCollecting(sensors);
            collector = null;
        }
    }

    @Override
    public void onAccuracyChanged(SensorType type, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorType type, SensorEvent event) {
        // Needs x, y and z; a null collector means onStop has run, so events still in flight are
        // dropped.
        if (event.values.length < 3 || collector == null) {
            return;
        }
        double force = Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1]
                + event.values[2] * event.values[2]);
        // The plain accelerometer (the fallback for a missing linear one) includes gravity.
        if (type == SensorType.ACCELEROMETER) {
            // Example: a reading of (15, 10, 5) has length about 18.7; from the plain
            // accelerometer that leaves about 8.9 after gravity, no shake, while from a linear
            // sensor 18.7 is a shake.
            force = Math.abs(force - SensorManager.GRAVITY_EARTH);
        }
        if (force > SHAKE_THRESHOLD) {
            collector.removeListener(this);
            notifyDetected();
        }
    }
}
