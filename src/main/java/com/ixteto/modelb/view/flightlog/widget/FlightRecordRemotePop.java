/*
 * Shows both sticks of a recorded remote control as a pair of
 * FlightRecordRemoteControlProgressView bars. The content is inflated on first attach, and each
 * side is found by the same inner id under a different container. updateRemoteValue converts four
 * raw channel values into signed progress with getProgress, flipping the sign for the right stick.
 * It then passes the values to each side's setters, horizontal before vertical.
 */
package com.ixteto.modelb.view.flightlog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.utils.ScreenAdapterUtils;
import com.ixteto.util.log.IxtetoLog;

public class FlightRecordRemotePop extends LinearLayout {
    private static final String TAG = "FlightRecordRemotePop";
    private FlightRecordRemoteControlProgressView remote_control_progress_view_left;
    private FlightRecordRemoteControlProgressView remote_control_progress_view_right;

    public FlightRecordRemotePop(Context context) {
        super(context);
    }

    public FlightRecordRemotePop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlightRecordRemotePop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check stops a detach and re-attach from inflating the layout a second time.
        if (remote_control_progress_view_left == null) {
            initView();
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_record_remote_pop, this, true);
        ScreenAdapterUtils.getInstance(getContext(), 1920, 1080).adapterViewW(this);
        View left_layout = findViewById(R.id.flight_record_remote_progress_view_left);
        remote_control_progress_view_left = left_layout.findViewById(R.id.remote_control_progress_view);

        View right_layout = findViewById(R.id.flight_record_remote_progress_view_right);
        remote_control_progress_view_right = right_layout.findViewById(R.id.remote_control_progress_view);
    }

    /**
     * 0左横 1左纵 2右横 3右纵
     */
    public void updateRemoteValue(int result[]) {
        // Call this only after the view has been attached, because the progress views are found
        // only then. result must hold at least four values, and it is logged at error level on
        // every update.
        IxtetoLog.e(TAG, "lh:" + result[0] + " lv:" + result[1] + " rh:" + result[2] + " rv:" + result[3]);

        int hb_left = getProgress(result[0], true);
        int vb_left = getProgress(result[1], true);
        remote_control_progress_view_left.setHorizontalProgress(hb_left);
        remote_control_progress_view_left.setVerticalProgress(vb_left);

        // The right stick is read with isLeftControl false, so its signs come out inverted.
        int hb_right = getProgress(result[2], false);
        int vb_right = getProgress(result[3], false);
        remote_control_progress_view_right.setHorizontalProgress(hb_right);
        remote_control_progress_view_right.setVerticalProgress(vb_right);
    }

    private int getProgress(int value, boolean isLeftControl) {
        // Maps a raw value around the centre 1024 to a signed progress. For example, 1689 gives
        // 665*200/1330 = 100, 359 gives -100, and 1030 truncates to 0.
        int centerValue = 1024;
        // A raw 0 is treated as centred, so it yields progress 0 and hides both bars.
        if (value == 0) {
            value = centerValue;
        }
        int progress = (value - centerValue) * 200 / 1330;
        if (!isLeftControl) {
            progress *= -1;
        }
        return progress;
    }
}
