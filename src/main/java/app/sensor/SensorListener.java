/*
 * Receives sensor accuracy changes and readings, each tagged with its sensor type.
 */
package app.sensor;

import android.hardware.SensorEvent;

import sensor.SensorType;

public interface SensorListener {

    void onAccuracyChanged(SensorType type, int accuracy);

    void onSensorChanged(SensorType type, SensorEvent event);
}
