package com.welsavo.chocosdk.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welsavo.chocosdk.account.UserInfo;
import com.welsavo.chocosdk.account.UserInfoManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The host app's name and version, read through the context the app sets at start.
 */
public class AppConfig {

    private static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Country from the mobile network, else the locale; city from the time zone ("Asia/Jakarta"
     * gives Jakarta). They reach the user info once it is set up, after the current call.
     */
    public static void setCountryCity(Context context) {
        String networkCountry = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        final String country = TextUtils.isEmpty(networkCountry)
                ? Locale.getDefault().getCountry() : networkCountry.toUpperCase(Locale.US);
        String zone = TimeZone.getDefault().getID();
        final String city = zone.substring(zone.lastIndexOf('/') + 1).replace('_', ' ');
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = UserInfoManager.getUserInfo();
                userInfo.setCountry(country);
                userInfo.setCity(city);
            }
        });
    }
}
