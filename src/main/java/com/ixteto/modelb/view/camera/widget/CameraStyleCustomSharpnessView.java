/*
 * Sharpness panel of the custom photo style. It passes on a setting list only when the list's
 * second entry is the sharpness command, and it sends the chosen value unchanged under
 * CAMERA_STYLE_CUSTOM_CMD_SHARPNESS. Taps on its first and second mode labels are reported as the
 * style and custom-style levels. Display, help text and the click listener live in the superclass,
 * which this class fills in before delegating.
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

public class CameraStyleCustomSharpnessView extends CameraModeParameterView {
    public CameraStyleCustomSharpnessView(Context context) {
        super(context);
        super.init();
    }

    public CameraStyleCustomSharpnessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public CameraStyleCustomSharpnessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean isCameraChange) {
        // Only lists with at least two entries are examined, and index 1 alone decides. A list of
        // size 1 is dropped, and a list whose second item resolves to sharpness is forwarded
        // whole, whatever its first item is.
        if (settingDatas.size() > 1) {
            String modeCmd = settingDatas.get(1).getItem();
            if (CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_SHARPNESS == CameraCmdModeEnum.find(modeCmd)) {
                super.notifyModeParaUi(settingDatas, isCameraChange);
            }
        }

    }

    @Override
    public void sendCameraCmd(String value) {
        // The value goes into the command as the raw String, with no parsing or lookup here.
        CameraCmdData<CameraCmdModeEnum, String> cmdCameraCmdData = new CameraCmdData<>();
        cmdCameraCmdData.setType(CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_SHARPNESS);
        cmdCameraCmdData.setValue(value);
        mRequestManager.sendCameraCmd(cmdCameraCmdData);
    }

    @Override
    public void updateText() {
        // A new list is built on each call, so repeated updates never stack labels. It holds three
        // levels: style, custom, sharpness.
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.camera_style));
        strings.add(getResources().getString(R.string.camera_style_custom));
        strings.add(getResources().getString(R.string.camera_style_custom_cmd_sharpness));

        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        // Only the two parent labels react, and each only when a click listener has been set; any
        // other id falls to the no-op default.
        modeIndicateUpdateListener = view -> {
            switch (view.getId()) {
                case R.id.tv_left_mode_first:
                    if (mOnCameraSettingItemClickListener != null) {
                        mOnCameraSettingItemClickListener.onCameraSettingItemClick(view, CameraCmdModeEnum.CAMERA_STYLE);
                    }
                    break;
                case R.id.tv_left_mode_second:
                    if (mOnCameraSettingItemClickListener != null) {
                        mOnCameraSettingItemClickListener.onCameraSettingItemClick(view, CameraCmdModeEnum.CAMERA_STYLE_CUSTOM);
                    }
                    break;
                default:
                    break;
            }
        };
    }

    @Override
    protected void updateCameraSettingHelpStatus() {
        title = R.string.camera_style;
        info = R.string.style_description;

        super.updateCameraSettingHelpStatus();
    }
}
