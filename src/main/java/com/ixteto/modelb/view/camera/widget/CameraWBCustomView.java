/*
 * Custom white balance panel. It accepts a list whose first entry is the custom white balance
 * command and sends the chosen value unchanged as a CAMERA_WB_CUSTOM command. It shows a two-level
 * label path under white balance. Tapping the first label reports CAMERA_WB to the click listener,
 * and other taps do nothing.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class CameraWBCustomView extends CameraModeParameterView {

    public CameraWBCustomView(Context context) {
        super(context);
        super.init();
    }

    public CameraWBCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public CameraWBCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean isCameraChange) {
        // Empty lists are dropped before indexing. Only the first item's command decides whether
        // the full list reaches the superclass.
        if (settingDatas.size() != 0) {
            String modeCmd = settingDatas.get(0).getItem();
            if (CameraCmdModeEnum.CAMERA_WB_CUSTOM == CameraCmdModeEnum.find(modeCmd)) {
                super.notifyModeParaUi(settingDatas, isCameraChange);
            }
        }

    }

    @Override
    public void sendCameraCmd(String value) {
        CameraCmdData<CameraCmdModeEnum, String> cmdCameraCmdData = new CameraCmdData<>();
        cmdCameraCmdData.setType(CameraCmdModeEnum.CAMERA_WB_CUSTOM);

        // The value is sent as the raw string, whereas CameraWBView converts its value to a
        // WhiteBalanceType.
        cmdCameraCmdData.setValue(value);

        mRequestManager.sendCameraCmd(cmdCameraCmdData);
    }

    @Override
    public void updateText() {
        // The list is rebuilt on each call: white balance, then custom.
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.camera_wb));
        strings.add(getResources().getString(R.string.camera_wb_custom));

        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        modeIndicateUpdateListener = view -> {
            switch (view.getId()) {
                // The tap is reported only if a click listener is registered; with a null listener
                // it is silently dropped.
                case R.id.tv_left_mode_first:
                    if (mOnCameraSettingItemClickListener != null) {
                        mOnCameraSettingItemClickListener.onCameraSettingItemClick(view, CameraCmdModeEnum.CAMERA_WB);
                    }
                    break;
                default:
                    break;
            }
        };
    }


    @Override
    protected void updateCameraSettingHelpStatus() {
        // Shares the white balance help title and description with CameraWBView.
        title = R.string.camera_wb;
        info = R.string.wb_description;

        super.updateCameraSettingHelpStatus();
    }
}
