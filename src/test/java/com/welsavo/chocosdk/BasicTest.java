/*
 * Tests the SDK's Basic entry points in an empty Activity against the stub server: initChoco_light
 * sends an app log, initChoco also adds a member on the first run and shows a pop-up on a later
 * day, and fbMember posts a profile update. The pop-up depends on the local hour and on the day
 * stored in choco.db's pop_record table, so tests set the hour with localHour and rewrite or read
 * that day through recordDay and recordedDay. Requests are checked through their recorded query
 * and form fields.
 */
package com.welsavo.chocosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.widget.PopupWindow;

import com.welsavo.app.kemana.TestKeManaApplication;
import com.welsavo.app.kemana.TestSupport;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device log, member and the daily promotion pop-up, as an app starts the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicTest {

    /**
     * Captured when the test object is created, before localHour changes the JVM-wide default
     * zone, and put back after each test.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Makes the device clock read the given hour, whatever the real time. */
    private static void localHour(int hour) {
        // Picks a whole-hour UTC offset from -12 to 11 that turns the current UTC hour into the
        // wanted one; wanting 12 at 20 UTC gives floorMod(12 - 20 + 12, 24) - 12 = -8, so
        // "GMT-08:00", and 20 - 8 = 12.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        // %+03d always prints the sign and at least two digits, as in "GMT+05:00".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    private String recordedDay() {
        // Opens the SDK's database through the test activity; with no pop_record row, moveToFirst
        // finds nothing and getString fails, so this is read only after initChoco has run.
        try (SQLiteDatabase db = activity.openOrCreateDatabase("choco.db", 0, null);
             Cursor c = db.rawQuery("SELECT timestr FROM pop_record", null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private void recordDay(String day) {
        try (SQLiteDatabase db = activity.openOrCreateDatabase("choco.db", 0, null)) {
            // Rewrites the stored day on every row, so the next initChoco sees a day other than
            // today.
            db.execSQL("UPDATE pop_record SET timestr = ?", new Object[] {day});
        }
    }

    @Test
    public void logMemberOnTheFirstDayAndThePromotionPopupOnALaterDay() throws Exception {
        localHour(12);
        new Basic().initChoco_light("hash", activity);
        // initChoco_light sends one app log; its uid is the Android id that TestKeManaApplication
        // writes to the device settings.
        TestSupport.waitFor(() -> TestSupport.requestsTo("/sdk/addapplog").size() == 1);
        JSONObject log = TestSupport.requestsTo("/sdk/addapplog").get(0).getJSONObject("query");
        assertEquals("hash", log.getString("appid"));
        assertEquals(TestKeManaApplication.ANDROID_ID, log.getString("uid"));

        // The full init adds a member and a second app log, and stores today as yyyy-MM-dd in the
        // local zone.
        new Basic().initChoco("hash", activity, "ID");
        TestSupport.waitFor(() -> TestSupport.requestsTo("/sdk/addmember").size() == 1
                && TestSupport.requestsTo("/sdk/addapplog").size() == 2);
        JSONObject member = TestSupport.requestsTo("/sdk/addmember").get(0).getJSONObject("query");
        assertEquals(Build.MODEL, member.getString("model"));
        assertEquals("0", member.getString("os"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, recordedDay());

        // Backdating the stored day makes the next init, at noon, show the pop-up for region "ID",
        // log a "view" action, leave the member count at one and store today again.
        recordDay("2000-01-01");
        new Basic().initChoco("hash", activity, "ID");
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("ID", TestSupport.requestsTo("/sdk/pop").get(0).getJSONObject("query").getString("region"));
        TestSupport.waitFor(() -> TestSupport.requestsTo("/sdk/addxpoplog").size() == 1);
        assertEquals("view", TestSupport.requestsTo("/sdk/addxpoplog").get(0).getJSONObject("query").getString("act"));
        assertEquals(1, TestSupport.requestsTo("/sdk/addmember").size());
        assertEquals(today, recordedDay());
    }

    @Test
    public void noPopupTheSameDayNorBeforeSevenOClock() {
        localHour(12);
        new Basic().initChoco("hash", activity, "ID");
        TestSupport.waitFor(() -> TestSupport.requestsTo("/sdk/addmember").size() == 1);
        new Basic().initChoco("hash", activity, "ID");
        localHour(5);
        recordDay("2000-01-01");
        new Basic().initChoco("hash", activity, "ID");
        // Three inits mean three app logs; settle then gives any pop-up request time to be sent,
        // and the stored day stays as it was because no pop-up showed.
        TestSupport.waitFor(() -> TestSupport.requestsTo("/sdk/addapplog").size() == 3);
        TestSupport.settle();
        assertTrue(TestSupport.requestsTo("/sdk/pop").isEmpty());
        assertEquals("2000-01-01", recordedDay());
    }

    @Test
    public void memberUpdatePostsTheFacebookProfile() throws Exception {
        // The profile goes as form fields with an empty query string, and the uid comes from the
        // device settings rather than from the arguments.
        new Basic().fbMember(activity, "1001", "Budi Santoso", "male", "1990-01-01", "budi@example.com");
        TestSupport.waitFor(() -> TestSupport.requestsTo("/sdk/updatemember").size() == 1);
        JSONObject sent = TestSupport.requestsTo("/sdk/updatemember").get(0);
        assertEquals(0, sent.getJSONObject("query").length());
        JSONObject update = sent.getJSONObject("form");
        assertEquals(TestKeManaApplication.ANDROID_ID, update.getString("uid"));
        assertEquals("1001", update.getString("fbid"));
        assertEquals("Budi Santoso", update.getString("fbname"));
        assertEquals("budi@example.com", update.getString("email"));
    }
}
