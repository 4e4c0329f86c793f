/*
 * Checks a numeric text field when its edit is confirmed, by done, go or send from the keyboard,
 * or an Enter key-down. It parses the text and colours it red when outside the min–max range or
 * white inside, then reports the number through OnNumSetConfirm. Text that can't be parsed is
 * replaced by the default, and the default is reported. The setters and the two reset methods
 * change the limits in place, and later confirmations use the new values.
 */
package com.ixteto.modelb.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.util.ResourcesUtils;

public class MissionEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Inclusive bounds: a value outside them is still reported, only coloured red.
     */
    private int valueLimitMin;
    private int valueDefault;
    private int valueLimitMax;
    private final OnNumSetConfirm onNumSetConfirm;

    public MissionEditorActionListener(int valueLimitMin, int valueDefault, int valueLimitMax, OnNumSetConfirm onNumSetConfirm) {
        this.valueLimitMin = valueLimitMin;
        this.valueDefault = valueDefault;
        this.valueLimitMax = valueLimitMax;
        this.onNumSetConfirm = onNumSetConfirm;
    }

    public void setValueLimitMin(int valueLimitMin) {
        this.valueLimitMin = valueLimitMin;
    }

    public void setValueDefault(int valueDefault) {
        this.valueDefault = valueDefault;
    }

    public void setValueLimitMax(int valueLimitMax) {
        this.valueLimitMax = valueLimitMax;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Enter case requires ACTION_DOWN, so a hardware Enter is handled once and not again
        // on key-up.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            try {
                // Empty or non-numeric text, or a number beyond int range, throws here. Example:
                // with min 10 and max 500, "600" turns red but 600 is still passed on.
                Integer value = Integer.parseInt(v.getText().toString());
                if (value < valueLimitMin || value > valueLimitMax) {
                    v.setTextColor(ResourcesUtils.getColor(R.color.red));
                } else {
                    v.setTextColor(ResourcesUtils.getColor(R.color.white));
                }
                onNumSetConfirm.onTextConfirm(value);
            } catch (Exception e) {
                e.printStackTrace();
                // Only the text is rewritten; the colour set by an earlier confirmation stays.
                v.setText(valueDefault + "");
                onNumSetConfirm.onTextConfirm(valueDefault);
            }
        }
        // Returning false leaves the action unconsumed, so the framework still applies its own
        // handling.
        return false;
    }

    public void resetAltitudeLimit(){
        // Each call converts the values stored at that moment, so repeated calls convert again.
        valueLimitMin = MissionConstant.getMissionAltitudeBaseUnitChange(valueLimitMin);
        valueDefault = MissionConstant.getMissionAltitudeBaseUnitChange(valueDefault);
        valueLimitMax = MissionConstant.getMissionAltitudeBaseUnitChange(valueLimitMax);
    }

    public void resetSpeedLimit(){
        valueLimitMin = MissionConstant.getMissionSpeedBaseUnitChange(valueLimitMin);
        valueDefault = MissionConstant.getMissionSpeedBaseUnitChange(valueDefault);
        valueLimitMax = MissionConstant.getMissionSpeedBaseUnitChange(valueLimitMax);
    }

    public interface OnNumSetConfirm {
        void onTextConfirm(int num);
    }
}
