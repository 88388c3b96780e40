package listeners;

/**
 * Options of one ad request.
 */
public class SensorOptions {
}
