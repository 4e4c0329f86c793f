/*
 * Shows the video frame rate setting as one camera parameter entry built on
 * CameraModeParameterView. Setting lists reach the superclass only when their first item maps to
 * VIDEO_FRAME_RATE, and a chosen value goes out as a VIDEO_FRAME_RATE command through
 * mRequestManager.
 */
package com.ixteto.modelb.view.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixteto.common.camera.media.VideoFps;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.interfaces.ModeIndicateUpdateListener;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;

import java.util.ArrayList;
import java.util.List;

public class VideoFrameRateView extends CameraModeParameterView {

    /**
     * Each constructor calls init only after the superclass constructor has finished.
     */
    public VideoFrameRateView(Context context) {
        super(context);
        super.init();
    }

    public VideoFrameRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.init();
    }

    public VideoFrameRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.init();
    }


    @Override
    public void notifyModeParaUi(List<CameraSettingData> modeParaDatas, boolean isChange) {
        // An empty list returns here, before get(0) could throw IndexOutOfBoundsException; only
        // the first entry's item decides whether the whole list is forwarded.
        if(modeParaDatas.size() == 0)
            return;
        String type = modeParaDatas.get(0).getItem();
        if(CameraCmdModeEnum.VIDEO_FRAME_RATE == CameraCmdModeEnum.find(type))
            super.notifyModeParaUi(modeParaDatas, isChange);
    }

    @Override
    public void sendCameraCmd(String value) {
        // The string value is turned into a VideoFps with VideoFps.find and paired with the fixed
        // VIDEO_FRAME_RATE type.
        CameraCmdData<CameraCmdModeEnum, VideoFps> cmdData = new CameraCmdData<>();
        cmdData.setType(CameraCmdModeEnum.VIDEO_FRAME_RATE);
        cmdData.setValue(VideoFps.find(value));
        mRequestManager.sendCameraCmd(cmdData);
    }

    @Override
    public void updateText() {
        // A fresh list holding only the frame rate label replaces strings before the superclass
        // update runs.
        strings = new ArrayList<>();
        strings.add(getResources().getString(R.string.video_frame_rate));
        super.updateText();
    }

    @Override
    protected void setModeIndicateUpdateListener() {
        // The callback is empty, so mode indicator updates do nothing for this view.
        modeIndicateUpdateListener = new ModeIndicateUpdateListener() {
            @Override
            public void onModeIndicateUpdate(View view) {
            }
        };
    }

    @Override
    protected void updateCameraSettingHelpStatus() {
        // Frame rate title and description resources are assigned before the superclass call runs.
        title = R.string.video_frame_rate;
        info = R.string.video_frame_rate_description;
        super.updateCameraSettingHelpStatus();
    }
}
