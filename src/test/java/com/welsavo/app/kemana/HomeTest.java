/*
 * Launches the home activity against the server that TestSupport starts. It checks the first
 * screen: the toolbar, the drawer rows, the card list and the weather card filled from the
 * server's reading. It also checks that the version check offers an update only when the installed
 * version is older than the server's.
 */
package com.welsavo.app.kemana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.welsavo.app.kemana.activity.DMHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        // Runs before each test, so every activity launch below has the server to talk to.
        TestSupport.startServer();
    }

    @Test
    public void launchShowsToolbarDrawerAndHomeCards() {
        DMHomeActivity activity = Robolectric.buildActivity(DMHomeActivity.class).setup().get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("KeMana", toolbar.getTitle().toString());
        assertEquals(MaterialMenuDrawable.IconState.BURGER,
                ((MaterialMenuDrawable) toolbar.getNavigationIcon()).getIconState());
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        String[] items = {"Home", "Route", "Navigation", "Suggestion", "About us", "version: 1.2"};
        // The drawer's last row reads 1.2, the same number the update test expects the dialog to
        // offer.
        assertEquals(java.util.Arrays.asList(items), TestSupport.drawerRows(nav));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void weatherCardShowsCelsiusAndTheIconOfTheReading() {
        DMHomeActivity activity = Robolectric.buildActivity(DMHomeActivity.class).setup().get();
        final View card = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0);
        // Waits until the text is longer than two characters. The expected value follows from
        // 302.4 K less 273.15, which is 29.25 and is shown as 29.
        TestSupport.waitFor(() -> ((TextView) card.findViewById(R.id.temp)).getText().length() > 2);
        // The server's Jakarta reading: scattered clouds at 302.4 K.
        assertEquals("29\u00b0C", ((TextView) card.findViewById(R.id.temp)).getText().toString());
        ImageView icon = (ImageView) card.findViewById(R.id.weather_photo);
        assertEquals(R.mipmap.ic_scattered_clouds, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void olderInstalledVersionIsOfferedTheUpdateAndTheSameIsNot() {
        DMHomeActivity activity = Robolectric.buildActivity(DMHomeActivity.class).setup().get();
        // The check that no dialog appeared only means something after the version answer has been
        // handled, so the request count is awaited and then settle is called.
        TestSupport.waitFor(() -> TestSupport.requestsTo("/api/v1/misc/appVersion").size() == 1);
        TestSupport.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Lowering the installed versionName to 1.1 makes the server's version newer. A second
        // activity is then built, and its dialog must name 1.2.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.1";
        Robolectric.buildActivity(DMHomeActivity.class).setup();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("1.2"));
    }
}
