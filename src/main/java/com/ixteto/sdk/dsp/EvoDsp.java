package com.ixteto.sdk.dsp;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.dsp.AppAction;
import com.ixteto.common.dsp.AppActionParam;
import com.ixteto.common.dsp.evo.BandMode;
import com.ixteto.common.dsp.evo.Bandwidth;
import com.ixteto.common.dsp.evo.EvoDspInfo;
import com.ixteto.common.dsp.evo.TransferMode;
import com.ixteto.sdk.dsp.rx.RxEvoDsp;

/**
 * The G2 image transmission: state pushes, transfer mode, band and bandwidth, the live video link
 * and the app-to-app broadcast between paired remote controllers.
 */
public interface EvoDsp extends IxtetoDsp {

    void setDspInfoListener(CallbackWithOneParam<EvoDspInfo> listener);

    void setSynMsgBroadcastListener(CallbackWithTwoParams<AppAction, AppActionParam> listener);

    void setSynMsgBroadcast(AppAction action, AppActionParam param);

    void setTransferMode(TransferMode mode, CallbackWithNoParam callback);

    void getTransferMode(CallbackWithOneParam<TransferMode> callback);

    void setBandwidthInfo(BandMode bandMode, Bandwidth bandwidth, CallbackWithNoParam callback);

    /**
     * Opens (true) or closes the live video stream, e.g. closed while the album downloads.
     */
    void setVideoLinkState(boolean open, CallbackWithNoParam callback);

    @Override
    RxEvoDsp toRx();
}
