/*
 * Feeds a RecyclerView a mixed list of date header rows and flight log rows, all taken from one
 * list of FlightLogListData items. getItemViewType picks each row's kind by whether the item
 * carries flight log data. onCreateViewHolder inflates the layout for that kind, and
 * onBindViewHolder fills in either the date text or the flight fields. The list is held by
 * reference, not copied, so the adapter and its caller share the same list object.
 */
package com.ixteto.modelb.view.flightlog.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightLogData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightLogListData;

import java.util.ArrayList;
import java.util.List;

public class FlightLogListAdapter extends RecyclerView.Adapter {

    private List<FlightLogListData> listData = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later changes to that list reach the screen only after a
     * notify call.
     */
    public FlightLogListAdapter(List<FlightLogListData> logListData) {
        this.listData = logListData;
        notifyDataSetChanged();
    }

    /**
     * When a different list is passed, clear() empties the list object held until now, which is
     * the caller's earlier list rather than a copy, and then the new list is kept by reference.
     */
    public void setListData(List<FlightLogListData> logListData) {
        // The identity check matters: passing the list already held would otherwise clear it and
        // leave the adapter with an empty list.
        if (listData != logListData) {
            listData.clear();
        }
        this.listData = logListData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        // Type 1 gets the data row layout; type 0 and any other value fall through to the date
        // row, matching the two values getItemViewType returns.
        switch (viewType) {
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flight_log_data_layout, null);
                viewHolder = new DataViewHolder(itemView);
                break;
            case 0:
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flight_log_date_layout, null);
                viewHolder = new DateViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For a date row getFlightLogData() is null, but it is read only inside the DataViewHolder
        // branch, which getItemViewType reserves for items whose data is non-null.
        FlightLogListData flightLogListData = listData.get(position);
        FlightLogData flightLogData = flightLogListData.getFlightLogData();
        if (holder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder)holder;
            dataViewHolder.locationTv.setText(flightLogData.getLocation());
            dataViewHolder.timeTv.setText(flightLogData.getTime());
            // Prefixing with an empty string turns each value into a String, so setText shows it
            // as text; for example a distance of 120 becomes "120".
            dataViewHolder.distanceTv.setText( "" + flightLogData.getDistance());
            dataViewHolder.heightTv.setText("" + flightLogData.getFlightHeight());
            dataViewHolder.flyTimeTv.setText("" + flightLogData.getFlightTime());
            dataViewHolder.photoTv.setText("" + flightLogData.getPhotoNumbers());
            dataViewHolder.videoTv.setText("" + flightLogData.getVideoTime());
            // INVISIBLE, unlike GONE, hides the upload icon for uploaded logs while keeping its
            // space in the row.
            if (flightLogData.isUploaded()) {
                dataViewHolder.uploadIv.setVisibility(View.INVISIBLE);
            } else {
                dataViewHolder.uploadIv.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof DateViewHolder) {
            DateViewHolder dateViewHolder = (DateViewHolder)holder;
            dateViewHolder.dateTv.setText(flightLogListData.getDateString());
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        FlightLogListData flightLoglistData = listData.get(position);
        // An item with flight log data becomes a data row (1); an item without it, such as a date
        // header, becomes type 0.
        return  flightLoglistData.getFlightLogData() != null ? 1 : 0;
    }

    class DateViewHolder extends RecyclerView.ViewHolder{
        private TextView dateTv;

        public DateViewHolder(View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.flight_log_item_date);
        }
    }

    class DataViewHolder extends RecyclerView.ViewHolder{
        private TextView distanceTv;
        private TextView heightTv;
        private TextView flyTimeTv;
        private TextView photoTv;
        private TextView videoTv;
        private TextView locationTv;
        private TextView timeTv;
        private ImageView uploadIv;


        public DataViewHolder(View itemView) {
            super(itemView);
            distanceTv = itemView.findViewById(R.id.flight_log_item_flight_distance_tv);
            heightTv = itemView.findViewById(R.id.flight_log_item_flight_height_tv);
            flyTimeTv = itemView.findViewById(R.id.flight_log_item_fly_time_tv);
            photoTv = itemView.findViewById(R.id.flight_log_item_photos_tv);
            videoTv = itemView.findViewById(R.id.flight_log_item_video_time_tv);
            locationTv = itemView.findViewById(R.id.flight_log_item_location_tv);
            timeTv = itemView.findViewById(R.id.flight_log_item_time_tv);
            uploadIv = itemView.findViewById(R.id.flight_log_item_uploaded_iv);
        }
    }
}
