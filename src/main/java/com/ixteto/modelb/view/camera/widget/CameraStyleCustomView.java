/*
 * Custom photo style panel. It accepts a setting list only when its first three entries are
 * sharpness, contrast and saturation, in that order. It sends the user's pick as a
 * CAMERA_STYLE_CUSTOM command whose value is the command enum looked up from the chosen string.
 * Its label path has two levels, and tapping the first label hands CAMERA_STYLE to the click
 * listener.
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

public class CameraStyleCustomView extends CameraModeParameterView {
    public CameraStyleCustomView(Context context) {
        super(context);
        super.init();
    }

    public CameraStyleCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public CameraStyleCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean isCameraChange) {

        // All three positions must match. A list ordered contrast, sharpness, saturation fails at
        // index 0 and is ignored, and a list of two entries is never indexed at all. Entries
        // beyond the third are passed on untouched.
        if (settingDatas.size() >= 3) {
            String cmdsharpness = settingDatas.get(0).getItem();
            if (CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_SHARPNESS == CameraCmdModeEnum.find(cmdsharpness)) {
                String cmdContrast = settingDatas.get(1).getItem();
                if (CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_CONTRAST == CameraCmdModeEnum.find(cmdContrast)) {
                    String cmdStateSaturation = settingDatas.get(2).getItem();
                    if (CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_SATURATION == CameraCmdModeEnum.find(cmdStateSaturation)) {
                        super.notifyModeParaUi(settingDatas, isCameraChange);
                    }
                }
            }
        }

    }

    @Override
    public void sendCameraCmd(String value) {
        CameraCmdData<CameraCmdModeEnum, CameraCmdModeEnum> cmdCameraCmdData = new CameraCmdData<>();
        cmdCameraCmdData.setType(CameraCmdModeEnum.CAMERA_STYLE_CUSTOM);

        // The string is resolved through CameraCmdModeEnum.find, so the command carries an enum
        // constant rather than the text. The sharpness and white balance custom views send raw
        // strings instead.
        cmdCameraCmdData.setValue(CameraCmdModeEnum.find(value));

        mRequestManager.sendCameraCmd(cmdCameraCmdData);
    }

    @Override
    public void updateText() {
        // The list is rebuilt on each call, with two levels: style, then custom.
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.camera_style));
        strings.add(getResources().getString(R.string.camera_style_custom));

        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        modeIndicateUpdateListener = view -> {
            switch (view.getId()) {
                case R.id.tv_left_mode_first:
                    if (mOnCameraSettingItemClickListener != null) {
                        mOnCameraSettingItemClickListener.onCameraSettingItemClick(view, CameraCmdModeEnum.CAMERA_STYLE);
                    }
                    break;
                default:
                    break;
            }
        };
    }


    @Override
    protected void updateCameraSettingHelpStatus() {
        // Uses the same help title and description as the style and sharpness views.
        title = R.string.camera_style;
        info = R.string.style_description;

        super.updateCameraSettingHelpStatus();
    }
}
