/*
 * ServerClient calls these from its network executor's thread, not the caller's.
 */
package sensor.callback;

import java.util.ArrayList;

import obleno.core.SensorEvent;
import sensor.data.SensorReading;

/**
 * Hears the answer of a server request: its items, or the error.
 */
public interface SensorListener {
    void onSensorList(ArrayList<SensorReading> list);

    void onEvent(SensorEvent event);
}
