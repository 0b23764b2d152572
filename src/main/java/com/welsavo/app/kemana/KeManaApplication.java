package com.welsavo.app.kemana;

import android.app.Application;

import com.welsavo.app.kemana.config.BaseConfig;
import com.welsavo.chocosdk.account.UserInfoManager;
import com.welsavo.chocosdk.config.AppConfig;

/**
 * Sets up the app's configuration and the SDK's user info once, at start.
 */
public class KeManaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseConfig.init(this);
        AppConfig.init(this);
        UserInfoManager.initSingleton(this, getPackageName());
    }
}
