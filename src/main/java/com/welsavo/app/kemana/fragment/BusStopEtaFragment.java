/*
 * Shows, for the BusStop passed in the "busStop" argument, one row per bus line with the soonest
 * arrivals at the line's start and end stops. onCreateView asks BusStopEtaManager for the stop's
 * ETA entries and for the bus line list, and both report back through getDataListener, which
 * stores each result in a field. When the bus line list arrives, fetchBusStopEta joins each ETA
 * entry with the matching line's start and end stops. It reduces each ETA array to a whole number
 * and pushes BusStopEta rows into busStopEtaAdapter. Rows are built only if the ETA entries were
 * already stored by then, because that list starts empty.
 */
package com.welsavo.app.kemana.fragment;

import android.animation.Animator;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.activity.DMHomeActivity;
import com.welsavo.app.kemana.adapter.BusStopEtaAdapter;
import com.welsavo.app.kemana.databasehelper.BusLineDatabaseHelper;
import com.welsavo.app.kemana.fragment.base.ActivityBaseFragment;
import com.welsavo.app.kemana.manager.BusStopEtaManager;
import com.welsavo.app.kemana.pojo.Bus;
import com.welsavo.app.kemana.pojo.BusStopEta;
import com.welsavo.app.kemana.realmobject.BusLine;
import com.welsavo.app.kemana.realmobject.BusStop;
import com.welsavo.app.kemana.utils.CurrentPage;

