/*
 * Shows a string array in a list, one row per element. getView reuses the recycled row when one is
 * passed and inflates the item layout otherwise, then sets that row's text view to the element at
 * the position.
 */
package com.welsavo.chocosdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsavo.chocosdk.R;

/**
 * One centred line of text per item.
 */
public class ListCenterTextAdapter extends BaseAdapter {

    /**
     * Public and not final, so callers can swap the array. getCount and getView read it on every
     * call, so a swapped array takes effect from the next layout.
     */
    public String[] item;
    private final Context context;

    public ListCenterTextAdapter(Context context, String[] item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getCount() {
        return item.length;
    }

    @Override
    public Object getItem(int position) {
        return item[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_report_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.textView_ReportListItem)).setText(item[position]);
        return convertView;
    }
}
