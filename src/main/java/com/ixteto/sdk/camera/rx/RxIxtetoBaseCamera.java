/*
 * Observable form of the capture, mode, state, SD card format, reset and version calls of
 * IxtetoBaseCamera; commands map to Observable of Boolean, and queries emit the same types their
 * callbacks carry.
 */
package com.ixteto.sdk.camera.rx;

import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.WorkState;

import io.reactivex.Observable;

/**
 * IxtetoBaseCamera as Observables: each emits the one result (true for a command) or the
 * IxtetoError.
 */
public interface RxIxtetoBaseCamera {

    Observable<Boolean> startTakePhoto();

    Observable<Boolean> stopTakePhoto();

    Observable<Boolean> startRecordVideo();

    Observable<Boolean> stopRecordVideo();

    Observable<Boolean> setMediaMode(MediaMode mode);

    Observable<MediaMode> getMediaMode();

    /**
     * Emits the MediaMode switched to, as the callback form reports it.
     */
    Observable<MediaMode> switchToPreviousMediaMode();

    Observable<WorkState> getWorkStatus();

    Observable<BaseStateInfo> getStateInfo();

    Observable<Boolean> formatSDCard();

    Observable<Boolean> resetDefaults();

    Observable<String> getVersion();
}
