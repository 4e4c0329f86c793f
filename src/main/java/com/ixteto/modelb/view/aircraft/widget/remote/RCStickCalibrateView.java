/*
 * Shows the stick-calibration panel by swapping the content of one inner container whenever
 * switchCalibrateState receives a new RemoteControllerStickCalibration state. CALIBRATING shows a
 * done button, and NO_CALIBRATE shows a start button with a tip that mixes text and two inline
 * images. Other states leave the current content in place. Both buttons forward clicks to the
 * listener, which must be set before they are tapped.
 */
package com.ixteto.modelb.view.aircraft.widget.remote;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.common.remotecontroller.RemoteControllerStickCalibration;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * (遥控器摇杆校准)
 */

public class RCStickCalibrateView extends RelativeLayout {
    /**
     * Starts at UNKNOWN, so the first call with CALIBRATING or NO_CALIBRATE builds content; a
     * repeat of the same state rebuilds nothing.
     */
    private RemoteControllerStickCalibration currCalibration = RemoteControllerStickCalibration.UNKNOWN;
    /**
     * Kept so each state switch can inflate its layout later.
     */
    private LayoutInflater inflater;
    private RelativeLayout containerView;

    public interface OnRCStickCalibrateViewListener {
        void onCalibrateClick();

        void onCalibrateDoneClick();
    }

    private OnRCStickCalibrateViewListener onRCStickCalibrateViewListener;

    public RCStickCalibrateView(Context context) {
        super(context);
        init(context);
    }

    public RCStickCalibrateView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public RCStickCalibrateView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_rc_stick_calibrate, this, true);
        initView(view);
    }

    private void initView(View view) {
        containerView = (RelativeLayout) view.findViewById(R.id.rel_rc_stick_calibrate_content);
    }

    /**
     * 切换当前校验状态
     *
     * @param calibration 校准状态
     */
    public void switchCalibrateState(RemoteControllerStickCalibration calibration) {
        if (calibration != currCalibration) {
            switch (calibration) {
                case CALIBRATING:
                    // Cleared first so the container holds only the current state's layout.
                    containerView.removeAllViews();
                    View calibrateView = inflater.inflate(R.layout.view_rc_stick_calibrating, null);
                    calibrateView.findViewById(R.id.btn_calibrate_done).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No null check on the listener.
                            onRCStickCalibrateViewListener.onCalibrateDoneClick();
                        }
                    });
                    containerView.addView(calibrateView);
                    break;
                case NO_CALIBRATE:
                    containerView.removeAllViews();
                    View calibrateStartView = inflater.inflate(R.layout.view_rc_stick_calibrate_start, null);
                    TextView tv_calibrate = (TextView) calibrateStartView.findViewById(R.id.btn_calibrate_start);
                    tv_calibrate.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRCStickCalibrateViewListener.onCalibrateClick();
                        }
                    });
                    TextView tv_tip = (TextView) calibrateStartView.findViewById(R.id.tv_calibrate_start_tip);
                    // Each img src holds a drawable resource id as a decimal string, which the
                    // ImageGetter parses back.
                    String htmlTips = ResourcesUtils.getString(R.string.rc_stick_calibrate_start_tips_start) +
                            " <img src='" + R.mipmap.rc_stick_calibrate_tip_left + "'> " +
                            ResourcesUtils.getString(R.string.rc_stick_calibrate_start_tips_and) +
                            " <img src='" + R.mipmap.rc_stick_calibrate_tip_right + "'> " +
                            ResourcesUtils.getString(R.string.rc_stick_calibrate_start_tips_end);
                    tv_tip.setText(Html.fromHtml(htmlTips, new Html.ImageGetter() {
                        @Override
                        public Drawable getDrawable(String source) {
                            // parseInt works because the only sources in this HTML are the integer
                            // ids written above.
                            int id = Integer.parseInt(source);
                            //根据id从资源文件中获取图片对象
                            Drawable drawable = ResourcesUtils.getDrawable(id);
                            // Draws each icon at two thirds of its size; e.g. a 60x45 image gets
                            // bounds 40x30.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*2/3, drawable.getIntrinsicHeight()*2/3);
                            return drawable;
                        }
                    }, null));
                    containerView.addView(calibrateStartView);
                    break;
                default:
                    break;
            }
            // Recorded for unhandled states as well, so going from CALIBRATING to UNKNOWN and back
            // to CALIBRATING rebuilds the layout.
            currCalibration = calibration;
        }
    }

    public void setOnRCStickCalibrateViewListener(OnRCStickCalibrateViewListener onRCStickCalibrateViewListener) {
        this.onRCStickCalibrateViewListener = onRCStickCalibrateViewListener;
    }
}
