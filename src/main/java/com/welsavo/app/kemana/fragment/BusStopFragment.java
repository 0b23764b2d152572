/*
 * Lists bus stops in a RecyclerView backed by a local Realm database and filters them from a
 * toolbar SearchView. When a view is created, initData does one of two things: it reads the stops
 * already stored in Realm, or, when the last sync is more than seven whole days old, it downloads
 * the full list. A sync removes duplicates, sorts the list, replaces the stored stops and records
 * the sync time in SharedPreferences. The Realm instance opened in onCreateView is shared by
 * initData, the sync callback and the query listener, and is closed in onDestroy. Tapping a stop
 * opens a BusStopEtaFragment through startNewFragment.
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
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.welsavo.app.kemana.BusListService;
import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.adapter.BusStopAdapter;
import com.welsavo.app.kemana.adapter.realmadapter.RealmBusStopAdapter;
import com.welsavo.app.kemana.databasehelper.BusStopDatabaseHelper;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;
import com.welsavo.app.kemana.pojo.Bus;
import com.welsavo.app.kemana.realmobject.BusStop;
import com.welsavo.app.kemana.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class BusStopFragment extends ActivityBaseFragment implements BusStopAdapter.OnItemClickListener {
    private static final String TAG = BusStopFragment.class.getSimpleName();
    /**
     * Name of the private preferences file that holds the last sync time; timeField is the key
     * inside it, and the value is stored as epoch milliseconds.
     */
    private static final String timestamp = "TIMESTAMP";
    private OnFragmentInteractionListener mListener;
    private String API = "http://api.example/api/v1";
    private RecyclerView recyclerView;
    private Realm realm;
    private BusStopAdapter busStopAdapter;
    private RealmResults<BusStop> busStops;
    private BusListService busListService;
    /**
     * Stops from the latest sync in this fragment instance, sorted by name; only the sync callback
     * fills it, and searchPageFilter reads it.
     */
    private List<BusStop> busStopList = new ArrayList<>();
    private List<Bus> nonDupBusStopList = new ArrayList<>();
    private List<Bus> filterbusStopNameList;
    private static final String timeField = "TIME";
    private SearchView searchView;
    private MenuItem searchItem;
    private SharedPreferences settings;

    public static BusStopFragment newInstance() {
        return new BusStopFragment();
    }

    public BusStopFragment () {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_bus_stop, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        //RecyclerView setup
        LinearLayoutManager linearLayoutManager =  new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        //Setup data
        busStopAdapter = new BusStopAdapter(getActivity());
        busStopAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(busStopAdapter);
        recyclerView.setHasFixedSize(true);
        // Must be opened before initData, which reads and writes through it; opened with the first
        // view only, as onDestroy closes it once.
        if (realm == null) {
            realm = Realm.getInstance(getActivity());
        }

        // initData queries realm and sets a RealmBusStopAdapter on busStopAdapter, so both must
        // exist before this call.
        initData();
        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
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
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public void onClickBusStopDetail(BusStopEtaFragment busStopEtaFragment) {
        startNewFragment(busStopEtaFragment);
    }

    private void initData() {
        // load data use storedTime to limit synchroniZing data each 7 days
        settings = getActivity().getSharedPreferences(timestamp, Context.MODE_PRIVATE);
        // A missing key reads as 0, so on a first run the elapsed time is huge and a sync always
        // starts.
        Long storeTime = settings.getLong(timeField, 0);

        Calendar calendar = Calendar.getInstance();
        Long newTime = calendar.getTimeInMillis();

        // Integer division counts whole days, so a sync needs at least eight of them: 7 days 23
        // hours gives 7, which is not above 7, while 8 days gives 8.
        if((newTime - storeTime) / (1000 * 60 * 60 * 24) > 7) {
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(API)
                    .build();

            busListService =  restAdapter.create(BusListService.class);

            // The typed buses argument goes unused; success parses the raw response body again.
            // failure does nothing, so the stored time stays old and the next initData tries
            // again.
            busListService.getBusStopName(new Callback<List<Bus>>() {
                JSONArray array = null;
                // These two lists are fields of this callback object, so each sync starts them
                // empty; index i of one pairs with index i of the other.
                List<String> nonDupstopname = new ArrayList<String>();
                List<String> nonDupstopNo = new ArrayList<String>();

                @Override
                public void success(List<Bus> buses, Response response) {
                    // A page left before the answer came has closed its Realm, so the answer is
                    // dropped.
                    if (!isAdded()) {
                        return;
                    }
                    // Reads the body as raw bytes, which relies on the body being a
                    // TypedByteArray; any other body type fails the cast.
                    String busStopString = new String(((TypedByteArray) response.getBody()).getBytes());
                    try {
                        array = new JSONArray(busStopString);

                        // Both the in-memory list and the stored stops are emptied, so the sync
                        // replaces the data instead of adding to it.
                        busStopList.clear();
                        // Clear all busstop object first
                        BusStopDatabaseHelper.getInstance().clearAllBusStopObject(realm);

                        for(int i = 0; i < array.length(); i++)
                        {
                            JSONObject responseObject = array.getJSONObject(i);
                            String stopName = responseObject.getString("stopName");
                            String stopNo = responseObject.getString("stopNo");

                            // parse to list and remove duplicate
                            if (!nonDupstopname.contains(stopName) && !nonDupstopNo.contains(stopNo)) {
                                nonDupstopname.add(stopName);
                                nonDupstopNo.add(stopNo);
                            }
                        }

                        // save pojo to list
                        for (int i = 0; i < nonDupstopname.size(); i++) {
                            BusStop busStop = new BusStop();
                            busStop.setStopName(nonDupstopname.get(i));
                            busStop.setStopNo(nonDupstopNo.get(i));
                            // The sort letter is the first character in upper case, e.g. "blok m"
                            // gives "B".
                            busStop.setSortLetter(nonDupstopname.get(i).substring(0,1).toUpperCase());
                            busStopList.add(busStop);

                            // sort Array List
                            Collections.sort(busStopList, new Comparator<BusStop>() {
                                @Override
                                public int compare(BusStop lhs, BusStop rhs) {
                                    return lhs.getStopName().compareTo(rhs.getStopName());
                                }
                            });
                        }

                        Calendar calendar = Calendar.getInstance();
                        long time= calendar.getTimeInMillis();
                        settings = getActivity().getSharedPreferences(timestamp, Context.MODE_PRIVATE);
                        // The time is written only after the whole array has parsed; a
                        // JSONException jumps to the catch first, so the next view creation syncs
                        // again.
                        settings.edit().putLong(timeField, time).commit();

                        // Insert object to database
                        BusStopDatabaseHelper.getInstance().addBusStopList(realm, busStopList);
                        // The adapter is fed from a fresh Realm query of the stored rows rather
                        // than from busStopList, so both branches show the same source.
                        busStops = BusStopDatabaseHelper.getInstance().findAllBusStop(realm);
                        RealmBusStopAdapter realmBusStopAdapter = new RealmBusStopAdapter(getActivity(), busStops, true);
                        busStopAdapter.setRealmAdapter(realmBusStopAdapter);
                        busStopAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        } else {
            // Within the seven days the stored stops are shown without any network call.
            busStops = BusStopDatabaseHelper.getInstance().findAllBusStop(realm);
            RealmBusStopAdapter realmBusStopAdapter = new RealmBusStopAdapter(getActivity(), busStops, true);
            busStopAdapter.setRealmAdapter(realmBusStopAdapter);
            busStopAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Gives the same result as searchPageFilter, which only sees stops synced during this
     * fragment's life.
     */
    public List<BusStop> fetchBusStopNameListWithName(String name) {
        return searchPageFilter(name);
    }

    /**
     * Search toolbar :
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_search, menu);

        // Code to change color to white
        Drawable searchDrawable = getResources().getDrawable(R.drawable.abc_ic_search_api_mtrl_alpha);
        // The tint goes on the drawable before it becomes the item icon, so the menu shows the
        // icon in white.
        searchDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        searchItem = menu.findItem(R.id.search);

        // overwrite Drawable search color
        searchItem.setIcon(searchDrawable);

        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        searchView.setOnQueryTextListener(onQueryTextListener);
        // Starts the search view collapsed; onOptionsItemSelected expands it when the search item
        // is tapped.
        searchView.onActionViewCollapsed();
        searchView.performClick();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Tapping the search item expands the view and any other item collapses it; the base
        // handling still runs in both cases.
        if (item.getItemId() == R.id.search) {
            searchView.onActionViewExpanded();
        } else {
            searchView.onActionViewCollapsed();
        }
        return super.onOptionsItemSelected(item);
    }

    public SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
                if(busStopAdapter != null) {
                    // With the false flag Realm matches case-insensitively, so "blok" finds "Blok
                    // M", and empty text matches every stop. Each keystroke builds a new
                    // RealmBusStopAdapter that replaces the previous one.
                    RealmResults<BusStop> filterResult = realm.where(BusStop.class).contains("stopName", newText, false).findAll();

                    RealmBusStopAdapter realmBusStopAdapter = new RealmBusStopAdapter(getActivity(), filterResult, true);
                    busStopAdapter.setRealmAdapter(realmBusStopAdapter);



                    busStopAdapter.notifyDataSetChanged();
            }
            // Returning false lets the SearchView keep its default handling of the text.
            return false;
        }
    };


    // Search bus stop by name
    public List<BusStop> searchPageFilter(final String name) {

        // Filters the in-memory list, not Realm. A stop matches when its name contains the query
        // after both are lowercased, or after both are uppercased, e.g. "BLOK" matches "Blok M".
        return Utils.filter(busStopList, new Utils.PredicateInterface<BusStop>() {
            @Override
            public boolean apply(BusStop busStop) {
                String lowercaseName = name.toLowerCase();
                String uppercaseName = name.toUpperCase();
                return (busStop.getStopName().toLowerCase().contains(lowercaseName)
                        || busStop.getStopName().toUpperCase().contains(uppercaseName));
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard left open by the search field before another screen takes over.
        hideKeyboard();
    }

    @Override
    public boolean onBackPressed() {
        // Runs the base handling, hides the keyboard and returns true, marking the press as
        // consumed.
        super.onBackPressed();
        hideKeyboard();
        return true;
    }

    private void hideKeyboard(){
        // The input service comes from getActivity(), while the focused view comes from the base
        // class's activity field.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // Nothing to hide when no view holds the focus
        if (currentFocus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }
}
