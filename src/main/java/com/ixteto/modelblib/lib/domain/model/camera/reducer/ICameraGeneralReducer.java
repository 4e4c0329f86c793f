/*
 * Package-private contract for CameraGeneralReducer: initReducer binds the camera product first;
 * the other methods reset settings, format the SD card, show the model and version, get and set
 * the Ass state, anti-flicker and encode format, and forward camera-state changes.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer;

import com.ixteto.common.camera.media.AntiFlicker;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;

interface ICameraGeneralReducer {
    void initReducer(IxtetoCameraProduct ixtetoCameraProduct);

    void resetSetting();

    void formatSdCard();

    void getModel(String cameraModel);

    void getCameraVersion();

    void getAssState();

    void setAssState(boolean vedioAssState);

    void getAntiFlicker();

    void setAntiFlicker(AntiFlicker antiFlicker);

    void getVideoEncodeFormat();

    void setVideoEncodeFormat(VideoEncodeFormat videoEncodeFormat);

    void cameraStateChange();

}
