package geo;

import callbacks.LocationCallback;

/**
 * Hears the listener's location (the metrics core, from the LocationUpdater).
 */
public interface LocationListener extends LocationCallback {
}
