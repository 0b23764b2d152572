/*
 * Shows one row per stop along a bus route, with the stop name and the nearest bus ETA in whole
 * minutes. Callers pass a new list to notifyBusRouteEtaList, which redraws every row. Each bind
 * reads the stop's eta JSON array and takes its smallest value. It rounds that value and uses the
 * result to pick both a colour band and a label.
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

public class BusRouteEtaReverseAdapter extends RecyclerView.Adapter<BusRouteEtaReverseAdapter.BusRouteEtaReverseHolder> {

    private static final String TAG = BusRouteEtaReverseAdapter.class.getSimpleName();

    private Context context;
    /**
     * Keeps the passed list reference itself and redraws all rows, so later changes to that list
     * show only after another notify call.
     */
    public void notifyBusRouteEtaList(List<BusRouteEta> currentBusRouteEtaList){
        this.busRouteEtaList=currentBusRouteEtaList;
        notifyDataSetChanged();
    }
    private List<BusRouteEta> busRouteEtaList;
    private BusRouteEtaReverseHolder busRouteEtaReverseHolder;

    public BusRouteEtaReverseAdapter(Context context){
        this.context=context;
        busRouteEtaList=new ArrayList<>();
    }
    @Override
    public BusRouteEtaReverseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewItem=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_busrouteeta_reverse, viewGroup,false);
        busRouteEtaReverseHolder=new BusRouteEtaReverseHolder(viewItem);
        return busRouteEtaReverseHolder;
    }

    @Override
    public void onBindViewHolder(BusRouteEtaReverseHolder busRouteEtaReverseHolder, int position) {
        String stopName=busRouteEtaList.get(position).getStopname();
        JSONArray routeEta = busRouteEtaList.get(position).getEta();
        List<String> etaList=new ArrayList<>();
        // Each JSON entry is turned into its string form. An entry that cannot be read is skipped
        // with a stack trace, so etaList may be shorter than the array.
        for(int i=0;i<routeEta.length();i++){
            try {
                etaList.add(routeEta.get(i).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Starts from the first entry, so an empty eta array makes get(0) throw. Every entry must
        // also parse as a number, or Double.valueOf throws.
        Double minEta=Double.valueOf(etaList.get(0));
        for(int i=0;i<etaList.size();i++){
            if(Double.valueOf(etaList.get(i))<minEta){
                minEta=Double.valueOf(etaList.get(i));
            }
        }

        // round the smallest ETA to whole minutes
        minEta=new BigDecimal(minEta).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
        // The bands use the rounded value: 4.4 rounds to 4 and gets short_time, 9.4 rounds to 9
        // and gets middle_time, and 9.5 rounds to 10 and gets long_time.
        if(minEta<=5){
            busRouteEtaReverseHolder.eta.setBackgroundColor(context.getResources().getColor(R.color.short_time));
        }else if(minEta<=9){
            busRouteEtaReverseHolder.eta.setBackgroundColor(context.getResources().getColor(R.color.middle_time));
        }else{
            busRouteEtaReverseHolder.eta.setBackgroundColor(context.getResources().getColor(R.color.long_time));
        }

        // A rounded 0 shows the arrive text plus the bus icon, and a value above 99 shows NA.
        // Otherwise the minutes are followed by an apostrophe, so 7 becomes 7'. The icon is hidden
        // in both of those branches because holders are reused between rows.
        if(minEta.intValue()==0){
            busRouteEtaReverseHolder.stopname.setText(stopName);
            busRouteEtaReverseHolder.eta.setText(context.getResources().getString(R.string.arrive));
            busRouteEtaReverseHolder.busArrived.setVisibility(View.VISIBLE);
            busRouteEtaReverseHolder.busArrived.setImageResource(R.mipmap.ic_bus_place);
        }else if(minEta.intValue()>99){
            busRouteEtaReverseHolder.stopname.setText(stopName);
            busRouteEtaReverseHolder.eta.setText(context.getResources().getString(R.string.NA));
            busRouteEtaReverseHolder.busArrived.setVisibility(View.INVISIBLE);
        }else {
            busRouteEtaReverseHolder.stopname.setText(stopName);
            busRouteEtaReverseHolder.eta.setText(String.valueOf(minEta.intValue())+"'");
            busRouteEtaReverseHolder.busArrived.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return busRouteEtaList.size();
    }

    public class BusRouteEtaReverseHolder extends RecyclerView.ViewHolder
    {

        private TextView stopname;
        private TextView eta;
        private ImageView busArrived;

        public BusRouteEtaReverseHolder(View itemView) {
            super(itemView);
            stopname=(TextView)itemView.findViewById(R.id.stopname);
            eta=(TextView)itemView.findViewById(R.id.eta);
            this.busArrived = (ImageView) itemView.findViewById(R.id.imageview_busarrived);
        }

    }
}
