/*
 * Turns each IxtetoDsp callback call into an Observable. Every method builds a fresh
 * RxCallbackLock whose run() issues the call with the lock's own callback, then returns fire().
 * Getters hand over result(), which stores the answer, and the setter hands over done(), which
 * stores true. Either way, a failure becomes the lock's exception.
 */
package com.ixteto.internal.dsp;

import com.ixteto.common.dsp.DspVersionInfo;
import com.ixteto.common.dsp.RFData;
import com.ixteto.internal.component.RxCallbackLock;
import com.ixteto.sdk.dsp.IxtetoDsp;
import com.ixteto.sdk.dsp.rx.RxIxtetoDsp;

import io.reactivex.Observable;

import java.util.List;

/**
 * Rx wrapper over IxtetoDsp; setters emit true.
 */
public class RxIxtetoDspImpl implements RxIxtetoDsp {
    /**
     * The wrapped component; every call is forwarded to it with its arguments unchanged.
     */
    private final IxtetoDsp dsp;

    public RxIxtetoDspImpl(IxtetoDsp dsp) {
        this.dsp = dsp;
    }

    @Override
    public Observable<DspVersionInfo> getVersionInfo() {
        return new RxCallbackLock<DspVersionInfo>() {
            @Override
            protected void run() {
                dsp.getVersionInfo(result());
            }
        }.fire();
    }

    @Override
    public Observable<List<RFData>> getRFDataList(final int type) {
        return new RxCallbackLock<List<RFData>>() {
            @Override
            protected void run() {
                dsp.getRFDataList(type, result());
            }
        }.fire();
    }

    @Override
    public Observable<RFData> getCurrentRFData(final int type) {
        return new RxCallbackLock<RFData>() {
            @Override
            protected void run() {
                dsp.getCurrentRFData(type, result());
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setCurrentRFData(final int type, final int index) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                // setCurrentRFData has no answer value, so done() supplies true for the Boolean
                // stream.
                dsp.setCurrentRFData(type, index, done());
            }
        }.fire();
    }
}
