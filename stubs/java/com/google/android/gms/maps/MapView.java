// Stand-in for Google Play services' maps API: an empty view that hands out its one GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();

    public MapView(Context context) { super(context); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }
    public void onCreate(Bundle savedInstanceState) {}
    public void onResume() {}
    /** Calls back right away, on the calling thread. */
    public void getMapAsync(OnMapReadyCallback callback) { callback.onMapReady(map); }
}
