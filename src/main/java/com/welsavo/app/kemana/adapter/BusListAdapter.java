/*
 * Shows Bus items from an in-memory list as koridor cards and turns a tap into a
 * BusRouteEtaFragment that carries the tapped Bus under the key "bus" to the registered listener.
 * Callers fill the public busList directly and must then notify the adapter themselves, since
 * nothing here watches the list.
 */
package com.welsavo.app.kemana.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.fragment.BusRouteEtaFragment;
import com.welsavo.app.kemana.pojo.Bus;
import com.welsavo.app.kemana.widget.CustomBusRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BusListAdapter extends RecyclerView.Adapter<BusListAdapter.BusListHolder> {
    private static final String TAG = BusListAdapter.class.getSimpleName();

    private BusListHolder busListHolder;
    private Context context;

    protected OnItemClickListener mOnItemClickListener;
    /**
     * Starts empty and is read by index on every bind and click, so any change must be followed by
     * a notify call before the RecyclerView asks for rows.
     */
    public List<Bus> busList;

    public BusListAdapter(Context context){
        this.context = context;
        busList = new ArrayList<>();
    }
    @Override
    public BusListHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View viewItem = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cardview_bus_list, viewGroup, false);
        busListHolder = new BusListHolder(viewItem);
        return busListHolder;
    }

    public static class BusListHolder extends RecyclerView.ViewHolder {
        private TextView busname;
        private TextView busdirection;
        private CustomBusRelativeLayout customBusRelativeLayout;

        public BusListHolder(View itemView) {
            super(itemView);
            busname = (TextView) itemView.findViewById(R.id.textview_busname);
            busdirection = (TextView) itemView.findViewById(R.id.textview_busdirection);
            customBusRelativeLayout = (CustomBusRelativeLayout) itemView.findViewById(R.id.custombus_relativelayout);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }



    public static interface OnItemClickListener {
        public void onClickBusLine(BusRouteEtaFragment busRouteEtaFragment);
    }

    @Override
    public void onBindViewHolder(final BusListHolder busListHolder , int position) {
        final String buslineColor = busList.get(position).getBusLineColor();
        final String startStop = busList.get(position).getStartStop();
        final String endStop = busList.get(position).getEndStop();

        busListHolder.busname.setText("Koridor " + busList.get(position).getBusLine());
        busListHolder.customBusRelativeLayout.setColorChanged(buslineColor);
        busListHolder.busdirection.setText(startStop + " - " + endStop);

        // The position is read when tapped, so the Bus sent is the row's current one; the listener
        // must be set first because it is invoked without a null check.
        busListHolder.customBusRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = busListHolder.getAdapterPosition();
                BusRouteEtaFragment busRouteEtaFragment = BusRouteEtaFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bus", busList.get(itemPosition));
                busRouteEtaFragment.setArguments(bundle);
                mOnItemClickListener.onClickBusLine(busRouteEtaFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return busList.size();
    }

    /**
     * Giving every position its own view type means a holder is only recycled back into the same
     * row: row 3's holder never shows row 4. The cost is one holder created per row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
