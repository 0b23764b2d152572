/*
 * Lists the stops along a koridor, each with the earliest bus arrival estimate taken from that
 * stop's eta array. notifyBusRouteEtaList swaps in a new list and redraws. onBindViewHolder
 * reduces the array to one rounded minute value, colors the badge by how soon it is, and picks
 * between an arrived marker, a minute count or a not-available text.
 */
package com.welsavo.app.kemana.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.pojo.BusRouteEta;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BusRouteEtaAlongAdapter extends RecyclerView.Adapter<BusRouteEtaAlongAdapter.BusRouteEtaAlongHolder> {
    private static final String TAG = BusRouteEtaAlongAdapter.class.getSimpleName();

    private BusRouteEtaAlongHolder busRouteEtaAlongHolder;
    private Context context;
    private List<BusRouteEta> busRouteEtaList;

    /**
     * Keeps the caller's list reference rather than a copy, then redraws every row.
     */
    public void notifyBusRouteEtaList(List<BusRouteEta> currentBusRouteEtaList) {
        this.busRouteEtaList = currentBusRouteEtaList;
        notifyDataSetChanged();
    }

    public BusRouteEtaAlongAdapter(Context context){
        this.context = context;
        busRouteEtaList = new ArrayList<BusRouteEta>();
    }

    @Override
    public BusRouteEtaAlongAdapter.BusRouteEtaAlongHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_busrouteeta_along, viewGroup, false);
        busRouteEtaAlongHolder = new BusRouteEtaAlongHolder(viewItem);
        return busRouteEtaAlongHolder;
    }

    @Override
    public void onBindViewHolder(final BusRouteEtaAlongAdapter.BusRouteEtaAlongHolder busRouteEtaAlongHolder, final int position) {
        String stopName = busRouteEtaList.get(position).getStopname();
        JSONArray routeEtaInfo = busRouteEtaList.get(position).getEta();
        List<String> etaList = new ArrayList<>();

        // Each element becomes its string form, so numbers and numeric strings are parsed the same
        // way below; a value that is not numeric makes Double.valueOf throw.
        for (int i = 0; i < routeEtaInfo.length(); i++) {
            try {
                etaList.add(routeEtaInfo.get(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The eta array must be non-empty, since its first element seeds the minimum; an empty
        // array makes get(0) throw.
        Double minEta = Double.valueOf(etaList.get(0));
        for (int i = 0; i < etaList.size(); i++) {
            if (Double.valueOf(etaList.get(i)) < minEta)
                minEta = Double.valueOf(etaList.get(i));
        }
        // Values under 1, negatives included, count as arrived; others round half up to whole
        // minutes, so 4.5 becomes 5 and 9.4 becomes 9.
        if (minEta < 1)
            minEta = 0D;
        else
            minEta =(new BigDecimal(minEta)).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Color bands are 0 to 5 minutes short_time, 6 to 9 middle_time, and 10 and above
        // long_time, so a 7 minute estimate gets middle_time.
        if (minEta <= 5)
            busRouteEtaAlongHolder.eta.setBackgroundColor(context.getResources().getColor(R.color.short_time));
        else if (minEta <= 9)
            busRouteEtaAlongHolder.eta.setBackgroundColor(context.getResources().getColor(R.color.middle_time));
        else
            busRouteEtaAlongHolder.eta.setBackgroundColor(context.getResources().getColor(R.color.long_time));
        // 0 shows the arrive text with the bus marker, and over 99 shows the not-available text.
        // Anything else shows the minutes with an apostrophe: [6.5, 20] gives 7'. Every branch
        // sets the marker's visibility, so a recycled holder never keeps a stale icon.
        if ((minEta.intValue() == 0)) {
            busRouteEtaAlongHolder.stopname.setText(stopName);
            busRouteEtaAlongHolder.eta.setText(context.getResources().getString(R.string.arrive));
            busRouteEtaAlongHolder.busArrived.setVisibility(View.VISIBLE);
            busRouteEtaAlongHolder.busArrived.setImageResource(R.mipmap.ic_bus_place);
        }
        else if (minEta.intValue() > 99) {
            busRouteEtaAlongHolder.stopname.setText(stopName);
            busRouteEtaAlongHolder.eta.setText(context.getResources().getString(R.string.NA));
            busRouteEtaAlongHolder.busArrived.setVisibility(View.INVISIBLE);
        }
        else {
            busRouteEtaAlongHolder.stopname.setText(stopName);
            busRouteEtaAlongHolder.eta.setText(String.valueOf(minEta.intValue()) + "'");
            busRouteEtaAlongHolder.busArrived.setVisibility(View.INVISIBLE);
        }
    }

    public class BusRouteEtaAlongHolder extends RecyclerView.ViewHolder {
        private TextView stopname;
        private TextView eta;
        private ImageView busArrived;

        public BusRouteEtaAlongHolder(View itemView) {
            super(itemView);
            stopname = (TextView) itemView.findViewById(R.id.stopname);
            eta = (TextView) itemView.findViewById(R.id.eta);
            busArrived = (ImageView) itemView.findViewById(R.id.imageview_busarrived);
        }
    }

    @Override
    public int getItemCount() {
        return busRouteEtaList.size();
    }
}
