/*
 * Static helpers that describe the device: its id through DeviceInfo, its maker and model, its
 * Android release, and the language part of a locale string.
 */
package com.welsavo.chocosdk.utils;

import android.content.Context;
import android.os.Build;

import com.welsavo.chocosdk.DeviceInfo;

public class Utils {

    public static String getDeviceID(Context context) {
        return new DeviceInfo(context).getDeviceID();
    }

    public static String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The language part of a locale's text, so "in_ID" gives "in".
     */
    public static String getLanguage(String locale) {
        // A string with no underscore comes back whole, so "en" gives "en".
        return locale.split("_")[0];
    }
}
