package com.ixteto.sdk.camera;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.sdk.camera.rx.RxIxtetoBaseCamera;

/**
 * What every camera model answers: photo and video capture, media mode, SD card and state.
 * Results arrive through the callbacks; listener setters take null to stop listening.
 */
public interface IxtetoBaseCamera {

    void startTakePhoto(CallbackWithNoParam callback);

    void stopTakePhoto(CallbackWithNoParam callback);

    void startRecordVideo(CallbackWithNoParam callback);

    void stopRecordVideo(CallbackWithNoParam callback);

    void setMediaMode(MediaMode mode, CallbackWithNoParam callback);

    void getMediaMode(CallbackWithOneParam<MediaMode> callback);

    /** Switches back to the photo mode used before the current one and reports it. */
    void switchToPreviousMediaMode(CallbackWithOneParam<MediaMode> callback);

    void getWorkStatus(CallbackWithOneParam<WorkState> callback);

    void getStateInfo(CallbackWithOneParam<BaseStateInfo> callback);

    /** Seconds recorded in the current video. */
    void getCurrentRecordTime(CallbackWithOneParam<Integer> callback);

    void formatSDCard(CallbackWithNoParam callback);

    /** Free space on the SD card, in MB. */
    void getSDCardFreeSpace(CallbackWithOneParam<Long> callback);

    void resetDefaults(CallbackWithNoParam callback);

    void getVersion(CallbackWithOneParam<String> callback);

    void setMediaModeListener(CallbackWithOneParam<MediaMode> listener);

    /** The media status and the text that goes with it (e.g. the file name of a new photo). */
    void setMediaStateListener(CallbackWithTwoParams<MediaStatus, String> listener);

    void setSDCardStateListener(CallbackWithOneParam<SDCardState> listener);

    RxIxtetoBaseCamera toRx();
}
