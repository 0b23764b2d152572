/*
 * Drives DMHomeActivity in Robolectric through its secondary pages: drawer items and home cards
 * that push a page on the fragment back stack, the home item that restarts the activity, the
 * two-press exit, the suggestion form post, and the about and profile pages. Each test gets a
 * fresh activity after TestSupport.startServer clears the stub server's recorded requests. Steps
 * that end asynchronously are awaited with TestSupport.waitFor, which idles the main looper in
 * small steps until a condition holds or fifteen seconds pass. Page state is read from the toolbar
 * title, the toolbar's MaterialMenuDrawable state and the back stack depth.
 */
package com.welsavo.app.kemana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.balysv.materialmenu.MaterialMenuDrawable;
import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.chocosdk.account.UserInfo;
import com.welsavo.chocosdk.account.UserInfoManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The 1200dp screen height lets the home RecyclerView lay out all five cards, and the tests below
 * wait for five children and then reach cards by child index 3 and 4.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PagesTest {

    private DMHomeActivity activity;

    @Before
    public void launch() {
        TestSupport.startServer();
        // setup() runs create, start, resume and visible, so the home list exists when a test
        // starts.
        activity = Robolectric.buildActivity(DMHomeActivity.class).setup().get();
    }

    /**
     * Reads the title shown on the activity's Toolbar; the home screen shows "KeMana".
     */
    private String title() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * The navigation icon is a MaterialMenuDrawable whose state is BURGER on the home screen and
     * ARROW on a pushed page, as the assertions below check.
     */
    private MaterialMenuDrawable.IconState icon() {
        return ((MaterialMenuDrawable) ((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon()).getIconState();
    }

    /**
     * position is a RecyclerView child index, which matches the card's adapter position only while
     * the list is unscrolled; cardId is the clickable view inside that card.
     */
    private void openCard(int position, int cardId) {
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(position).findViewById(cardId).performClick();
        // A card's page counts as open once the home list is gone or the view with that id carries
        // an adapter other than TransportHomeAdapter, because a page may hold its own RecyclerView
        // under the same id.
        TestSupport.waitFor(() -> activity.findViewById(R.id.recyclerView) == null
                || !(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() instanceof
                        com.welsavo.app.kemana.adapter.TransportHomeAdapter));
    }

    @Test
    public void drawerItemsAndCardsOpenTheirPagesAndTheArrowGoesBack() {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // items and titles are parallel arrays: item i must open a page whose toolbar title is
        // titles[i].
        int[] items = {R.id.item_navigation_route, R.id.item_navigation_navigation, R.id.item_navigation_suggestion,
                R.id.item_navigation_aboutus};
        String[] titles = {"Route", "Navigation", "Suggestion", "About us"};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction runs the drawer's selection handling as a tap on that item
            // would.
            nav.getMenu().performIdentifierAction(items[i], 0);
            // Each page is pushed onto the back stack, so one entry means it is shown.
            TestSupport.waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
            assertEquals(titles[i], title());
            assertEquals(MaterialMenuDrawable.IconState.ARROW, icon());
            // A RoboMenuItem with android.R.id.home acts as a tap on the toolbar arrow, which must
            // pop the page back to zero entries.
            activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
            TestSupport.waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
            assertEquals("KeMana", title());
            assertEquals(MaterialMenuDrawable.IconState.BURGER, icon());
        }
        // Each pair is {child index, clickable view id}: card 3 opens the profile page, and card 4
        // holds both the suggestion and the about-us views.
        int[][] cards = {{3, R.id.cardview_function}, {4, R.id.cardview_suggestion}, {4, R.id.cardview_aboutus}};
        String[] cardTitles = {"Profile", "Suggestion", "About us"};
        for (int i = 0; i < cards.length; i++) {
            // After each back press the loop waits until all five cards are laid out again before
            // clicking one by index.
            TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() == 5);
            openCard(cards[i][0], cards[i][1]);
            assertEquals(cardTitles[i], title());
            assertEquals(MaterialMenuDrawable.IconState.ARROW, icon());
            activity.onBackPressed();
            TestSupport.waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 0);
        }

        // The home item pushes no page: it starts a new DMHomeActivity and finishes this one, and
        // Robolectric records the started intent for getNextStartedActivity.
        nav.getMenu().performIdentifierAction(R.id.homepage, 0);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(DMHomeActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onHomeASecondBackWithinTwoSecondsLeaves() {
        // The first back press on home only shows a toast and keeps the activity.
        activity.onBackPressed();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Idling the main looper 2.1 seconds moves the clock past the two-second window, so the
        // next press counts as a first press again and the activity stays; the third press, one
        // second after that, falls inside the window and finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void suggestionIsSentToTheFeedbackForm() throws Exception {
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() == 5);
        openCard(4, R.id.cardview_suggestion);
        ((EditText) activity.findViewById(R.id.edittext_email)).setText("rider@example.com");
        ((EditText) activity.findViewById(R.id.edittext_message)).setText("More buses on koridor 6, please");
        activity.findViewById(R.id.button_send).performClick();
        // Sending is asynchronous; the toast appears once the stub server has answered.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Thanks for report.", ShadowToast.getTextOfLatestToast());
        // requestsTo returns recorded requests oldest first; "form" maps each posted field key to
        // its value, here the value "Suggestion", the email, the message, the device id and a
        // fixed "1.2".
        JSONObject form = TestSupport.requestsTo("/forms/d/kemana/formResponse").get(0).getJSONObject("form");
        assertEquals("Suggestion", form.getString("entry.638777834"));
        assertEquals("rider@example.com", form.getString("entry.1352138906"));
        assertEquals("More buses on koridor 6, please", form.getString("entry.1443369137"));
        assertEquals(UserInfoManager.getUserDeviceId(), form.getString("entry.1607049355"));
        assertEquals("1.2", form.getString("entry.1957064843"));
    }

    @Test
    public void aboutUsPageTellsWhatTheAppDoes() {
        TestSupport.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() == 5);
        openCard(4, R.id.cardview_aboutus);
        // The fragment in the main scroll container has a TextView as its root view, which must
        // hold the about-us string resource exactly.
        TextView about = (TextView) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout_MainScrollContainer).getView();
        assertEquals(activity.getString(R.string.about_us_text), about.getText().toString());
    }

    @Test
    public void profilePageShowsTheUserInfo() {
        openCard(3, R.id.cardview_function);
        String profile = ((TextView) activity.findViewById(R.id.textview_profile)).getText().toString();
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // With no name set, the profile text begins with an empty "Name: " line; the other lines
        // are compared against UserInfoManager's UserInfo.
        assertTrue(profile.startsWith("Name: \nDevice: "));
        assertTrue(profile.contains("Device ID: " + userInfo.getDeviceID()));
        assertTrue(profile.contains("Android: " + userInfo.getOS()));
        assertTrue(profile.contains("Country: " + userInfo.getCountry()));
    }
}
