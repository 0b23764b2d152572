// Stand-in for Google Play services' maps API: receives the map of a MapView.
package com.google.android.gms.maps;

public interface OnMapReadyCallback { void onMapReady(GoogleMap googleMap); }
