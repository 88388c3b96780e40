package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult status codes.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    private ConnectionResult() {
    }
}
