/*
 * Lays out a trip as a vertical list: current location, a walk to the first bus stop, one row per
 * bus leg, a walk from the last stop, and the destination. getItemViewType returns the position,
 * so every row has its own type. All text and icons are set in onCreateViewHolder, and
 * onBindViewHolder does nothing. The first routeList entry supplies the opening walk time, the
 * last entry the closing walk time, and the entries in between are shown as bus legs.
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
import com.welsavo.app.kemana.pojo.Route;

import java.util.ArrayList;
import java.util.List;

public class NavigationRouteAdapter extends RecyclerView.Adapter<NavigationRouteAdapter.NavigationRouteViewHolder> {

    private static final int CURRENT_LOCATION_TYPE = 0;
    private static final int START_WALK_TYPE = 1;

    /**
     * These public fields are read only when holders are created, so they must be set before the
     * list is shown. A holder that already exists keeps the values it was built with.
     */
    public List<Route> routeList;
    public String currentLocation;
    public String destinationLocation;

    private Context context;

    public NavigationRouteAdapter(Context context){
        this.context=context;
        this.routeList=new ArrayList<>();
        // An empty current location makes the opening walk row fall back to the current_location
        // string.
        currentLocation=new String();
        destinationLocation=new String();
    }
    @Override
    public NavigationRouteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        NavigationRouteViewHolder navigationRouteViewHolder;
        // For a routeList of 3 there are 5 rows: 0 is the current location, 1 the opening walk, 2
        // the bus leg from routeList[1], 3 the closing walk and 4 the destination.
        if (viewType == CURRENT_LOCATION_TYPE) {
            View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_navigation_route_current, viewGroup, false);
            navigationRouteViewHolder = new NavigationRouteViewHolder(viewItem);
            navigationRouteViewHolder.imageViewCurrentDestination.setImageResource(R.mipmap.ic_navi_current_posiion);
            navigationRouteViewHolder.textViewCurrentDestination.setText(R.string.current_location);
        } else if (viewType == START_WALK_TYPE) {
            View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_navigation_route_item, viewGroup, false);
            navigationRouteViewHolder = new NavigationRouteViewHolder(viewItem);
            navigationRouteViewHolder.imageViewMode.setImageResource(R.mipmap.ic_navi_walk);
            if (currentLocation.equals("")) {
                navigationRouteViewHolder.textViewLocation.setText(context.getString(R.string.current_location));
            } else {
                navigationRouteViewHolder.textViewLocation.setText(currentLocation);
            }
            // The opening walk leads to the first stop of routeList[1] and takes its duration from
            // routeList[0].
            navigationRouteViewHolder.textViewWay.setText(context.getString(R.string.makeway) + " " + routeList.get(START_WALK_TYPE).getFirstStopName());
            navigationRouteViewHolder.textviewDirectionTime.setText(context.getString(R.string.about) + " " + routeList.get(START_WALK_TYPE - 1).getEachBusLineAllTime());
        } else if (viewType == routeList.size()) {
            View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_navigation_route_item, viewGroup, false);
            navigationRouteViewHolder = new NavigationRouteViewHolder(viewItem);
            navigationRouteViewHolder.imageViewMode.setImageResource(R.mipmap.ic_navi_walk);
            navigationRouteViewHolder.textViewLocation.setText(routeList.get(routeList.size() - 2).getEndStopName());
            navigationRouteViewHolder.textViewWay.setText(context.getString(R.string.makeway) + " " + destinationLocation);
            navigationRouteViewHolder.textviewDirectionTime.setText(context.getString(R.string.about) + " " + routeList.get(routeList.size() - 1).getEachBusLineAllTime());
        } else if (viewType == routeList.size() + 1) {
            View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_navigation_route_destination, viewGroup, false);
            navigationRouteViewHolder = new NavigationRouteViewHolder(viewItem);
            navigationRouteViewHolder.imageViewCurrentDestination.setImageResource(R.mipmap.ic_destination);
            navigationRouteViewHolder.textViewCurrentDestination.setText(destinationLocation);
        } else {
            // Positions 2 to size - 1 map to routeList[position - 1]. Only an entry in BUS mode
            // fills the views; any other mode leaves the inflated layout unchanged.
            View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_navigation_route_item, viewGroup, false);
            navigationRouteViewHolder = new NavigationRouteViewHolder(viewItem);
            if (routeList.get(viewType - 1).getRouteMode().equals("BUS")) {
                navigationRouteViewHolder.imageViewMode.setImageResource(R.mipmap.ic_navi_bus);
                navigationRouteViewHolder.textViewLocation.setText(routeList.get(viewType - 1).getFirstStopName());
                navigationRouteViewHolder.textViewWay.setText("koridor " + routeList.get(viewType - 1).getBusLine());
                navigationRouteViewHolder.textviewDirectionTime.setText(context.getString(R.string.about) + " " + routeList.get(viewType - 1).getEachBusLineAllTime() + " mins");
            }
        }
        return navigationRouteViewHolder;
    }

    /**
     * Left empty because each row's content is fixed at creation. A reused holder keeps the text
     * it was created with.
     */
    @Override
    public void onBindViewHolder(NavigationRouteViewHolder navigationRouteViewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // The two extra rows are the current location and the destination. The first walk needs
        // two entries, so a shorter routeList shows no rows.
        return routeList.size() < 2 ? 0 : routeList.size()+2;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class NavigationRouteViewHolder extends RecyclerView.ViewHolder{

        ImageView imageViewMode;
        TextView textViewLocation;
        TextView textViewWay;
        TextView textviewDirectionTime;

        ImageView imageViewCurrentDestination;
        TextView textViewCurrentDestination;

        /**
         * Looks up the views of all three layouts. Any id missing from the inflated layout comes
         * back null, so only the fields that belong to that row's layout can be used.
         */
        public NavigationRouteViewHolder(View itemView) {
            super(itemView);
            imageViewMode = (ImageView)itemView.findViewById(R.id.imageview_mode);
            textViewLocation = (TextView)itemView.findViewById(R.id.textview_location);
            textViewWay = (TextView)itemView.findViewById(R.id.textview_way);
            textviewDirectionTime = (TextView)itemView.findViewById(R.id.textview_direction_time);
            imageViewCurrentDestination = (ImageView)itemView.findViewById(R.id.imageview_current_destination);
            textViewCurrentDestination = (TextView)itemView.findViewById(R.id.textview_current_destination);
        }
    }
}
