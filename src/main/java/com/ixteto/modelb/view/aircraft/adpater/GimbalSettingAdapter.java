/*
 * Adapts a list of GimbalSettingModule items into three row kinds, chosen by each item's type id:
 * an arrow row showing the work mode, button rows for roll adjust and auto calibrate, and a
 * pitch-speed row with a 0 to 100 seek bar and an editable number. The adapter keeps the bound
 * work-mode and pitch-speed views in fields, so that setGimbalWorkMode and setGimbalPitchSpeed can
 * later push values into them. A pitch-speed value goes out through GimbalPitchSpeedListener when
 * the seek bar is released or the keyboard confirms the text. Binding the pitch row calls
 * fetchPitchSpeedNum, so that listener must be set before the list binds.
 */
package com.ixteto.modelb.view.aircraft.adpater;

import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.engine.GimbalSettingModule;
import com.ixteto.modelblib.util.TransformUtils;

import java.util.ArrayList;

public class GimbalSettingAdapter extends RecyclerView.Adapter<GimbalSettingAdapter.ViewHolder> {

    private ArrayList<GimbalSettingModule> datas;
    private View.OnClickListener gimbalWorkModeClickListener;
    private View.OnClickListener gimbalRollAdjustClickListener;
    private View.OnClickListener gimbalAutoCalibrateClickListener;
    private GimbalPitchSpeedListener gimbalPitchSpeedListener;
    private TextView gimbalWorkMode;
    private int gimbalWorkModeStrId;
    private SeekBar pitchSpeedSeekbar;
    private EditText pitchSpeedTv;
    /**
     * Text the pitch field held when it gained focus; SettingEditorActionListener writes it back
     * if the confirmed text cannot be parsed.
     */
    private String curText;
    
