// Stand-in for the MobileAppTracker (TUNE) attribution SDK: counts sessions; sends nothing.
package com.mobileapptracker;

public final class MobileAppTracker {
    private int sessions;

    private MobileAppTracker() {}
    public static MobileAppTracker init(android.content.Context context, String advertiserId, String conversionKey) { return new MobileAppTracker(); }
    public void setReferralSources(android.app.Activity activity) {}
    public void measureSession() { sessions++; }
}
