/*
 * Maps each sampled sensor to its Android type code and wire name; fromCode goes from a code back
 * to the type.
 */
package sensor;

import android.hardware.Sensor;

/**
 * A device sensor the SDK samples: its Android sensor type code and the name it goes by in the
 * settings XML and the uploaded data.
 */
public enum SensorType {
    ACCELEROMETER(Sensor.TYPE_ACCELEROMETER, "accelerometer"),
    GYROSCOPE(Sensor.TYPE_GYROSCOPE, "gyroscope"),
    LINEAR_ACCELEROMETER(Sensor.TYPE_LINEAR_ACCELERATION, "linear_accelerometer");

    private final int code;
    public final String wireName;

    SensorType(int code, String wireName) {
        this.code = code;
        this.wireName = wireName;
    }

    public int getCode() {
        return code;
    }

    /** The type with the given Android sensor type code, or null for a sensor the SDK doesn't sample. */
    public static SensorType fromCode(int code) {
        // Linear scan over the three constants; their Android sensor types are distinct, so at
        // most one matches.
        for (SensorType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
