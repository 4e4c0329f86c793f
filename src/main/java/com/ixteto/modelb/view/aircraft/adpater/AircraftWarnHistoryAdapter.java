/*
 * Holds a history of warning toasts, newest first, for a RecyclerView. addData puts each new
 * ToastBean at index 0 and refreshes. onBindViewHolder turns the bean's icon type into an image, a
 * title string and a title color, then shows its message. setData swaps in a caller's list, and
 * clearData empties whatever list is current.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBean;
import com.ixteto.util.log.IxtetoLog;

import java.util.ArrayList;

public class AircraftWarnHistoryAdapter extends RecyclerView.Adapter<AircraftWarnHistoryAdapter.WarnHistoryViewHolder> {

    /**
     * Starts empty so getItemCount works before any data is supplied.
     */
    private ArrayList<ToastBean> data = new ArrayList<>();

    public class WarnHistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.toast_icon_iv)
        public ImageView toastIconIv;

        @BindView(R.id.toast_msg_tv)
        public TextView toastMsgTv;

        @BindView(R.id.toast_title_tv)
        public TextView toastTitleTv;


        public WarnHistoryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public WarnHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating without a parent drops the root layout params, so full width and wrap height
        // are set explicitly on the next line.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aircraft_warn_history_item, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WarnHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WarnHistoryViewHolder holder, int position) {

        IxtetoLog.d("ZD_TAG","ToastType:" + data.get(position).getIcon());

        // ICON_TIPS shows the success image and green like ICON_SUCCESS but with the tips title.
        // Any other value hits default and leaves the icon, title and color that this recycled
        // holder showed before.
        switch (data.get(position).getIcon()){

            case ICON_SUCCESS:
                holder.toastIconIv.setImageResource(R.mipmap.toast_icon_success);
                holder.toastTitleTv.setText(R.string.toast_success);
                holder.toastTitleTv.setTextColor(holder.toastTitleTv.getContext().getResources().getColor(R.color.warn_bean_green));
                break;
            case ICON_FAIL:
                holder.toastIconIv.setImageResource(R.mipmap.toast_icon_fail);
                holder.toastTitleTv.setText(R.string.toast_fail);
                holder.toastTitleTv.setTextColor(holder.toastTitleTv.getContext().getResources().getColor(R.color.warn_bean_red));
                break;
            case ICON_WARN:
                holder.toastIconIv.setImageResource(R.mipmap.toast_icon_warn);
                holder.toastTitleTv.setText(R.string.toast_warn);
                holder.toastTitleTv.setTextColor(holder.toastTitleTv.getContext().getResources().getColor(R.color.warn_bean_orange));
                break;
            case ICON_TIPS:
                holder.toastIconIv.setImageResource(R.mipmap.toast_icon_success);
                holder.toastTitleTv.setText(R.string.toast_tips);
                holder.toastTitleTv.setTextColor(holder.toastTitleTv.getContext().getResources().getColor(R.color.warn_bean_green));
                break;
            default:
                break;
        }
        holder.toastMsgTv.setText(data.get(position).getMsgId());
    }

    public void addData(ToastBean toastBean){

        IxtetoLog.d("ZD_TAG","addData:" + toastBean);

        // Index 0 keeps the latest toast at the top; for example, adding A then B gives [B, A].
        data.add(0,toastBean);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(ArrayList<ToastBean> data){

        // Stores the reference without notifying, so the list shows the change only on the next
        // addData, clearData or outside refresh. Later addData and clearData calls change the
        // caller's list itself.
        this.data = data;
    }

    public void clearData(){

        // Empties the current list in place, which after setData is the caller's own list.
        data.clear();
        notifyDataSetChanged();
    }
}
