/*
 * Lists bus stops from a Realm-backed adapter and groups them under headers that show each stop's
 * sort letter. Tapping a row hands a detail fragment for that stop to a listener. Sections are
 * keyed by the character code of the sort letter's first character. getSectionForPosition returns
 * that code for a row, and getPositionForSection scans for the first row whose uppercased letter
 * matches it, which decides where headers appear. setOnItemClickListener must be called before any
 * row is tapped.
 */
package com.welsavo.app.kemana.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welsavo.app.kemana.R;
import com.welsavo.app.kemana.adapter.realmadapter.RealmRecyclerViewAdapter;
import com.welsavo.app.kemana.fragment.BusStopEtaFragment;
import com.welsavo.app.kemana.realmobject.BusStop;

public class BusStopAdapter extends RealmRecyclerViewAdapter<BusStop> implements SectionIndexer {

    private static final String TAG = BusStopAdapter.class.getSimpleName();

    protected OnItemClickListener mOnItemClickListener;
    private Context context;
    private BusStopHolder busStopHolder;
    private BusStop busStop;

    public BusStopAdapter(Context context){
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View viewItem=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_stopname_item,viewGroup,false);
        busStopHolder=new BusStopHolder(viewItem);
        // The second argument is the row position, because getItemViewType returns it. The header
        // visibility checked here is whatever the inflated layout sets, since no bind has run yet.
        if(position!=0 && busStopHolder.textViewHeader.getVisibility()==View.VISIBLE){
            busStopHolder.linearLayout.setDividerDrawable(context.getResources().getDrawable(R.drawable.space_horizontal));
            busStopHolder.linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING);
        }
        return busStopHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BusStopHolder busStopHolder= (BusStopHolder) holder;
        busStop=getItem(position);
        String stopname=busStop.getStopName();
        int section=getSectionForPosition(position);
        // only the first stop of each letter shows the letter header
        if(position==getPositionForSection(section)){
            busStopHolder.textViewHeader.setVisibility(View.VISIBLE);
            busStopHolder.textViewHeader.setText(busStop.getSortLetter());
        }else{
            busStopHolder.textViewHeader.setVisibility(View.INVISIBLE);
        }

        // The divider appears only above header rows. It is set in both branches so that rebinding
        // a holder always matches the current header state.
        if(busStopHolder.textViewHeader.getVisibility()==View.INVISIBLE){
            busStopHolder.linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }else{
            busStopHolder.linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING);
        }
        busStopHolder.textViewStopName.setText(stopname);

        busStopHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the position at click time, because the position seen at bind time can be
                // stale after the data changes.
                int position=busStopHolder.getAdapterPosition();
                BusStopEtaFragment busStopEtaFragment = BusStopEtaFragment.newInstance();
                Bundle bundle = new Bundle();
                // The tapped BusStop reaches the fragment as a Serializable argument under the key
                // busStop.
                bundle.putSerializable("busStop", getItem(position));
                busStopEtaFragment.setArguments(bundle);
                Log.e(TAG, bundle.toString());
                mOnItemClickListener.onClickBusStopDetail(busStopEtaFragment);
            }
        });
    }

    public static class BusStopHolder extends RecyclerView.ViewHolder{

        private TextView textViewHeader;
        private TextView textViewStopName;
        private LinearLayout linearLayout;

        public BusStopHolder(View itemView) {
            super(itemView);
            textViewHeader=(TextView)itemView.findViewById(R.id.textview_stop_name_header);
            textViewStopName=(TextView)itemView.findViewById(R.id.textview_stop_name);
            linearLayout=(LinearLayout)itemView.findViewById(R.id.linearlayout_stop_item);
        }

    }

    public void setOnItemClickListener(final OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }
    public interface OnItemClickListener{
        void onClickBusStopDetail(BusStopEtaFragment busStopEtaFragment);
    }

    /**
     * Each position is its own view type, so holders are not shared between rows and
     * onCreateViewHolder receives the position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return (getRealmAdapter() != null) ? getRealmAdapter().getCount() : 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans all items linearly on every bind and returns -1 when no row starts with that
        // character.
        for (int i = 0; i < getItemCount(); i++) {
            String sortString = getItem(i).getSortLetter();
            char firstChar = sortString.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return getItem(position).getSortLetter().charAt(0);
    }
}
