/*
 * Drives a DSP settings list with five row kinds, keyed by each DspSettingModule's type: four text
 * rows showing a title and a current mode value, and one chart row built in code. Mode values are
 * held in public string fields and written into the rows when they are bound. The bound sub
 * TextViews are also kept in public fields, so outside code can change a row without rebinding.
 * Each text row's holder reports clicks with a fixed index equal to its view type, and clearCurve
 * forwards to the chart view created for type 1.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.engine.DspSettingModule;
import com.ixteto.modelb.view.aircraft.widget.dsp.DspChannelChartView;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.util.ScreenUtils;

import java.util.ArrayList;

public class DspSettingAdapter extends RecyclerView.Adapter {

    private final ArrayList<DspSettingModule> dataList;
    /**
     * Each value is shown in the sub text of its row when bound. It stays N/A until outside code
     * assigns it, and a later change only reaches rows bound afterwards.
     */
    public String channelMode = "N/A";
    public String broadbandMode = "N/A";
    public String transmissionMode = "N/A";
    public String sdcardDownload = "N/A";
    private OnDspSettingAdapterListener listener;
    /**
     * Point at the sub views of the last bound row of each kind, and are null before that row is
     * bound.
     */
    public TextView txt_sub_broadband_mode;
    public TextView txt_sub_channel_mode;
    public TextView txt_sub_transmission_mode;
    public TextView txt_sub_sdcard_download;

    /**
     * Set when the type 1 row is created and replaced if another one is created; clearCurve does
     * nothing while it is null.
     */
    public DspChannelChartView dspChannelChartView = null;

    public DspSettingAdapter(ArrayList<DspSettingModule> list){
        super();
        dataList = list;
    }

    public interface OnDspSettingAdapterListener {
        void onItemClick(int index,View view);
    }
    public void setOnDspSettingAdapterListener(OnDspSettingAdapterListener listener) {
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 2 and 3 inflate the same layout but use separate holder classes. This lets
        // onBindViewHolder pick the matching mode string with instanceof.
        switch (viewType){
            case 0:{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_text ,parent, false);
                holder = new ChannelModeViewHolder(view);
            } break;
            case 1:{
                // The chart row inflates no layout; its view is constructed directly and sized by
                // its holder.
                dspChannelChartView = new DspChannelChartView(parent.getContext());
                holder = new ChannelChartViewHolder(dspChannelChartView);
            } break;
            case 2:{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_arrow_with_text ,parent, false);
                holder = new BroadbandModeViewHolder(view);
            } break;
            case 3:{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_arrow_with_text ,parent, false);
                holder = new TransmissionModeViewHolder(view);
            } break;
            case 4:{
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_arrow_description_with_text ,parent, false);
                holder = new SdcardDownloadViewHolder(view);
            } break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches by holder class rather than view type. The chart row has nothing bound here.
        if (holder instanceof DspSettingAdapter.ChannelModeViewHolder){
            ((ChannelModeViewHolder) holder).txt_title.setText(dataList.get(position).name);
            txt_sub_channel_mode = ((ChannelModeViewHolder) holder).txt_sub;
            ((ChannelModeViewHolder) holder).txt_sub.setText(channelMode);
        }else if (holder instanceof DspSettingAdapter.ChannelChartViewHolder){

        }else if (holder instanceof DspSettingAdapter.BroadbandModeViewHolder){
            ((BroadbandModeViewHolder) holder).txt_title.setText(dataList.get(position).name);
            txt_sub_broadband_mode = ((BroadbandModeViewHolder) holder).txt_sub;
            ((BroadbandModeViewHolder) holder).txt_sub.setText(broadbandMode);
        }else if (holder instanceof DspSettingAdapter.TransmissionModeViewHolder){
            ((TransmissionModeViewHolder) holder).txt_title.setText(dataList.get(position).name);
            txt_sub_transmission_mode = ((TransmissionModeViewHolder) holder).txt_sub;
            ((TransmissionModeViewHolder) holder).txt_sub.setText(transmissionMode);
        }else if (holder instanceof DspSettingAdapter.SdcardDownloadViewHolder){
            ((SdcardDownloadViewHolder) holder).txt_title.setText(dataList.get(position).name);
            txt_sub_sdcard_download = ((SdcardDownloadViewHolder) holder).txt_sub;
            ((SdcardDownloadViewHolder) holder).txt_sub.setText(sdcardDownload);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type values 0 to 4 map to the holders created in onCreateViewHolder.
        return dataList.get(position).type;
    }

    public class SdcardDownloadViewHolder extends RecyclerView.ViewHolder {
        public final IxtetoTextView txt_title;
        public final IxtetoTextView txt_sub;
        /**
         * Views are looked up and the click listener is installed once per holder, so rebinding
         * the row adds no listeners.
         */
        public SdcardDownloadViewHolder(View view) {
            super(view);
            txt_title = (IxtetoTextView) view.findViewById(R.id.tv_item_arrow_text_title);
            txt_sub = (IxtetoTextView) view.findViewById(R.id.tv_item_arrow_text_state);
            view.setBackgroundResource(R.drawable.setting_item_press_bg);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Index 4 is this row's view type, not its adapter position, so the
                        // listener gets the same value wherever the row sits in the list.
                        listener.onItemClick(4,v);
                    }
                }
            });
        }
    }
    public class TransmissionModeViewHolder extends RecyclerView.ViewHolder {
        public final IxtetoTextView txt_title;
        public final IxtetoTextView txt_sub;
        public TransmissionModeViewHolder(View view) {
            super(view);
            txt_title = (IxtetoTextView) view.findViewById(R.id.tv_item_arrow_text_title);
            txt_sub = (IxtetoTextView) view.findViewById(R.id.tv_item_arrow_text_state);
            view.setBackgroundResource(R.drawable.setting_item_press_bg);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Index 3 matches the transmission-mode view type.
                        listener.onItemClick(3,v);
                    }
                }
            });
        }
    }
    public class BroadbandModeViewHolder extends RecyclerView.ViewHolder {
        public final IxtetoTextView txt_title;
        public final IxtetoTextView txt_sub;
        public BroadbandModeViewHolder(View view) {
            super(view);
            txt_title = (IxtetoTextView) view.findViewById(R.id.tv_item_arrow_text_title);
            txt_sub = (IxtetoTextView) view.findViewById(R.id.tv_item_arrow_text_state);
            view.setBackgroundResource(R.drawable.setting_item_press_bg);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Index 2 matches the broadband-mode view type.
                        listener.onItemClick(2,v);
                    }
                }
            });
        }
    }
    public class ChannelChartViewHolder extends RecyclerView.ViewHolder {

        public ChannelChartViewHolder(View view) {
            super(view);
            // Makes the chart fill the width and fixes its height at two thirds of the real screen
            // height, e.g. 1280 px on a 1920 px screen.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenRealHeight()*2/3);
            view.setLayoutParams(lp);
        }
    }
    public class ChannelModeViewHolder extends RecyclerView.ViewHolder {
        public final IxtetoTextView txt_title;
        public final IxtetoTextView txt_sub;
        public ChannelModeViewHolder(View view) {
            super(view);
            txt_title = (IxtetoTextView) view.findViewById(R.id.item_text_title);
            txt_sub = (IxtetoTextView) view.findViewById(R.id.item_text_state);
            view.setBackgroundResource(R.drawable.setting_item_press_bg);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Fixed index 0, matching the channel-mode view type.
                        listener.onItemClick(0,v);
                    }
                }
            });
        }
    }

    public void clearCurve() {
        if(dspChannelChartView!=null) {
            dspChannelChartView.clearCurve();
        }
    }
}
