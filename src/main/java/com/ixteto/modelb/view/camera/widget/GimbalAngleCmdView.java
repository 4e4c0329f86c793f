/*
 * Gimbal angle panel. It forwards lists that start with the gimbal angle command and sends the
 * chosen angle as a raw string. It also reacts to angle values reported through
 * notifyItemDataChange. Such a report updates the selected flag on the stored modeParameterDatas
 * entries and feeds them back through this class's own notifyModeParaUi, so the shown selection
 * follows the reported angle.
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

public class GimbalAngleCmdView extends CameraModeParameterView {

    public GimbalAngleCmdView(Context context) {
        super(context);
        super.init();
    }

    public GimbalAngleCmdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public GimbalAngleCmdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    @Override
    public void notifyModeParaUi(List<CameraSettingData> settingDatas, boolean isCameraChange) {
        if (settingDatas.size() != 0) {
            String modeCmd = settingDatas.get(0).getItem();
            if (CameraCmdModeEnum.GIMBAL_ANGLE == CameraCmdModeEnum.find(modeCmd)) {
                super.notifyModeParaUi(settingDatas, isCameraChange);
            }
        }

    }

    @Override
    public void notifyItemDataChange(CameraCmdModeEnum modeEnum, Object value) {
        // Other modes, and values that are not Integer (null included), are ignored.
        if (modeEnum == CameraCmdModeEnum.GIMBAL_ANGLE) {
            if (value instanceof Integer) {
                List<CameraSettingData> updateValue = new ArrayList<>();
                // The integer is compared as text. A report of 45 becomes "45" and matches only an
                // entry whose parameter is exactly "45".
                String itemValue = value + "";
                // mark the entry matching the reported angle as selected
                for (CameraSettingData datum : modeParameterDatas) {
                    if (TextUtils.equals(datum.getItem(), CameraCmdModeEnum.GIMBAL_ANGLE.value())) {
                        if (TextUtils.equals(datum.getParameter(), itemValue)) {
                            datum.setSelected(true);
                        } else {
                            datum.setSelected(false);
                        }
                        // Every gimbal angle entry is collected, selected or not, so the refresh
                        // carries the full set with only matching entries marked. Entries for
                        // other items are left out.
                        updateValue.add(datum);
                    }
                }
                // If no stored entry has the gimbal angle item, the list is empty and
                // notifyModeParaUi does nothing. True is passed as isCameraChange.
                notifyModeParaUi(updateValue, true);
            }
        }
    }

    @Override
    public void sendCameraCmd(String value) {
        CameraCmdData<CameraCmdModeEnum, String> cmdCameraCmdData = new CameraCmdData<>();
        cmdCameraCmdData.setType(CameraCmdModeEnum.GIMBAL_ANGLE);
        // The angle is sent unchanged as a String, while reported angles arrive as Integer.
        cmdCameraCmdData.setValue(value);

        mRequestManager.sendCameraCmd(cmdCameraCmdData);
    }

    @Override
    public void updateText() {
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.gimbal_angle));

        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        modeIndicateUpdateListener = view -> {

        };
    }


    @Override
    protected void updateCameraSettingHelpStatus() {
        title = R.string.gimbal_angle;
        info = R.string.gimbal_description;

        super.updateCameraSettingHelpStatus();
    }
}
