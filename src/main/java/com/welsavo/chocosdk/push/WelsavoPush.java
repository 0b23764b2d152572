package com.welsavo.chocosdk.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.welsavo.chocosdk.DeviceInfo;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class WelsavoPush {
	public interface OnPushListener {
		public void onPush(String info);
	}

	public static final String EXTRA_MESSAGE = "message";
	/** 設定 Preferece 的資訊 **/
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	// Server URL
	private final String SERVER_URL = "http://push.vendor.example:8080/gcm/create?";
	private final String app_id = "app_id=";
	private final String register_id = "&register_id=";
	private final String device_id = "&device_id=";
	private final String country = "&country=";
	private final String language = "&language=";
	private boolean enable = true;

	// Package Name
	private static String PACKAGENAME;
	/** 設定所需參數 **/
	// register
	private String SENDER_ID = null;
	private String REGISTER_ID = null;
	private String APP_ID = null;
	private String DIVICE_ID = null;
	private String COUNTRY = null;
	private String LANGUAGE = null;
	// UI
	private int icon;
	private Class<?> className;
	// Google Cloud Messaging
	private GoogleCloudMessaging gcm;
	private SharedPreferences sharedPreferences;
	// OnPush Event
	private OnPushListener mOnPushListener;
	private AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Singleton Pattern
	 */

	private volatile static WelsavoPush uniqueInstance;

	private WelsavoPush() {
	}

	/**
	 * 單例模式以及 Android 雙重同步簽查
	 * 
	 * @return WelsavoPush instance
	 */
	public static WelsavoPush getInstance() {
		if (uniqueInstance == null) {
			synchronized (WelsavoPush.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new WelsavoPush();
				}
			}
		}
		return uniqueInstance;
	}

	/**
	 * 
	 * @param senderID
	 *            ：Google Cloud Messaging 所需要的資訊
	 * @return WelsavoPush
	 */
	public WelsavoPush setSenderID(String senderID) {
		this.SENDER_ID = senderID;
		return uniqueInstance;
	}

	/**
	 * 
	 * @param appID
	 *            ：App ID 用於 server 唯一判斷。
	 * @return WelsavoPush
	 */
	public WelsavoPush setAppID(String appID) {
		this.APP_ID = appID;
		return uniqueInstance;
	}

	/**
	 * 
	 * @param c
	 *            : focus Activity Name
	 * @param icon
	 *            : Notification Manager Icon
	 * @return WelsavoPush
	 */
	public WelsavoPush setNotificationInfo(Class<?> c, int icon) {
		this.className = c;
		this.icon = icon;
		return uniqueInstance;
	}

	/**
	 * 
	 * @param context
	 *            : Application context
	 */
	public void register(final Context context) {
		PACKAGENAME = context.getPackageName();
		sharedPreferences = context.getSharedPreferences("WelsavoPush",
				Context.MODE_PRIVATE);
		DeviceInfo mDeviceInfo = new DeviceInfo(context);
		DIVICE_ID = mDeviceInfo.getDeviceID();
		REGISTER_ID = getRegistrationId(context);
		if (REGISTER_ID.equals("")) {
			registerInBackground(context);
		} else {
			if (!ServerUtilities.isRegister()) {
				mRegisterTask = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						ServerUtilities.register(context);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}
				};
				mRegisterTask.execute(null, null, null);
			}
		}
	}

	/**
	 * 
	 * @param enable
	 */
	public void setEnable(boolean enable) {
		if (sharedPreferences != null)
			sharedPreferences.edit().putBoolean("setEnable", enable).commit();
		this.enable = enable;
	}

	/**
	 * 
	 * @param registerId
	 */
	public void setRegisterId(String registerId) {
		this.REGISTER_ID = registerId;
	}

	/**
	 * 
	 * @return boolean
	 */
	public boolean getEnable() {
		if (sharedPreferences != null)
			this.enable = sharedPreferences.getBoolean("setEnable", true);
		return enable;
	}

	/**
	 * 
	 * @param onPushListener
	 *            ：when receive push this will call back
	 */
	public void setOnPushListener(OnPushListener onPushListener) {
		this.mOnPushListener = onPushListener;
	}

	/**
	 * 
	 * @return Push App ID
	 */
	public String getAppId() {
		return APP_ID;
	}

	/**
	 * 
	 * @return Device id
	 */
	public String getDiviceId() {
		return DIVICE_ID;
	}

	/**
	 * 
	 * @return GCM Sender ID
	 */
	String getSenderId() {
		return SENDER_ID;
	}

	/**
	 * 
	 * @return Shared Preferences
	 */
	SharedPreferences getSharedPreferences() {
		return this.sharedPreferences;
	}

	/**
	 * 
	 * @return REGISTER_ID
	 */
	String getRegisterId() {
		return REGISTER_ID;
	}

	public String getCOUNTRY() {
		return COUNTRY;
	}

	/**
	 * 
	 * @param cOUNTRY
	 *            : COUNTRY
	 */
	public void setCOUNTRY(String cOUNTRY) {
		COUNTRY = cOUNTRY;
	}

	public String getLANGUAGE() {
		return LANGUAGE;
	}

	/**
	 * 
	 * @param lANGUAGE
	 *            : LANGUAGE
	 */
	public void setLANGUAGE(String lANGUAGE) {
		LANGUAGE = lANGUAGE;
	}

	
	/**
	 * 
	 * @return country
	 */
	public String getCountry(){
		return country;
	}
	/**
	 * 
	 * @return language
	 */
	public String getLanguage(){
		return language;
	}
	
	/**
	 * 
	 * @return SERVER_URL
	 */
	String getServerUrl() {
		return SERVER_URL + app_id + APP_ID + register_id + REGISTER_ID
				+ device_id;
	}

	/**
	 * 
	 * @return icon
	 */
	int getIcon() {
		return icon;
	}

	/**
	 * 
	 * @return ClassName
	 */
	Class<?> getClassName() {
		return className;
	}

	/**
	 * 
	 * @return Package Name
	 */
	String getPackageName() {
		return PACKAGENAME;
	}

	/**
	 * 
	 * @return OnPushListener
	 */
	OnPushListener getOnPushListener() {
		return mOnPushListener;
	}

	/**
	 * 取得 Preference 內的 register ID。如果過期或是沒有直接給空字串，代表須重新註冊至 GCM。
	 * 
	 * @param context
	 *            ：Application context
	 * @return 取得 Preference 內的 register，如果不存在或是過期了會回空字串。
	 */
	private String getRegistrationId(Context context) {
		// 透過比對儲存時的 App Version 與目前的 App Version，確認 Registration ID 是否仍可使用。
		String registrationId = sharedPreferences.getString(PROPERTY_REG_ID,
				"");
		if (registrationId.isEmpty()) {
			registrationId = "";
		} else {
			int registeredVersion = sharedPreferences.getInt(
					PROPERTY_APP_VERSION, Integer.MIN_VALUE);
			int currentVersion = getAppVersion(context);
			if (registeredVersion != currentVersion) {
				registrationId = "";
			}
		}

		return registrationId;
	}

	/**
	 * 讀取 App Version
	 * 
	 * @param context
	 *            : app context
	 * @return app version code
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * 背景執行向 GCM 註冊的動作，註冊成功後，呼叫 sendRegistrationIdToBackend() 以及
	 * storeRegistrationId() 儲存 Registration Id。
	 * 
	 * @param context
	 *            : Application context
	 */
	private void registerInBackground(final Context context) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					REGISTER_ID = gcm.register(SENDER_ID);
					sendRegistrationIdToBackend();
					storeRegistrationId(context, REGISTER_ID);
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				return REGISTER_ID;
			}

			@Override
			protected void onPostExecute(String msg) {
			}
		}.execute(null, null, null);
	}

	/**
	 * 儲存 Registration ID 以及 App 所對應的 version 給
	 * sharedPreferences，好讓之後程式要確認是否需要重新註冊。
	 * 
	 * @param context
	 *            : Application context
	 * @param regId
	 *            : Registration id
	 */
	private void storeRegistrationId(Context context, String regId) {
		final int appVersion = getAppVersion(context);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	// 目前不做任何事
	private void sendRegistrationIdToBackend() {
	}
}
