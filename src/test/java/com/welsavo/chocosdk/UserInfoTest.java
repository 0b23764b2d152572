/*
 * Checks that the user info set up at app start is kept. Running queued main-thread work lets that
 * setup finish. A later initSingleton with another app id returns the same manager, and the info
 * still holds the start-up values.
 */
package com.welsavo.chocosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welsavo.chocosdk.account.UserInfo;
import com.welsavo.chocosdk.account.UserInfoManager;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void theAppSetsUpUserInfoOnceAtStart() {
        shadowOf(Looper.getMainLooper()).idle();
        UserInfoManager manager = UserInfoManager.getInstance();
        assertSame(manager, UserInfoManager.initSingleton(RuntimeEnvironment.getApplication(), "another-app"));
        UserInfo userInfo = UserInfoManager.getUserInfo();
        assertEquals("com.welsavo.app.kemana", userInfo.getAppID());
        assertEquals(new DeviceInfo(RuntimeEnvironment.getApplication()).getDeviceID(), userInfo.getDeviceID());
        assertEquals(Locale.getDefault().getCountry(), userInfo.getCountry());
        String zone = TimeZone.getDefault().getID();
        // The city is the part of the zone id after its last slash, with underscores as spaces:
        // Asia/Jakarta gives Jakarta, America/New_York gives New York.
        assertEquals(zone.substring(zone.lastIndexOf('/') + 1).replace('_', ' '), userInfo.getCity());
    }
}
