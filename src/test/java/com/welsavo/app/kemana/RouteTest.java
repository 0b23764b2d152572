/*
 * Drives the route page of DMHomeActivity in Robolectric: its Buses and Bus Stops tabs, search,
 * the floating action buttons, the arrival-time pages for a stop and for a koridor, and how
 * downloaded bus lines are stored and reused. setUp starts the stub server, clearing its recorded
 * requests, and opens the route page through openRoutePage, which later tests call again to
 * restart the activity. Lists are reached through page(), which selects a ViewPager tab and
 * returns the RecyclerView holding that tab's adapter. Request counts from TestSupport.requestsTo
 * show whether lines came from the network or from storage, and TestSupport.settle gives late
 * answers time to arrive before a final check.
 */
package com.welsavo.app.kemana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.app.kemana.adapter.BusLineAdapter;
import com.welsavo.app.kemana.adapter.BusStopAdapter;
import com.welsavo.app.kemana.fragment.BusListFragment;
import com.welsavo.app.kemana.fragment.BusStopFragment;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;

import io.realm.Realm;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    private DMHomeActivity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        openRoutePage();
    }

    /** Starts the app and opens the route page from its home card. */
    private void openRoutePage() {
        // Building a new activity on each call is what restarts the app in later tests; the route
        // page opens from the card at child index 1, and the wait ends once the ViewPager is in
        // the view tree.
        activity = Robolectric.buildActivity(DMHomeActivity.class).setup().get();
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1)
                .findViewById(R.id.cardview_function).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.viewpager) != null);
    }

    /** The list of a tab of the route page: 0 the bus lines, 1 the stops. */
    private RecyclerView page(int position) {
        // setCurrentItem with smoothScroll false switches the tab without animation.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(position, false);
        Class<?> adapter = position == 0 ? BusLineAdapter.class : BusStopAdapter.class;
        // The ViewPager also keeps the neighbouring page, so waiting for more than one child makes
        // sure both tabs' views exist; their child order need not follow tab order, hence the
        // match on adapter class below.
        TestSupport.waitFor(() -> pager.getChildCount() > 1);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) pager.getChildAt(i).findViewById(R.id.recyclerView);
            if (adapter.isInstance(list.getAdapter()))
                return list;
        }
        // Reached only when no child holds the expected adapter, failing the test with the tab
        // position.
        throw new AssertionError("page " + position + " not shown");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void routePageHasTabsAndItsActionButtonShowsMapAndFavourite() {
        // The TabLayout is reached as the first child of the scroll container frame, not through
        // an id of its own.
        TabLayout tabs = (TabLayout) ((FrameLayout) activity.findViewById(R.id.frameLayout_ScrollContainer)).getChildAt(0);
        assertEquals("Buses", tabs.getTabAt(0).getText().toString());
        assertEquals("Bus Stops", tabs.getTabAt(1).getText().toString());
        assertEquals("Route", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        View map = activity.findViewById(R.id.fab_map), favourite = activity.findViewById(R.id.fab_favorite);
        // fab_action toggles the map and favourite buttons: the first click makes them VISIBLE,
        // the second sets them back to INVISIBLE.
        activity.findViewById(R.id.fab_action).performClick();
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.VISIBLE, favourite.getVisibility());
        // The favourite button only shows a "Coming soon" toast.
        favourite.performClick();
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.fab_action).performClick();
        assertEquals(View.INVISIBLE, map.getVisibility());
        assertEquals(View.INVISIBLE, favourite.getVisibility());
    }

    @Test
    public void busLinesAreDownloadedStoredReusedAndSearched() {
        final RecyclerView lines = page(0);
        // The stub server answers with four lines; the wait covers the download finishing off the
        // main thread and posting its result to the main looper.
        TestSupport.waitFor(() -> lines.getAdapter().getItemCount() == 4);
        View first = lines.getChildAt(0);
        assertEquals("Koridor 1", text(first, R.id.textview_busname));
        assertEquals("Blok M - Kota", text(first, R.id.textview_busdirection));
        // The bus view keeps its colour as a hex string in a private field named color, read here
        // by reflection.
        assertEquals("#E2231A", ReflectionHelpers.getField(first.findViewById(R.id.custombus_relativelayout), "color"));
        assertEquals("Koridor 6", text(lines.getChildAt(3), R.id.textview_busname));
        // A single request so far: the list came from the network exactly once.
        assertEquals(1, TestSupport.requestsTo("/api/v1/busroute/routes").size());

        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
        // setQuery with submit false filters as the text changes; "3" leaves one line, whose
        // direction is Kalideres - Harmoni.
        search.setQuery("3", false);
        TestSupport.waitFor(() -> lines.getAdapter().getItemCount() == 1);
        assertEquals("Kalideres - Harmoni", text(lines.getChildAt(0), R.id.textview_busdirection));

        // Opened again within 7 days, after a restart (Realm reads its file anew): the stored lines,
        // with no request.
        ReflectionHelpers.<Map<?, ?>>getStaticField(Realm.class, "STORES").clear();
        // The request count staying at one below shows that the reopened page read its four rows
        // from storage, in the same order, with Pulo Gadung - Harmoni second.
        openRoutePage();
        final RecyclerView stored = page(0);
        TestSupport.waitFor(() -> stored.getChildCount() == 4);
        assertEquals("Pulo Gadung - Harmoni", text(stored.getChildAt(1), R.id.textview_busdirection));
        assertEquals(1, TestSupport.requestsTo("/api/v1/busroute/routes").size());
    }

    /**
     * The search box is the action view of the toolbar's search menu item.
     */
    private SearchView search() {
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
    }

    @Test
    public void busStopsAreDeduplicatedSortedUnderLetterHeadersAndSearchedByName() {
        final RecyclerView stops = page(1);
        // The adapter holds 23 stops once repeats are removed; the extra child count makes sure
        // the first four rows are laid out before they are read.
        TestSupport.waitFor(() -> stops.getAdapter().getItemCount() == 23 && stops.getChildCount() > 3);
        String[] names = {"Blok M", "Bundaran HI", "Bundaran Senayan", "Cempaka Timur"};
        // A letter header shows only on the first stop of each letter; later stops keep it
        // INVISIBLE, so it still takes its space. Blok M shows "B", the two Bundaran stops none,
        // Cempaka Timur "C".
        String[] headers = {"B", null, null, "C"};
        for (int i = 0; i < names.length; i++) {
            View row = stops.getChildAt(i);
            assertEquals(names[i], text(row, R.id.textview_stop_name));
            TextView header = (TextView) row.findViewById(R.id.textview_stop_name_header);
            assertEquals(headers[i] == null ? View.INVISIBLE : View.VISIBLE, header.getVisibility());
            if (headers[i] != null)
                assertEquals(headers[i], header.getText().toString());
        }

        // The lower-case query matches both Bundaran stops, so stop search ignores case, and they
        // keep their sorted order with Senayan second.
        search().setQuery("bundaran", false);
        TestSupport.waitFor(() -> stops.getAdapter().getItemCount() == 2);
        assertEquals("Bundaran Senayan", text(stops.getChildAt(1), R.id.textview_stop_name));
    }

    @Test
    public void stopArrivalTimesShowOneCardPerKoridorTowardEachEnd() {
        final RecyclerView stops = page(1);
        // The stop list must be loaded before the search can narrow it to one row.
        TestSupport.waitFor(() -> stops.getAdapter().getItemCount() == 23);
        search().setQuery("Harmoni", false);
        TestSupport.waitFor(() -> stops.getChildCount() == 1);
        // Clicking the row opens the stop's arrival page; the card list is fetched only after that
        // page's layout appears.
        stops.getChildAt(0).findViewById(R.id.linearlayout_stop_item).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.relativelayout_busstopeta) != null);
        final RecyclerView cards = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Three cards, one per koridor serving Harmoni; more than one child must be laid out
        // before the first two are read.
        TestSupport.waitFor(() -> cards.getAdapter().getItemCount() == 3 && cards.getChildCount() > 1);
        assertEquals("Harmoni", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        // Koridor 1 runs on past Harmoni, so both ways serve it; 2 (and 3) end there.
        View one = cards.getChildAt(0), two = cards.getChildAt(1);
        assertEquals("Koridor 1", text(one, R.id.textview_busname));
        assertEquals("To Blok M", text(one, R.id.textview_startStop));
        // An arrival time shows whole minutes followed by an apostrophe, such as 4'.
        assertTrue(text(one, R.id.textview_startStopEta).matches("\\d+'"));
        assertEquals("To Kota", text(one, R.id.textview_endStop));
        assertTrue(text(one, R.id.textview_endStopEta).matches("\\d+'"));
        assertEquals("Koridor 2", text(two, R.id.textview_busname));
        assertEquals("Pulo Gadung - Harmoni", text(two, R.id.textview_busdirection));
        assertTrue(text(two, R.id.textview_startStopEta).matches("\\d+'"));
        // "-'" marks a direction with no bus to show.
        assertEquals("-'", text(two, R.id.textview_endStopEta));

        // Blok M starts koridor 1: only the forward line serves it, toward Kota.
        activity.onBackPressed();
        // The back press returns to the route page, so the wait is for its ViewPager before the
        // stop list is looked up again.
        TestSupport.waitFor(() -> activity.findViewById(R.id.viewpager) != null);
        final RecyclerView again = page(1);
        search().setQuery("blok", false);
        TestSupport.waitFor(() -> again.getChildCount() == 1);
        again.getChildAt(0).findViewById(R.id.linearlayout_stop_item).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.relativelayout_busstopeta) != null);
        final RecyclerView blokM = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> blokM.getChildCount() == 1);
        // Blok M's only card shows "-'" toward the start and a time toward the end.
        assertEquals("-'", text(blokM.getChildAt(0), R.id.textview_startStopEta));
        assertTrue(text(blokM.getChildAt(0), R.id.textview_endStopEta).matches("\\d+'"));
    }

    /** Opens the arrival times of the one stop the search finds, once its cards are laid out. */
    private RecyclerView openStop(String query, int cards) {
        TestSupport.waitFor(() -> activity.findViewById(R.id.viewpager) != null);
        final RecyclerView stops = page(1);
        TestSupport.waitFor(() -> stops.getAdapter().getItemCount() == 23);
        search().setQuery(query, false);
        TestSupport.waitFor(() -> stops.getChildCount() == 1);
        stops.getChildAt(0).findViewById(R.id.linearlayout_stop_item).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.relativelayout_busstopeta) != null);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> list.getChildCount() == cards);
        return list;
    }

    /**
     * The tall screen lays out all three Harmoni cards, so child index 2 exists.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void stopArrivalTimesShowTheSoonestOfUnsortedTimesAndADashWithoutBuses() {
        // At Harmoni koridor 2's buses are listed 6.5, 2.5 and 9 minutes away; koridor 3 has none.
        RecyclerView harmoni = openStop("Harmoni", 3);
        // Of 6.5, 2.5 and 9 minutes the card shows the smallest, 2.5, as "3'", whatever order the
        // times come in; koridor 3, with no buses, shows "-'".
        assertEquals("3'", text(harmoni.getChildAt(1), R.id.textview_startStopEta));
        assertEquals("-'", text(harmoni.getChildAt(2), R.id.textview_startStopEta));
        // Juanda: the same toward Pulo Gadung, and no bus toward Harmoni.
        activity.onBackPressed();
        // Juanda has a single card, koridor 2's.
        RecyclerView juanda = openStop("Juanda", 1);
        assertEquals("3'", text(juanda.getChildAt(0), R.id.textview_startStopEta));
        assertEquals("-'", text(juanda.getChildAt(0), R.id.textview_endStopEta));
    }

    @Test
    public void downloadsAnsweredAfterTheirPageIsLeftAreDropped() {
        // Nothing stored yet, so each page downloads, and it is left before the answer comes.
        activity.getSharedPreferences("TIMESTAMP", 0).edit().clear().commit();
        for (ActivityBaseFragment page : new ActivityBaseFragment[] {BusListFragment.newInstance(),
                BusStopFragment.newInstance()}) {
            // executePendingTransactions attaches the page at once so its download starts, and the
            // back press then leaves it while the request is still out.
            activity.startNewFragment(page);
            activity.getSupportFragmentManager().executePendingTransactions();
            activity.onBackPressed();
        }
        // The route page's own lines still load; settle then gives the abandoned downloads half a
        // second to land, and a count still at four shows they added no rows.
        final RecyclerView lines = page(0);
        TestSupport.waitFor(() -> lines.getAdapter().getItemCount() == 4);
        TestSupport.settle();
        assertEquals(4, lines.getAdapter().getItemCount());
    }

    @Test
    public void koridorArrivalTimesListEveryStopAlongAndInReverse() {
        final RecyclerView lines = page(0);
        TestSupport.waitFor(() -> lines.getChildCount() == 4);
        // The first line, Koridor 1, opens its arrival page with one list per direction.
        lines.getChildAt(0).findViewById(R.id.custombus_relativelayout).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.recyclerview_along) != null);
        final RecyclerView along = (RecyclerView) activity.findViewById(R.id.recyclerview_along);
        final RecyclerView reverse = (RecyclerView) activity.findViewById(R.id.recyclerview_reverse);
        // Eight stops each way; along starts at Blok M and reverse at Kota.
        TestSupport.waitFor(() -> along.getAdapter().getItemCount() == 8 && reverse.getAdapter().getItemCount() == 8);
        assertEquals("Koridor 1", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The along list's parent holds that direction's header.
        assertEquals("To Kota", text((View) along.getParent(), R.id.textview_endStop));
        assertEquals("Blok M", text(along.getChildAt(0), R.id.stopname));
        assertEquals("Bundaran Senayan", text(along.getChildAt(1), R.id.stopname));
        assertEquals("Kota", text(reverse.getChildAt(0), R.id.stopname));
        assertEquals("Harmoni", text(reverse.getChildAt(1), R.id.stopname));
        // Koridor 1 comes every 5 minutes.
        for (RecyclerView list : new RecyclerView[] {along, reverse})
            for (int i = 0; i < list.getChildCount(); i++)
                assertTrue(text(list.getChildAt(i), R.id.eta).matches("[0-5]'|arrive"));
    }

    @Test
    public void storedLinesOlderThanSevenDaysAreDownloadedAgainAndReplaced() {
        final RecyclerView lines = page(0);
        TestSupport.waitFor(() -> lines.getAdapter().getItemCount() == 4);
        SharedPreferences settings = activity.getSharedPreferences("TIMESTAMP", 0);
        // One day in milliseconds, 86,400,000, as a long.
        long day = 24 * 60 * 60 * 1000L;
        // The first age is seven and a half days, the second eight days and one second; each run
        // backdates TIME by that much before restarting the app.
        for (long age : new long[] {7 * day + day / 2, 8 * day + 1000}) {
            settings.edit().putLong("TIME", System.currentTimeMillis() - age).commit();
            openRoutePage();
            final RecyclerView reopened = page(0);
            TestSupport.waitFor(() -> reopened.getChildCount() == 4);
        }
        // Seven and a half days reuse the rows; eight download them again, replacing them.
        TestSupport.waitFor(() -> TestSupport.requestsTo("/api/v1/busroute/routes").size() == 2);
        // settle lets the new download land; a count of four shows the new rows replaced the
        // stored ones rather than adding to them.
        TestSupport.settle();
        assertEquals(4, page(0).getAdapter().getItemCount());
    }
}
