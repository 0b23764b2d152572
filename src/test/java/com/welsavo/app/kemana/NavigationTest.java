/*
 * Tests the navigation page of the home activity with a fixed GPS location, the test server and a
 * GoogleMap whose markers and polylines are read by reflection. openNavigationPage sets up each
 * test: it grants fine location, sets the last known fix, opens the third home card and waits
 * until the camera sits on the fix. Searches go through the two text fields and the switch icon.
 * Results are read from the total text, the guide strip, markers, polylines and the route list.
 * Some tests call fragment methods or adapter fields directly to pin the summing, decoding and
 * lifecycle rules.
 */
package com.welsavo.app.kemana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.app.kemana.adapter.NavigationRouteAdapter;
import com.welsavo.app.kemana.fragment.NavigationFragment;
import com.welsavo.app.kemana.pojo.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NavigationTest {

    private ActivityController<DMHomeActivity> controller;
    private DMHomeActivity activity;
    private GoogleMap map;
    private Location here;

    /** Stands the device near Blok M Plaza and opens the navigation page. */
    @Before
    public void openNavigationPage() {
        TestSupport.startServer();
        controller = Robolectric.buildActivity(DMHomeActivity.class).setup();
        activity = controller.get();
        // The permission and the last known fix are set before the page opens, so the page can
        // read the fix as it starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.2443);
        here.setLongitude(106.7983);
        here.setTime(System.currentTimeMillis());
        locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(2)
                .findViewById(R.id.cardview_function).performClick();
        TestSupport.waitFor(() -> activity.findViewById(R.id.map) != null);
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(googleMap -> map = googleMap);
        // Exact equality works because the camera is expected to take the fix's latitude
        // unchanged.
        TestSupport.waitFor(() -> map.getCameraPosition().target.latitude == -6.2443);
    }

    private ShadowLocationManager locations() {
        return shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    private void search(String origin, String destination) {
        ((EditText) activity.findViewById(R.id.edittext_currentlocation)).setText(origin);
        ((EditText) activity.findViewById(R.id.edittext_destination)).setText(destination);
        // The switch icon starts the search here; the same icon later closes the route list.
        activity.findViewById(R.id.imagaeView_switch).performClick();
    }

    private String total() {
        return ((TextView) activity.findViewById(R.id.textview_time)).getText().toString();
    }

    /** The guide strip's filled slots, as "line time" each. */
    private List<String> guide() {
        ViewGroup slots = (ViewGroup) activity.findViewById(R.id.linearlayout_guide_item);
        List<String> guide = new ArrayList<>();
        for (int i = 0; i < slots.getChildCount(); i++) {
            String line = ((TextView) slots.getChildAt(i).findViewById(R.id.guide_busline)).getText().toString();
            String time = ((TextView) slots.getChildAt(i).findViewById(R.id.guide_time)).getText().toString();
            // Slots with an empty time are skipped. trim removes the leading space when a slot has
            // no line name, so a walk reads as 65'.
            if (!time.isEmpty())
                guide.add((line + " " + time).trim());
        }
        return guide;
    }

    /** Opens the route list from the guide strip or its button, and waits for its rows. */
    private RecyclerView openRouteList(int opener, int rowCount) {
        activity.findViewById(opener).performClick();
        // Looked up under navigation_relativelayout, because the home screen's card list uses the
        // same recyclerView id.
        final RecyclerView rows = (RecyclerView) activity.findViewById(R.id.navigation_relativelayout)
                .findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> rows.getChildCount() == rowCount);
        return rows;
    }

    private static int minutes(String slot) {
        // Takes the digits between the last space and the final character. "K1 29'" gives 29. A
        // bare "7'" gives 7, since lastIndexOf returns -1 and the start becomes 0.
        return Integer.parseInt(slot.substring(slot.lastIndexOf(' ') + 1, slot.length() - 1));
    }

    private List<MarkerOptions> markers() {
        // Reads the map's markers field by reflection, so the test depends on that field name.
        return ReflectionHelpers.getField(map, "markers");
    }

    @Test
    public void destinationGivesMapGuideTotalAndRouteList() {
        search("", "Kota Tua");
        TestSupport.waitFor(() -> total().endsWith(" mins"));
        LatLng kotaTua = new LatLng(-6.1352, 106.8133);
        // The first marker and the camera must both sit on Kota Tua's geocoded point.
        assertEquals(kotaTua, markers().get(0).getPosition());
        assertEquals(kotaTua, map.getCameraPosition().target);
        List<PolylineOptions> polylines = ReflectionHelpers.getField(map, "polylines");
        // The last polyline is the walk: it starts at the fix's latitude and ends at Kota Tua's
        // longitude.
        List<LatLng> walk = polylines.get(polylines.size() - 1).getPoints();
        assertEquals(-6.2443, walk.get(0).latitude, 1e-5);
        assertEquals(106.8133, walk.get(walk.size() - 1).longitude, 1e-5);

        // Koridor 1 from Blok M to Kota: 4+6+3+2+3+4+7 minutes, between two walks.
        List<String> guide = guide();
        assertEquals(3, guide.size());
        assertEquals("K1 29'", guide.get(1));
        // 4+6+3+2+3+4+7 is 29, and the total adds both walks to it, so summing is checked without
        // fixing the walk minutes.
        assertEquals((minutes(guide.get(0)) + 29 + minutes(guide.get(2))) + " mins", total());
        assertEquals("Rp 3.500", ((TextView) activity.findViewById(R.id.textview_cost)).getText().toString());

        // Five rows: current location, the walk to Blok M, the boarding stop with its koridor, the
        // stop to leave at, and the destination.
        RecyclerView rows = openRouteList(R.id.linearlayout_guide, 5);
        assertEquals("Current location", text(rows.getChildAt(0), R.id.textview_current_destination));
        assertEquals("Walk to Blok M", text(rows.getChildAt(1), R.id.textview_way));
        assertEquals("Blok M", text(rows.getChildAt(2), R.id.textview_location));
        assertEquals("koridor 1", text(rows.getChildAt(2), R.id.textview_way));
        assertEquals("Kota", text(rows.getChildAt(3), R.id.textview_location));
        assertEquals("Kota Tua", text(rows.getChildAt(4), R.id.textview_current_destination));

        // Pressing the switch again closes the list, so no route-list recycler remains under the
        // layout.
        activity.findViewById(R.id.imagaeView_switch).performClick();
        assertEquals(null, activity.findViewById(R.id.navigation_relativelayout).findViewById(R.id.recyclerView));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void typedOriginIsGeocodedTooAndEachKoridorIsSummedFromItsFirstToLastStop() {
        search("", "Kota Tua");
        TestSupport.waitFor(() -> total().endsWith(" mins"));
        search("Ragunan Zoo", "Grand Indonesia");
        // The wait needs four guide slots: a walk, two koridors and a final walk.
        TestSupport.waitFor(() -> total().endsWith(" mins") && guide().size() == 4);
        // Koridor 6 from Ragunan to Dukuh Atas (6+9+3+6+3), then koridor 1 to Bundaran HI (3).
        assertEquals(Arrays.asList("K6 27'", "K1 3'"), guide().subList(1, 3));
        // Only the Grand Indonesia marker remains, so the earlier search's marker is cleared.
        assertEquals(1, markers().size());
        assertEquals(new LatLng(-6.1952, 106.8219), markers().get(0).getPosition());

        // Six rows this time, with the typed origin in row 1 ahead of the Ragunan stop.
        RecyclerView rows = openRouteList(R.id.fab_guide, 6);
        assertEquals("Ragunan Zoo", text(rows.getChildAt(1), R.id.textview_location));
        assertEquals("Ragunan", text(rows.getChildAt(2), R.id.textview_location));
        assertEquals("About 27 mins", text(rows.getChildAt(2), R.id.textview_direction_time));
        assertEquals("Dukuh Atas", text(rows.getChildAt(3), R.id.textview_location));
        assertEquals("koridor 1", text(rows.getChildAt(3), R.id.textview_way));
        assertEquals("Bundaran HI", text(rows.getChildAt(4), R.id.textview_location));
    }

    @Test
    public void unknownPlaceHasNoResultAndUnlinkedPlacesHaveNoSuitableRoute() {
        search("", "Atlantis");
        TestSupport.waitFor(() -> total().equals("No result !"));

        // Ragunan (koridor 6) to Kalideres (koridor 3) takes two changes.
        search("Ragunan Zoo", "Terminal Kalideres");
        // No route with at most one change joins them, so the total says so and the guide strip
        // stays empty.
        TestSupport.waitFor(() -> total().equals("No suitable route"));
        assertTrue(guide().isEmpty());
    }

    @Test
    public void walkingTimesAreTurnedIntoMinutesAndAddedToTheTotal() {
        NavigationFragment fragment = (NavigationFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout_MainScrollContainer);
        List<Route> routes = new ArrayList<>();
        // Walk times in words become minutes: 1 hour 5 mins is 65, 2 hours is 120, 1 min is 1, and
        // 1 day 2 hours is 1440+120 = 1560. The bus time is taken as plain minutes and prefixed
        // with K and the line.
        for (String[] leg : new String[][] {{"WALKING", "1 hour 5 mins"}, {"BUS", "12"}, {"WALKING", "2 hours"},
                {"WALKING", "1 min"}, {"WALKING", "1 day 2 hours"}}) {
            Route route = new Route();
            route.setRouteMode(leg[0]);
            route.setBusLine("7");
            route.setEachBusLineAllTime(leg[1]);
            routes.add(route);
        }
        fragment.notifyBusGuide(routes);
        assertEquals(Arrays.asList("65'", "K7 12'", "120'", "1'", "1560'"), guide());
        // 65 + 12 + 120 + 1 + 1560 = 1758.
        assertEquals("1758 mins", total());
    }

    @Test
    public void routeListTooShortForTheFirstWalkShowsNoRows() {
        // The adapter gets its routeList set directly, with no search. Sizes 0 and 1 must both lay
        // out no rows.
        NavigationRouteAdapter adapter = new NavigationRouteAdapter(activity);
        RecyclerView rows = new RecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setAdapter(adapter);
        for (int size = 0; size < 2; size++) {
            adapter.routeList = new ArrayList<>(Collections.nCopies(size, new Route()));
            adapter.notifyDataSetChanged();
            // The recycler is not attached to a window, so measure and layout are called by hand
            // to make it create its rows.
            rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 480, 800);
            assertEquals(0, rows.getChildCount());
        }
    }

    /** No fix at opening: a search finds no route; after the first fix, later ones keep the camera. */
    @Test
    public void withoutAFixASearchFindsNoRouteAndLaterFixesLeaveTheCameraOnTheDestination() {
        // Clearing the last known fix before opening a fresh navigation fragment makes that page
        // start without a fix.
        locations().setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        final View oldMap = activity.findViewById(R.id.map);
        activity.startNewFragment(NavigationFragment.newInstance());
        // The new fragment brings a new MapView, so the map reference is taken again from it.
        TestSupport.waitFor(() -> activity.findViewById(R.id.map) != oldMap);
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(googleMap -> map = googleMap);
        search("", "Kota Tua");
        TestSupport.waitFor(() -> total().equals("No result !"));

        locations().simulateLocation(here);
        TestSupport.waitFor(() -> map.getCameraPosition().target.latitude == -6.2443);
        search("", "Kota Tua");
        TestSupport.waitFor(() -> total().endsWith(" mins"));
        // The second fix is 5 s later in elapsed time, so it counts as a new location, yet the
        // camera must stay on Kota Tua.
        here.setElapsedRealtimeNanos(here.getElapsedRealtimeNanos() + 5_000_000_000L);
        locations().simulateLocation(here);
        TestSupport.settle();
        assertEquals(new LatLng(-6.1352, 106.8133), map.getCameraPosition().target);
    }

    @Test
    public void mapViewFollowsThePageAndAnswersComingAfterItIsLeftAreDropped() {
        MapView view = (MapView) activity.findViewById(R.id.map);
        // The MapView's lifecycle field holds the last lifecycle call it received, so each
        // activity call must reach it.
        controller.pause();
        assertEquals("onPause", ReflectionHelpers.getField(view, "lifecycle"));
        controller.resume();
        assertEquals("onResume", ReflectionHelpers.getField(view, "lifecycle"));
        activity.onLowMemory();
        assertEquals("onLowMemory", ReflectionHelpers.getField(view, "lifecycle"));
        // The search starts and the page is left at once, so the direction answers arrive after
        // onDestroy.
        search("", "Kota Tua");
        activity.onBackPressed();
        assertEquals("onDestroy", ReflectionHelpers.getField(view, "lifecycle"));
        // The whole way, then the walks to and from the stops.
        TestSupport.waitFor(() -> TestSupport.requestsTo("/maps/api/directions/json").size() == 3);
        // Waits until all three direction requests have reached the server, then settles so their
        // late answers are handled. The test passes only if that handling, after the page is gone,
        // throws nothing.
        TestSupport.settle();
    }

    @Test
    public void encodedPolylinesAreDecoded() {
        // decodePoly is called through reflection with the encoded string as its only argument.
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout_MainScrollContainer);
        // Google's documented example of the encoding.
        List<LatLng> points = ReflectionHelpers.callInstanceMethod(fragment, "decodePoly",
                ReflectionHelpers.ClassParameter.from(String.class, "_p~iF~ps|U_ulLnnqC_mqNvxq`@"));
        assertEquals(Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453)), points);
    }
}
