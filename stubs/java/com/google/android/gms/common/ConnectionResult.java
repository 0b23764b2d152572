// Stand-in for Google Play services' ConnectionResult: an error code plus optional resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class ConnectionResult {
    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(int errorCode, PendingIntent resolution) { this.errorCode = errorCode; this.resolution = resolution; }
    /**
     * Checks only the intent; Play services also needs a nonzero error code before reporting a
     * resolution.
     */
    public boolean hasResolution() { return resolution != null; }
    public int getErrorCode() { return errorCode; }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
