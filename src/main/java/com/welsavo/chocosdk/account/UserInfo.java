/*
 * Gathers device and account details into static fields, so every instance and getter reads one
 * shared copy, and a later constructor call overwrites what an earlier one stored. The constructor
 * fills in the carrier, app id, device id, model and OS version synchronously, then calls
 * AppConfig.setCountryCity and starts a background thread for the advertising id. Country, city,
 * Facebook id and name stay null until their setters run. Getters differ on missing values: app
 * id, OS and device type throw, device id falls back to an empty string, and the rest return
 * whatever is stored, null included.
 */
package com.welsavo.chocosdk.account;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welsavo.chocosdk.config.AppConfig;
import com.welsavo.chocosdk.utils.Utils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class UserInfo {
    private static String carrierName;
    private static String city;
    private static String country;
    private static String fbName;
    private static String os;
    private static String fbId;
    private static String app_id;
    private static String device_id;
    private static String device_type = "Android";
    private static String device;
    private static String ad_id;

    public UserInfo(Context context, String appID) {
        getCarrier(context);
        app_id = appID;
        device_id = Utils.getDeviceID(context);
        device = Utils.getDevice();
        os = Utils.getDeviceVersion();
        AppConfig.setCountryCity(context);
        // The advertising id lookup blocks, so it runs off the calling thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any failure in the lookup is swallowed and leaves ad_id null. Callers of
                // getAd_id right after construction can also see null until this thread finishes.
                try {
                    AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    UserInfo.ad_id = advertisingIdInfo.getId();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    private void getCarrier(Context context) {
        // Network operator name. It can be an empty string when no operator is known.
        carrierName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public void setFacebookID(String id) {
        fbId = id;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getAppID() {
        if (TextUtils.isEmpty(app_id)) {
            // Thrown for a null id as well as an empty one, since TextUtils.isEmpty covers both.
            throw new NullPointerException("UserInfo: AppID can't be Null");
        }
        return app_id;
    }

    public String getDeviceID() {
        return TextUtils.isEmpty(device_id) ? "" : device_id;
    }

    public String getOS() {
        if (TextUtils.isEmpty(os)) {
            throw new NullPointerException("UserInfo: OS can't be Null");
        }
        return os;
    }

    public String getDeviceType() {
        if (TextUtils.isEmpty(device_type)) {
            throw new NullPointerException("UserInfo: DeviceType can't be Null");
        }
        return device_type;
    }

    public static String getDevice() {
        return device;
    }

    public String getFID() {
        return fbId;
    }

    public String getFbName() {
        return fbName;
    }

    public void setFbName(String name) {
        fbName = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String mCountry) {
        country = mCountry;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String mCity) {
        city = mCity;
    }

    public String getCarrierName() {
        return carrierName;
    }
}
