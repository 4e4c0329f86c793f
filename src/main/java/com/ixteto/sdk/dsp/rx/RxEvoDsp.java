package com.ixteto.sdk.dsp.rx;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.dsp.AppAction;
import com.ixteto.common.dsp.AppActionParam;
import com.ixteto.common.dsp.evo.BandMode;
import com.ixteto.common.dsp.evo.Bandwidth;
import com.ixteto.common.dsp.evo.EvoDspInfo;
import com.ixteto.common.dsp.evo.TransferMode;

import io.reactivex.Observable;

/**
 * Rx form of EvoDsp. Listeners pass through; setSynMsgBroadcast and setBandwidthInfo are sent at
 * once (callers don't subscribe to them).
 */
public interface RxEvoDsp extends RxIxtetoDsp {
    void setDspInfoListener(CallbackWithOneParam<EvoDspInfo> listener);

    void setSynMsgBroadcastListener(CallbackWithTwoParams<AppAction, AppActionParam> listener);

    void setSynMsgBroadcast(AppAction action, AppActionParam param);

    Observable<Boolean> setTransferMode(TransferMode mode);

    Observable<TransferMode> getTransferMode();

    void setBandwidthInfo(BandMode bandMode, Bandwidth bandwidth);
}
