// Stand-in for Google Play services' maps API: a camera move, holding the target position.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;
    CameraUpdate(CameraPosition position) { this.position = position; }
}
