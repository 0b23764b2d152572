// Stand-in for Google Play services' maps API: a polyline added to a map; holds its options.
package com.google.android.gms.maps.model;

public final class Polyline {
    private final PolylineOptions options;
    public Polyline(PolylineOptions options) { this.options = options; }
}
