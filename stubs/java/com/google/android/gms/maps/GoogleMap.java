// Stand-in for Google Play services' maps API: a map that only records what it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.*;
import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private boolean myLocationEnabled;
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).build();

    GoogleMap() {}
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public Marker addMarker(MarkerOptions o) { markers.add(o); return new Marker(o); }
    public Polyline addPolyline(PolylineOptions o) { polylines.add(o); return new Polyline(o); }
    /**
     * Sets the position at once, unlike Play services, where getCameraPosition follows the
     * animation as it runs.
     */
    public void animateCamera(CameraUpdate update) { cameraPosition = update.position; }
    public CameraPosition getCameraPosition() { return cameraPosition; }
    public void clear() { markers.clear(); polylines.clear(); }
}
