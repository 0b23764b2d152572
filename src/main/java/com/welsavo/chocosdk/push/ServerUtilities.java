/*
 * Registers the device with the push server by sending one HTTP GET built from the WelsavoPush
 * singleton's settings, then records the outcome as a boolean in that singleton's shared
 * preferences. isRegister reads the same flag, stored under HADREGISTER plus the package name, so
 * the flag is kept per app package and reads false until a reply sets it.
 */
package com.welsavo.chocosdk.push;

import android.content.Context;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Helper class used to register the device with the push server.
 */
public final class ServerUtilities {
	public static final String HADREGISTER = "HadRegister";

	static boolean isRegister(){
		return WelsavoPush.getInstance().getSharedPreferences().getBoolean(HADREGISTER+WelsavoPush.getInstance().getPackageName(), false);
	}
	
	static void register(Context context){
		try {
			// The request goes out only when the registration id is non-empty; an IOException from
			// the network call is printed and the stored flag is left as it was.
			if(!WelsavoPush.getInstance().getRegisterId().equals(""))
			post(context, WelsavoPush.getInstance().getServerUrl(),WelsavoPush.getInstance().getDiviceId(),WelsavoPush.getInstance().getCountry(),WelsavoPush.getInstance().getLanguage());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void unregister(Context context){
	}
   
	private static void post(Context context, String url,String divice_id,String country,String language) throws IOException {
		DefaultHttpClient client = new DefaultHttpClient();
		// The pieces are joined with no separator, in the order url, divice_id, country, default
		// locale country, language, default locale language, so any query syntax has to come from
		// the passed strings.
		HttpGet request = new HttpGet(url+divice_id+country+Locale.getDefault().getCountry()+language+Locale.getDefault().getLanguage());
		HttpResponse response = client.execute(request);
        try {
        	HttpEntity resEntity = response.getEntity();
            // A body that is not JSON throws here, before any preference write, so the earlier
            // flag value survives.
            JSONObject jsonObject = new JSONObject(EntityUtils.toString(resEntity));
			int status_code = response.getStatusLine().getStatusCode();
			// Only a 201 whose device_id matches the id that was sent stores true; any other
			// status or id stores false.
			if(status_code==201){
				if(divice_id.equals(jsonObject.getString("device_id"))){
					WelsavoPush.getInstance().getSharedPreferences().edit().putBoolean(HADREGISTER+WelsavoPush.getInstance().getPackageName(), true).commit();
				}else{
					WelsavoPush.getInstance().getSharedPreferences().edit().putBoolean(HADREGISTER+WelsavoPush.getInstance().getPackageName(), false).commit();
				}
			}else{
				WelsavoPush.getInstance().getSharedPreferences().edit().putBoolean(HADREGISTER+WelsavoPush.getInstance().getPackageName(), false).commit();
			}
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
}
