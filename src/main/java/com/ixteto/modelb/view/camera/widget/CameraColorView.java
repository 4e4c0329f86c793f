/*
 * Displays the camera's color style as one parameter row built on CameraModeParameterView.
 * Incoming setting lists reach the base logic through notifyModeParaUi only when their first entry
 * names the color mode. A chosen string goes out through sendCameraCmd: it is mapped with
 * ColorStyle.find and sent by mRequestManager. The label list and help-text ids are stored in
 * fields before each matching base method is called.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.camera.media.ColorStyle;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class CameraColorView extends CameraModeParameterView {

    /**
     * Each constructor runs its matching superclass constructor and then super.init(), so views
     * built in code or inflated from XML are set up the same way.
     */
    public CameraColorView(Context context) {
        super(context);
        super.init();
    }

    public CameraColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public CameraColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    /**
     * Only the first entry's item is checked. A list led by a color entry is forwarded whole. A
     * list led by another mode is dropped even if a later entry is color. An empty list does
     * nothing.
     */
    @Override
    public void notifyModeParaUi(List<CameraSettingData> tempCameraSettingDatas, boolean isFirst) {
        if (tempCameraSettingDatas.size() != 0) {
            String strModel = tempCameraSettingDatas.get(0).getItem();
            CameraCmdModeEnum cameraCmdModeEnum = CameraCmdModeEnum.find(strModel);
            if (CameraCmdModeEnum.CAMERA_COLOR == cameraCmdModeEnum) {
                super.notifyModeParaUi(tempCameraSettingDatas, isFirst);
            }
        }
    }

    @Override
    public void sendCameraCmd(String content) {
        CameraCmdData<CameraCmdModeEnum, ColorStyle> cameraCmdData = new CameraCmdData<>();
        cameraCmdData.setType(CameraCmdModeEnum.CAMERA_COLOR);
        cameraCmdData.setValue(ColorStyle.find(content));
        mRequestManager.sendCameraCmd(cameraCmdData);
    }

    /**
     * A new single-label list replaces strings on every call and is in place before
     * super.updateText() runs.
     */
    @Override
    public void updateText() {
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.camera_color));
        super.updateText();
    }

    /**
     * The callback is empty, so indicator taps on this row trigger nothing.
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
        title = R.string.camera_color;
        info = R.string.color_description;
        super.updateCameraSettingHelpStatus();
    }
}
