/*
 * Drives the push flow under Robolectric. WelsavoPush is registered twice, as an app does on two
 * starts. The test waits for a stored registration id after the first call and for the HadRegister
 * flag after the second, which sends the id to /gcm/create. A broadcast shaped like a GCM message
 * must then start WelsavoIntentService. That service shows a notification, calls the push listener
 * with the deep link and reports an impression. The second test shows that the flag depends on the
 * Android id: with an empty id the create call is made but the flag stays false.
 */
package com.welsavo.chocosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.TestSupport;
import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.chocosdk.push.WelsavoIntentService;
import com.welsavo.chocosdk.push.WelsavoPush;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file WelsavoPush writes, read here for the registration id and the
     * registered flag.
     */
    private final SharedPreferences stored = app.getSharedPreferences("WelsavoPush", Context.MODE_PRIVATE);
    /**
     * The key joins a fixed prefix with the package name, so each app has its own flag.
     */
    private final String registered = "HadRegister" + app.getPackageName();

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    /** As an app does at each start. */
    private void register() {
        // Sets the sender id, the id that is sent as app_id, and the activity and icon for
        // notifications. register comes last so it sees all of them.
        WelsavoPush.getInstance().setSenderID("kemana-sender").setAppID("kemana-push")
                .setNotificationInfo(DMHomeActivity.class, R.mipmap.ic_launcher).register(app);
    }

    private void setAndroidId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void registrationThenPushShowsNotificationCountsImpressionAndTellsTheListener() throws Exception {
        register();
        // Registration finishes in the background, so the test polls until the id is stored before
        // calling register again.
        TestSupport.waitFor(() -> !stored.getString("registration_id", "").isEmpty());
        register();
        TestSupport.waitFor(() -> stored.getBoolean(registered, false));
        JSONObject create = TestSupport.requestsTo("/gcm/create").get(0).getJSONObject("query");
        assertEquals(stored.getString("registration_id", ""), create.getString("register_id"));
        assertEquals("kemana-push", create.getString("app_id"));

        // A one-slot array lets the lambda keep what the listener receives.
        final String[] heard = new String[1];
        WelsavoPush.getInstance().setOnPushListener(info -> heard[0] = info);
        // The RECEIVE action and the package category make this broadcast look like a GCM message,
        // so the app's receiver for it should start the intent service.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("title", "Koridor 1");
        push.putExtra("content", "Buses run every 5 minutes today");
        push.putExtra("deep_link", "kemana://Route/Search?keyword={}");
        push.putExtra("push_id", "p7");
        push.addCategory(app.getPackageName());
        app.sendOrderedBroadcast(push, null);
        // Robolectric only records services that are started, so the test takes the recorded
        // intent and runs WelsavoIntentService itself.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WelsavoIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(WelsavoIntentService.class, service).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.waitFor(() -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Koridor 1", shadowOf(shown).getContentTitle().toString());
        assertEquals("kemana://Route/Search?keyword={}", heard[0]);
        TestSupport.waitFor(() -> TestSupport.requestsTo("/api/v1/push_impression").size() == 1);
        assertEquals("p7", TestSupport.requestsTo("/api/v1/push_impression").get(0).getJSONObject("query").getString("push_id"));

        // A push without a title takes the app's label, here a plain text rather than a resource.
        app.getApplicationInfo().labelRes = 0;
        app.getApplicationInfo().nonLocalizedLabel = "KeMana Jakarta";
        push.removeExtra("title");
        // This time the same intent, without its title, goes straight to the service. The test
        // polls until the first notification carries the label as its title.
        Robolectric.buildIntentService(WelsavoIntentService.class, push).create().startCommand(0, 2);
        TestSupport.waitFor(() -> "KeMana Jakarta".equals(String.valueOf(
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle())));
    }

    @Test
    public void registeredFlagIsSetOnlyWhenThePushServerCreatesThisDevice() {
        // The Wi-Fi address reads 02:00:00:00:00:00 on every device since Android 6, so it is no id.
        setAndroidId("");
        register();
        TestSupport.waitFor(() -> !stored.getString("registration_id", "").isEmpty());
        register();
        // With an empty Android id the create request is still sent. The test waits for it and
        // lets pending work finish before checking the flag.
        TestSupport.waitFor(() -> TestSupport.requestsTo("/gcm/create").size() == 1);
        TestSupport.settle();
        // Defaulting to true means this passes only if false was actually stored.
        assertFalse(stored.getBoolean(registered, true));

        // With a non-empty id the next register should set the flag.
        setAndroidId("4f8a1c2b9d3e7a60");
        register();
        TestSupport.waitFor(() -> stored.getBoolean(registered, false));
        // Once the flag is set, a further register sends no create. The count therefore stays at
        // two, one sent with each id.
        register();
        TestSupport.settle();
        assertEquals(2, TestSupport.requestsTo("/gcm/create").size());
    }
}
