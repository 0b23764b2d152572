package com.welsavo.app.kemana;

import android.provider.Settings;

/**
 * The app as it starts on a device: Robolectric's device has no Android id until one is set.
 */
public class TestKeManaApplication extends KeManaApplication {

    public static final String ANDROID_ID = "9774d56d682e549c";

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        super.onCreate();
    }
}
