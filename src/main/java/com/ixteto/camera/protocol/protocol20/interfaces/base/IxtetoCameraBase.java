package com.ixteto.camera.protocol.protocol20.interfaces.base;

import com.ixteto.bean.camera.CameraAllSettings;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.media.SaveLocation;

/**
 * Calls every protocol 2.0 camera answers: the flash memory card and where the album is kept.
 */
public interface IxtetoCameraBase {

    void getFMCStatus(CallbackWithOneParam<CameraAllSettings.MMCStatus> mmcStatusCallback);

    void formatFlashMemoryCard(CallbackWithNoParam callback);

    void setAlbumSaveLocation(SaveLocation saveLocation, CallbackWithNoParam callback);

    void getAlbumLocation(CallbackWithOneParam<CameraAllSettings.StorageType> callback);
}
