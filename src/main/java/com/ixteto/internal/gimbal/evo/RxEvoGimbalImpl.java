/*
 * Turns each callback-based EvoGimbal call into an Observable. Every method builds a new
 * RxCallbackLock whose run() makes the call and whose fire() returns the Observable. run() passes
 * result() where the gimbal returns a value and done() where the command returns nothing. The two
 * angle setters take no callback and are forwarded directly.
 */
package com.ixteto.internal.gimbal.evo;

import com.ixteto.common.gimbal.GimbalWorkMode;
import com.ixteto.internal.component.RxCallbackLock;
import com.ixteto.sdk.gimbal.EvoGimbal;
import com.ixteto.sdk.gimbal.rx.RxEvoGimbal;

import io.reactivex.Observable;

/**
 * Rx wrapper over EvoGimbal; commands without result emit true.
 */
public class RxEvoGimbalImpl implements RxEvoGimbal {
    private final EvoGimbal gimbal;

    public RxEvoGimbalImpl(EvoGimbal gimbal) {
        this.gimbal = gimbal;
    }

    @Override
    public Observable<GimbalWorkMode> getGimbalWorkMode() {
        // Each Observable gets its own lock instance, so each one covers exactly one gimbal call.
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

    @Override
    public Observable<Double> getRollAdjustData() {
        return new RxCallbackLock<Double>() {
            @Override
            protected void run() {
                gimbal.getRollAdjustData(result());
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setRollAdjustData(final float roll) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                // The float goes through unchanged; the widening to double happens in the gimbal
                // implementation.
                gimbal.setRollAdjustData(roll, done());
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setGimbalCalibration() {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                gimbal.setGimbalCalibration(done());
            }
        }.fire();
    }

    /**
     * The angle setters have no callback, so they return nothing and no Observable is built.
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
