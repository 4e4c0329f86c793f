/*
 * Offers DSP version and RF data queries, and RF data selection, as RxJava Observables.
 */
package com.ixteto.sdk.dsp.rx;

import com.ixteto.common.dsp.DspVersionInfo;
import com.ixteto.common.dsp.RFData;

import io.reactivex.Observable;

import java.util.List;

public interface RxIxtetoDsp {
    Observable<DspVersionInfo> getVersionInfo();

    Observable<List<RFData>> getRFDataList(int type);

    Observable<RFData>  getCurrentRFData(int type);

    /**
     * Takes the same type as the RF data getters, plus an index, and emits a Boolean result.
     */
    Observable<Boolean> setCurrentRFData(int type,int index);
}
