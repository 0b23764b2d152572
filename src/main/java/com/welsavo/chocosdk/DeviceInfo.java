/*
 * Returns the device's Settings.Secure ANDROID_ID; Basic uses it as the uid in every request.
 */
package com.welsavo.chocosdk;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
	Context mContext;
	
	public DeviceInfo(Context context){
		mContext = context;
	}
	
	public String getDeviceID(){
 		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
