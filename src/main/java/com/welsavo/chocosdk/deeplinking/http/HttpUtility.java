package com.welsavo.chocosdk.deeplinking.http;

import android.content.Context;

import com.welsavo.chocosdk.deeplinking.utility.CommonUtilities;
import com.welsavo.chocosdk.push.WelsavoPush;
import com.welsavo.chocosdk.utils.HttpGetOOMAsyncTask;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtility {
	/***
	 * send http request to server and return json object result from server
	 * 
	 * @param page
	 * @return JSONObject- response in json form from server
	 * @throws IOException
	 * @throws JSONException
	 * @throws ParseException
	 * @throws ClientProtocolException
	 */
	@SuppressWarnings("deprecation")
	static JSONObject getJSONObject(String page) throws ClientProtocolException, IOException, ParseException, JSONException {
		// 使用 BasicHttpParams 这个类进行设定，httpParams 是 HtpParams 的实体
		HttpParams httpParameters = new BasicHttpParams();
		// 注意单位：毫秒 我用3秒超时
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

		int timeoutSocket = 3000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// 实体化
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

		HttpGet httpGet = new HttpGet(CommonUtilities.SERVER + page);
		HttpResponse response = httpClient.execute(httpGet);
		if (response == null)
			return null;
		HttpEntity resEntity = response.getEntity();
		return new JSONObject(EntityUtils.toString(resEntity));
	}

	/**
	 * GCM impression
	 * 
	 * @param context
	 *            - context
	 * @param push_id
	 *            - push id
	 * 
	 */

	public static void HttpGetExecute(Context context, String push_id) {

		try {

			if (WelsavoPush.getInstance().getDiviceId() != null) {
				HttpGetOOMAsyncTask httpGetOOMAsyncTask = new HttpGetOOMAsyncTask(context);
				httpGetOOMAsyncTask
						.execute("http://push.vendor.example:3000/api/v1/push_impression?"+"app_id="+WelsavoPush.getInstance().getAppId()+"&device_id="
								+ URLEncoder.encode(WelsavoPush.getInstance().getDiviceId(), "UTF-8")+"&push_id="+push_id);
			}

		} catch (Exception e) {

			
		}

	}

}
