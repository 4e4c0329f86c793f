/*
 * Feeds a RecyclerView with weather rows, each showing one icon and one label taken from a
 * WeatherItem. The adapter holds the list by reference; onCreateViewHolder inflates the row layout
 * and caches its two views in WeatherViewHolder, and onBindViewHolder copies the item at the bound
 * position into those views.
 */
package com.ixteto.modelb.view.autelhome.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.autelhome.engine.WeatherItem;
import com.ixteto.modelb.widget.IxtetoTextView;

import java.util.ArrayList;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder> {

    /**
     * Must not be null, because getItemCount calls size on it and every bound position indexes
     * straight into it.
     */
    private ArrayList<WeatherItem> weatherItems;

    public WeatherAdapter(ArrayList<WeatherItem> weatherItems) {
        this.weatherItems = weatherItems;
    }

    /**
     * Swaps in the new list and redraws every row, since no finer-grained change notification is
     * sent.
     */
    public void setWeatherData(ArrayList<WeatherItem> weatherItems) {
        this.weatherItems = weatherItems;
        this.notifyDataSetChanged();
    }

    @Override
    public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_weather_item_view, parent, false);
        return new WeatherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeatherViewHolder holder, int position) {
            holder.iv.setImageResource(weatherItems.get(position).drawable);
            holder.tv.setText(weatherItems.get(position).string);
    }

    @Override
    public int getItemCount() {
        return weatherItems.size();
    }

    public static class WeatherViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv;
        public final IxtetoTextView tv;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_weather_status);
            tv = (IxtetoTextView) itemView.findViewById(R.id.atv_weather_status);
        }
    }
}
