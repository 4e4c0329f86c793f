/*
 * Top-level white balance panel. It forwards a setting list only when the first entry is the white
 * balance command, and it turns the chosen string into a WhiteBalanceType before sending a
 * CAMERA_WB command. It shows a one-label path with the white balance help text.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixteto.common.camera.media.WhiteBalanceType;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class CameraWBView extends CameraModeParameterView {

    public CameraWBView(Context context) {
        super(context);
        super.init();
    }

    public CameraWBView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public CameraWBView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean isCameraChange) {
        // An empty list is rejected before index 0 is read, so nothing is forwarded in that case.
        if (settingDatas.size() != 0) {
            String modeCmd = settingDatas.get(0).getItem();
            if (CameraCmdModeEnum.CAMERA_WB == CameraCmdModeEnum.find(modeCmd)) {
                super.notifyModeParaUi(settingDatas, isCameraChange);
            }
        }

    }

    @Override
    public void sendCameraCmd(String value) {
        CameraCmdData<CameraCmdModeEnum, WhiteBalanceType> cmdCameraCmdData = new CameraCmdData<>();
        cmdCameraCmdData.setType(CameraCmdModeEnum.CAMERA_WB);

        // WhiteBalanceType.find maps the string to the type handed to the request manager. The
        // custom white balance view sends its string as is.
        cmdCameraCmdData.setValue(WhiteBalanceType.find(value));

        mRequestManager.sendCameraCmd(cmdCameraCmdData);
    }

    @Override
    public void updateText() {
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.camera_wb));

        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        // The path has a single level, so the listener is present but does nothing.
        modeIndicateUpdateListener = view -> {

        };
    }


    @Override
    protected void updateCameraSettingHelpStatus() {
        title = R.string.camera_wb;
        info = R.string.wb_description;

        super.updateCameraSettingHelpStatus();
    }
}
