package adbreak;

/**
 * Ping settings beyond the interval the metrics settings give; none yet.
 */
public class PingSettings {
}
