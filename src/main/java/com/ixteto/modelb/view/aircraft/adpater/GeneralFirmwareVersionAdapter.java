/*
 * Shows one text row per firmware entry, with the firmware name as the title and its version as
 * the state text, read straight from the list passed to the constructor.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.presenter.setting.general.FirmwareVersionBean;

import java.util.List;

public class GeneralFirmwareVersionAdapter extends RecyclerView.Adapter<GeneralFirmwareVersionAdapter.ViewHolder> {

    /**
     * Stored without copying, so changes the caller makes to this list show up once
     * notifyVersionData is called.
     */
    private final List<FirmwareVersionBean> versionList;

    public GeneralFirmwareVersionAdapter(List<FirmwareVersionBean> versionList) {
        this.versionList = versionList;
    }

    /**
     * Rebinds every row from the shared list; call it after the list's contents change.
     */
    public void notifyVersionData() {
        notifyDataSetChanged();
    }

    @Override
    public GeneralFirmwareVersionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_text, parent, false);
        return new GeneralFirmwareVersionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GeneralFirmwareVersionAdapter.ViewHolder holder, final int position) {

        holder.tvTitle.setText(versionList.get(position).getFirmwareName());
        holder.tvVersion.setText(versionList.get(position).getVersion());
    }

    @Override
    public int getItemCount() {
        return versionList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvVersion;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once here, so binding only has to set text.
            this.tvTitle = itemView.findViewById(R.id.item_text_title);
            this.tvVersion = itemView.findViewById(R.id.item_text_state);


        }

    }
}
