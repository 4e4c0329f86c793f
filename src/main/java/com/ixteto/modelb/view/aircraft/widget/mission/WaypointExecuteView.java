/*
 * Shows two white text lines, built in code and stacked vertically: the number of the waypoint
 * being flown to and the distance left. showExecuteWaypointData rewrites both lines on every call,
 * and the view keeps no state between calls.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

/**
 * Progress of a running waypoint mission: the waypoint being flown to and the distance left.
 */
public class WaypointExecuteView extends FrameLayout {

    private TextView waypointTv;
    private TextView distanceTv;

    public WaypointExecuteView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public WaypointExecuteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        waypointTv = new TextView(context);
        waypointTv.setTextColor(ResourcesUtils.getColor(R.color.white));
        distanceTv = new TextView(context);
        distanceTv.setTextColor(ResourcesUtils.getColor(R.color.white));
        container.addView(waypointTv);
        container.addView(distanceTv);
        addView(container);
    }

    /**
     * seq is the waypoint number as shown (1-based); distance is in metres.
     */
    public void showExecuteWaypointData(int seq, int distance) {
        waypointTv.setText(ResourcesUtils.getString(R.string.mission_point_count, seq));
        // In English units the metre value is converted to feet with meter2feet and truncated to a
        // whole number; otherwise it is shown as given. The unit label comes from
        // getUnitMeterStrEn in both cases.
        String value = TransformUtils.isEnUnit() ? (int) TransformUtils.meter2feet(distance, 0) + "" : distance + "";
        distanceTv.setText(value + TransformUtils.getUnitMeterStrEn());
    }
}
