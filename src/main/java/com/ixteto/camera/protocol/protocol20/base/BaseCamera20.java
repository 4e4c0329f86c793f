/*
 * Implements the shared BaseCameraService calls by forwarding each one, with its callback
 * unchanged, to a single private CameraHttpRequest. Results and errors reach the caller through
 * that helper's callbacks.
 */
package com.ixteto.camera.protocol.protocol20.base;

import com.ixteto.bean.camera.CameraAllSettings;
import com.ixteto.camera.protocol.protocol20.interfaces.base.BaseCameraService;
import com.ixteto.camera.protocol.protocol20.request.CameraHttpRequest;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.media.SaveLocation;

/**
 * Base of the protocol 2.0 camera adapters: the calls every such camera answers, sent through a
 * request helper of its own.
 */
public abstract class BaseCamera20 implements BaseCameraService {
    /**
     * Private and final, so subclasses such as FlirDuo cannot reach this helper; they keep their
     * own for their own calls.
     */
    private final CameraHttpRequest baseRequest = new CameraHttpRequest();

    @Override
    public void getFMCStatus(CallbackWithOneParam<CameraAllSettings.MMCStatus> callback) {
        baseRequest.getFMCStatus(callback);
    }

    @Override
    public void formatFlashMemoryCard(CallbackWithNoParam callback) {
        baseRequest.formatFlashMemoryCard(callback);
    }

    @Override
    public void setAlbumSaveLocation(SaveLocation saveLocation, CallbackWithNoParam callback) {
        baseRequest.setAlbumSaveLocation(saveLocation, callback);
    }

    @Override
    public void getAlbumLocation(CallbackWithOneParam<CameraAllSettings.StorageType> callback) {
        baseRequest.getAlbumLocation(callback);
    }
}
