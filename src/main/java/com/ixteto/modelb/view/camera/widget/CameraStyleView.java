/*
 * Top-level photo style panel. It forwards a setting list only when the first entry is the style
 * command, and it converts the chosen string to a PhotoStyleType before sending it as
 * CAMERA_STYLE. It shows a one-label path and shares its help title and description with the
 * custom-style views.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class CameraStyleView extends CameraModeParameterView {
    public CameraStyleView(Context context) {
        super(context);
        super.init();
    }

    public CameraStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public CameraStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean isCameraChange) {
        // An empty list is ignored. Otherwise only index 0 decides, so the whole list is forwarded
        // when it starts with the style command.
        if (settingDatas.size() != 0) {
            String modeCmd = settingDatas.get(0).getItem();
            if (CameraCmdModeEnum.CAMERA_STYLE == CameraCmdModeEnum.find(modeCmd)) {
                super.notifyModeParaUi(settingDatas, isCameraChange);
            }
        }

    }

    @Override
    public void sendCameraCmd(String value) {
        CameraCmdData<CameraCmdModeEnum, PhotoStyleType> cmdCameraCmdData = new CameraCmdData<>();
        cmdCameraCmdData.setType(CameraCmdModeEnum.CAMERA_STYLE);

        // PhotoStyleType.find turns the string into the style type, so the command carries that
        // type rather than the text.
        cmdCameraCmdData.setValue(PhotoStyleType.find(value));

        mRequestManager.sendCameraCmd(cmdCameraCmdData);
    }

    @Override
    public void updateText() {
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.camera_style));

        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        // The label path has one entry, so the listener is assigned but ignores every tap.
        modeIndicateUpdateListener = view -> {

        };
    }


    @Override
    protected void updateCameraSettingHelpStatus() {
        title = R.string.camera_style;
        info = R.string.style_description;

        super.updateCameraSettingHelpStatus();
    }
}
