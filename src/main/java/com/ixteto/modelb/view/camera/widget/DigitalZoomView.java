/*
 * Digital zoom panel. It forwards a setting list only when the first entry is the zoom command,
 * and it sends the chosen value as an Integer under DIGITAL_ZOOM. It shows one label and its own
 * help text.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class DigitalZoomView extends CameraModeParameterView {
    public DigitalZoomView(Context context) {
        super(context);
        super.init();
    }

    public DigitalZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public DigitalZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean isCameraChange) {
        // Empty lists are ignored; otherwise the first item alone decides.
        if (settingDatas.size() != 0) {
            String modeCmd = settingDatas.get(0).getItem();
            if (CameraCmdModeEnum.DIGITAL_ZOOM == CameraCmdModeEnum.find(modeCmd)) {
                super.notifyModeParaUi(settingDatas, isCameraChange);
            }
        }

    }

    @Override
    public void sendCameraCmd(String value) {
        CameraCmdData<CameraCmdModeEnum, Integer> cmdCameraCmdData = new CameraCmdData<>();
        cmdCameraCmdData.setType(CameraCmdModeEnum.DIGITAL_ZOOM);
        // A null or empty string skips parsing, and the command is still sent with no value set.
        // "2" becomes the Integer 2. A non-numeric string such as "2x" makes Integer.parseInt
        // throw NumberFormatException before anything is sent.
        if (!TextUtils.isEmpty(value)) {
            cmdCameraCmdData.setValue(Integer.parseInt(value));
        }

        mRequestManager.sendCameraCmd(cmdCameraCmdData);
    }

    @Override
    public void updateText() {
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.digital_zoom));

        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        // With only one label, taps on the indicator are ignored.
        modeIndicateUpdateListener = view -> {

        };
    }

    @Override
    protected void updateCameraSettingHelpStatus() {
        title = R.string.digital_zoom;
        info = R.string.digital_zoom_description;

        super.updateCameraSettingHelpStatus();
    }
}
