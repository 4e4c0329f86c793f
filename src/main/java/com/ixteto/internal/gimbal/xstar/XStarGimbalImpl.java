/*
 * Drives the X-Star gimbal through the command helpers of BaseGimbalImpl. Roll is tuned by sending
 * the name of the step constant and reading the roll value back from the reply. The angle limits
 * are constant pairs built once by range and shared between callers. The object also serves as its
 * own parameter-range manager and lazily keeps a single Rx wrapper.
 */
package com.ixteto.internal.gimbal.xstar;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.RangePair;
import com.ixteto.common.gimbal.GimbalRollAngleAdjust;
import com.ixteto.common.gimbal.xstar.XStarGimbalParameterRangeManager;
import com.ixteto.internal.gimbal.BaseGimbalImpl;
import com.ixteto.sdk.gimbal.rx.RxXStarGimbal;

/**
 * The X-Star gimbal (messages in BaseGimbalImpl): roll tuned in steps, fixed angle ranges of its
 * hardware (pitch -90..0 degrees, pitch speed -100..100 degrees per second).
 */
public class XStarGimbalImpl extends BaseGimbalImpl implements XStarGimbalService4Initialize, XStarGimbalParameterRangeManager {
    /**
     * Built once when the class loads; every caller of getAngle receives this same instance.
     */
    private static final RangePair<Integer> ANGLE = range(-90, 0);
    private static final RangePair<Integer> ANGLE_SPEED = range(-100, 100);

    private RxXStarGimbal rx;

    @Override
    public void setRollAdjustData(GimbalRollAngleAdjust adjust, CallbackWithOneParam<Double> callback) {
        // adjust.name() sends the constant's declared name, so renaming a GimbalRollAngleAdjust
        // constant changes what is sent; a null adjust throws a NullPointerException before
        // anything is sent.
        command("rollAdjustStep", args("step", adjust.name()), field("roll", Double.class), callback);
    }

    @Override
    public XStarGimbalParameterRangeManager getParameterRangeManager() {
        return this;
    }

    @Override
    public RangePair<Integer> getAngle() {
        return ANGLE;
    }

    @Override
    public RangePair<Integer> getAngleWithSpeed() {
        return ANGLE_SPEED;
    }

    /**
     * Synchronized so that concurrent first calls create only one wrapper.
     */
    @Override
    public synchronized RxXStarGimbal toRx() {
        if (rx == null) {
            rx = new RxXStarGimbalImpl(this);
        }
        return rx;
    }

    /**
     * The bounds are captured by the anonymous pair: range(-90, 0) gives getValueFrom -90 and
     * getValueTo 0.
     */
    private static RangePair<Integer> range(final int from, final int to) {
        return new RangePair<Integer>() {
            @Override
            public Integer getValueFrom() {
                return from;
            }

            @Override
            public Integer getValueTo() {
                return to;
            }
        };
    }
}
