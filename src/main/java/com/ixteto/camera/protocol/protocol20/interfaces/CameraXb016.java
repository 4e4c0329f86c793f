package com.ixteto.camera.protocol.protocol20.interfaces;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.media.SpotMeteringArea;
import com.ixteto.internal.sdk.camera.xb008.FileNamingMode;

/**
 * XB016 camera: the XT701 calls plus the AF spot area and file naming.
 */
public interface CameraXb016 extends CameraXT701 {

    void setFocusAFSpotArea(int x, int y, CallbackWithNoParam callback);

    void getFocusAFSpotArea(CallbackWithOneParam<SpotMeteringArea> callback);

    void setFileNamingMode(FileNamingMode mode, CallbackWithNoParam callback);
}
