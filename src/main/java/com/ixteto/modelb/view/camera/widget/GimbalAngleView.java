/*
 * Shows the camera gimbal angle on an arch widget and lets the user tap it to put the camera into
 * gimbal-angle mode. Connection state controls the widget. onResume asks mRequestManager whether
 * the camera is connected, and the cameraConnect and cameraDisconnect callbacks switch the tap
 * area between enabled with white arch text and disabled with white_50 text. Angles reach the arch
 * through notifyGimbalAngle and are requested from populateUi and on connect. Taps are debounced,
 * passed to an optional item listener, then sent as a GIMBAL_ANGLE mode switch.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.OnCameraSettingItemClickListener;
import com.ixteto.modelb.view.camera.utils.AutoSettingLayoutSizeUtils;
import com.ixteto.modelb.view.camera.utils.CameraAntiClick;
import com.ixteto.modelb.widget.ArchAngleView;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.view.camera.setting.CameraModeBaseView;

public class GimbalAngleView extends CameraModeBaseView<CameraPresenter.CameraGimbalDataRequest> implements CameraPresenter.CameraGimbalUi {

    private RelativeLayout rlGimbalAngle;
    private ArchAngleView archAngleView;
    private OnCameraSettingItemClickListener mItemClickListener;
    private TextView tvGimbalSelected;
    private CameraAntiClick antiShake;
    private Context context;
    /**
     * Set from the request manager in each onResume and read only right there, to pick the
     * connected or disconnected look.
     */
    private boolean connect;

    /**
     * Every constructor runs initView after the base constructor, so each inflation path builds
     * the same child views.
     */
    public GimbalAngleView(Context context) {
        super(context);
        initView(context);
    }

    public GimbalAngleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GimbalAngleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.gimbal_angle_view_layout, null);
        archAngleView = (ArchAngleView) view.findViewById(R.id.view_arch_angle);
        rlGimbalAngle = (RelativeLayout) view.findViewById(R.id.rl_gimbal_angle);
        tvGimbalSelected = (TextView) view.findViewById(R.id.tv_gimbal_angle_selected);
        antiShake = new CameraAntiClick();
        // Taps closer together than this minimum delay of 500 are dropped by the check in
        // setListener.
        antiShake.setMinClickDelayTime(500);
        setWidgetSize();
        // The widget starts dimmed and disabled and stays that way until onResume or cameraConnect
        // finds a connected camera.
        setGimbalAngleTextColor(context.getResources().getColor(R.color.white_50));
        rlGimbalAngle.setEnabled(false);
        addView(view);
    }

    private void setWidgetSize() {
        // The cast requires the selected-state text view to sit directly in a RelativeLayout;
        // otherwise a ClassCastException is thrown here.
        RelativeLayout.LayoutParams tvGimbalSelectedLp = (RelativeLayout.LayoutParams) tvGimbalSelected.getLayoutParams();
        tvGimbalSelectedLp.width = AutoSettingLayoutSizeUtils.getWidgetWidth();
        tvGimbalSelectedLp.height = AutoSettingLayoutSizeUtils.getModesViewItemSelectedBgHeight();
        tvGimbalSelected.setLayoutParams(tvGimbalSelectedLp);
    }

    @Override
    public void onResume() {
        super.onResume();
        connect = notifyCameraConnect();
        if (connect) {
            setConnectedStatus();
        } else {
            // Resets the arch to angle 0 while disconnected so that an earlier reading is not left
            // on screen.
            archAngleView.setIvArch(0);
            setDisconnectedStatus();
        }
        // The click listener is attached here rather than in initView, so taps do nothing before
        // the first onResume; each call replaces the previous listener.
        setListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        setSelectedStatus(false);
    }

    @Override
    public void populateUi() {
        super.populateUi();
        mRequestManager.getGimbalAngle();
    }

    @Override
    public void receiveNotification(NotificationType notificationType, Object notification) {

    }

    @Override
    public void cameraConnect(CameraProduct type) {
        setConnectedStatus();
        // Asks for the angle again right after connecting so the arch matches the newly connected
        // camera.
        mRequestManager.getGimbalAngle();
    }

    @Override
    public void cameraDisconnect() {
        setDisconnectedStatus();
    }

    private void setConnectedStatus() {
        setGimbalAngleTextColor(context.getResources().getColor(R.color.white));
        rlGimbalAngle.setEnabled(true);
    }

    private void setDisconnectedStatus() {
        setGimbalAngleTextColor(context.getResources().getColor(R.color.white_50));
        rlGimbalAngle.setEnabled(false);
    }

    @Override
    public void notifyGimbalAngle(int angle) {
        // The angle goes to the arch without any range check.
        archAngleView.setIvArch(angle);
    }

    public void setOnGimbalItemClickListener(OnCameraSettingItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    private void setGimbalAngleTextColor(int color) {
        archAngleView.setTvArchColor(color);
    }

    public void setSelectedStatus(boolean selected) {
        // The selection lives only in the text view's selected flag, and getSelectedStatus reads
        // it back from there.
        tvGimbalSelected.setSelected(selected);
    }

    public boolean getSelectedStatus() {
        return tvGimbalSelected.isSelected();
    }

    private void setListener() {
        rlGimbalAngle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body runs only when antiShake.check returns false for this listener. The
                // optional item listener is told first, and the mode switch is sent after it.
                if (!antiShake.check(this)) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onCameraSettingItemClick(v, CameraCmdModeEnum.GIMBAL_ANGLE);
                    }
                    switchGimbalCmdUi();
                }
            }
        });
    }

    // 触发相机的云台指令
    private void switchGimbalCmdUi() {
        mRequestManager.switchCameraGimbalMode(CameraCmdModeEnum.GIMBAL_ANGLE);
    }

    private boolean notifyCameraConnect() {
        return mRequestManager.notifyCameraConnect();
    }

}
