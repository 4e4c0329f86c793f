/*
 * Adapts the callback-based IxtetoBattery to RxJava. Each method builds a fresh RxCallbackLock
 * whose run makes the matching battery call with result() or done() as the callback, and returns
 * the Observable from fire(). Per the class comment, getters emit the value the battery reports
 * and setters emit true. No work happens here besides forwarding, and the wrapper keeps no state
 * of its own beyond the battery it wraps.
 */
package com.ixteto.internal.battery;

import com.ixteto.common.battery.BatteryParameterRangeManager;
import com.ixteto.internal.component.RxCallbackLock;
import com.ixteto.sdk.battery.IxtetoBattery;
import com.ixteto.sdk.battery.rx.RxIxtetoBattery;

import io.reactivex.Observable;

/**
 * Rx wrapper over IxtetoBattery; setters emit true.
 */
public class RxIxtetoBatteryImpl implements RxIxtetoBattery {
    /**
     * Typed as the common battery API, so subclasses that need model-specific calls keep their own
     * reference.
     */
    private final IxtetoBattery battery;

    public RxIxtetoBatteryImpl(IxtetoBattery battery) {
        this.battery = battery;
    }

    @Override
    public Observable<Integer> getDischargeCount() {
        // A new lock per call, so concurrent calls each get their own Observable and callback.
        return new RxCallbackLock<Integer>() {
            @Override
            protected void run() {
                battery.getDischargeCount(result());
            }
        }.fire();
    }

    @Override
    public Observable<Integer> getDischargeDay() {
        return new RxCallbackLock<Integer>() {
            @Override
            protected void run() {
                battery.getDischargeDay(result());
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setDischargeDay(final int days) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                // done() is the no-result callback; the class comment says the Observable emits
                // true when it succeeds.
                battery.setDischargeDay(days, done());
            }
        }.fire();
    }

    @Override
    public Observable<Float> getLowBatteryNotifyThreshold() {
        return new RxCallbackLock<Float>() {
            @Override
            protected void run() {
                battery.getLowBatteryNotifyThreshold(result());
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setLowBatteryNotifyThreshold(final float percent) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                battery.setLowBatteryNotifyThreshold(percent, done());
            }
        }.fire();
    }

    @Override
    public Observable<Float> getCriticalBatteryNotifyThreshold() {
        return new RxCallbackLock<Float>() {
            @Override
            protected void run() {
                battery.getCriticalBatteryNotifyThreshold(result());
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setCriticalBatteryNotifyThreshold(final float percent) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                battery.setCriticalBatteryNotifyThreshold(percent, done());
            }
        }.fire();
    }

    @Override
    public Observable<String> getSerialNumber() {
        return new RxCallbackLock<String>() {
            @Override
            protected void run() {
                battery.getSerialNumber(result());
            }
        }.fire();
    }

    @Override
    public Observable<Integer> getFullChargeCapacity() {
        return new RxCallbackLock<Integer>() {
            @Override
            protected void run() {
                battery.getFullChargeCapacity(result());
            }
        }.fire();
    }

    @Override
    public Observable<BatteryParameterRangeManager> getParameterSupportManager() {
        // The range manager is returned synchronously by the battery, so Observable.just emits it
        // right away. It is fetched when this method is called, not when the Observable is
        // subscribed.
        return Observable.just(battery.getParameterSupportManager());
    }
}
