/*
 * Implementors get one method call for each Location passed in.
 */
package callbacks;

import android.location.Location;

/**
 * Hears the location fixes of a LocationUpdater.
 */
public interface LocationCallback {
    void onLocationChanged(Location location);
}
