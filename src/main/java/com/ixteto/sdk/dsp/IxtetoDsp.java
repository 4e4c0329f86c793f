package com.ixteto.sdk.dsp;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.dsp.DspVersionInfo;
import com.ixteto.common.dsp.RFData;
import com.ixteto.sdk.dsp.rx.RxIxtetoDsp;

import java.util.List;

/**
 * The image transmission (dsp) module: its version and the RF channels of a band (type).
 */
public interface IxtetoDsp {

    void getVersionInfo(CallbackWithOneParam<DspVersionInfo> callback);

    void getRFDataList(int type, CallbackWithOneParam<List<RFData>> callback);

    void getCurrentRFData(int type, CallbackWithOneParam<RFData> callback);

    /**
     * Switches the band (type) to the channel at index of its RF list.
     */
    void setCurrentRFData(int type, int index, CallbackWithNoParam callback);

    RxIxtetoDsp toRx();
}
