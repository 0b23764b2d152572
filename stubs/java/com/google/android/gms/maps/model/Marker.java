// Stand-in for Google Play services' maps API: a marker added to a map; holds its options.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;
    public Marker(MarkerOptions options) { this.options = options; }
}