    /**
     * remove N/A when focus
     */
    private final View.OnFocusChangeListener removeNA = new View.OnFocusChangeListener() {
        
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only on gaining focus. It saves the text first, then clears an "N/A"
            // placeholder or strips the meter unit, so the user edits a bare number and the parse
            // on confirm can succeed.
            if (hasFocus) {
                curText = ((EditText) v).getText().toString();
                if (((EditText) v).getText().toString().equals("N/A")) {
                    ((EditText) v).setText("");
                } else {
                    ((EditText) v).setText(((EditText) v).getText().toString().replace(TransformUtils.getUnitMeterStrEn(), ""));
                }
            }
        }
    };
    
    /**
     * Only stores the reference; getItemCount and getItemViewType read it, so it must be set
     * before the list first lays out.
     */
    public void setDatas(ArrayList<GimbalSettingModule> datas) {
        this.datas = datas;
    }
    
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type id other than 1, 2 or 3 reaches default and returns this null holder.
        ViewHolder viewHolder = null;
        View view;

        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_arrow_with_text, parent, false);
                viewHolder = new ViewHolder(view);
                viewHolder.setViewType(viewType);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_common_btn_with_text, parent, false);
                viewHolder = new ViewHolder(view);
                viewHolder.setViewType(viewType);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_alititude_limit, parent, false);
                viewHolder = new ViewHolder(view);
                viewHolder.setViewType(viewType);
                break;
            default:
                break;
        }

        return viewHolder;
    }
    
    @Override
    public void onBindViewHolder(GimbalSettingAdapter.ViewHolder holder, int position) {
        // viewType was stored on the holder in onCreateViewHolder from the item's type id, so it
        // decides which views exist in itemView.
        switch (holder.viewType) {
            case 1: {
                ((TextView) holder.itemView.findViewById(R.id.tv_item_arrow_text_title)).setText(datas.get(position).getStrTitleId());
                // Kept so setGimbalWorkMode can update the row later; a stored id of 0 means no
                // mode has arrived yet, and the layout's default text stays.
                gimbalWorkMode = (TextView) holder.itemView.findViewById(R.id.tv_item_arrow_text_state);
                if (gimbalWorkModeStrId != 0) {
                    gimbalWorkMode.setText(gimbalWorkModeStrId);
                }
                holder.itemView.setOnClickListener(gimbalWorkModeClickListener);
                break;
            }
            case 2: {
                ((TextView) holder.itemView.findViewById(R.id.tv_item_btn_text_title)).setText(datas.get(position).getStrTitleId());
                // The two button rows are told apart by list position, not by item data: position
                // 1 gets the roll-adjust listener and position 2 the auto-calibrate one. Any other
                // type-2 position gets only its title.
                if (position == 1) {
                    holder.itemView.findViewById(R.id.tv_item_btn_text_state).setOnClickListener(gimbalRollAdjustClickListener);
                    ((TextView) holder.itemView.findViewById(R.id.tv_item_btn_text_state)).setText(R.string.setting_content_rc_calibration_start);
                } else if (position == 2) {
                    holder.itemView.findViewById(R.id.tv_item_btn_text_state).setOnClickListener(gimbalAutoCalibrateClickListener);
                    ((TextView) holder.itemView.findViewById(R.id.tv_item_btn_text_state)).setText(R.string.setting_content_rc_calibration_start);
                }

                break;
            }
            case 3: {
                ((TextView) holder.itemView.findViewById(R.id.tv_item_switcher_expand_title)).setText(datas.get(position).getStrTitleId());

                ((TextView) holder.itemView.findViewById(R.id.limit_min_tv)).setText("0");
                ((TextView) holder.itemView.findViewById(R.id.limit_max_tv)).setText("100");

                // The seek bar and edit field are stored in fields so setGimbalPitchSpeed can
                // update them. The 100 maximum matches the labels and the LimitInputFilter limit.
                pitchSpeedSeekbar = (SeekBar) holder.itemView.findViewById(R.id.altitude_sb);
                pitchSpeedSeekbar.setMax(100);
                pitchSpeedTv = (EditText) holder.itemView.findViewById(R.id.distance_cur_value_et);
                pitchSpeedTv.setOnFocusChangeListener(removeNA);
                pitchSpeedTv.setOnEditorActionListener(new SettingEditorActionListener(pitchSpeedSeekbar));
                pitchSpeedTv.setFilters(new InputFilter[]{new LimitInputFilter(100)});
                pitchSpeedSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Runs for user drags and for programmatic setProgress calls, so the field
                        // always mirrors the bar; values 0..100 pass the input filter.
                        pitchSpeedTv.setText("" + progress);

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The value is sent only on release, so dragging from 20 to 80 reports 80
                        // once rather than every step.
                        if (gimbalPitchSpeedListener != null) {
                            gimbalPitchSpeedListener.setPitchSpeedNum(seekBar.getProgress());
                        }
                    }
                });
                // Asks for the current speed on every bind; the reply is expected to come back
                // through setGimbalPitchSpeed. setGimbalPitchSpeedListener must be called before
                // this row binds.
                gimbalPitchSpeedListener.fetchPitchSpeedNum();
                break;
            }
        }
    }

    /**
     * The id is stored in both branches, so a later bind of the work-mode row reapplies it; before
     * the row is bound it is only stored.
     */
    public void setGimbalWorkMode(int strId) {
        if (gimbalWorkMode != null) {
            gimbalWorkMode.setText(strId);
            gimbalWorkModeStrId = strId;
        } else {
            gimbalWorkModeStrId = strId;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type id selects the layout in onCreateViewHolder: 1 arrow with text, 2 button with
        // text, 3 pitch-speed slider.
        return datas.get(position).getTypeId();
    }

    public void setGimbalWorkModeClickListener(View.OnClickListener gimbalWorkModeClickListener) {
        this.gimbalWorkModeClickListener = gimbalWorkModeClickListener;
    }

    public void setGimbalRollAdjustClickListener(View.OnClickListener listener) {
        this.gimbalRollAdjustClickListener = listener;
    }
    public void setGimbalPitchSpeedListener(GimbalPitchSpeedListener listener) {
        this.gimbalPitchSpeedListener = listener;
    }

    public void setGimbalAutoCalibrateClickListener(View.OnClickListener listener) {
        this.gimbalAutoCalibrateClickListener = listener;
    }

    /**
     * Does nothing until the pitch row has been bound. setProgress also fires onProgressChanged
     * when the value changes, which writes the same text.
     */
    public void setGimbalPitchSpeed(Integer gimbalPitchSpeed) {
        if (pitchSpeedSeekbar != null) {
            pitchSpeedSeekbar.setProgress(gimbalPitchSpeed);
            pitchSpeedTv.setText("" + gimbalPitchSpeed);
        }
    }

    public interface GimbalPitchSpeedListener {
        public void fetchPitchSpeedNum();

        public void setPitchSpeedNum(int currentProgress);
    }

    /**
     * Records the type id explicitly because onBindViewHolder switches on it rather than calling
     * getItemViewType.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public int viewType;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
        }

        public void setViewType(int type) {
            viewType = type;
        }
    }
    
  //restrict input range
    public class LimitInputFilter implements InputFilter {

        /**
         * Inclusive upper bound on the whole field value after an edit.
         */
        private final int mLimit;

        public LimitInputFilter(int limit) {
            mLimit = limit;
        }

        /**
         * Returning null accepts the edit and "" rejects it. The candidate is dest with the range
         * dstart..dend replaced by source. With dest "5", typing "0" gives 50, which is accepted; "00" gives 500,
         * which is above 100 and rejected. Non-numeric text fails to parse and is rejected.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            
            // An empty source is a deletion, so clearing digits is always allowed even though the
            // resulting text may not parse.
            if (source.toString().equals("")) {
                return null;
            }
            
            String numStr = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            try {
                //strip the meter unit before parsing
                int num = Integer.parseInt(numStr.replace(TransformUtils.getUnitMeterStrEn(), ""));
                // Bounds are 0..mLimit inclusive: with a limit of 100, the candidate 100 is
                // accepted and 101 is rejected; "-5" parses and is rejected as negative.
                if (num > mLimit) {
                    return "";
                } else if (num < 0) {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return null;
        }
    }
    
    //EditText Listener
    private class SettingEditorActionListener implements TextView.OnEditorActionListener {
        
        private final SeekBar mSeedkBar;
        
        public SettingEditorActionListener(SeekBar curSeekBar) {
            mSeedkBar = curSeekBar;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Treats the Done, Go and Send IME actions, or an Enter key press, as confirmation of
            // the typed value.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO
                    || (actionId == EditorInfo.IME_ACTION_SEND)
                    || ((event != null)
                            && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                            && (event.getAction() == KeyEvent.ACTION_DOWN))) {
                // The listener gets the value before the seek bar, and focus is cleared only when
                // both parses succeed. Empty text or leftover unit text throws
                // NumberFormatException and restores curText instead.
                try {
                    if (gimbalPitchSpeedListener != null) {
                        gimbalPitchSpeedListener.setPitchSpeedNum(Integer.parseInt(v.getText().toString()));
                    }
                    mSeedkBar.setProgress(Integer.parseInt(v.getText().toString()));
                    v.clearFocus();
                } catch (Exception e) {
                    v.setText(curText);
                    e.printStackTrace();
                }
            }
            // Returning false leaves the event unconsumed, so the default editor action handling
            // still runs.
            return false;
        }
    }
}
