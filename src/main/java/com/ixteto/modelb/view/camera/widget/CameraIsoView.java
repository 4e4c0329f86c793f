/*
 * Displays the camera's ISO as one parameter row on CameraModeParameterView. notifyModeParaUi lets
 * a setting list reach the base class only when its first entry is the ISO mode. sendCameraCmd
 * converts the chosen text with CameraISO.find and sends it through mRequestManager as a
 * CAMERA_ISO command. The label list and the help title and description ids are written to fields
 * before each matching base method runs.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class CameraIsoView extends CameraModeParameterView {

    /**
     * Each constructor calls super.init() after the superclass constructor, so all three creation
     * paths share one setup.
     */
    public CameraIsoView(Context context) {
        super(context);
        super.init();
    }

    public CameraIsoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public CameraIsoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    /**
     * Just the first entry is examined. A list led by ISO is forwarded whole, one led by any other
     * mode is ignored, and an empty list does nothing.
     */
    @Override
    public void notifyModeParaUi(List<CameraSettingData> tempCameraSettingDatas, boolean isFirst) {
        if (tempCameraSettingDatas.size() != 0) {
            String strModel = tempCameraSettingDatas.get(0).getItem();
            CameraCmdModeEnum cameraCmdModeEnum = CameraCmdModeEnum.find(strModel);
            if (CameraCmdModeEnum.CAMERA_ISO == cameraCmdModeEnum) {
                super.notifyModeParaUi(tempCameraSettingDatas, isFirst);
            }
        }
    }

    @Override
    public void sendCameraCmd(String content) {
        CameraCmdData<CameraCmdModeEnum, CameraISO> cameraCmdData = new CameraCmdData<>();
        cameraCmdData.setType(CameraCmdModeEnum.CAMERA_ISO);
        cameraCmdData.setValue(CameraISO.find(content));
        mRequestManager.sendCameraCmd(cameraCmdData);
    }

    /**
     * Replaces strings with a new list holding only the ISO label before the superclass method
     * runs.
     */
    @Override
    public void updateText() {
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.camera_iso));
        super.updateText();
    }

    /**
     * Empty callback: indicator taps on the ISO row do nothing.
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
        title = R.string.camera_iso;
        info = R.string.iso_description;
        super.updateCameraSettingHelpStatus();
    }

}
