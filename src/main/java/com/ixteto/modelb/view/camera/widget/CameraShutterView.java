/*
 * Displays the camera's shutter speed as one parameter row on CameraModeParameterView.
 * notifyModeParaUi forwards setting lists to the base class only when they open with the shutter
 * mode. The chosen string becomes a ShutterSpeed through find() and leaves through mRequestManager
 * as a CAMERA_SHUTTER command. The label list and help-text ids are stored before each matching
 * base method is called.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class CameraShutterView extends CameraModeParameterView {

    /**
     * Each constructor follows the superclass constructor with super.init(), so every creation
     * path gets the same setup.
     */
    public CameraShutterView(Context context) {
        super(context);
        super.init();
    }

    public CameraShutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public CameraShutterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    /**
     * Only the first entry's item is matched. A shutter lead forwards the whole list, any other
     * lead discards it even if shutter appears later, and an empty list does nothing.
     */
    @Override
    public void notifyModeParaUi(List<CameraSettingData> tempCameraSettingDatas, boolean isFirst) {
        if (tempCameraSettingDatas.size() != 0) {
            String strModel = tempCameraSettingDatas.get(0).getItem();
            CameraCmdModeEnum cameraCmdModeEnum = CameraCmdModeEnum.find(strModel);
            if (CameraCmdModeEnum.CAMERA_SHUTTER == cameraCmdModeEnum) {
                super.notifyModeParaUi(tempCameraSettingDatas, isFirst);
            }
        }
    }

    @Override
    public void sendCameraCmd(String content) {
        CameraCmdData<CameraCmdModeEnum, ShutterSpeed> cameraCmdData = new CameraCmdData<>();
        cameraCmdData.setType(CameraCmdModeEnum.CAMERA_SHUTTER);
        cameraCmdData.setValue(ShutterSpeed.find(content));
        mRequestManager.sendCameraCmd(cameraCmdData);
    }

    /**
     * A new one-label list is assigned on every call, ahead of super.updateText().
     */
    @Override
    public void updateText() {
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.camera_shutter));
        super.updateText();
    }

    /**
     * The callback has no body, so indicator taps do nothing here.
     */
    @Override
    protected void setModeIndicateUpdateListener() {
        modeIndicateUpdateListener = new ModeIndicateUpdateListener() {
            @Override
            public void onModeIndicateUpdate(View view) {

            }
        };
    }

    @Override
    protected void updateCameraSettingHelpStatus() {
        title = R.string.camera_shutter;
        info = R.string.shutter_description;
        super.updateCameraSettingHelpStatus();
    }
}
