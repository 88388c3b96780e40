package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker: a marker on the map, at its options' position.
 */
public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }
}
