/*
 * Immutable pair of sampling frequency and latency, kept as given; the constructor checks neither
 * value.
 */
package sensor;

/**
 * How often a sensor is sampled (per second) and the report latency allowed (microseconds).
 */
public class SensorSettings {
    public final int frequency;
    public final int latency;

    public SensorSettings(int frequency, int latency) {
        this.frequency = frequency;
        this.latency = latency;
    }
}
