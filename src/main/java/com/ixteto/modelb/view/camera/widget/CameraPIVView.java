/*
 * Displays the video snapshot (PIV) setting as one parameter row on CameraModeParameterView.
 * Setting lists go to the base class only when their first entry is the PIV mode. Unlike the other
 * single-value rows, sendCameraCmd builds one of two command value types under the same CAMERA_PIV
 * type, depending on the chosen string. The label and help-text fields are set before the matching
 * superclass methods run.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.xb015.PIVMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class CameraPIVView extends CameraModeParameterView {

    /**
     * All constructors run super.init() after the superclass constructor, so setup is the same
     * whatever the creation path.
     */
    public CameraPIVView(Context context) {
        super(context);
        super.init();
    }

    public CameraPIVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public CameraPIVView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }

    /**
     * The first entry alone decides. A PIV lead forwards the list, any other lead drops it, and an
     * empty list is skipped.
     */
    @Override
    public void notifyModeParaUi(List<CameraSettingData> tempCameraSettingDatas, boolean isFirst) {
        if (tempCameraSettingDatas.size() != 0) {
            String strModel = tempCameraSettingDatas.get(0).getItem();
            CameraCmdModeEnum cameraCmdModeEnum = CameraCmdModeEnum.find(strModel);
            if (CameraCmdModeEnum.CAMERA_PIV == cameraCmdModeEnum) {
                super.notifyModeParaUi(tempCameraSettingDatas, isFirst);
            }
        }
    }

    /**
     * TextUtils.equals handles null, so null content falls to the interval branch.
     */
    @Override
    public void sendCameraCmd(String content) {
        // "Manual" selects manual PIV mode; any other value is an interval in seconds
        if (TextUtils.equals(content, "Manual")) {
            CameraCmdData<CameraCmdModeEnum, PIVMode> cameraCmdData = new CameraCmdData<>();
            cameraCmdData.setType(CameraCmdModeEnum.CAMERA_PIV);
            cameraCmdData.setValue(PIVMode.Manual);
            mRequestManager.sendCameraCmd(cameraCmdData);
        } else {
            // On this path the value type is VideoSnapshotTimelapseInterval, not PIVMode. The
            // receiver gets differently typed values under CAMERA_PIV.
            CameraCmdData<CameraCmdModeEnum, VideoSnapshotTimelapseInterval> cameraCmdData = new CameraCmdData<>();
            cameraCmdData.setType(CameraCmdModeEnum.CAMERA_PIV);
            // TextUtils.isEmpty is true for both null and "". In that case the command is sent
            // with no value set. For "5", Integer.parseInt gives 5 and find(5) supplies the value.
            // Text that is not a whole number makes parseInt throw NumberFormatException before
            // anything is sent.
            if (!TextUtils.isEmpty(content)) {
                cameraCmdData.setValue(VideoSnapshotTimelapseInterval.find(Integer.parseInt(content)));
            }
            mRequestManager.sendCameraCmd(cameraCmdData);
        }
    }

    @Override
    public void updateText() {
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.camera_piv));
        super.updateText();
    }

    /**
     * The callback is empty, so indicator taps on this row have no effect.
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
        title = R.string.camera_piv;
        info = R.string.piv_description;
        super.updateCameraSettingHelpStatus();
    }
}
