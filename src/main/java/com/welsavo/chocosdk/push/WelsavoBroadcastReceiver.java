/*
 * Redirects each received intent to WelsavoIntentService in the app's own package, starting it
 * through startWakefulService so a wake lock is held until the service calls
 * completeWakefulIntent.
 */
package com.welsavo.chocosdk.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class WelsavoBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(),
				WelsavoIntentService.class.getName());
		startWakefulService(context, (intent.setComponent(comp)));
		setResultCode(Activity.RESULT_OK);
	}
}
