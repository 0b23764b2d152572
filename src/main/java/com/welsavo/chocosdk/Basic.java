/*
 * Gathers device details, reports them to a remote HTTP service and shows promotional pop-up
 * windows sized to the screen. initChoco reads everything on the calling thread and starts one
 * AsyncTask per request. A single-row SQLite table holding the last "yyyy-MM-dd" date decides two
 * things: the member record is sent only on the first run, and a promotion is fetched at most once
 * per calendar day. The static screen size set by getDeviceSize is shared with xpopup and popup,
 * so one of the init methods has to run before either of them. Each task appends an endpoint to
 * host, reads the reply as UTF-8 text and then tries to parse it as JSON.
 */
package com.welsavo.chocosdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class Basic extends Activity{
	
	/**
	 * Database file and table holding the one date row that initChoco uses to throttle member and
	 * pop-up requests.
	 */
	private static final String DB_FILE = "choco.db";
	private static final String DB_TABLE = "pop_record";
	private static final String COUNT_FILE = "chococount.db";
	private static final String COUNT_TABLE = "login_count";
	private SQLiteDatabase chocoDB;
	/**
	 * Base URL for every request and page; endpoint names such as "addmember" are appended with no
	 * separator, so it has to end with a slash.
	 */
	public String host = "http://funapp.example:8080/sdk/";
	/**
	 * Screen size in pixels, written by getDeviceSize; being static, it is shared by all Basic
	 * instances and stays zero until initChoco or initChoco_light runs.
	 */
	static int vWidth, vHeight;
	public SharedPreferences counter;
	/**
	 * Preference file name and key used by checkCount and updateCount; the count is stored as a
	 * decimal string, not an int.
	 */
	private final static String data = "DATA";
	private final static String count ="count";
	
    /**
     * The context must be an Activity, because getDeviceSize casts it. The app log is sent on
     * every call, and the date row then decides whether a member record or a pop-up request
     * follows.
     */
    public void initChoco(String hashkey, final Context context, String region){
    	
    	/**Get Device Size**/
    	getDeviceSize(context);
    	
    	/**Get Hardware ID**/
    	WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
 		WifiInfo wifiInf = wifiMan.getConnectionInfo();
 		String uid = new DeviceInfo(context).getDeviceID();
 		
 		/**Get Model**/
 		String model = Build.MODEL;
 		
 		/**Get Operator**/
 		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
 		String operator = tm.getNetworkOperatorName();
 		
 		/**Get Android SDK Version**/
 		String sdk = android.os.Build.VERSION.RELEASE;

 		/**Get Device IP Address**/
 		String ip = "";
 		// getIpAddress packs the first octet into the low byte. For example 0x0100A8C0 gives
 		// 192.168.0.1. A value of zero means there is no Wi-Fi address, so ip stays empty.
 		long tip = wifiInf.getIpAddress();
 		if (tip != 0){
 			ip =String.format("%d.%d.%d.%d",
                  (tip & 0xff),
                  (tip >> 8 & 0xff),
                  (tip >> 16 & 0xff),
                  (tip >> 24 & 0xff));
 		} 		
 		
 		/**Platform code for Android**/
 		String os = "0";
 		
 		/**Get package name**/
 		String domain = context.getPackageName();
 		
 		/**Post Device Log**/
 		new LongRunningPostLog().execute(uid, hashkey, ip);    	      	
     	    			
 		// checkTime returns the sentinel "no" when no date row exists yet.
 		String oldtimestr = checkTime(context);
 		
 		/**Handle Date&Time**/
 		DateFormat DF = new SimpleDateFormat("yyyy-MM-dd");
 		Date now = new Date();
 		String nowtimestr = DF.format(now);
 		
 		/**If no time is recorded yet**/
 		if(oldtimestr.equals("no")){
 			/**Post Device Member Info**/
 	    	new LongRunningPostMember().execute(uid,model,operator,sdk,os);       	
 	    	/**No record in system,so put timestr to db**/
 	    	updateTime(context,nowtimestr);      	
 	    }else{
 	    	/**If a time is recorded,compare date**/
 	    	if(!oldtimestr.equals(nowtimestr)){
 	    		/**Check hour legal or not**/
 	    		Calendar calendar = Calendar.getInstance();
 	    		int hour = calendar.get(Calendar.HOUR_OF_DAY);
 	    		if(hour>= 7){
 	 		 	    // The context goes to the task so that onPostExecute can build the pop-up on
 	 		 	    // the UI thread.
 	 		 	    new LongRunningGetPop().execute(os, domain, context, uid, hashkey, region);
 	 		 	    updateTime(context,nowtimestr);
 	    		}  		    		
 	    	}	
 	    }
    }
    
    /**
     * Sets the screen size and sends the app log like initChoco, but never reads or writes the
     * stored date and never requests a member record or a pop-up.
     */
    public void initChoco_light(String hashkey, final Context context){
    	
    	/**Get Device Size**/
    	getDeviceSize(context);    	
    	
    	/**Get Hardware ID**/
    	WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
 		WifiInfo wifiInf = wifiMan.getConnectionInfo();
 		String uid = new DeviceInfo(context).getDeviceID();
 		
 		/**Get Model**/
 		String model = Build.MODEL;
 		
 		/**Get Operator**/
 		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
 		String operator = tm.getNetworkOperatorName();
 		
 		/**Get Android SDK Version**/
 		String sdk = android.os.Build.VERSION.RELEASE;

 		/**Get Device IP Address**/
 		String ip = "";
 		long tip = wifiInf.getIpAddress();
 		if (tip != 0){
 			ip =String.format("%d.%d.%d.%d",
                  (tip & 0xff),
                  (tip >> 8 & 0xff),
                  (tip >> 16 & 0xff),
                  (tip >> 24 & 0xff));
 		} 		
 		
 		/**Get package name**/
 		String domain = context.getPackageName();
 		
 		/**Post Device Log**/
 		new LongRunningPostLog().execute(uid, hashkey, ip);    	      	  		      	     			
    }
    
    /**
     * Pairs the device ID with the given profile fields; the task sends them as a form-encoded
     * POST body.
     */
    public void fbMember(Context context, String fbid, String fbname, String gender, String bday, String email){
    	/**Get Hardware ID**/
    	String uid = new DeviceInfo(context).getDeviceID();
 		
    	/**Update Member Info**/
 		new LongRunningPostUpdateMember().execute(uid,fbid,fbname,gender,bday, email);     	
    }
    
    /**
     * Hands the promotion page URL to whatever activity handles ACTION_VIEW for it, outside this
     * app.
     */
    public void xbrowser(Context context, String hashkey){
    	/**Get Hardware ID**/
    	String uid = new DeviceInfo(context).getDeviceID();
    	
    	Uri uri = Uri.parse(host + "app?uid=" +uid+ "&appid=" +hashkey+ "&os=0");
        Intent it = new Intent(Intent.ACTION_VIEW,uri);
        context.startActivity(it);
    }
    
    /**
     * Opens the same promotion URL inside Xpage, passed as the "Url" extra.
     */
    public void xwebview(Context context, String hashkey){
    	/**Get Hardware ID**/
    	String uid = new DeviceInfo(context).getDeviceID();
 		String url = host + "app?uid=" +uid+ "&appid=" +hashkey+ "&os=0";
 		Intent it = new Intent();
 		Bundle bundle = new Bundle();
 		bundle.putString("Url", url);
	    it.putExtras(bundle);
        it.setClass(context, Xpage.class);
        context.startActivity(it);       
    }
    
    /**
     * Shows the promotion page in a WebView inside a screen-sized pop-up. Layouts, ids, the style
     * and the drawable are looked up by name at runtime, so the host app has to ship
     * "xpromotepage", "wv_xpage", "xx", "xbtn_close", "xpop_anim" and "delete"; getIdentifier
     * returns 0 for a missing name.
     */
    public void xpopup(final Context context, String hashkey){
    	int popw = vWidth;
    	int poph = vHeight;
    	
    	/**Get Hardware ID**/
    	final String uid = new DeviceInfo(context).getDeviceID();
 		
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final ViewGroup layout = (ViewGroup) inflater.inflate(context.getResources().getIdentifier("xpromotepage","layout",context.getPackageName()),null);
        // The last argument makes the pop-up focusable, so it receives key and touch input ahead
        // of the Activity.
        final PopupWindow pwindo = new PopupWindow(layout, popw, poph, true);
        /**get popup animation style id of resource**/
        int styleID = context.getResources().getIdentifier("xpop_anim","style",context.getPackageName());
        pwindo.setAnimationStyle(styleID);
        int fID = context.getResources().getIdentifier("wv_xpage","id",context.getPackageName());
        final WebView wv = (WebView) layout.findViewById(fID);
        wv.setLayoutParams(new LayoutParams(popw, poph));
        wv.setWebViewClient(new WebViewClient(){
        	// Returning false lets the WebView load the URL itself; market: links and the one
        	// fixed page are instead opened by an outside activity.
        	public boolean shouldOverrideUrlLoading(WebView view, String url){
        	    boolean result = false;
        	    
        	    /**Open store and fan page links outside the WebView**/
        	    if (null != url && url.startsWith("market://") || 
        	                url.equals("http://www.facebook.com/sdkvendor.fans/")) {
        	    	view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));        	    	
        	        result = true;
        	    }
        	    
        	    return result;
        	}
        	
        	public void onPageFinished(WebView view, String url){
        		// Hides the loading image once the page has finished loading.
        		int xID = context.getResources().getIdentifier("xx","id",context.getPackageName());
        		ImageView loadingImage = (ImageView) layout.findViewById(xID);
				loadingImage.setVisibility(View.INVISIBLE);			
        	}
        });
        WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);
        wv.loadUrl(host + "app?uid=" +uid+ "&appid=" +hashkey+ "&os=0");

        /**get close button id of resource**/
        int butID = context.getResources().getIdentifier("xbtn_close","id",context.getPackageName());
        ImageView closeButton = (ImageView) layout.findViewById(butID);
        closeButton.setOnClickListener(new OnClickListener(){
        	public void onClick(View v){
        		// The close button first steps back through the page history and dismisses the
        		// pop-up only when there is nothing left to go back to.
        		if(wv.canGoBack()){
        			wv.goBack();
        		}else{
        			pwindo.dismiss();
        		}        		
        	}
        });
        closeButton.setImageResource(context.getResources().getIdentifier("delete","drawable",context.getPackageName()));
        ((Activity) context).getWindow().getDecorView().post(new Runnable() {
            public void run() {
                pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
            }});
    }
    
    /**
     * Casts the context to Activity and stores the default display's pixel size in the static
     * fields.
     */
    private void getDeviceSize(Context context){
    	DisplayMetrics dm = new DisplayMetrics();
    	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    	vWidth = dm.widthPixels;
    	vHeight = dm.heightPixels;
    }
    
    /**TO UPDATE THE TIME**/
    private void updateTime(Context context, String nowtimestr){
    	// The table's create statement is set only in checkTime, and initChoco always calls
    	// checkTime before updateTime.
    	FavoriteDbHelper favDbHp = new FavoriteDbHelper(context, DB_FILE, null, 1);
 		chocoDB = favDbHp.getWritableDatabase();
    	/**DELETE ALL**/
 		chocoDB.delete(DB_TABLE,"",null);
 	
 		
 		/**INSERT IT AGAIN**/
 		ContentValues newRow = new ContentValues();
 		newRow.put("timestr", nowtimestr);
 		chocoDB.insert(DB_TABLE, null, newRow);
 		chocoDB.close();
    }
    
    /**TO GET THE TIME RECORDED IN SQLITE**/
    private String checkTime(Context context){
    	FavoriteDbHelper favDbHp = new FavoriteDbHelper(context, DB_FILE, null, 1);
    	// Each row holds an auto id and a non-null date string.
    	favDbHp.sCreateTableCommand = "CREATE TABLE "+DB_TABLE+"(_id INTEGER PRIMARY KEY, timestr TEXT NOT NULL );";
 		chocoDB = favDbHp.getWritableDatabase();
 		
 		// A distinct query with no ordering; because updateTime keeps a single row, the first row
 		// is the stored date.
 		Cursor c = chocoDB.query(
 	        	true, DB_TABLE, new String[]{"timestr"},
 	        	null,
 	        	null, null, null, null, null);
 		String timestr;
 		// A null cursor and an empty table both give "no", which initChoco treats as a first run.
 		if(c == null){
 			timestr = "no";
 		}else if(c.getCount()==0){
 			timestr = "no";
 		}else{
 			c.moveToFirst();
 			timestr = c.getString(0);
 		}
 		if(c != null){
 			c.close();
 		}
 		// Closing here means the shared chocoDB field is never left open between checkTime and
 		// updateTime.
 		chocoDB.close();
 		return timestr;
    }
    
    /**
     * A missing or non-numeric stored value makes parseInt throw, and the empty catch then leaves
     * the result at 0.
     */
    private int checkCount(Context context){
    	counter = context.getSharedPreferences(data, Context.MODE_PRIVATE);
    	int result = 0;
    	try{
    		String countText = counter.getString(count, "");
    		result = Integer.parseInt(countText);
    	}catch(Exception e){}
    	return result;
    }
    
    /**
     * commit writes synchronously, so a checkCount call right after this one sees the new value.
     */
    private void updateCount(Context context,int newCount){
    	counter = context.getSharedPreferences(data, Context.MODE_PRIVATE);
    	counter.edit()
    	.putString(count, Integer.toString(newCount))
    	.commit();	
    }
    
    private void showComment(final Context context, int counter, final String domain){
    	// The prompt appears at counts 3 and 10 and at every positive multiple of 20. For example,
    	// 40 shows it (40%20 is 0 and 40 is not 0), 25 does not, and 0 is excluded.
    	if(counter==3 || counter==10 || (counter%20==0 && counter!=0)){
			AlertDialog.Builder altDlgBldr = new AlertDialog.Builder(context);
			altDlgBldr.setMessage("Message");
			altDlgBldr.setTitle("Comment");
			// Not cancelable, so the back key cannot dismiss it; the user must pick OK or Cancel,
			// and Cancel does nothing.
			altDlgBldr.setCancelable(false);
			altDlgBldr.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				   }
			});
			
			altDlgBldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	 		   public void onClick(DialogInterface dialog, int which) {
	 			  	// Opens the store page for the given package name.
	 			  	String link = "market://details?id=" + domain;
			        Uri uri = Uri.parse(link);
			        Intent it = new Intent(Intent.ACTION_VIEW,uri);
			        context.startActivity(it); 
	 		   }
	 	   });
			
			altDlgBldr.show();
    	}      	
    }
    
    /**
     * Builds the pop-up for one promotion and logs a "view" as soon as it is built, before the
     * image has loaded. Resource names are resolved at runtime, the same way as in xpopup.
     */
    private void popup(final Context context, String imgstr, final String link, final String pid, final String uid, final String hashkey, final String target_domain){
    	int popw = vWidth;
    	int poph = vHeight;
    	
    	/**post pop info**/
    	new LongRunningPostPopLog().execute(uid, hashkey, pid, "view");
 		
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup layout = (ViewGroup) inflater.inflate(context.getResources().getIdentifier("screen_popup","layout",context.getPackageName()),null);
        final PopupWindow pwindo = new PopupWindow(layout, popw, poph, true);
        /**get popup animation style id of resource**/
        int styleID = context.getResources().getIdentifier("pop_anim","style",context.getPackageName());
        pwindo.setAnimationStyle(styleID);
        
        int resID = context.getResources().getIdentifier("imgView","id",context.getPackageName());
        ImageView imgv = (ImageView) layout.findViewById(resID);
        // The image is 90% of the screen width with a 56:73 width-to-height ratio. For example,
        // popw 1080 gives 972 by (int)(972*73/56) = 1267 pixels.
        imgv.setLayoutParams(new LayoutParams((int)(popw*0.9),(int)(popw*0.9*73/56),Gravity.CENTER));
    	imgv.setScaleType(ScaleType.FIT_XY);
    	
    	int fID = context.getResources().getIdentifier("popup_element","id",context.getPackageName());
        FrameLayout fl = (FrameLayout) layout.findViewById(fID);
        // Full width in integer arithmetic, which truncates: 1080*73/56 = 78840/56 = 1407 pixels.
        fl.setLayoutParams(new LayoutParams(popw,popw*73/56,Gravity.CENTER));
        
        ImageLoader imgLoader = new ImageLoader(context);
    	imgLoader.DisplayImage(imgstr, 0, imgv);
    	      	
    	// The image gets a click handler only when the promotion has a non-empty link.
    	if(link.length()!=0){
    		imgv.setOnClickListener(new OnClickListener(){
    			public void onClick(View v){
    				// The click is logged before navigating, so it is recorded even if starting
    				// the activity fails.
    				new LongRunningPostPopLog().execute(uid, hashkey, pid, "click");
    				
    		        /**Launch the target app if installed, otherwise open the link**/
    		        Intent intent=context.getPackageManager().getLaunchIntentForPackage(target_domain);
    		        if(intent!=null)
    		        {
    		            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		            context.startActivity(intent);

    		        }
    		        else
    		        {
    		            Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW);
    		            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		            intent1.setData(Uri.parse(link));
    		            context.startActivity(intent1);
    		        }
    				
    			}
    		});
    	}
        
        /**get close button id of resource**/
        int butID = context.getResources().getIdentifier("btn_close","id",context.getPackageName());
        ImageView closeButton = (ImageView) layout.findViewById(butID);
        closeButton.setOnClickListener(new OnClickListener(){
        	public void onClick(View v){
        		// Closes the pop-up directly, unlike xpopup, which steps back through its page
        		// history first.
        		pwindo.dismiss();
        	}
        });
        closeButton.setImageResource(context.getResources().getIdentifier("delete","drawable",context.getPackageName()));
        ((Activity) context).getWindow().getDecorView().post(new Runnable() {
            public void run() {
                pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
            }});
    }
  
  /**
   * Sends the member record; params are uid, model, operator, sdk and os in that order, all
   * carried in the query string of a POST.
   */
  private class LongRunningPostMember extends AsyncTask<String, Void, String>{
	  String model = "", operator = "", sdk = "", userid = "", os="";
  
	  	/**
	  	 * Reads the body in 4096-byte chunks until read returns -1 and decodes it as UTF-8; n
	  	 * starts at 1 only so that the loop runs at least once.
	  	 */
	  	protected String getContentFromEntity(HttpEntity entity) throws IllegalStateException,IOException{
		    InputStream in = entity.getContent();
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    int n = 1;
		    while(n>0){
		    	byte[] b = new byte[4096];
		    	n = in.read(b);
		    	if(n>0){
		    		out.write(b,0,n);
		    	}
		    }
		    in.close();
		    return out.toString("UTF-8");
	  	}
  
	  	@Override
	  	protected String doInBackground(String... params){
		    userid = params[0];
		    model = params[1];
		    operator = params[2];
		    sdk = params[3];
		    os = params[4];
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpClient httpClient = new DefaultHttpClient(httpParameters);
		    HttpContext localContext = new BasicHttpContext();
		    
		    String text;
		    
		    try {
		    	// Only operator and model are URL-encoded here, because they are free text that
		    	// can contain spaces; the other values go into the URL as they are.
		    	operator = URLEncoder.encode(operator, "UTF-8");
		    	model = URLEncoder.encode(model, "UTF-8");
		    }catch (UnsupportedEncodingException e1) {
		    	e1.printStackTrace();
		    }
		    
		    String temp_url = host + "addmember?uid="
		    		+userid+ "&model="+model
		    		+ "&operator="+operator+ "&sdk="
		    		+sdk+ "&os="+os;
		    HttpPost httpPostNew = new HttpPost(temp_url);
	   
		    try {
		    	HttpResponse response = httpClient.execute(httpPostNew, localContext);
				HttpEntity entity = response.getEntity();				
				text = getContentFromEntity(entity);
		    }catch (Exception e){
		    	// On failure the exception's message, which may be null, replaces the body;
		    	// onPostExecute skips null and sends other non-JSON text into its catch.
		    	return e.getLocalizedMessage();
		    }finally{
		    	// Runs after both success and failure, releasing the connections of this task's
		    	// own client.
		    	httpClient.getConnectionManager().shutdown();
		    }
		    return text;
	  	}
  
	  	protected void onPostExecute(String results){
	  		String success;
	  		
	  		// Runs on the UI thread and reads the "success" field; a missing field or a non-JSON
	  		// reply only prints a stack trace.
	  		if(results !=null){
	  			try {
	  				if(results!=null){
	  					success = new JSONObject(results).getString("success");
	  					if(success.equals("true")){    								
	  						success = "true";
	  					}else{
	  						success = "false";
	  					} 
	  				}
	  			}catch (Exception e) {
	  				e.printStackTrace();
	  			}
	  		}
	  	}
  }
  
  /**
   * Params are uid, fbid, fbname, gender, bday and email; unlike the other tasks, this one sends
   * them in a form body rather than the query string.
   */
  private class LongRunningPostUpdateMember extends AsyncTask<String, Void, String>{
	  String userid = "", fbid = "", fbname = "", gender = "", bday = "", email = "";
  
	  	protected String getContentFromEntity(HttpEntity entity) throws IllegalStateException,IOException{
		    InputStream in = entity.getContent();
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    int n = 1;
		    while(n>0){
		    	byte[] b = new byte[4096];
		    	n = in.read(b);
		    	if(n>0){
		    		out.write(b,0,n);
		    	}
		    }
		    in.close();
		    return out.toString("UTF-8");
	  	}
  
	  	@Override
	  	protected String doInBackground(String... params){
	  		userid = params[0];
	  		fbid = params[1];
	  		fbname = params[2];
	  		gender = params[3];
	  		bday = params[4];
	  		email = params[5];
	  		
	  		HttpParams httpParameters = new BasicHttpParams();
	  		HttpClient httpClient = new DefaultHttpClient(httpParameters);
	  		HttpContext localContext = new BasicHttpContext();
	  		try {
	  			fbname = URLEncoder.encode(fbname, "UTF-8");
	  			// A null email is sent as an empty value.
	  			if(email != null){
	  				email = URLEncoder.encode(email, "UTF-8");
	  			}
	  		}catch (UnsupportedEncodingException e1) {
	  			e1.printStackTrace();
	  		}
		    
	  		String temp_url = host + "updatemember";
	  		String temp_body = "uid="
	  				+ userid+ "&fbid="+fbid
	  				+ "&fbname="+fbname
	  				+ "&gender="+gender+ "&bday="
	  				+bday+ "&email="+(email != null ? email : "");
	  		HttpPost httpPostNew = new HttpPost(temp_url);
	  		String text;
	  		try {
	  			// UTF-8 body with the form content type, so the server can read the fields as
	  			// ordinary form parameters.
	  			StringEntity body = new StringEntity(temp_body, "UTF-8");
	  			body.setContentType("application/x-www-form-urlencoded");
	  			httpPostNew.setEntity(body);
	  			HttpResponse response = httpClient.execute(httpPostNew, localContext);
	  			HttpEntity entity = response.getEntity();				
	  			text = getContentFromEntity(entity);
	  		}catch (Exception e){
	  			return e.getLocalizedMessage();
	  		}finally{
	  			httpClient.getConnectionManager().shutdown();
	  		}
	  		return text;
	  	}
  
	  	protected void onPostExecute(String results){
	  		String success;
	  		
	  		if(results !=null){
	  			try {
	  				if(results!=null){
	  					success = new JSONObject(results).getString("success");
	  					if(success.equals("true")){    								
	  						success = "true";
	  					}else{
	  						success = "false";
	  					} 
	  				}
	  			}catch (Exception e) {
	  				e.printStackTrace();
	  			}
	  		}
	  	}
  }
  
  /**
   * Params are os, domain, context, uid, hashkey and region, typed as Object because a Context is
   * mixed in with the strings; context, uid and hashkey are kept in fields for onPostExecute.
   */
  private class LongRunningGetPop extends AsyncTask <Object, Void, String>{
	  Context context; 
	  String uid, hashkey;
  
	  	protected String getContentFromEntity(HttpEntity entity) throws IllegalStateException,IOException{
		    InputStream in = entity.getContent();
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    int n = 1;
		    while(n>0){
		    	byte[] b = new byte[4096];
		    	n = in.read(b);
		    	if(n>0){
		    		out.write(b,0,n);
		    	}
		    }
		    in.close();
		    return out.toString("UTF-8");
	  	}
	
	  	@Override
	  	protected String doInBackground(Object... params){
	  		String os = (String) params[0];
	  		String domain = (String) params[1];
	  		context = (Context) params[2];
	  		uid = (String) params[3];
	  		hashkey = (String) params[4];
	  		String region = (String) params[5];
		    HttpParams httpParameters = new BasicHttpParams();
		    HttpClient httpClient = new DefaultHttpClient(httpParameters);
		    HttpContext localContext = new BasicHttpContext();
		    // Asks for a promotion for this platform, package name and region.
		    HttpGet httpGetNew = new HttpGet(host + "pop?os=" + os + "&domain=" + domain + "&region=" + region);
		    String text;
		    try {
		    	HttpResponse response = httpClient.execute(httpGetNew, localContext);
		    	HttpEntity entity = response.getEntity();				
		    	text = getContentFromEntity(entity);
		    	
		    }catch (Exception e){
		    	return e.getLocalizedMessage();
		    }finally{
		    	httpClient.getConnectionManager().shutdown();
		    }
		    return text;
	  	}
  
	  	@Override
	  	protected void onPostExecute(String results){
	  		if(results !=null){
	  			
	  			// Every key must be present in the reply; any missing key throws, and no pop-up is
	  			// shown.
	  			String[] getPop = new String[7]; 
	  			try {
	  				getPop[0] = new JSONObject(results).getString("pid");
	  				getPop[1] = new JSONObject(results).getString("title");
	  				getPop[2] = new JSONObject(results).getString("os");
	  				getPop[3] = new JSONObject(results).getString("img");
	  				getPop[4] = new JSONObject(results).getString("link"); 
	  				getPop[5] = new JSONObject(results).getString("targetAppid");
	  				getPop[6] = new JSONObject(results).getString("domain");
	  				
	  				// Only img, link, pid and domain are passed on; this runs on the UI thread,
	  				// which popup needs in order to build views.
	  				popup(context, getPop[3], getPop[4],getPop[0], uid, hashkey, getPop[6]);	
	  			}catch (Exception e){
	  				e.printStackTrace();
	  			}
	  			
	  		}
	  	}
  }
  
  /**
   * Sends the app log; params are uid, appid and ip, with the IP sent as "location", which is
   * empty when there is no Wi-Fi address.
   */
  private class LongRunningPostLog extends AsyncTask <String, Void, String>{
	  String ip = "", hkey = "", userid = "";
	  
	  protected String getContentFromEntity(HttpEntity entity) throws IllegalStateException,IOException{
		  	InputStream in = entity.getContent();
		  	ByteArrayOutputStream out = new ByteArrayOutputStream();
		  	int n = 1;
		  	while(n>0){
		  		byte[] b = new byte[4096];
		  		n = in.read(b);
		  		if(n>0){
		  			out.write(b,0,n);
		  		}
		  	}
		  	in.close();
		  	return out.toString("UTF-8");
	  }
	  
	  @Override
	  protected String doInBackground(String... params){
		  userid = params[0];
		  hkey = params[1];
		  ip = params[2];

		  HttpParams httpParameters = new BasicHttpParams();
	  	  HttpClient httpClient = new DefaultHttpClient(httpParameters);
	  	  HttpContext localContext = new BasicHttpContext();
	  	  HttpPost httpPostNew = new HttpPost(host + "addapplog?uid=" + userid + "&appid=" + hkey + "&location=" + ip);
	  	  
		  String text;
		  try {
			  HttpResponse response = httpClient.execute(httpPostNew, localContext);
			  HttpEntity entity = response.getEntity();				
			  text = getContentFromEntity(entity);
		  }catch (Exception e){
			  return e.getLocalizedMessage();
		  }finally{
			  httpClient.getConnectionManager().shutdown();
		  }
		  return text;
	  }
	  
	  @Override
	  protected void onPostExecute(String results){
		  String success;
		  if(results !=null){
			  try {
				  success = new JSONObject(results).getString("success");
				  if(success.equals("true")){    								
					  
				  }
			  }catch (Exception e) {
				  e.printStackTrace();
			  }
		  }
	  }
  }
  
  /**
   * Logs a pop-up event; params are uid, appid, pid and the action, which popup sets to "view" or
   * "click".
   */
  private class LongRunningPostPopLog extends AsyncTask <String, Void, String>{
	  String act = "", hkey = "", userid = "", popid = "";
	  
	  protected String getContentFromEntity(HttpEntity entity) throws IllegalStateException,IOException{
		    InputStream in = entity.getContent();
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    int n = 1;
		    while(n>0){
		      byte[] b = new byte[4096];
		      n = in.read(b);
		      if(n>0){
		        out.write(b,0,n);
		      }
		    }
		    in.close();
		    return out.toString("UTF-8");
	  }
	  
	  @Override
	  protected String doInBackground(String... params){
		  userid = params[0];
		  hkey = params[1];
		  popid = params[2];
		  act = params[3];

		  HttpParams httpParameters = new BasicHttpParams();
	  	  HttpClient httpClient = new DefaultHttpClient(httpParameters);
	  	  HttpContext localContext = new BasicHttpContext();
	  	  HttpPost httpPostNew = new HttpPost(host + "addxpoplog?uid=" + userid + "&pid=" + popid + "&appid=" + hkey + "&act=" + act);
	  	  
	  	  String text;
		  try {
			  HttpResponse response = httpClient.execute(httpPostNew, localContext);
			  HttpEntity entity = response.getEntity();				
			  text = getContentFromEntity(entity);
		  }catch (Exception e){
			  return e.getLocalizedMessage();
		  }finally{
			  httpClient.getConnectionManager().shutdown();
		  }
		  return text;
	  }
	  
	  @Override
	  protected void onPostExecute(String results){
		  String success;
		  if(results !=null){
			  try {
				  success = new JSONObject(results).getString("success");
				  if(success.equals("true")){    								
					  
				  }
			  }catch (Exception e) {
				  e.printStackTrace();
			  }
		  }
	  }
  }
}
