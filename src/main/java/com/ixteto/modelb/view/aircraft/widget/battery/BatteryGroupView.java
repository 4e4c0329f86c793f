/*
 * Shows a titled bar whose fill width is the given voltage's share of a min-max range, 2600 to
 * 4350 by default. The maximum fill width is the width of a holder view, read during measuring.
 * setBatteryGroupLevel clamps the share to 0-1 and resizes the fill image. Changing the range does
 * not resize the fill until the next level is set.
 */
package com.ixteto.modelb.view.aircraft.widget.battery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.common.RangePair;
import com.ixteto.modelb.R;

public class BatteryGroupView extends LinearLayout {

    /**
     * Default range used until setVoltageRange is called.
     */
    private static final int BATTERY_GROUP_MIN_VALUE = 2600;
    private static final int BATTERY_GROUP_MAX_VALUE = 4350;

    private TextView batteryValue;
    private ImageView battery;
    /**
     * Holds the holder's width, not a height, and stays 0 until a measure pass runs after the
     * first layout.
     */
    private int batteryGroupTotalHeight;
    private int minVoltage;
    private int maxVoltage;
   private View batteryHolder;


    /**
     * Only stores the bounds; the fill keeps its width until setBatteryGroupLevel is called again.
     */
    public void setVoltageRange(RangePair<Integer> range) {
        minVoltage = range.getValueFrom();
        maxVoltage = range.getValueTo();
        invalidate();
    }


    public BatteryGroupView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public BatteryGroupView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_battery_setting, this, true);
        batteryValue = (TextView) v.findViewById(R.id.tv_battery_group_name);
        battery = (ImageView) v.findViewById(R.id.iv_battery_vol);
        batteryHolder = (View) v.findViewById(R.id.fl_battery_group_vol_bg);
        minVoltage = BATTERY_GROUP_MIN_VALUE;
        maxVoltage = BATTERY_GROUP_MAX_VALUE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getWidth returns the size from the previous layout, so during the first measure this is
        // 0 and a level set then yields an empty bar.
        batteryGroupTotalHeight = batteryHolder.getWidth();

    }

    public void setTitle(String str) {
        batteryValue.setText(str);
    }

    /**
     * Setting the level to the minimum gives a share of 0 and an empty bar.
     */
    public void initBatteryValue() {
        setBatteryGroupLevel(minVoltage);
    }

    public void setBatteryGroupLevel(int batteryGroupLevel) {
        // The cast needs the fill image's parent in item_battery_setting to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) battery.getLayoutParams();

        // An empty range would divide by zero, so the bar is emptied instead.
        if(maxVoltage == minVoltage)
            layoutParams.width = 0;
        else {
            // Example: range 2600-4350 and level 3475 give 875/1750 = 0.5; with a 200 px holder
            // the fill becomes 100 px.
            float percent = (float)(batteryGroupLevel - minVoltage) / (maxVoltage - minVoltage);
            if (percent < 0)
                percent = 0;
            else if (percent > 1)
                percent = 1;
            layoutParams.width = (int) (batteryGroupTotalHeight * percent);
        }
        battery.setLayoutParams(layoutParams);
    }
}
