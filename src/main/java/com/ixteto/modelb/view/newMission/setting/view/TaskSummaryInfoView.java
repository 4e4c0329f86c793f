/*
 * Shows a mission's summary figures (total length, estimated time and waypoint count) in a layout
 * inflated and bound in the constructor. Callers push each value through its update method, which
 * formats it for display. The length and the waypoint count are also kept in fields, so the length
 * can be redrawn later and the count read back. resetAllValues returns the labels to zero and the
 * default time text.
 */
package com.ixteto.modelb.view.newMission.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.autelhome.utils.TimeHelper;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

public class TaskSummaryInfoView extends FrameLayout {

    @BindView(R.id.task_estimate_time_title)
    TextView mTaskEstimateTimeTitle;
    @BindView(R.id.task_estimate_time_value)
    TextView mTaskEstimateTimeTv;
    @BindView(R.id.task_length_title)
    TextView mTaskLengthTitle;

    @BindView(R.id.task_point_number_title)
    TextView mTaskPointNumberTitle;
    @BindView(R.id.task_length_value)
    TextView mTaskLengthTv;

    @BindView(R.id.task_point_number_value)
    TextView mTaskPointNumberTv;
    private int waypointCounts;

    /**
     * Last value passed to updateTaskLength(int). The no-argument overload reformats this value;
     * it is 0 before any update.
     */
    private int mTaskLength;

    public TaskSummaryInfoView(Context context) {
        this(context,null);
    }

    public TaskSummaryInfoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TaskSummaryInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置View的布局
        View view=LayoutInflater.from(context)
                .inflate(R.layout.view_task_summary_info, this,true);
        ButterKnife.bind(this,view);
    }

    public void setExecuting(boolean isExecuting) {
    }

    public void updateTaskLength(int length) {
        mTaskLength=length;
        // Formatting the distance and its unit is left entirely to
        // TransformUtils.getDistanceValueWithm.
        mTaskLengthTv.setText(TransformUtils.getDistanceValueWithm(length));
    }
    /**
     * Redraws the stored length without taking a new value, for example to pick up whatever
     * TransformUtils formats at the time of the call.
     */
    public void updateTaskLength() {
        mTaskLengthTv.setText(TransformUtils.getDistanceValueWithm(mTaskLength));
    }

    public void updateTaskEstimatedTime(int time) {
        mTaskEstimateTimeTv.setText(TimeHelper.getTimeStringMinSec(time));
    }

    public void updateTaskPointNumbers(int numbers) {
        waypointCounts=numbers;
        mTaskPointNumberTv.setText(String.valueOf(numbers));
    }
    /**
     * Returns the count from the last updateTaskPointNumbers call, or 0 before any update or after
     * resetAllValues.
     */
    public int getWaypointCounts() {
        return waypointCounts;
    }

    /**
     * Clears the waypoint count but leaves mTaskLength, so a later updateTaskLength() redraws the
     * earlier length. The zero length is formatted with the meters string resource, not through
     * TransformUtils.
     */
    public void resetAllValues() {
        waypointCounts = 0;
        mTaskLengthTv.setText(String.format(ResourcesUtils.getString(R.string.meters),0));
        mTaskEstimateTimeTv.setText(ResourcesUtils.getString( R.string.default_time));
        mTaskPointNumberTv.setText(String.valueOf(0));
    }
}
