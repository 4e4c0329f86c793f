/*
 * Shows the gimbal auto-calibration screen and redraws its icon, tip text, reason text and start
 * button as gimbal states are reported through switchCalibrateState. Each state goes to one of
 * four painters: the idle screen, the in-progress screen, the failure screen, or the success path.
 * The success path toasts and leaves the page when the view is hosted in AircraftSettingActivity.
 * The last applied state is kept in gimbalState, so a repeated report redraws nothing. Taps on the
 * button are only forwarded to the registered listener.
 */
package com.ixteto.modelb.view.aircraft.widget.gimbal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.ToastUtils;
import com.ixteto.modelb.view.aircraft.activity.AircraftSettingActivity;
import com.ixteto.modelblib.util.ResourcesUtils;

/**
 * 云台 自动微调
 */
public class GimbalAutoCalibrateView extends RelativeLayout {
    /**
     * 成功失败/默认 状态图标
     */
    private ImageView gimbal_calibrate_iv;
    /**
     * 失败状态文案
     */
    private TextView gimbal_calibrate_tip_tv;
    /**
     * 状态说明文案
     */
    private TextView gimbal_calibrate_fail_tv;
    /**
     * 开始/重新开机按钮
     */
    private TextView gimbal_calibrate_start_tv;
    private LayoutInflater inflater;
    private OnGimbalCalibrateListener onGimbalCalibrateListener;
    /**
     * Last state drawn. It starts at CALIBRATION_NULL, matching the idle screen that init paints,
     * and is compared by getValue so that repeated reports are skipped.
     */
    private GimbalState gimbalState = GimbalState.CALIBRATION_NULL;
    /**
     * Kept so calibrateSuccess can check for the hosting AircraftSettingActivity and navigate it.
     */
    private Context context;

    /**
     * Each constructor inflates the layout and binds the child views.
     */
    public GimbalAutoCalibrateView(Context context) {
        super(context);
        init(context);
    }

    public GimbalAutoCalibrateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GimbalAutoCalibrateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Implemented by the owner to start or restart calibration; this view only forwards the button
     * tap.
     */
    public interface OnGimbalCalibrateListener {
        /**
         * click
         */
        void onCalibrateClick();
    }

    /**
     * Order matters: initView must bind the child views before initCalibrate sets their visibility
     * and text.
     */
    private void init(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        View view = inflater.inflate(R.layout.view_gimbal_auto_calibrate, this, true);
        initView(view);
        initCalibrate();
    }

