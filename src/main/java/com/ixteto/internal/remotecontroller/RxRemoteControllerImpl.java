/*
 * Turns each callback-style call of a remote controller into an Observable. Each get or set method
 * builds a fresh RxCallbackLock whose run passes the lock's result() or done() callback to the
 * wrapped controller. fire() then returns the Observable for that one call; getters emit the read
 * value, and setters emit a Boolean. The listener setter and exitBinding are passed straight
 * through without an Observable.
 */
package com.ixteto.internal.remotecontroller;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerStickCalibration;
import com.ixteto.internal.component.RxCallbackLock;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;
import com.ixteto.sdk.remotecontroller.rx.RxIxtetoRemoteController;

import io.reactivex.Observable;

/**
 * Rx wrapper over IxtetoRemoteController.
 */
public class RxRemoteControllerImpl implements RxIxtetoRemoteController {
    /**
     * The wrapped controller; RemoteControllerImpl.toRx builds one wrapper per controller and
     * passes itself here.
     */
    private final IxtetoRemoteController rc;

    public RxRemoteControllerImpl(IxtetoRemoteController rc) {
        this.rc = rc;
    }

    /**
     * Pass-through: stick pushes stay callback-based, with no Observable.
     */
    @Override
    public void setControlMenuListener(CallbackWithOneParam<int[]> listener) {
        rc.setControlMenuListener(listener);
    }

    @Override
    public Observable<RemoteControllerCommandStickMode> getCommandStickMode() {
        return new RxCallbackLock<RemoteControllerCommandStickMode>() {
            @Override
            protected void run() {
                rc.getCommandStickMode(result());
            }
        }.fire();
    }

    /**
     * Parameters are final because the anonymous subclass captures them for run.
     */
    @Override
    public Observable<Boolean> setCommandStickMode(final RemoteControllerCommandStickMode mode) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                rc.setCommandStickMode(mode, done());
            }
        }.fire();
    }

    @Override
    public Observable<Integer> getGimbalDialAdjustSpeed() {
        return new RxCallbackLock<Integer>() {
            @Override
            protected void run() {
                rc.getGimbalDialAdjustSpeed(result());
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setGimbalDialAdjustSpeed(final int speed) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                rc.setGimbalDialAdjustSpeed(speed, done());
            }
        }.fire();
    }

    @Override
    public Observable<Float> getYawCoefficient() {
        return new RxCallbackLock<Float>() {
            @Override
            protected void run() {
                rc.getYawCoefficient(result());
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setYawCoefficient(final float coefficient) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                rc.setYawCoefficient(coefficient, done());
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setStickCalibration(final RemoteControllerStickCalibration step) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                rc.setStickCalibration(step, done());
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> enterBinding() {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                rc.enterBinding(done());
            }
        }.fire();
    }

    /**
     * Not wrapped: exitBinding is sent with a null callback, so the caller receives no result for
     * it.
     */
    @Override
    public void exitBinding() {
        rc.exitBinding(null);
    }
}
