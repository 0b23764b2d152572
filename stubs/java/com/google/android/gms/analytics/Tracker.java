// Stand-in for Google Analytics (Play services): a tracker for one tracking id.
package com.google.android.gms.analytics;

public final class Tracker {
    private final String trackingId;
    Tracker(String trackingId) { this.trackingId = trackingId; }
}
