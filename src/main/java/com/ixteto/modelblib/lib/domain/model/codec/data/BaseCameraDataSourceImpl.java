/*
 * Defines the contract that per-camera adapters implement over an IxtetoCameraProduct. It covers
 * histogram, exposure lock, digital zoom and spot metering, mostly as RxJava Observables. It also
 * holds a shared helper that turns a tap position into a spot-metering cell index.
 */
package com.ixteto.modelblib.lib.domain.model.codec.data;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.RangePair;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;

import io.reactivex.Observable;

public abstract class BaseCameraDataSourceImpl {

    final IxtetoCameraProduct ixtetoCameraProduct;


    BaseCameraDataSourceImpl(IxtetoCameraProduct ixtetoCameraProduct) {
        this.ixtetoCameraProduct = ixtetoCameraProduct;
    }

    public abstract void setHistogramListener(CallbackWithOneParam<int[]> listener);

    public abstract Observable<AutoExposureLockState> getAutoExposureLockState();

    public abstract Observable<Boolean> setAutoExposureLockState(AutoExposureLockState state);

    public abstract Observable<Boolean> setDigitalZoomScale(int scale);

    public abstract int[] getDigitalZoomScaleRange();

    /**
     * 启动屏幕中点测光
     */
    public abstract Observable<Boolean> startCenterSpotMetering();

    /**
     * 设置测光区域,计算区域offset 指定区域坐标,居中算法
     *
     * @param x                 点击坐标x轴
     * @param y                 点击坐标y轴
     * @param cameraValidWidth  居中显示区域宽度
     * @param cameraValidHeight 居中显示区域高度
     */
    public abstract Observable<Boolean> setSpotMeteringArea(int x, int y, int cameraValidWidth, int cameraValidHeight);


    /**
     * @param value           x轴像素值或者y轴像素
     * @param validAreaSize   x轴方向或y轴方向实际显示的的区域大小
     */
    int value2SpotMeteringAreaValue(int value, int validAreaSize, RangePair<Integer> mRange) {

        int minRangeValue = mRange.getValueFrom();
        int maxRangValue = mRange.getValueTo();

        // Cell count on this axis, with both range ends included.
        int spotMeteringScope = (maxRangValue - minRangeValue) + 1;

        // Pixels per cell. This is integer division, so a validAreaSize below the cell count gives
        // 0 and the next line throws ArithmeticException.
        int areaSize = validAreaSize / spotMeteringScope;

        // Example: range 1..4 over 800 pixels gives 200-pixel cells, so value 650 maps to
        // 650/200+1 = 4. Value 800 would give 5 but is clamped to 4.
        return Math.min(value / areaSize + minRangeValue, maxRangValue);
    }
}
