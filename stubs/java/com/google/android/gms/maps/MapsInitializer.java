// Stand-in for Google Play services' maps API: initializer; nothing to set up here.
package com.google.android.gms.maps;

public final class MapsInitializer {
    private MapsInitializer() {}
    public static int initialize(android.content.Context context) { return 0; }
}
