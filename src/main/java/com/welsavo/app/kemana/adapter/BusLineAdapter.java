/*
 * Shows each BusLine from a Realm-backed source as a card with its koridor number, line color and
 * start–end stops, and turns a tap into a BusRouteEtaFragment handed to the registered listener.
 * The item count and the items come from the base class's Realm adapter, so the list stays empty
 * until one is attached.
 */
package com.welsavo.app.kemana.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.adapter.realmadapter.RealmRecyclerViewAdapter;
import com.welsavo.app.kemana.fragment.BusRouteEtaFragment;
import com.welsavo.app.kemana.realmobject.BusLine;
import com.welsavo.app.kemana.widget.CustomBusRelativeLayout;

public class BusLineAdapter
        extends RealmRecyclerViewAdapter<BusLine> {

    /**
     * Hold the last created holder and the last bound item; onBindViewHolder works on its own
     * final local, so each click handler captures its own row's holder.
     */
    private BusLineHolder busLineHolder;
    private BusLine busLine;

    protected OnItemClickListener mOnItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_bus_list, parent, false);
        busLineHolder = new BusLineHolder(viewItem);

        return busLineHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BusLineHolder busLineHolder = (BusLineHolder) holder;
        busLine = getItem(position);
        String buslineColor = busLine.getBusLineColor();
        String startStop = busLine.getStartStop();
        String endStop = busLine.getEndStop();

        busLineHolder.busname.setText("Koridor " + busLine.getBusLine());
        busLineHolder.customBusRelativeLayout.setColorChanged(buslineColor);
        busLineHolder.busdirection.setText(startStop + " - " + endStop);
        // The position is read at click time with getAdapterPosition, not at bind time, so the
        // fragment gets the row's current item even after the data shifts. The listener must be
        // set before any tap, because it is called without a null check.
        busLineHolder.customBusRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemPosition = busLineHolder.getAdapterPosition();
                BusRouteEtaFragment busRouteEtaFragment = BusRouteEtaFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bus", getItem(itemPosition));
                busRouteEtaFragment.setArguments(bundle);
                mOnItemClickListener.onClickBusLine(busRouteEtaFragment);
            }
        });
    }

    private class BusLineHolder extends RecyclerView.ViewHolder {
        ImageView busphoto;
        TextView busname;
        TextView busdirection;
        CustomBusRelativeLayout customBusRelativeLayout;

        public BusLineHolder(View itemView) {
            super(itemView);
            busphoto = (ImageView) itemView.findViewById(R.id.imageview_busphoto);
            busname = (TextView) itemView.findViewById(R.id.textview_busname);
            busdirection = (TextView) itemView.findViewById(R.id.textview_busdirection);
            customBusRelativeLayout = (CustomBusRelativeLayout) itemView.findViewById(R.id.custombus_relativelayout);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Implemented by the host, which decides how to show the fragment; its arguments hold the
     * tapped BusLine under the key "bus".
     */
    public static interface OnItemClickListener {
        public void onClickBusLine(BusRouteEtaFragment busRouteEtaFragment);
    }

    @Override
    public int getItemCount() {
        // Zero when no Realm adapter is attached, so the list renders empty instead of failing.
        return (getRealmAdapter() != null) ? getRealmAdapter().getCount() : 0;
    }
}
