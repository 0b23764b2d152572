package com.welsavo.chocosdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class DeviceInfo {
	Context mContext;
	
	public DeviceInfo(Context context){
		mContext = context;
	}
	
	public String getDeviceID(){
		WifiManager wifiMan = (WifiManager) (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
 		WifiInfo wifiInf = wifiMan.getConnectionInfo();
 		String uid = wifiInf.getMacAddress();
 		return uid;
	}
}
