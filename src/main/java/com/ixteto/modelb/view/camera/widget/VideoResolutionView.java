/*
 * Shows the video resolution setting as one camera parameter entry on top of
 * CameraModeParameterView. Setting lists are passed to the superclass only when their first item
 * maps to VIDEO_RESOLUTION, and a picked value is sent as a VIDEO_RESOLUTION command via
 * mRequestManager.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class VideoResolutionView extends CameraModeParameterView {

    /**
     * In each of the three constructors init is called after the superclass constructor.
     */
    public VideoResolutionView(Context context) {
        super(context);
        super.init();
    }

    public VideoResolutionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public VideoResolutionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }


    @Override
    public void notifyModeParaUi(List<CameraSettingData> modeParaDatas, boolean isChange) {
        // Returning on an empty list keeps get(0) from throwing; the first entry's item alone
        // decides whether the whole list is passed on.
        if(modeParaDatas.size() == 0)
            return;
        String type = modeParaDatas.get(0).getItem();
        if(CameraCmdModeEnum.VIDEO_RESOLUTION == CameraCmdModeEnum.find(type))
            super.notifyModeParaUi(modeParaDatas, isChange);
    }

    @Override
    public void sendCameraCmd(String value) {
        // VideoResolution.find converts the string value, which is paired with the fixed
        // VIDEO_RESOLUTION type.
        CameraCmdData<CameraCmdModeEnum, VideoResolution> cmdData = new CameraCmdData<>();
        cmdData.setType(CameraCmdModeEnum.VIDEO_RESOLUTION);
        cmdData.setValue(VideoResolution.find(value));
        mRequestManager.sendCameraCmd(cmdData);
    }

    @Override
    public void updateText() {
        // strings is replaced by a new list holding just the resolution label before the
        // superclass update.
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.video_resolution));
        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        // An empty callback, so mode indicator updates have no effect on this view.
        modeIndicateUpdateListener = new ModeIndicateUpdateListener() {
            @Override
            public void onModeIndicateUpdate(View view) {
            }
        };
    }

    @Override
    protected void updateCameraSettingHelpStatus() {
        // Resolution title and description resources are set before delegating to the superclass.
        title = R.string.video_resolution;
        info = R.string.video_resolution_description;
        super.updateCameraSettingHelpStatus();
    }
}
