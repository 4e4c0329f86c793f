/*
 * Adapts XStarDsp to RxXStarDsp. resetWifi is forwarded and reports no result. The SSID update is
 * wrapped in RxCallbackLock, so its completion callback becomes an Observable<Boolean>.
 */
package com.ixteto.internal.dsp.xstar;

import com.ixteto.internal.component.RxCallbackLock;
import com.ixteto.internal.dsp.RxIxtetoDspImpl;
import com.ixteto.sdk.dsp.XStarDsp;
import com.ixteto.sdk.dsp.rx.RxXStarDsp;

import io.reactivex.Observable;

/**
 * Rx wrapper over XStarDsp.
 */
public class RxXStarDspImpl extends RxIxtetoDspImpl implements RxXStarDsp {
    private final XStarDsp dsp;

    public RxXStarDspImpl(XStarDsp dsp) {
        super(dsp);
        this.dsp = dsp;
    }

    @Override
    public void resetWifi() {
        dsp.resetWifi();
    }

    @Override
    public Observable<Boolean> updateNewSSIDInfo(final String name, final String password) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                // Name and password are captured as finals so that run can pass them on together
                // with the done() callback.
                dsp.updateNewSSIDInfo(name, password, done());
            }
        }.fire();
    }
}
