package com.ixteto.sdk.camera;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.XT701.XT701ParameterRangeManager;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.r12.R12CameraInfo;
import com.ixteto.sdk.camera.rx.RxIxtetoR12;

/**
 * The R12 camera: the base camera calls plus live info, histogram, AE lock, digital zoom and
 * spot metering by grid cell.
 */
public interface IxtetoR12 extends IxtetoBaseCamera {

    void setInfoListener(CallbackWithOneParam<R12CameraInfo> listener);

    void setHistogramListener(CallbackWithOneParam<int[]> listener);

    void getAutoExposureLockState(CallbackWithOneParam<AutoExposureLockState> callback);

    void setAutoExposureLockState(AutoExposureLockState state, CallbackWithNoParam callback);

    void setDigitalZoomScale(int scale, CallbackWithNoParam callback);

    /** x and y are grid cells, within getParameterRangeManager().getSpotMeteringAreaNoX()/NoY(). */
    void setSpotMeteringArea(int x, int y, CallbackWithNoParam callback);

    XT701ParameterRangeManager getParameterRangeManager();

    @Override
    RxIxtetoR12 toRx();
}
