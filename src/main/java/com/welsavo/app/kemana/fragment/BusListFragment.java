/*
 * Lists bus lines in a RecyclerView, backed by BusLine rows kept in Realm. onCreateView opens the
 * Realm and calls initData, which reads the last download time from SharedPreferences. If the
 * stored rows are too old, it downloads the route feed, replaces every stored BusLine and saves a
 * new time. Otherwise it shows what is already stored. Either way, the data reaches busLineAdapter
 * as a RealmBusLineAdapter wrapping live RealmResults. Typing in the search view requeries Realm
 * on each change, and tapping a line opens the BusRouteEtaFragment the adapter supplies.
 */
package com.welsavo.app.kemana.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.welsavo.app.kemana.BusListService;
import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.adapter.BusLineAdapter;
import com.welsavo.app.kemana.adapter.BusListAdapter;
import com.welsavo.app.kemana.adapter.realmadapter.RealmBusLineAdapter;
import com.welsavo.app.kemana.databasehelper.BusLineDatabaseHelper;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;
import com.welsavo.app.kemana.pojo.Bus;
import com.welsavo.app.kemana.realmobject.BusLine;
import com.welsavo.app.kemana.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * A {@link Fragment} subclass.
 * Use the {@link BusListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BusListFragment extends ActivityBaseFragment
        implements BusLineAdapter.OnItemClickListener {

    private static final String TAG = BusListFragment.class.getSimpleName();

    private BusListAdapter busListAdapter;

    private BusLineAdapter busLineAdapter;
    private View view;
    private RecyclerView recyclerView;
    /**
     * Base endpoint for the RestAdapter built in initData.
     */
    private String API = "http://api.transit.example/api/v1";

    private BusListService busListService;
    /**
     * Buffer for parsed lines before they are copied into Realm; it is cleared at the start of
     * each successful download.
     */
    private List<BusLine> busLineList = new ArrayList<>();

    private MenuItem searchItem;
    private SearchView searchView;

    private SharedPreferences settings;
    /**
     * Name of the preferences file, and below it the key, under which the last successful download
     * time is stored in epoch milliseconds.
     */
    private final static String timestamp = "TIMESTAMP";
    private final static String timeField = "TIME";

    private Realm realm;
    /**
     * Live results of every stored BusLine, set by initData; searchPageFilter filters this set in
     * memory.
     */
    private RealmResults<BusLine> busLines;


    public static BusListFragment newInstance() {
        return new BusListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which is where the search view gets
        // installed.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bus_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Opened with the first view and closed in onDestroy; every RealmResults this fragment
        // keeps depends on it.
        if (realm == null) {
            realm = Realm.getInstance(getActivity());
        }
        busLineAdapter = new BusLineAdapter();
        busLineAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(busLineAdapter);
        recyclerView.setHasFixedSize(true);
        initData();
        return view;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    public void onAnimationStart() {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onClickBusLine(BusRouteEtaFragment busRouteEtaFragment) {
        // The adapter builds the detail fragment for the tapped line; this method only pushes it
        // onto the activity.
        startNewFragment(busRouteEtaFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    private void initData() {

        settings = getActivity().getSharedPreferences(timestamp, Context.MODE_PRIVATE);
        // A time that was never written reads as 0, so the first launch always takes the download
        // branch.
        Long storeTime = settings.getLong(timeField, 0);
        Calendar calendar = Calendar.getInstance();
        // Age is measured in whole days by long division, which truncates: 7 days 23 hours gives
        // 7, which is not above 7, so stored data is shown. The download runs only from 8 full
        // days on.
        Long newTime = calendar.getTimeInMillis();

        // if the stored data is more than seven days old,
        // the realm database has to be updated again

         if ((newTime - storeTime) / (1000 * 60 * 60 * 24) > 7) {

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(API)
                .build();

        busListService = restAdapter.create(BusListService.class);

        busListService.getBusRouteFeed(new Callback<List<Bus>>() {

            JSONArray array = null;

            @Override
            public void success(List<Bus> buses, Response response) {
                // A page left before the answer came has closed its Realm, so the answer is dropped.
                if (!isAdded()) {
                    return;
                }
                try {
                    // The body is read as raw bytes and parsed again as a JSON array of route
                    // objects, each with koridor, color and route fields.
                    String busRouteString = new String(((TypedByteArray) response.getBody()).getBytes());
                    array = new JSONArray(busRouteString);
                    // Both the buffer and the stored rows are emptied first, so the new feed
                    // replaces the old set instead of adding to it.
                    busLineList.clear();
                    BusLineDatabaseHelper.getInstance().clearAllBusLineObject(realm);
                    for (int i = 0; i < array.length(); i++) {
                        // Only entries at even positions (0, 2, 4 …) become rows. Each row's
                        // reverse name is its koridor plus "r", so "1" gives "1r".
                        if (i % 2 == 0) {
                            JSONObject responseObject = array.getJSONObject(i);
                            String busLine = responseObject.getString("koridor");
                            String busLineColor = responseObject.getString("color");
                            JSONArray routeArray = responseObject.getJSONArray("route");
                            // The first and last elements of the route array become the start and
                            // end stops. An empty route array makes get(0) throw, which jumps to
                            // the catch below.
                            String startStop = routeArray.get(0).toString();
                            String endStop = routeArray.get(routeArray.length() - 1).toString();
                            String reverseBusLine = busLine + "r";

                            BusLine busLineOb = new BusLine();
                            busLineOb.setBusLine(busLine);
                            busLineOb.setBusLineColor(busLineColor);
                            busLineOb.setStartStop(startStop);
                            busLineOb.setEndStop(endStop);
                            busLineOb.setReverseBusLine(reverseBusLine);

                            busLineList.add(busLineOb);

                        }
                    }
                    Calendar calendar = Calendar.getInstance();
                    long time = calendar.getTimeInMillis();

                    settings = getActivity().getSharedPreferences(timestamp, Context.MODE_PRIVATE);
                    // The time is saved just before the insert. A JSONException earlier skips
                    // both, leaving the stored rows cleared and the old time in place, so the next
                    // initData downloads again.
                    settings.edit().putLong(timeField, time).commit();

                    BusLineDatabaseHelper.getInstance().addBusLineList(realm, busLineList);
                    // Read back from Realm so the adapter holds the managed, live rows rather than
                    // the plain objects in the buffer.
                    busLines = BusLineDatabaseHelper.getInstance().findAllBusLine(realm);
                    RealmBusLineAdapter realmBusLineAdapter = new RealmBusLineAdapter(getActivity(), busLines, true);
                    busLineAdapter.setRealmAdapter(realmBusLineAdapter);
                    busLineAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only logged: nothing new reaches the adapter and the stored time is unchanged,
                // so a later initData tries the download again.
                Log.e(TAG, "error: " + error.toString());
            }
        });
         } else {
             // Data is recent enough, so whatever is stored is shown without a network call; if
             // nothing was ever stored, the results are empty.
             busLines = BusLineDatabaseHelper.getInstance().findAllBusLine(realm);
             RealmBusLineAdapter realmBusLineAdapter = new RealmBusLineAdapter(getActivity(), busLines, true);
             busLineAdapter.setRealmAdapter(realmBusLineAdapter);
             busLineAdapter.notifyDataSetChanged();
         }
    }

    /**
     * Returns the in-memory subset of busLines whose name matches the given text, as decided by
     * searchPageFilter.
     */
    public List<BusLine> fetchBusListWithBusLine(String busLine) {
        return searchPageFilter(busLine);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);
        // The search icon is tinted white before it is set on the menu item.
        Drawable searchDrawable = getResources().getDrawable(R.drawable.abc_ic_search_api_mtrl_alpha);
        searchDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        searchItem = menu.findItem(R.id.search);
        searchItem.setIcon(searchDrawable);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        searchView.setOnQueryTextListener(onQueryTextListener);
        // The search view starts collapsed; selecting the search item expands it in
        // onOptionsItemSelected.
        searchView.onActionViewCollapsed();
        searchView.performClick();

    }

    /**
     * search each key stroke
     */
    public SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            // Returning false leaves submit handling to the SearchView itself, since filtering
            // already happens on every change.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            if (busLineAdapter != null) {
                // Each change runs a new substring query on the busLine field with case
                // sensitivity turned off, then swaps the adapter's data. The guard skips this
                // before onCreateView has built the adapter.
                RealmResults<BusLine> filterResult = realm.where(BusLine.class).contains("busLine", newText, false).findAll();
                RealmBusLineAdapter realmBusLineAdapter = new RealmBusLineAdapter(getActivity(), filterResult, true);
                busLineAdapter.setRealmAdapter(realmBusLineAdapter);
                busLineAdapter.notifyDataSetChanged();
            }
            return false;
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            searchView.onActionViewExpanded();
        } else {
            searchView.onActionViewCollapsed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * filter bus line
     */
    public List<BusLine> searchPageFilter(final String name) {
        // Utils.filter applies the predicate to busLines. A line matches when its name contains
        // the query once both are lowercased, or once both are uppercased, so the query "a1"
        // matches the line "A1".
        return Utils.filter(busLines, new Utils.PredicateInterface<BusLine>() {
            @Override
            public boolean apply(BusLine busLine) {
                String lowercaseName = name.toLowerCase();
                String uppercaseName = name.toUpperCase();
                return (busLine.getBusLine().toLowerCase().contains(lowercaseName))
                        || busLine.getBusLine().toUpperCase().contains(uppercaseName);
            }
        });
    }

    /**
     * back pressed
     *
     * @return true if consumed, false if ignored.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the base handling, and this override returns true in every
        // case.
        hideKeyboard();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden on pause as well, so it is not left open over whatever replaces
        // this page.
        hideKeyboard();
    }

    /**
     * hide the keyboard
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view supplies the window token; with nothing focused, the hide call is
        // skipped.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
