/*
 * Shows one card per bus line serving a stop, with the line name, its start-to-end direction and
 * the ETA towards each end of the line. Callers fill the public busStopEtaList and must notify the
 * adapter themselves. Each bind reads the entry's strings and colours each ETA label by how many
 * minutes it shows. A "-" value gets the long_time colour.
 */
package com.welsavo.app.kemana.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.pojo.BusStopEta;
import com.welsavo.app.kemana.widget.CustomBusStopEtaRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BusStopEtaAdapter extends RecyclerView.Adapter<BusStopEtaAdapter.BusStopEtaViewHolder> {

    private Context context;
    /**
     * Public, and read directly by getItemCount and by every bind, so replacing or changing it
     * needs a notify call on the adapter before the rows update.
     */
    public List<BusStopEta> busStopEtaList;
    private BusStopEtaViewHolder busStopEtaViewHolder;

    public BusStopEtaAdapter(Context context){
        this.context=context;
        this.busStopEtaList=new ArrayList<>();
    }
    @Override
    public BusStopEtaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View viewItem= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_bus_stop_eta,viewGroup,false);
        busStopEtaViewHolder=new BusStopEtaViewHolder(viewItem);
        return busStopEtaViewHolder;
    }

    @Override
    public void onBindViewHolder(BusStopEtaViewHolder busStopEtaViewHolder, int position) {
        // Every lowercase r is stripped from the bus line before the prefix is added, so a line
        // value of 1r shows as Koridor 1.
        busStopEtaViewHolder.busname.setText("Koridor "+busStopEtaList.get(position).getBusLine().replace("r",""));
        busStopEtaViewHolder.busdirection.setText(busStopEtaList.get(position).getStartStop()+" - "+busStopEtaList.get(position).getEndStop());

        busStopEtaViewHolder.endStop.setText("To "+busStopEtaList.get(position).getEndStop());
        busStopEtaViewHolder.endStopEta.setText(busStopEtaList.get(position).getEndStopEta()+"'");
        String endStopEta=busStopEtaList.get(position).getEndStopEta();
        String startStopEta=busStopEtaList.get(position).getStartStopEta();

        // A value of - skips parsing and gets the long_time colour. Anything else must be an
        // integer, or Integer.parseInt throws. The bands are 5 or less for short_time, 6 to 9 for
        // middle_time and 10 and up for long_time, so 7 gets middle_time.
        if(startStopEta.equals("-")){
            busStopEtaViewHolder.startStopEta.setBackgroundColor(context.getResources().getColor(R.color.long_time));
        }else {
            int intStartStopEta = Integer.parseInt(startStopEta);
            if (intStartStopEta <= 5) {
                busStopEtaViewHolder.startStopEta.setBackgroundColor(context.getResources().getColor(R.color.short_time));
            } else if (intStartStopEta <= 9) {
                busStopEtaViewHolder.startStopEta.setBackgroundColor(context.getResources().getColor(R.color.middle_time));
            } else {
                busStopEtaViewHolder.startStopEta.setBackgroundColor(context.getResources().getColor(R.color.long_time));
            }
        }

        // The end stop ETA uses the same bands, so 12 gets long_time.
        if(endStopEta.equals("-")){
            busStopEtaViewHolder.endStopEta.setBackgroundColor(context.getResources().getColor(R.color.long_time));
        }else {
            int intEndStopEta = Integer.parseInt(endStopEta);
            if (intEndStopEta <= 5) {
                busStopEtaViewHolder.endStopEta.setBackgroundColor(context.getResources().getColor(R.color.short_time));
            } else if (intEndStopEta <= 9) {
                busStopEtaViewHolder.endStopEta.setBackgroundColor(context.getResources().getColor(R.color.middle_time));
            } else {
                busStopEtaViewHolder.endStopEta.setBackgroundColor(context.getResources().getColor(R.color.long_time));
            }
        }

        busStopEtaViewHolder.startStop.setText("To "+busStopEtaList.get(position).getStartStop());
        // The raw string is shown with an apostrophe for minutes, so - appears as -'.
        busStopEtaViewHolder.startStopEta.setText(busStopEtaList.get(position).getStartStopEta()+"'");

        // The card's colour comes from the line's own colour value, which is handed to the custom
        // layout.
        busStopEtaViewHolder.customBusStopEtaRelativeLayout.setColorChanged(busStopEtaList.get(position).getBusLineColor());
    }

    @Override
    public int getItemCount() {
        return busStopEtaList.size();
    }

    /**
     * Looks up every view of the card once, at creation, so each bind only sets text and colours.
     */
    public class BusStopEtaViewHolder extends RecyclerView.ViewHolder{

        private CustomBusStopEtaRelativeLayout customBusStopEtaRelativeLayout;
        private TextView busname;
        private TextView busdirection;

        private TextView endStop;
        private TextView endStopEta;

        private TextView startStop;
        private TextView startStopEta;

        public BusStopEtaViewHolder(View itemView) {
            super(itemView);
            customBusStopEtaRelativeLayout=(CustomBusStopEtaRelativeLayout)itemView.findViewById(R.id.relativelayout_busstopeta);
            busname=(TextView)itemView.findViewById(R.id.textview_busname);
            busdirection=(TextView)itemView.findViewById(R.id.textview_busdirection);

            endStop=(TextView)itemView.findViewById(R.id.textview_endStop);
            endStopEta=(TextView)itemView.findViewById(R.id.textview_endStopEta);

            startStop=(TextView)itemView.findViewById(R.id.textview_startStop);
            startStopEta=(TextView)itemView.findViewById(R.id.textview_startStopEta);
        }
    }
}
