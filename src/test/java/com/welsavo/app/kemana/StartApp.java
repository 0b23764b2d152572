/*
 * Starts the stub server and DMHomeActivity, waits until the first home card's temp text is longer
 * than two characters, then prints the toolbar title, each non-empty drawer row and the text of
 * each laid-out home card to standard output. It asserts nothing and fails only if that wait times
 * out after fifteen seconds.
 */
package com.welsavo.app.kemana;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.welsavo.app.kemana.activity.DMHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start in its host here: the stub server, then DMHomeActivity launched in Robolectric,
 * then what the home screen holds. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class StartApp {

    @Test
    public void start() {
        TestSupport.startServer();
        final DMHomeActivity activity = Robolectric.buildActivity(DMHomeActivity.class).setup().get();
        final RecyclerView home = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> ((TextView) home.getChildAt(0).findViewById(R.id.temp)).getText().length() > 2);

        System.out.println("\n== " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle() + " ==");
        StringBuilder drawer = new StringBuilder("Drawer:");
        for (String row : TestSupport.drawerRows((NavigationView) activity.findViewById(R.id.nav_view)))
            drawer.append(" [").append(row).append(']');
        System.out.println(drawer);
        // The loop walks RecyclerView children, so only the cards laid out on the 800dp-high
        // screen are printed.
        for (int i = 0; i < home.getChildCount(); i++)
            System.out.println("Card " + i + ": " + TestSupport.texts(home.getChildAt(i)).trim());
    }
}
