/*
 * Turns XStarGimbal calls into Observables in the same way: getting and setting the work mode and
 * the roll step each run through a new RxCallbackLock, while the angle setters are forwarded
 * directly.
 */
package com.ixteto.internal.gimbal.xstar;

import com.ixteto.common.gimbal.GimbalRollAngleAdjust;
import com.ixteto.common.gimbal.GimbalWorkMode;
import com.ixteto.internal.component.RxCallbackLock;
import com.ixteto.sdk.gimbal.XStarGimbal;
import com.ixteto.sdk.gimbal.rx.RxXStarGimbal;

import io.reactivex.Observable;

/**
 * Rx wrapper over XStarGimbal.
 */
public class RxXStarGimbalImpl implements RxXStarGimbal {
    private final XStarGimbal gimbal;

    public RxXStarGimbalImpl(XStarGimbal gimbal) {
        this.gimbal = gimbal;
    }

    @Override
    public Observable<GimbalWorkMode> getGimbalWorkMode() {
        return new RxCallbackLock<GimbalWorkMode>() {
            @Override
            protected void run() {
                gimbal.getGimbalWorkMode(result());
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setGimbalWorkMode(final GimbalWorkMode mode) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                gimbal.setGimbalWorkMode(mode, done());
            }
        }.fire();
    }

    /**
     * Unlike the G2 wrapper, the roll step returns a value: result() receives the roll that the
     * gimbal reports back, so the Observable emits a Double rather than true.
     */
    @Override
    public Observable<Double> setRollAdjustData(final GimbalRollAngleAdjust adjust) {
        return new RxCallbackLock<Double>() {
            @Override
            protected void run() {
                gimbal.setRollAdjustData(adjust, result());
            }
        }.fire();
    }

    /**
     * No callback is involved, so the angle setters are passed straight through.
     */
    @Override
    public void setGimbalAngle(int pitch) {
        gimbal.setGimbalAngle(pitch);
    }

    @Override
    public void setGimbalAngleWithSpeed(int speed) {
        gimbal.setGimbalAngleWithSpeed(speed);
    }
}
