// Stand-in for Google Play services' fused location listener.
package com.google.android.gms.location;

public interface LocationListener { void onLocationChanged(android.location.Location location); }
