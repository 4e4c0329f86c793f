/*
 * Shows remote controller settings rows whose type picks a holder: 0 calibrate, 1 stick mode, 2
 * button customization, and 3 to 5 binding rows. Each row only gets its title at bind time; clicks
 * go to the adapter's listener as an int, 0 for calibrate, 1 for stick mode and the row type
 * itself for 3 to 5. Button-customization rows get no click handler. Creating a
 * StickModeViewHolder publishes its state text view in txt_stick_mode, which setCurStickMode and
 * reset then write to; before that holder exists, both do nothing.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.engine.RemoteSettingModule;
import com.ixteto.modelb.widget.IxtetoTextView;

import java.util.ArrayList;

public class RemoteControllerSettingAdapter extends RecyclerView.Adapter {
    /**
     * Starts as an empty list, so getItemCount returns 0 until a list is supplied.
     */
    private ArrayList<RemoteSettingModule> datas = new ArrayList<>();
    private OnRemoteControllerSettingAdapterListener listener;
    /**
     * Holds the state view of the most recently created stick-mode holder, assigned in its
     * constructor rather than at bind.
     */
    public IxtetoTextView txt_stick_mode;

    public void setOnRemoteControllerSettingAdapterListener(OnRemoteControllerSettingAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and rebinds all rows, since row types may change.
     */
    public void setRemoteSettingModuleList(ArrayList<RemoteSettingModule> arrayList) {
        datas = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Type of the first row; ArrayList.get throws IndexOutOfBoundsException when the list is
     * empty.
     */
    public int getFirstListItemRemoteSettingModule() {
        return datas.get(0).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Types 3, 4 and 5 share one layout and holder class; the type is passed in so each holder
        // reports its own type on click. Other types return null.
        switch (viewType) {
            case 0:
                viewHolder = new CalibrateViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_setting_common_arrow, parent, false));
                break;
            case 1:
                viewHolder = new StickModeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_setting_common_arrow_with_text, parent, false));
                break;
            case 2:
                viewHolder = new ButtonCustomViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_setting_common_arrow_with_text, parent, false));
                break;
            case 3:
            case 4:
            case 5:
                viewHolder = new BindingViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_setting_common_arrow, parent, false), viewType);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holder classes are checked by instanceof because this adapter is not typed to one holder
        // class; every branch sets only the title text.
        if (holder instanceof CalibrateViewHolder) {
            CalibrateViewHolder vh = (CalibrateViewHolder) holder;
            vh.txt_title.setText(datas.get(position).name);
        } else if (holder instanceof StickModeViewHolder) {
            StickModeViewHolder vh = (StickModeViewHolder) holder;
            vh.txt_title.setText(datas.get(position).name);
        } else if (holder instanceof ButtonCustomViewHolder) {
            ButtonCustomViewHolder vh = (ButtonCustomViewHolder) holder;
            vh.txt_title.setText(datas.get(position).name);
        } else if (holder instanceof BindingViewHolder) {
            BindingViewHolder vh = (BindingViewHolder) holder;
            vh.txt_title.setText(datas.get(position).name);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).type;
    }

    public class CalibrateViewHolder extends RecyclerView.ViewHolder {
        public final IxtetoTextView txt_title;

        public CalibrateViewHolder(View view) {
            super(view);
            txt_title = (IxtetoTextView) view.findViewById(R.id.tv_item_arrow_title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(0);
                    }
                }
            });
        }
    }

    public class StickModeViewHolder extends RecyclerView.ViewHolder {
        public final IxtetoTextView txt_title;

        public StickModeViewHolder(View view) {
            super(view);
            txt_title = (IxtetoTextView) view.findViewById(R.id.tv_item_arrow_text_title);
            // Written at creation, so if the list creates another stick-mode holder, the field
            // points to the newest one.
            txt_stick_mode = (IxtetoTextView) view.findViewById(R.id.tv_item_arrow_text_state);

            view.setBackgroundResource(R.drawable.setting_item_press_bg);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(1);
                    }
                }
            });
        }
    }

    public class ButtonCustomViewHolder extends RecyclerView.ViewHolder {
        public final IxtetoTextView txt_title;

        public ButtonCustomViewHolder(View view) {
            super(view);
            // No click listener is attached, so tapping this row never reaches
            // OnRemoteControllerSettingAdapterListener.
            txt_title = (IxtetoTextView) view.findViewById(R.id.tv_item_arrow_text_title);
        }
    }

    public class BindingViewHolder extends RecyclerView.ViewHolder {
        public final IxtetoTextView txt_title;

        public BindingViewHolder(View view, final int viewType) {
            super(view);
            txt_title = (IxtetoTextView) view.findViewById(R.id.tv_item_arrow_title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // viewType is captured as a final parameter, so a type-4 binding row
                        // always reports 4, even after the holder is rebound.
                        listener.onItemClick(viewType);
                    }
                }
            });
        }
    }

    public interface OnRemoteControllerSettingAdapterListener {
        void onItemClick(int i);
    }

    public void setCurStickMode(RemoteControllerCommandStickMode curStickMode) {
        if (txt_stick_mode != null) {
            // Only JAPAN, USA and CHINA change the text; any other mode leaves the previous text
            // in place.
            switch (curStickMode) {
                case JAPAN:
                    txt_stick_mode.setText(R.string.rc_stick_mode1_japan);
                    break;
                case USA:
                    txt_stick_mode.setText(R.string.rc_stick_mode2_usa);
                    break;
                case CHINA:
                    txt_stick_mode.setText(R.string.rc_stick_mode3_china);
                    break;
            }
        }
    }

    /**
     * Blanks the stick-mode text but keeps the view reference, so a later setCurStickMode still
     * updates it.
     */
    public void reset() {
        if (txt_stick_mode != null) {
            txt_stick_mode.setText("");
        }
    }
}
