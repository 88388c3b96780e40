package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
