/*
 * Gives one TextView per string, built in code the first time and reused after that. Only the text
 * changes on each call, so every cell shares the same white, centred 18 sp style.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Cells of the matching code grid shown while the remote controllers pair: one character per
 * cell.
 */
public class AircraftSettingRemoteBindingItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> dataList;

    public AircraftSettingRemoteBindingItemAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // Any other kind of recycled view is dropped and a fresh cell is styled.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
            tv.setPadding(padding, padding, padding, padding);
        }
        // The list is read directly here, so a null list with a non-zero count is never asked for
        // a cell, since getCount returns 0 for null.
        tv.setText(dataList.get(position));
        return tv;
    }
}
