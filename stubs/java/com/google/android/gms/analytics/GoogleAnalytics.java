// Stand-in for Google Analytics (Play services): hands out trackers; sends nothing.
package com.google.android.gms.analytics;

public final class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    private GoogleAnalytics() {}
    public static GoogleAnalytics getInstance(android.content.Context context) { return INSTANCE; }
    public Tracker newTracker(String trackingId) { return new Tracker(trackingId); }
    public void reportActivityStart(android.app.Activity activity) {}
}
