package com.ixteto.modelb.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixteto.modelb.R;

/**
 * A row of radio buttons drawn as one segmented control: the buttons lose their circles and sit
 * side by side in an outlined bar with rounded ends; the checked one is filled with the tint
 * colour and its text turns white. The look is applied to the buttons the layout puts in it and
 * to any added later.
 */
public class IxtetoSegmentedGroup extends RadioGroup {
    private static final float CORNER_DP = 4f;
    private static final float STROKE_DP = 1f;

    private final int tintColor = ContextCompat.getColor(getContext(), R.color.blue_0091ff);
    private final int checkedTextColor = ContextCompat.getColor(getContext(), R.color.white);

    public IxtetoSegmentedGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public IxtetoSegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updateBackground();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        updateBackground();
    }

    /**
     * Styles each visible radio button by its place: the first and last get the rounded ends.
     */
    public void updateBackground() {
        int first = -1;
        int last = -1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RadioButton && getChildAt(i).getVisibility() != GONE) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        for (int i = first; i >= 0 && i <= last; i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton && child.getVisibility() != GONE) {
                style((RadioButton) child, i == first, i == last);
            }
        }
    }

    private void style(RadioButton button, boolean isFirst, boolean isLast) {
        float density = getResources().getDisplayMetrics().density;
        float r = CORNER_DP * density;
        float left = isFirst ? r : 0f;
        float right = isLast ? r : 0f;
        float[] radii = {left, left, right, right, right, right, left, left};

        StateListDrawable background = new StateListDrawable();
        int stroke = Math.max(1, Math.round(STROKE_DP * density));
        background.addState(new int[]{android.R.attr.state_checked}, segment(radii, tintColor, stroke));
        background.addState(new int[]{}, segment(radii, Color.TRANSPARENT, stroke));
        button.setBackground(background);
        button.setButtonDrawable(null);
        button.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{checkedTextColor, tintColor}));
    }

    private GradientDrawable segment(float[] radii, int fillColor, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(fillColor);
        drawable.setStroke(stroke, tintColor);
        return drawable;
    }
}
