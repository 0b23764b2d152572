/*
 * Assembles feedback reports as lists of name/value pairs and hands them to HttpPostAsyncTask,
 * executed with the target url. Every list starts with createDefaultParams, which reads user info,
 * a DateUtil timestamp, build values, app config and the locale language. createFeedbackPageParams
 * or createVideoParams then append the category, email and either a message or four video values.
 * sendParamsToServer reports back through a toast and an optional ReportDelegate.
 */
package com.welsavo.chocosdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.welsavo.chocosdk.account.UserInfoManager;
import com.welsavo.chocosdk.config.AppConfig;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackUtils {

	Context context;
	
	/**
	 * Indexed by the int category passed through the reports: 0 Broken Link, 1 Laggy Video, 2 No
	 * Audio.
	 */
	public static String[] category = {"Broken Link","Laggy Video","No Audio"};

	public FeedbackUtils(Context context){
		this.context = context;
	}
	
	
	public ArrayList<NameValuePair> createFeedbackPageParams(String problemCategory, String emailString, String messageString){
		ArrayList<NameValuePair> parameters = createDefaultParams();

		parameters.add(new BasicNameValuePair("entry.638777834",problemCategory));	
		parameters.add(new BasicNameValuePair("entry.1352138906",emailString));	
		
		parameters.add(new BasicNameValuePair("entry.1443369137",messageString));	

		// The video-only keys are sent empty so a page report carries the same key set, in the
		// same order, as a video report.
		parameters.add(new BasicNameValuePair("entry.91232535",""));	
		parameters.add(new BasicNameValuePair("entry.1850172112",""));	
		parameters.add(new BasicNameValuePair("entry.1273571697",""));
		parameters.add(new BasicNameValuePair("entry.335263573",""));
		
	
		return parameters;
	}

	public ArrayList<NameValuePair> createVideoParams(String problemCategory, String emailString, String name,String num,String part,String source){
		ArrayList<NameValuePair> parameters = createDefaultParams();
		
		parameters.add(new BasicNameValuePair("entry.638777834",problemCategory));	
		parameters.add(new BasicNameValuePair("entry.1352138906",emailString));	
		
		// The message key is sent empty, keeping the key set equal to a page report's.
		parameters.add(new BasicNameValuePair("entry.1443369137",""));	
		
		
		parameters.add(new BasicNameValuePair("entry.91232535",name));
		parameters.add(new BasicNameValuePair("entry.1850172112",num));
		parameters.add(new BasicNameValuePair("entry.1273571697",part));
		parameters.add(new BasicNameValuePair("entry.335263573",source));
		
		return parameters;
	}

	/**
	 * Values are read on each call, so the timestamp and user fields reflect the moment the report
	 * is built, not when this FeedbackUtils was created.
	 */
	private ArrayList<NameValuePair> createDefaultParams(){
		ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("entry.611830241",UserInfoManager.getUserInfo().getFID()));
		parameters.add(new BasicNameValuePair("entry.1607049355",UserInfoManager.getUserInfo().getDeviceID()));
		String dateTime = DateUtil.getFullTextDateTimeString(DateUtil.getNow());
		parameters.add(new BasicNameValuePair("entry.1741030250",dateTime));
		parameters.add(new BasicNameValuePair("entry.788052107",Build.MODEL));
		parameters.add(new BasicNameValuePair("entry.1464186882",Build.VERSION.RELEASE));
		parameters.add(new BasicNameValuePair("entry.26277293",AppConfig.getAppName()));
		
		parameters.add(new BasicNameValuePair("entry.1957064843",AppConfig.getAppVersion()));
		parameters.add(new BasicNameValuePair("entry.1542469650",Utils.getLanguage(Locale.getDefault().toString())));
		
		parameters.add(new BasicNameValuePair("entry.641052309",UserInfoManager.getUserInfo().getCountry()));
		
		parameters.add(new BasicNameValuePair("entry.1073749180",UserInfoManager.getUserInfo().getCity()));
		
		parameters.add(new BasicNameValuePair("entry.553511371",UserInfoManager.getUserInfo().getFbName()));
		return parameters;
	}
	
	public void sendParamsToServer(String url, ArrayList<NameValuePair> parameters, final ReportDelegate problemReportDelegate, final int category,final boolean showMsg){
		// The post runs in the background, so the calling thread, the UI thread when this runs from
		// a dialog button, does not wait for it. The result comes back on the UI thread, and any
		// exception there is printed.
		new HttpPostAsyncTask(parameters){
			@Override
			protected void onPostExecute(String jsonString){
				try {
					// The toast needs both a non-null reply and showMsg. The delegate runs
					// whenever one is given, with the category passed in, whatever the reply.
					if(jsonString!=null && showMsg){
				        	Toast.makeText(context, "Thanks for report.", Toast.LENGTH_SHORT)
				        	.show();
					}
					if(problemReportDelegate!=null)
						problemReportDelegate.reportComplete(category);
					Log.v(jsonString, jsonString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute(url);

	}
	
	/**
	 * Sends a Suggestion report with no delegate, so the category 0 passed on has no effect.
	 */
	public static void sendFeedback(Context context, String url,String email,String message){
		FeedbackUtils feedbackUtils = new FeedbackUtils(context);
		ArrayList<NameValuePair> parameters = feedbackUtils.createFeedbackPageParams("Suggestion", email, message);
		feedbackUtils.sendParamsToServer(url, parameters, null, 0, true);
	}

	/**
	 * Callback base with a do-nothing reportComplete; callers subclass it and override only that
	 * method.
	 */
	public static class ReportDelegate{
		public void reportComplete(int mode){
			
		}
	}

}
