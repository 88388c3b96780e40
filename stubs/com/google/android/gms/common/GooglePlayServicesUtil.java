package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Play services' GooglePlayServicesUtil. The services here are the stand-ins beside
 * it, always present and current.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, whatever the device; the Play services check can report services missing
        // or out of date.
        return ConnectionResult.SUCCESS;
    }
}
