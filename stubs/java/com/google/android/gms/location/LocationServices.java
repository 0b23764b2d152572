// Stand-in for Google Play services' LocationServices: the fused provider is backed by the
// platform LocationManager of the client's context.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api API = new Api();
    public static final FusedLocationProviderApi FusedLocationApi = new PlatformApi();

    private LocationServices() {}

    private static final class PlatformApi implements FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @Override public Location getLastLocation(GoogleApiClient client) {
            Location best = null;
            for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                try {
                    Location l = manager(client).getLastKnownLocation(p);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                } catch (SecurityException | IllegalArgumentException e) { /* skip this provider */ }
            }
            return best;
        }

        /** Listens on the passive provider, which receives the fixes of every provider. */
        @Override public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            removeLocationUpdates(client, listener);
            android.location.LocationListener forward = listener::onLocationChanged;
            try {
                // Only the request's interval is used here. Its priority and fastest interval are
                // ignored, and the passive provider only passes on fixes other providers obtain.
                // The real fused provider requests fixes itself according to the priority.
                manager(client).requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, request.interval, 0f, forward, Looper.getMainLooper());
                registered.put(listener, forward);
            } catch (SecurityException | IllegalArgumentException e) { /* nothing registered */ }
        }

        @Override public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward = registered.remove(listener);
            if (forward != null) manager(client).removeUpdates(forward);
        }
    }
}
