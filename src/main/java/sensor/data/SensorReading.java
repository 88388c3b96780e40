package sensor.data;

/**
 * One item of a server response handed to a SensorListener (an ad, a selection).
 */
public class SensorReading {
}
