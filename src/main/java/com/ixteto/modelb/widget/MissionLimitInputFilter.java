package com.ixteto.modelb.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * Only colours the text through the listener. Typed characters are dropped only when the combined
 * text fails to parse.
 */
public class MissionLimitInputFilter implements InputFilter {


    private int limitMin;
    private int limitMax;
    private final OnTextValidListener onTextValidListener;

    public MissionLimitInputFilter(int limitMin, int limitMax, OnTextValidListener onTextValidListener) {
        this.limitMin = limitMin;
        this.limitMax = limitMax;
        this.onTextValidListener = onTextValidListener;
    }

    public void setLimitMin(int limitMin) {
        this.limitMin = limitMin;
    }

    public void setLimitMax(int limitMax) {
        this.limitMax = limitMax;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The candidate is dest with the range dstart..dend replaced by source, so deletions
            // recolour too. For example, "12" with "3" typed at the end is checked as 123.
            String modify = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
            // An empty candidate is passed through with no colour change.
            if (!modify.equals("")) {
                int num = Integer.parseInt(modify);
                // Both bounds are inclusive.
                if (num < limitMin || num > limitMax) {
                    onTextValidListener.changeTextColor(ResourcesUtils.getColor(R.color.red));
                } else {
                    onTextValidListener.changeTextColor(ResourcesUtils.getColor(R.color.white));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string rejects the typed characters, for example a lone "-" or letters. A
            // deletion has an empty source, so it still goes through.
            return "";
        }
        // Null keeps the input unchanged.
        return null;
    }

    public void resetAltitudeLimit(){
        limitMin = MissionConstant.getMissionAltitudeBaseUnitChange(limitMin);
        limitMax = MissionConstant.getMissionAltitudeBaseUnitChange(limitMax);
    }

    public void resetSpeedLimit(){
        limitMin = MissionConstant.getMissionSpeedBaseUnitChange(limitMin);
        limitMax = MissionConstant.getMissionSpeedBaseUnitChange(limitMax);
    }

    public interface OnTextValidListener {
        void changeTextColor(int textColor);
    }
}
