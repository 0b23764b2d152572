/*
 * Keeps one process-wide UserInfo behind a lazily created singleton. initSingleton must run before
 * the static accessors, which throw NullPointerException while instance is null. getInstance just
 * returns null in that case.
 */
package com.welsavo.chocosdk.account;

import android.content.Context;

public class UserInfoManager {
    private static UserInfoManager instance;
    Context context;
    private UserInfo userInfo;

    public static synchronized UserInfoManager initSingleton(Context context, String appId) {
        // Only the first call with a non-null context builds the instance. appIds passed to later
        // calls are ignored, and a null context leaves instance unchanged.
        if (instance == null && context != null) {
            // The application context is kept so the long-lived singleton does not hold on to an
            // Activity.
            Context appContext = context.getApplicationContext();
            instance = new UserInfoManager(appContext, appId);
        }
        return instance;
    }

    public static UserInfoManager getInstance() {
        return instance;
    }

    private UserInfoManager(Context context, String appId) {
        this.context = context;
        this.userInfo = new UserInfo(context, appId);
    }

    public static UserInfo getUserInfo() {
        if (instance == null) {
            throw new NullPointerException("UserInfoManager needs to initialize.");
        }
        return instance.userInfo;
    }

    public static String getUserDeviceId() {
        if (instance == null) {
            throw new NullPointerException("UserInfoManager needs to initialize.");
        }
        return instance.userInfo.getDeviceID() != null ? instance.userInfo.getDeviceID() : "";
    }
}
