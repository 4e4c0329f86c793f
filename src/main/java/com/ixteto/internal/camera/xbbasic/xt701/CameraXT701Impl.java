/*
 * Serves the XT701 camera with the same base Xb camera calls, but over a new Xb016 adapter
 * instance rather than a factory lookup. Status pushes go to onInfo, which builds an
 * XT701CameraInfo only when a listener is set. Unlike the XB015 service, it writes nothing to
 * shared camera data.
 */
package com.ixteto.internal.camera.xbbasic.xt701;

import com.ixteto.bean.camera.CameraSystemStatus;
import com.ixteto.camera.protocol.protocol20.xb016.Xb016;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.XT701.XT701CameraInfo;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.internal.camera.xbbasic.BaseXbCameraImpl;
import com.ixteto.sdk.camera.rx.RxIxtetoXT701;

/**
 * The XT701 camera service: the XB015 family calls over its own Xb016 adapter, pushing
 * XT701CameraInfo.
 */
public class CameraXT701Impl extends BaseXbCameraImpl implements CameraXT701Service {
    private CallbackWithOneParam<XT701CameraInfo> infoListener;
    private RxIxtetoXT701 rx;

    public CameraXT701Impl() {
        super(new Xb016());
    }

    @Override
    public void setInfoListener(CallbackWithOneParam<XT701CameraInfo> listener) {
        infoListener = listener;
    }

    @Override
    protected void onInfo(CameraSystemStatus status) {
        // Without a listener the push is dropped entirely.
        if (infoListener != null) {
            XT701CameraInfo info = new XT701CameraInfo();
            // ISO and exposure numbers are matched by their string form; the shutter value goes to
            // find as it is.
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
    public RxIxtetoXT701 toRx() {
        // Created on the first call and reused afterwards.
        if (rx == null) {
            rx = new RxIxtetoXT701Impl(this);
        }
        return rx;
    }
}
