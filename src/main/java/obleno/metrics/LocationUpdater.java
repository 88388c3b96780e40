/*
 * Delivers device locations to a callback. When coarse or fine location permission is granted, the
 * constructor starts a timer that asks for a single location fix every interval milliseconds, and
 * each fix is passed to the listener through onLocationChanged. getLastKnownLocation separately
 * returns the newest cached fix across enabled providers. The permission check runs only in the
 * constructor; getLastKnownLocation handles a missing permission by catching SecurityException and
 * returning null.
 */
package obleno.metrics;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import callbacks.LocationCallback;
import logging.LogLevel;
import logging.Logger;
import util.LogHelper;

public class LocationUpdater implements LocationListener {
    public static String TAG = "d";

    public LocationCallback listener;
    public LocationManager locationManager;
    public Timer timer;

    @SuppressLint("MissingPermission")
    public LocationUpdater(Context context, LocationCallback listener, long interval, final Criteria criteria) {
        super();
        this.listener = listener;

        // Without permission this returns before locationManager and timer are set, so both stay
        // null and no updates are requested, though the listener is already stored.
        if (!hasLocationPermission(context)) { return; }

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Logger.logEvent(LogLevel.INFORMATIONAL, TAG, "startGettingLocation", Logger.LogCategory.APP_LIFE_CYCLE);

        timer = new Timer();
        // A delay of 0 makes the first request run at once; Timer rejects an interval that is zero
        // or negative by throwing.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                try {
                    // The request is issued from the timer thread, but passing the main looper
                    // makes the fix arrive on the main thread. A failure is only logged, and the
                    // next tick tries again.
                    locationManager.requestSingleUpdate(criteria, LocationUpdater.this, Looper.getMainLooper());
                } catch (Exception e) {
                    LogHelper.logException(e, LogHelper.appendException(e, LogHelper.newBuilder("Could not start LocationUpdates with "), ": "), LogLevel.ERRORS, TAG);
                }
            }
        }, 0, interval);
    }

    public static Location getLastKnownLocation(Context context) {
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            Location bestLocation = null;
            for (String provider : providers) {
                location = locationManager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                // The first non-null fix is kept unless a later one is strictly newer and both
                // times are positive; for example, times 100 then 250 pick the second fix, but
                // times 0 then 250 keep the first.
                if (bestLocation == null
                        || ((location.getTime() > 0) && (bestLocation.getTime() > 0) && (location.getTime() > bestLocation.getTime())) ) {
                    bestLocation = location;
                }
            }
            // If no enabled provider has a cached fix, this is null.
            location = bestLocation;
        } catch (SecurityException se) {
            Logger.log(LogLevel.ERRORS, TAG, LogHelper.newBuilder("Exception getting location: SecurityException: ").append(se.getMessage()).toString());
            return null;
        } catch (Exception e) {
            LogHelper.logException(e, LogHelper.appendException(e, LogHelper.newBuilder("Exception getting location: "), ": "), LogLevel.ERRORS, TAG);
            return null;
        }

        return location;
    }

    public static boolean hasLocationPermission(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Logger.logEvent(LogLevel.ERRORS, TAG, "location_no_auth", Logger.LogCategory.APP_LIFE_CYCLE);
        return false;
    }

    /**** LocationListener methods ****/
    @Override
    public void onLocationChanged(Location location) {
        // With a null listener, fixes are dropped silently.
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }
}
