/*
 * Wraps an IxtetoR12 and its Rx view so callers can use the base data-source API. Each method
 * checks that a camera was attached, then forwards the call to the Rx wrapper. The spot-metering
 * calls first read the camera's cell ranges from its parameter range manager. They then turn pixel
 * or center positions into cell indices before sending them.
 */
package com.ixteto.modelblib.lib.domain.model.codec.data;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.RangePair;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.sdk.camera.IxtetoR12;
import com.ixteto.sdk.camera.rx.RxIxtetoR12;

import io.reactivex.Observable;

/**
 * Adapts an IxtetoR12 camera to the shared data-source API. When no camera is attached, every call
 * does nothing or returns null.
 */
public class IxtetoR12DataSourceImpl extends BaseCameraDataSourceImpl {

    /**
     * Assigned only in the constructor, from the attached camera; the null checks below test both.
     */
    private IxtetoR12 ixtetoR12;
    private RxIxtetoR12 rxIxtetoR12;

    public IxtetoR12DataSourceImpl(IxtetoCameraProduct ixtetoCameraProduct) {
        super(ixtetoCameraProduct);
        // Without a base camera both fields stay null. The cast throws ClassCastException if the
        // attached camera is not an IxtetoR12.
        if (null != ixtetoCameraProduct.ixtetoBaseCamera) {
            ixtetoR12 = (IxtetoR12) ixtetoCameraProduct.ixtetoBaseCamera;
            this.rxIxtetoR12 = ixtetoR12.toRx();
        }
    }

    @Override
    public void setHistogramListener(CallbackWithOneParam<int[]> listener) {
        // Without a camera the listener is dropped rather than stored for later.
        if (null == ixtetoR12 || null == rxIxtetoR12) {
            return;
        }

        rxIxtetoR12.setHistogramListener(listener);
    }

    @Override
    public Observable<AutoExposureLockState> getAutoExposureLockState() {
        if (null == ixtetoR12 || null == rxIxtetoR12) {
            // Callers must handle a null Observable here, not an empty one.
            return null;
        }
        return rxIxtetoR12.getAutoExposureLockState();
    }

    @Override
    public Observable<Boolean> setAutoExposureLockState(AutoExposureLockState state) {
        if (null == ixtetoR12 || null == rxIxtetoR12) {
            return null;
        }
        return rxIxtetoR12.setAutoExposureLockState(state);
    }

    @Override
    public Observable<Boolean> setDigitalZoomScale(int scale) {
        if (null == ixtetoR12 || null == rxIxtetoR12) {
            return null;
        }
        return rxIxtetoR12.setDigitalZoomScale(scale);
    }

    @Override
    public Observable<Boolean> startCenterSpotMetering() {
        if (null == ixtetoR12 || null == rxIxtetoR12) {
            return null;
        }

        // Cell index ranges of the metering grid on each axis, as reported by the camera.
        RangePair<Integer> mCol = ixtetoR12.getParameterRangeManager().getSpotMeteringAreaNoX();
        RangePair<Integer> mRow = ixtetoR12.getParameterRangeManager().getSpotMeteringAreaNoY();

        // Half the span plus one; for a 1..5 range this is 4/2+1 = 3, the middle cell.
        int x = Math.abs(mCol.getValueTo() - mCol.getValueFrom()) / 2 + 1;
        int y = Math.abs(mRow.getValueTo() - mRow.getValueFrom()) / 2 + 1;

        return rxIxtetoR12.setSpotMeteringArea((x), (y));
    }

    @Override
    public Observable<Boolean> setSpotMeteringArea(int x, int y, int cameraValidWidth, int cameraValidHeight) {
        if (null == ixtetoR12 || null == rxIxtetoR12) {
            return null;
        }
        RangePair<Integer> mCol = ixtetoR12.getParameterRangeManager().getSpotMeteringAreaNoX();
        RangePair<Integer> mRow = ixtetoR12.getParameterRangeManager().getSpotMeteringAreaNoY();

        // Pixel coordinates become cell indices through the base helper, with each axis scaled by
        // its own displayed size and range.
        int valueX = value2SpotMeteringAreaValue(x, cameraValidWidth, mCol);
        int valueY = value2SpotMeteringAreaValue(y, cameraValidHeight, mRow);
        return rxIxtetoR12.setSpotMeteringArea((valueX), (valueY));
    }

    @Override
    public int[] getDigitalZoomScaleRange() {
        // There is no attached-camera check here, so without a camera this throws
        // NullPointerException instead of returning null.
        RangePair<Integer> mRange = ixtetoR12.getParameterRangeManager().getDigitalZoomScale();
        // Returned as {from, to}.
        return new int[]{mRange.getValueFrom(), mRange.getValueTo()};
    }
}
