/*
 * Fallback list of sensor configs that its constructor fills in a fixed order, accelerometer
 * first, each with a latency of 0.
 */
package sensor;

import java.util.ArrayList;

/**
 * The sensors sampled when the settings name none: accelerometer at 60 and gyroscope at 30 samples
 * a second, as the default interaction specs use them.
 */
public class DefaultSensorList extends ArrayList<SensorConfig> {

    public DefaultSensorList() {
        add(new SensorConfig(SensorType.ACCELEROMETER, new SensorSettings(60, 0)));
        add(new SensorConfig(SensorType.GYROSCOPE, new SensorSettings(30, 0)));
    }
}
