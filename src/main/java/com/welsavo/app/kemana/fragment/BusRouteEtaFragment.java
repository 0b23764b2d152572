/*
 * Shows every stop of one line in two lists, one per direction. onCreate reads the line, its
 * reverse and both end stops from the "bus" argument. onCreateView builds both lists and sends one
 * route request per direction. The two requests are independent, so either list may fill first.
 * RouteEtaCallback parses each reply and hands it to the adapter for its direction. Going back
 * restores the route page's title.
 */
package com.welsavo.app.kemana.fragment;

import android.animation.Animator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsavo.app.kemana.BusListService;
import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.app.kemana.adapter.BusRouteEtaAlongAdapter;
import com.welsavo.app.kemana.adapter.BusRouteEtaReverseAdapter;
import com.welsavo.app.kemana.api.ApiFormatUrl;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;
import com.welsavo.app.kemana.pojo.Bus;
import com.welsavo.app.kemana.pojo.BusRouteEta;
import com.welsavo.app.kemana.realmobject.BusLine;
import com.welsavo.app.kemana.utils.CurrentPage;

import java.io.Serializable;
import java.util.ArrayList;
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
 * Every stop of one koridor with its soonest arrival, along the line and in reverse. The argument
 * "bus" is a BusLine or a Bus.
 */
public class BusRouteEtaFragment extends ActivityBaseFragment {
    private static final String TAG = BusRouteEtaFragment.class.getSimpleName();

    /**
     * Set once in onCreate; the two lines key the two requests, and the stop names label the
     * lists.
     */
    private String busLine, reverseBusLine, startStop, endStop;
    private BusRouteEtaAlongAdapter busRouteEtaAlongAdapter;
    private BusRouteEtaReverseAdapter busRouteEtaReverseAdapter;

    public static BusRouteEtaFragment newInstance() {
        return new BusRouteEtaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((DMHomeActivity) activity).backFragmentSetCurrentPage(((DMHomeActivity) activity).currentPage = CurrentPage.BUSROUTEETA);
        // A null or missing "bus" fails the instanceof test, reaches the Bus branch, and throws
        // NullPointerException at the first getter.
        Serializable bus = getArguments().getSerializable("bus");
        if (bus instanceof BusLine) {
            BusLine line = (BusLine) bus;
            busLine = line.getBusLine();
            reverseBusLine = line.getReverseBusLine();
            startStop = line.getStartStop();
            endStop = line.getEndStop();
        } else {
            Bus line = (Bus) bus;
            busLine = line.getBusLine();
            reverseBusLine = line.getReverseBusLine();
            startStop = line.getStartStop();
            endStop = line.getEndStop();
        }
        setActionBarTitle("Koridor " + busLine);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_route_eta, container, false);
        ((TextView) view.findViewById(R.id.textview_endStop)).setText("To " + endStop);
        ((TextView) view.findViewById(R.id.textview_startStop)).setText("To " + startStop);

        // The adapters are kept in fields because the callbacks fill them after this method has
        // returned.
        busRouteEtaAlongAdapter = new BusRouteEtaAlongAdapter(getActivity());
        RecyclerView along = (RecyclerView) view.findViewById(R.id.recyclerview_along);
        along.setLayoutManager(new LinearLayoutManager(getActivity()));
        along.setAdapter(busRouteEtaAlongAdapter);

        busRouteEtaReverseAdapter = new BusRouteEtaReverseAdapter(getActivity());
        RecyclerView reverse = (RecyclerView) view.findViewById(R.id.recyclerview_reverse);
        reverse.setLayoutManager(new LinearLayoutManager(getActivity()));
        reverse.setAdapter(busRouteEtaReverseAdapter);

        // A new service on every view creation, pointed at the app's API domain and logging full
        // requests and replies.
        BusListService busListService = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setEndpoint(ApiFormatUrl.getDomainUrl())
                .build()
                .create(BusListService.class);
        // false feeds the along adapter and true the reverse one, whose request asks for
        // reverseBusLine.
        busListService.getBusRouteEta(busLine, new RouteEtaCallback(false));
        busListService.getBusRouteEta(reverseBusLine, new RouteEtaCallback(true));
        return view;
    }

    /**
     * Reads the raw body: one entry per stop in travel order with its name, colour, koridors and
     * next arrivals.
     */
    private class RouteEtaCallback implements Callback<List<BusRouteEta>> {
        private final boolean reverse;

        RouteEtaCallback(boolean reverse) {
            this.reverse = reverse;
        }

        /**
         * Retrofit's converted list is not used; the body is cast to TypedByteArray and read again
         * as a JSON array.
         */
        @Override
        public void success(List<BusRouteEta> busRouteEtas, Response response) {
            try {
                JSONArray array = new JSONArray(new String(((TypedByteArray) response.getBody()).getBytes()));
                List<BusRouteEta> busRouteEtaList = new ArrayList<>();
                // Each stop must carry stopName, color, koridors and etas. One missing key throws
                // JSONException, so this direction's list stays as it was. An array of 12 stops
                // gives 12 rows, in order.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject stop = array.getJSONObject(i);
                    BusRouteEta busRouteEta = new BusRouteEta();
                    busRouteEta.setStopname(stop.getString("stopName"));
                    busRouteEta.setBusLineColor(stop.getString("color"));
                    busRouteEta.setBusline(stop.getJSONArray("koridors"));
                    busRouteEta.setEta(stop.getJSONArray("etas"));
                    busRouteEtaList.add(busRouteEta);
                }
                // Retrofit runs callbacks on the main thread on Android, so the adapter can be
                // updated directly.
                if (reverse)
                    busRouteEtaReverseAdapter.notifyBusRouteEtaList(busRouteEtaList);
                else
                    busRouteEtaAlongAdapter.notifyBusRouteEtaList(busRouteEtaList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Only logged; that direction's list stays empty.
            Log.e(TAG, "error: " + error.toString());
        }
    }

    /**
     * The base returns true, which lets the activity go on handling back. The title is reset first
     * so the route page shows its own.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        setActionBarTitle(getString(R.string.route));
        return true;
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
}
