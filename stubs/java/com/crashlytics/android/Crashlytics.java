// Stand-in for Crashlytics (a Fabric kit): reports nothing.
package com.crashlytics.android;

public class Crashlytics extends io.fabric.sdk.android.Kit {
    public Crashlytics() {}
}