import io.realm.Realm;
import io.realm.RealmResults;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Fragment} subclass.
 * Use the {@link BusStopEtaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BusStopEtaFragment extends ActivityBaseFragment {

    private static final String TAG = BusStopEtaFragment.class.getSimpleName() ;

    private OnFragmentInteractionListener mListener;
    private View view;
    private BusStop busStop;
    /**
     * ETA entries for this stop, each holding a color and a koridors array. It starts empty, so
     * fetchBusStopEta builds nothing until busEtaListComplete replaces it.
     */
    private List<JSONObject> currentBusStopEtaList = new ArrayList<>();
    private List<Bus> currentBusList;
    /**
     * Rows handed to the adapter; fetchBusStopEta appends to this list.
     */
    private List<BusStopEta> busStopEtaList = new ArrayList<>();

    private Realm realm;
    private RealmResults<BusLine> busLines;

    private RecyclerView recyclerView;
    private BusStopEtaAdapter busStopEtaAdapter;

    public static BusStopEtaFragment newInstance() {
        return new BusStopEtaFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Besides enabling the options menu, this marks the home activity's current page as
        // STOPDETAIL. The value of that assignment is what gets passed to
        // backFragmentSetCurrentPage.
        setHasOptionsMenu(true);
        ((DMHomeActivity) activity).backFragmentSetCurrentPage(
                ((DMHomeActivity) activity).currentPage = CurrentPage.STOPDETAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The stop must be supplied as a Serializable argument named "busStop". Its name becomes
        // the title and its number keys the ETA request.
        busStop = (BusStop)getArguments().getSerializable("busStop");
        setActionBarTitle(busStop.getStopName());


        // Both requests report to one listener, which is a field, so it already exists when these
        // calls run.
        BusStopEtaManager.instance.fetchBusStopDetail(busStop.getStopNo(), getDataListener);
        BusStopEtaManager.instance.fetchBusLine(getDataListener);


        view = inflater.inflate(R.layout.fragment_bus_detail, container, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        busStopEtaAdapter = new BusStopEtaAdapter(getActivity());
        recyclerView.setAdapter(busStopEtaAdapter);
        // Opened for the BusLine query at the start of fetchBusStopEta.
        realm = Realm.getInstance(getActivity());
        return view;
    }

    /**
     * Forwards the URI only when mListener is set; otherwise it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * back pressed
     * @return true if consumed, false if ignored.
     */
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Resets the action bar title to "Route" on the way out; true is returned in every case.
        setActionBarTitle("Route");
        return true;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }


    /**
     * The ETA callback only stores its result. The bus line callback stores its result and also
     * starts the join, so rows appear only if the ETA result came in first.
     */
    private GetDataListener getDataListener = new GetDataListener() {
        @Override
        public void busEtaListComplete() {

            notifyBusEtaList(BusStopEtaManager.instance.getBusLineEtaList());

        }

        @Override
        public void busListComplete() {
            notifyBusList(BusStopEtaManager.instance.getBusList());
            fetchBusStopEta();
        }
    };

    public void notifyBusEtaList(List<JSONObject> busRouteEtaList ){
        currentBusStopEtaList = busRouteEtaList;
        Log.e(TAG, currentBusStopEtaList.toString());

    }
    public void notifyBusList(List<Bus> busList){
        currentBusList = busList;
        Log.e(TAG, currentBusList.toString());

    }


    public interface GetDataListener {
        public void busEtaListComplete();
        public void busListComplete();
    }

    /**
     * fetch the bus eta
     */
    private void fetchBusStopEta(){

        busLines = BusLineDatabaseHelper.getInstance().findAllBusLine(realm);
        // Both lists must be non-empty; if either is empty, no rows are built.
        if(currentBusStopEtaList.size()!=0 && currentBusList.size()!=0) {

            for (int i = 0; i < currentBusStopEtaList.size(); i++) {
                String busLineColor = null;
                String startStop = null;
                String endStop = null;
                JSONArray buslineArray = null;
                try {
                    // Each entry gives the line color and a koridors array. When that array holds
                    // exactly two objects both are used; otherwise only the first is read.
                    busLineColor = currentBusStopEtaList.get(i).getString("color");
                    buslineArray = currentBusStopEtaList.get(i).getJSONArray("koridors");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String firstBusline = null;
                // Minimum ETA per koridor, in koridor order; null marks a koridor whose etas array
                // was empty.
                List<Double> etaList = new ArrayList<Double>();
                /**bus line had reverse bus line **/
                if (buslineArray.length() == 2) {
                    // With exactly two koridors, the first koridor's minimum goes to the start
                    // stop column and the second's to the end stop column. Both ETAs share one row
                    // named after the first koridor.
                    for (int j=0; j < buslineArray.length(); j++) {
                        // Each koridor starts with none, so an empty ETA array leaves null, not
                        // the other koridor's minimum.
                        Double minEta = null;
                        try {
                            // Start and end stops always come from the first koridor's line. If
                            // several lines share that name, the last match in currentBusList
                            // wins, because the scan never stops early.
                            firstBusline = buslineArray.getJSONObject(0).getString("koridor");
                            for (int m=0; m < currentBusList.size(); m++) {
                                if (currentBusList.get(m).getBusLine().equals(firstBusline)) {
                                    startStop = currentBusList.get(m).getStartStop();
                                    endStop = currentBusList.get(m).getEndStop();
                                }
                            }
                            JSONArray busStopEtaArray = buslineArray.getJSONObject(j).getJSONArray("etas");
                            // Keeps a running minimum that is adjusted after every step: values
                            // below 1 become 0 and the rest round half up to a whole number. For
                            // etas [3.4, 0.6, 5], 3.4 becomes 3.0, then 0.6 is smaller and becomes
                            // 0.0, and 5 is not smaller, so the result is 0.
                            for (int k = 0; k < busStopEtaArray.length(); k++) {
                                try {
                                    if (k == 0) {
                                        minEta = Double.valueOf(busStopEtaArray.get(0).toString());
                                    }
                                    if (Double.valueOf(busStopEtaArray.get(k).toString()) < minEta) {
                                        minEta = Double.valueOf(busStopEtaArray.get(k).toString());
                                    }

                                    if(minEta<1){
                                        minEta=0.0;
                                    }else{
                                        /**round to integer**/
                                        minEta = new BigDecimal(minEta).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        etaList.add(minEta);
                    }

                    /**first bus line had reverse bus line*/
                    BusStopEta busStopEta = new BusStopEta();
                    busStopEta.setBusLine(firstBusline);
                    busStopEta.setBusLineColor(busLineColor);
                    busStopEta.setStartStop(startStop);
                    busStopEta.setEndStop(endStop);
                    // A koridor with no ETA shows "-".
                    busStopEta.setEndStopEta(etaList.get(1) == null ? "-" : String.valueOf(etaList.get(1).intValue()));
                    busStopEta.setStartStopEta(etaList.get(0) == null ? "-" : String.valueOf(etaList.get(0).intValue()));
                    busStopEtaList.add(busStopEta);
                    Log.e(TAG, etaList.toString());

                    // The adapter's list field is pointed at the shared row list and redrawn after
                    // each entry, so rows appear as they are built.
                    busStopEtaAdapter.busStopEtaList = busStopEtaList;
                    busStopEtaAdapter.notifyDataSetChanged();
                } else {
                    try {
                        // Case for any koridors length other than two: only the first koridor
                        // object is read.
                        Double minEta = null;
                        firstBusline = buslineArray.getJSONObject(0).getString("koridor");
                        for (int j=0; j < currentBusList.size(); j++) {
                            if (currentBusList.get(j).getBusLine().equals(firstBusline)) {
                                startStop = currentBusList.get(j).getStartStop();
                                endStop = currentBusList.get(j).getEndStop();
                            }
                        }
                        JSONArray busStopEtaArray = buslineArray.getJSONObject(0).getJSONArray("etas");
                        // The inner loop finds the minimum of the whole array, and the outer loop
                        // only repeats that same work. The result is the plain minimum, then set
                        // to 0 if below 1 or rounded half up: [4.7, 1.2] gives 1. An empty array
                        // leaves null, which is shown as "-".
                        for (int k = 0; k < busStopEtaArray.length(); k++) {
                            try {
                                minEta = Double.valueOf(busStopEtaArray.get(0).toString());
                                for (int l = 0; l < busStopEtaArray.length(); l++) {
                                    if (Double.valueOf(busStopEtaArray.get(l).toString()) < minEta) {
                                        minEta = Double.valueOf(busStopEtaArray.get(l).toString());
                                    }
                                }

                                if(minEta<1){
                                    minEta=0.0;
                                }else{
                                    minEta = new BigDecimal(minEta).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        /**reverse bus line only fills the start stop eta*/
                        if (firstBusline.contains("r")) {
                            // A koridor name containing "r" is treated as the reverse line: its
                            // ETA goes in the start stop column and the end stop shows "-".
                            BusStopEta busStopEta = new BusStopEta();
                            busStopEta.setBusLine(firstBusline);
                            busStopEta.setBusLineColor(busLineColor);
                            busStopEta.setStartStop(startStop);
                            busStopEta.setEndStop(endStop);
                            busStopEta.setEndStopEta("-");
                            busStopEta.setStartStopEta(minEta == null ? "-" : String.valueOf(minEta.intValue()));
                            busStopEtaList.add(busStopEta);
                        } else {
                            // Otherwise the ETA goes in the end stop column and the start stop
                            // shows "-".
                            BusStopEta busStopEta = new BusStopEta();
                            busStopEta.setBusLine(firstBusline);
                            busStopEta.setBusLineColor(busLineColor);
                            busStopEta.setStartStop(startStop);
                            busStopEta.setEndStop(endStop);
                            busStopEta.setEndStopEta(minEta == null ? "-" : String.valueOf(minEta.intValue()));
                            busStopEta.setStartStopEta("-");
                            busStopEtaList.add(busStopEta);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    busStopEtaAdapter.busStopEtaList = busStopEtaList;
                    busStopEtaAdapter.notifyDataSetChanged();
                }
            }

            Log.e(TAG, busStopEtaList.toString());
            Log.e(TAG, busStopEtaList.get(0).getBusLine());
        }

    }
}
