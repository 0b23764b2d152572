/*
 * Holds the latest arrivals for one stop and the latest line list, both fetched from the app's
 * API. Each fetch parses the raw body, replaces its list whole, and only then calls the listener.
 * Callers read the data through the getters after that call. If a request fails or its JSON is
 * bad, the old list stays and the listener is not called.
 */
package com.welsavo.app.kemana.manager;

import android.util.Log;

import com.welsavo.app.kemana.BusListService;
import com.welsavo.app.kemana.api.ApiFormatUrl;
import com.welsavo.app.kemana.fragment.BusStopEtaFragment;
import com.welsavo.app.kemana.pojo.Bus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.MainThreadExecutor;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Fetches a stop's arrival times and the list of bus lines for BusStopEtaFragment. Requests run one
 * at a time, so the listener hears about them in the order they were asked for.
 */
public class BusStopEtaManager {
    private static final String TAG = BusStopEtaManager.class.getSimpleName();

    /**
     * One shared instance, so fetching a second stop replaces the first stop's arrivals for every
     * reader.
     */
    public static BusStopEtaManager instance = new BusStopEtaManager();

    /**
     * HTTP runs on one background thread and callbacks on the main thread, so the lists are only
     * written on the main thread.
     */
    private final BusListService busListService = new RestAdapter.Builder()
            .setLogLevel(RestAdapter.LogLevel.FULL)
            .setEndpoint(ApiFormatUrl.getDomainUrl())
            .setExecutors(Executors.newSingleThreadExecutor(), new MainThreadExecutor())
            .build()
            .create(BusListService.class);
    /**
     * Both lists start empty, so the getters return empty lists, not null, before any fetch
     * completes.
     */
    private List<JSONObject> busLineEtaList = new ArrayList<>();
    private List<Bus> busList = new ArrayList<>();

    /**
     * One entry per koridor serving the stop: its colour and each direction's arrivals.
     */
    public void fetchBusStopDetail(String stopNo, final BusStopEtaFragment.GetDataListener listener) {
        busListService.getBusStopEta(stopNo, new Callback<List<Bus>>() {
            @Override
            public void success(List<Bus> buses, Response response) {
                try {
                    // Retrofit's typed list is not used; each stop entry is kept as a raw
                    // JSONObject.
                    JSONArray array = new JSONArray(new String(((TypedByteArray) response.getBody()).getBytes()));
                    List<JSONObject> etaList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        etaList.add(array.getJSONObject(i));
                    }
                    // The list is replaced, not filled in place, so a reader never sees half a
                    // reply.
                    busLineEtaList = etaList;
                    listener.busEtaListComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "error: " + error.toString());
            }
        });
    }

    /**
     * Every line of the routes feed, forward and reverse, with its first and last stop.
     */
    public void fetchBusLine(final BusStopEtaFragment.GetDataListener listener) {
        busListService.getBusRouteFeed(new Callback<List<Bus>>() {
            @Override
            public void success(List<Bus> buses, Response response) {
                try {
                    JSONArray array = new JSONArray(new String(((TypedByteArray) response.getBody()).getBytes()));
                    List<Bus> lines = new ArrayList<>();
                    // Each line needs koridor, color and a non-empty route; an empty route throws
                    // at getString(0), and the whole reply is dropped. A 5-stop route takes its
                    // stops from indexes 0 and 4.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject line = array.getJSONObject(i);
                        JSONArray route = line.getJSONArray("route");
                        Bus bus = new Bus();
                        bus.setBusLine(line.getString("koridor"));
                        bus.setBusLineColor(line.getString("color"));
                        bus.setStartStop(route.getString(0));
                        bus.setEndStop(route.getString(route.length() - 1));
                        lines.add(bus);
                    }
                    busList = lines;
                    listener.busListComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "error: " + error.toString());
            }
        });
    }

    public List<JSONObject> getBusLineEtaList() {
        return busLineEtaList;
    }

    public List<Bus> getBusList() {
        return busList;
    }
}
