/*
 * Shows the video standard setting as one camera parameter entry built on CameraModeParameterView.
 * Incoming lists go to the superclass only when their first item maps to VIDEO_STANDARD, and a
 * selected value is sent back as a VIDEO_STANDARD command through mRequestManager.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class VideoStandardView extends CameraModeParameterView {

    /**
     * init runs only once the superclass constructor has returned, in every constructor.
     */
    public VideoStandardView(Context context) {
        super(context);
        super.init();
    }

    public VideoStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public VideoStandardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }


    @Override
    public void notifyModeParaUi(List<CameraSettingData> modeParaDatas, boolean isChange) {
        // An empty list is ignored so get(0) cannot throw; whether the list is forwarded depends
        // only on the first entry's item.
        if(modeParaDatas.size() == 0)
            return;
        String type = modeParaDatas.get(0).getItem();
        if(CameraCmdModeEnum.VIDEO_STANDARD == CameraCmdModeEnum.find(type))
            super.notifyModeParaUi(modeParaDatas, isChange);
    }

    @Override
    public void sendCameraCmd(String value) {
        // VideoStandard.find maps the string value, which is paired with the fixed VIDEO_STANDARD
        // type.
        CameraCmdData<CameraCmdModeEnum, VideoStandard> cmdData = new CameraCmdData<>();
        cmdData.setType(CameraCmdModeEnum.VIDEO_STANDARD);
        cmdData.setValue(VideoStandard.find(value));
        mRequestManager.sendCameraCmd(cmdData);
    }

    @Override
    public void updateText() {
        // strings is rebuilt as a list with only the standard label before the superclass update
        // is invoked.
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.video_standard));
        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        // The callback body is empty, so mode indicator updates are ignored here.
        modeIndicateUpdateListener = new ModeIndicateUpdateListener() {
            @Override
            public void onModeIndicateUpdate(View view) {
            }
        };
    }

    @Override
    protected void updateCameraSettingHelpStatus() {
        // Standard title and description resources are assigned before the superclass call.
        title = R.string.video_standard;
        info = R.string.video_standard_description;
        super.updateCameraSettingHelpStatus();
    }
}
