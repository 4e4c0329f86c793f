/*
 * Exposes an IxtetoXB015 camera through the base data-source methods. Each call is forwarded to
 * the camera's Rx wrapper once the method confirms that a camera was attached. Metering requests
 * are translated from screen pixels, or from the grid center, into cell indices using ranges the
 * camera reports. The zoom range is read from the same range manager.
 */
package com.ixteto.modelblib.lib.domain.model.codec.data;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.RangePair;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.sdk.camera.IxtetoXB015;
import com.ixteto.sdk.camera.rx.RxIxtetoXB015;

import io.reactivex.Observable;

/**
 * Adapts an IxtetoXB015 camera to the shared data-source API. If no camera was attached at
 * construction, every call does nothing or returns null.
 */
public class IxtetoXB015DataSourceImpl extends BaseCameraDataSourceImpl {

    /**
     * Only the constructor assigns these; the cast camera and its Rx view both come from the
     * product's base camera.
     */
    private IxtetoXB015 ixtetoXB015;
    private RxIxtetoXB015 rxIxtetoXB015;

    public IxtetoXB015DataSourceImpl(IxtetoCameraProduct ixtetoCameraProduct) {
        super(ixtetoCameraProduct);
        // A product with no base camera leaves both fields null. A camera of another model fails
        // the cast with ClassCastException.
        if (null != ixtetoCameraProduct.ixtetoBaseCamera) {
            ixtetoXB015 = (IxtetoXB015) ixtetoCameraProduct.ixtetoBaseCamera;
            this.rxIxtetoXB015 = ixtetoXB015.toRx();
        }
    }

    @Override
    public void setHistogramListener(CallbackWithOneParam<int[]> listener) {
        // Dropped without a camera; no listener is kept for a later attach.
        if (null == ixtetoXB015 || null == rxIxtetoXB015) {
            return;
        }

        rxIxtetoXB015.setHistogramListener(listener);
    }

    @Override
    public Observable<AutoExposureLockState> getAutoExposureLockState() {
        if (null == ixtetoXB015 || null == rxIxtetoXB015) {
            return null;
        }
        return rxIxtetoXB015.getAutoExposureLockState();
    }

    @Override
    public Observable<Boolean> setAutoExposureLockState(AutoExposureLockState state) {
        if (null == ixtetoXB015 || null == rxIxtetoXB015) {
            // Returns null, not an Observable, when nothing is attached, so subscribers must test
            // for it first.
            return null;
        }
        return rxIxtetoXB015.setAutoExposureLockState(state);
    }

    @Override
    public Observable<Boolean> setDigitalZoomScale(int scale) {
        if (null == ixtetoXB015 || null == rxIxtetoXB015) {
            return null;
        }
        return rxIxtetoXB015.setDigitalZoomScale(scale);
    }

    @Override
    public Observable<Boolean> startCenterSpotMetering() {
        if (null == ixtetoXB015 || null == rxIxtetoXB015) {
            return null;
        }

        RangePair<Integer> mCol = ixtetoXB015.getParameterRangeManager().getSpotMeteringAreaNoX();
        RangePair<Integer> mRow = ixtetoXB015.getParameterRangeManager().getSpotMeteringAreaNoY();

        // Picks the cell at half of each span plus one; a 1..9 axis gives 8/2+1 = 5, the middle
        // cell.
        int x = Math.abs(mCol.getValueTo() - mCol.getValueFrom()) / 2 + 1;
        int y = Math.abs(mRow.getValueTo() - mRow.getValueFrom()) / 2 + 1;

        return rxIxtetoXB015.setSpotMeteringArea((x), (y));
    }

    @Override
    public Observable<Boolean> setSpotMeteringArea(int x, int y, int cameraValidWidth, int cameraValidHeight) {
        if (null == ixtetoXB015 || null == rxIxtetoXB015) {
            return null;
        }
        RangePair<Integer> mCol = ixtetoXB015.getParameterRangeManager().getSpotMeteringAreaNoX();
        RangePair<Integer> mRow = ixtetoXB015.getParameterRangeManager().getSpotMeteringAreaNoY();

        // Each axis is scaled separately. For example, a tap at x 300 on a 600-wide area with
        // cells 1..3 gives 300/200+1 = 2.
        int valueX = value2SpotMeteringAreaValue(x, cameraValidWidth, mCol);
        int valueY = value2SpotMeteringAreaValue(y, cameraValidHeight, mRow);
        return rxIxtetoXB015.setSpotMeteringArea((valueX), (valueY));
    }

    @Override
    public int[] getDigitalZoomScaleRange() {
        // Dereferences the camera without the null guard the other methods use, so an unattached
        // instance throws NullPointerException.
        RangePair<Integer> mRange = ixtetoXB015.getParameterRangeManager().getDigitalZoomScale();
        return new int[]{mRange.getValueFrom(), mRange.getValueTo()};
    }
}
