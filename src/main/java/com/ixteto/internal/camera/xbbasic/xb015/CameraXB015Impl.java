/*
 * Serves the XB015 camera through the base Xb camera calls on the Xb015 product from
 * CameraFactory, and mirrors camera state into the CameraXB015Data singleton. Status pushes reach
 * onInfo, which records the current mode first and, when a listener is set, turns the raw status
 * into an XB015CameraInfo. The aspect ratio and video resolution getters and setters wrap the
 * caller's callback. A success first writes the value into CameraXB015Data and then passes it on.
 * A failure is forwarded untouched and leaves the stored value as it was.
 */
package com.ixteto.internal.camera.xbbasic.xb015;

import com.ixteto.bean.camera.CameraSystemStatus;
import com.ixteto.camera.protocol.protocol20.request.CameraFactory;
import com.ixteto.camera.protocol.protocol20.xb015.Xb015;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.xb015.XB015CameraInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.camera.rx.RxIxtetoXB015Impl;
import com.ixteto.internal.camera.xbbasic.BaseXbCameraImpl;
import com.ixteto.internal.sdk.camera.data.model.CameraXB015Data;
import com.ixteto.sdk.camera.IxtetoXB015;
import com.ixteto.sdk.camera.rx.RxIxtetoXB015;

/**
 * The XB015 camera service, over the shared Xb015 adapter. Besides the XB015 family calls it keeps
 * CameraXB015Data up to date with the media mode, the photo size and the main video resolution,
 * which the flight controller needs for viewpoint flight.
 */
public class CameraXB015Impl extends BaseXbCameraImpl implements IxtetoXB015 {
    /**
     * Receiver of converted status pushes; while it is null, onInfo only updates the stored mode.
     */
    private CallbackWithOneParam<XB015CameraInfo> infoListener;
    private RxIxtetoXB015 rx;

    public CameraXB015Impl() {
        super(CameraFactory.getCameraProduct(Xb015.class));
    }

    @Override
    public void setInfoListener(CallbackWithOneParam<XB015CameraInfo> listener) {
        infoListener = listener;
    }

    @Override
    protected void onInfo(CameraSystemStatus status) {
        // Runs outside the listener check, so the stored mode follows every push whether or not
        // anyone listens.
        CameraXB015Data.instance().setCurrentMode(status.getCurrentMode());
        if (infoListener != null) {
            XB015CameraInfo info = new XB015CameraInfo();
            // ISO and exposure arrive as numbers and are looked up by their string form, while the
            // shutter value is passed to find as it is.
            info.setISO(CameraISO.find(String.valueOf(status.getISO())));
            info.setShutterSpeed(ShutterSpeed.find(status.getShutter()));
            info.setExposureCompensation(ExposureCompensation.find(String.valueOf(status.getExposure())));
            info.setZoomScale(status.getZoomValue());
            info.setTemperature(status.getTemperature());
            info.setCurrentRecordTime(status.getRecordTime());
            info.setTotalTimeCanRecord(status.getTotalTimeCanRecord());
            infoListener.onSuccess(info);
        }
    }

    @Override
    public void setAspectRatio(final PhotoAspectRatio ratio, final CallbackWithNoParam callback) {
        super.setAspectRatio(ratio, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                // Stores the ratio's value20 form only after the camera accepted it; the caller's
                // callback is invoked directly, so it must be non-null.
                CameraXB015Data.instance().setPicResolution(ratio.value20());
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getAspectRatio(final CallbackWithOneParam<PhotoAspectRatio> callback) {
        super.getAspectRatio(new CallbackWithOneParam<PhotoAspectRatio>() {
            @Override
            public void onSuccess(PhotoAspectRatio ratio) {
                // A plain read also refreshes the stored photo size, keeping CameraXB015Data in
                // step with what the camera reports.
                CameraXB015Data.instance().setPicResolution(ratio.value20());
                callback.onSuccess(ratio);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setVideoResolutionAndFrameRate(final VideoResolutionAndFps resolutionAndFps, final CallbackWithNoParam callback) {
        super.setVideoResolutionAndFrameRate(resolutionAndFps, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                // Same pattern for the main video resolution: stored after success, before the
                // caller is told.
                CameraXB015Data.instance().setVideoMainResolutionAndFps(resolutionAndFps);
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getVideoResolutionAndFrameRate(final CallbackWithOneParam<VideoResolutionAndFps> callback) {
        super.getVideoResolutionAndFrameRate(new CallbackWithOneParam<VideoResolutionAndFps>() {
            @Override
            public void onSuccess(VideoResolutionAndFps resolutionAndFps) {
                CameraXB015Data.instance().setVideoMainResolutionAndFps(resolutionAndFps);
                callback.onSuccess(resolutionAndFps);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public RxIxtetoXB015 toRx() {
        // Built on the first call and reused after that, so callers share one Rx wrapper.
        if (rx == null) {
            rx = new RxIxtetoXB015Impl(this);
        }
        return rx;
    }
}
