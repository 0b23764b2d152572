// Stand-in for Google Play services' maps API: an empty view that hands out its one GoogleMap and
// records the lifecycle calls it is given.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();
    /** The last lifecycle call forwarded to this view. */
    private String lifecycle;

    public MapView(Context context) { super(context); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void onCreate(Bundle savedInstanceState) { lifecycle = "onCreate"; }
    public void onResume() { lifecycle = "onResume"; }
    public void onPause() { lifecycle = "onPause"; }
    public void onDestroy() { lifecycle = "onDestroy"; }
    public void onLowMemory() { lifecycle = "onLowMemory"; }
    /** Calls back right away, on the calling thread. */
    public void getMapAsync(OnMapReadyCallback callback) { callback.onMapReady(map); }
}