    private void initView(View view) {
        // This runs before the views are bound. Because gimbalState is still CALIBRATION_NULL, the
        // state check returns at once and no view is touched.
        switchCalibrateState(gimbalState);
        gimbal_calibrate_iv = view.findViewById(R.id.gimbal_calibrate_state_iv);
        gimbal_calibrate_tip_tv = view.findViewById(R.id.gimbal_calibrate_state_tip_tv);
        gimbal_calibrate_fail_tv = view.findViewById(R.id.gimbal_calibrate_fail_tv);
        gimbal_calibrate_start_tv = view.findViewById(R.id.gimbal_calibrate_start_tv);
        gimbal_calibrate_start_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setOnGimbalCalibrateListener must be called
                // before the button can be tapped.
                onGimbalCalibrateListener.onCalibrateClick();
            }
        });
    }

    private void calibrateSuccess() {
        // Only an AircraftSettingActivity host gets the success toast and is sent back to the
        // outer fragment. In any other context a valid state changes nothing on screen.
        if (context instanceof AircraftSettingActivity) {
            ToastUtils.showToast(ResourcesUtils.getString(R.string.gimbal_calibrate_success));
            ((AircraftSettingActivity) context).backToOutFragment();
        }
    }

    /**
     * There are two kinds of failure. A save failure or a plain failure ends the attempt and turns
     * the button into restart. Attitude, motor and vibration faults only show a red reason under
     * the unchanged in-progress tip. Example: during CALIBRATING, CALIBRATION_VIBRATORY turns the
     * reason text red with the vibration message and keeps the button hidden; a later
     * CALIBRATION_FAIL hides the reason, sets the tip to failed and shows the restart button.
     */
    private void calibrateFailed(GimbalState gimbalState) {
        // -1 means no reason text. CALIBRATION_FAIL keeps it, so the reason line is hidden.
        int resId = -1;
        boolean isToast = false;
        switch (gimbalState) {
            case CALIBRATION_SAVE_FAILED: // 保存失败
                resId = R.string.gimbal_calibrate_save_failed;
                break;
            case CALIBRATION_FAIL: // 校准失败无文案提示
                resId = -1;
                break;
            case CALIBRATION_ATTI_SLOPED: // 姿态倾斜
                resId = R.string.gimbal_calibrate_atti_sloped;
                isToast = true;
                break;
            case CALIBRATION_MOTOR_RUNNING: // 电机运转中
                resId = R.string.gimbal_calibrate_motor_running;
                isToast = true;
                break;
            case CALIBRATION_VIBRATORY: // 震动过大
                isToast = true;
                resId = R.string.gimbal_calibrate_vibratory;
                break;
        }
        if (!isToast) {
            if (resId != -1) {
                gimbal_calibrate_fail_tv.setText(resId);
            } else {
                gimbal_calibrate_fail_tv.setVisibility(INVISIBLE);
            }
            gimbal_calibrate_iv.setVisibility(INVISIBLE);
            // 按钮状态修改为重新开机
            gimbal_calibrate_start_tv.setText(R.string.gimbal_calibrate_restart);
            gimbal_calibrate_tip_tv.setText(R.string.gimbal_calibrate_failed);
            gimbal_calibrate_iv.setVisibility(VISIBLE);
            gimbal_calibrate_start_tv.setVisibility(VISIBLE);
        } else {
            gimbal_calibrate_fail_tv.setText(resId);
            gimbal_calibrate_fail_tv.setTextColor(ResourcesUtils.getColor(R.color.red));
            gimbal_calibrate_fail_tv.setVisibility(VISIBLE);
        }

    }

    /**
     * In-progress screen. It hides the icon and the button so the button cannot be tapped mid-run.
     * It also resets the reason text to the warning in the normal colour, clearing any red left by
     * an earlier fault.
     */
    private void calibrating() {
        gimbal_calibrate_iv.setVisibility(INVISIBLE);
        gimbal_calibrate_tip_tv.setVisibility(VISIBLE);
        gimbal_calibrate_tip_tv.setText(R.string.gimbal_calibrating);
        gimbal_calibrate_fail_tv.setVisibility(VISIBLE);
        gimbal_calibrate_fail_tv.setText(R.string.gimbal_warn);
        gimbal_calibrate_fail_tv.setTextColor(ResourcesUtils.getColor(R.color.black_de));
        gimbal_calibrate_start_tv.setVisibility(INVISIBLE);
    }

    /**
     * Idle screen, painted on creation, on reset and for CALIBRATION_NULL: the warning as tip, the
     * reason hidden, and the button labelled start.
     */
    private void initCalibrate() {
        gimbal_calibrate_iv.setVisibility(INVISIBLE);
        gimbal_calibrate_tip_tv.setVisibility(VISIBLE);
        gimbal_calibrate_tip_tv.setText(R.string.gimbal_warn);
        gimbal_calibrate_fail_tv.setVisibility(INVISIBLE);
        gimbal_calibrate_fail_tv.setTextColor(ResourcesUtils.getColor(R.color.black_de));
        gimbal_calibrate_start_tv.setVisibility(VISIBLE);
        gimbal_calibrate_start_tv.setText(R.string.setting_content_rc_calibration_start);
    }


    /**
     * Repaints the idle screen but records CALIBRATION_VALID. A following CALIBRATION_VALID report
     * is therefore ignored, while any other state redraws.
     */
    public void resetCalibrate() {
        initCalibrate();
        gimbalState = GimbalState.CALIBRATION_VALID;
    }

    /**
     * Returns early when the new state has the same value as the stored one, so each state is
     * painted once per change. The state is stored before painting, and a null argument throws at
     * getValue.
     */
    public void switchCalibrateState(GimbalState gimbalState) {
        if (this.gimbalState.getValue() == gimbalState.getValue()) {
            return;
        }
        this.gimbalState = gimbalState;
        switch (gimbalState) {
            case CALIBRATION_SAVE_FAILED: // 保存失败
            case CALIBRATION_FAIL: // 校准失败无文案提示
            case CALIBRATION_ATTI_SLOPED: // 姿态倾斜
            case CALIBRATION_MOTOR_RUNNING: // 电机运转中
            case CALIBRATION_VIBRATORY: // 震动过大
                calibrateFailed(gimbalState);
                break;
            case CALIBRATION_START: // 校准中
            case CALIBRATING: // 校准中
                calibrating();
                break;
            case CALIBRATION_VALID: // 校准成功
                calibrateSuccess();
                break;
            case CALIBRATION_NULL: // 状态无效
                initCalibrate();
                break;
        }
    }

    public void setOnGimbalCalibrateListener(OnGimbalCalibrateListener onGimbalCalibrateListener) {
        this.onGimbalCalibrateListener = onGimbalCalibrateListener;
    }
}
