// Stand-in for Google Play services' maps API: builds CameraUpdate objects.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}
    public static CameraUpdate newCameraPosition(CameraPosition p) { return new CameraUpdate(p); }
}
