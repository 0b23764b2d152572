/*
 * Handles GCM intents handed over by WelsavoBroadcastReceiver on the IntentService worker thread.
 * For ordinary messages with extras it reads title, content, icon URL, deep link and push id, and,
 * when pushes are enabled in WelsavoPush, calls the registered listener and posts a notification.
 * Posting reports an impression, builds an intent to the activity class set in WelsavoPush with
 * the deep link as its data, and may download a large icon. The receiver's wake lock is released
 * on every path, including exceptions.
 */
package com.welsavo.chocosdk.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.welsavo.chocosdk.deeplinking.http.HttpUtility;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WelsavoIntentService extends IntentService {
	/**
	 * Extra keys the push payload must use; the deep link arrives under "deep_link".
	 */
	private final String TITLE = "title";
	private final String CONTENT = "content";
	private final String DATA = "deep_link";
	private final String ICON = "icon_url";
	private final String PUSH_ID = "push_id";
	public WelsavoIntentService(String name) {
		super(name);
	}

	/**
	 * The platform creates the service through this no-argument constructor; the name given to
	 * super is used for the worker thread.
	 */
	public WelsavoIntentService() {
		this("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		try {
			// Only regular data messages with extras are shown; send errors, deleted-message
			// notices and other types are dropped.
			if (!extras.isEmpty()) {
				if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
					onMessage(this, intent);
				}
			}
		} finally {
			// Runs in finally so the wake lock taken by startWakefulService is released even if
			// onMessage throws.
			WelsavoBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	private void onMessage(Context context, Intent intent) {
		String title = intent.getExtras().getString(TITLE);
		String content = intent.getExtras().getString(CONTENT);
		// Icon, deep link and push id default to "" when absent, while title and content may be
		// null.
		String icon = intent.getExtras().getString(ICON, "");
		String deep_link = intent.getExtras().getString(DATA, "");
		String pushId = intent.getExtras().getString(PUSH_ID, "");
		// getEnable rereads the flag saved by setEnable (default true) when preferences exist, so
		// turning pushes off stops both the listener and the notification.
		if (WelsavoPush.getInstance().getEnable()) {
			WelsavoPush.OnPushListener mPushListener = WelsavoPush.getInstance().getOnPushListener();
			// The listener gets the raw deep link on this worker thread before the notification is
			// built.
			if (mPushListener != null)
				mPushListener.onPush(deep_link);
			generateNotification(context, title, content, icon, deep_link,pushId);
		}
	}

	private void generateNotification(Context context, String title,
			String content, String icon, String deep_link,String pushId) {
		/*
		 * call re gcm impression api
		 * httpGet
		 */
		HttpUtility.HttpGetExecute(context,pushId);
		// The impression request above is started before anything is shown and sends nothing
		// unless WelsavoPush has a device id.
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 設定 intent 讓使用者點到通知時跳到指定頁面。
		Intent notificationIntent = new Intent(context, WelsavoPush
				.getInstance().getClassName());
		// These extras let the target activity tell a notification launch from a normal one.
		notificationIntent.putExtra("IS_NOTIFICATION", true);
		notificationIntent.putExtra("PUSH_ID", pushId);
		notificationIntent.putExtra("CONTENT", content);
		// With SINGLE_TOP and CLEAR_TOP, an instance of the target activity already in the task is
		// reused and the activities above it are closed.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// A missing deep link gives Uri.parse(""), an empty Uri.
		notificationIntent.setData((Uri.parse(deep_link)));
		Log.v("iMusee", "deep_link: " + deep_link);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every push share one PendingIntent whose
		// extras are replaced by the latest push; with notify id 0, each new push also replaces
		// the previous notification.
		PendingIntent appIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context).setWhen(System.currentTimeMillis())
				.setContentIntent(appIntent)
				.setSmallIcon(WelsavoPush.getInstance().getIcon())
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
				.setAutoCancel(true).setContentText(content)
				.setDefaults(Notification.DEFAULT_VIBRATE);
		// 設定部份 Notification attribute
		if (TextUtils.isEmpty(title)) {
			// Without a title the app's label is used and the ticker shows the content instead.
			notificationBuilder.setContentTitle(context.getApplicationInfo()
					.loadLabel(context.getPackageManager()))
					.setTicker(content);
		} else {
			notificationBuilder.setContentTitle(title).setTicker(title);
		}
		/*
		 * get icon from url
		 */
		if (!TextUtils.isEmpty(icon)) {
			try {
				// The icon downloads synchronously on this worker thread; any failure is swallowed
				// and the notification is posted without a large icon.
				URL urlIcon = new URL(icon);
				HttpURLConnection connection = (HttpURLConnection) urlIcon.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				Bitmap myBitmap = BitmapFactory.decodeStream(input);
				input.close();
				connection.disconnect();
				notificationBuilder.setLargeIcon(myBitmap);
			} catch (Exception e) {
			}

		}
		// 發佈
		notificationManager.notify(0, notificationBuilder.build());
	}
}
