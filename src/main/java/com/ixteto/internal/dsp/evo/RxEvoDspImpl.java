/*
 * Adapts the callback-based EvoDsp to the RxEvoDsp interface. Listener setters and calls that
 * report nothing pass straight to the wrapped dsp. Queries and confirmed commands are wrapped in
 * RxCallbackLock, so the dsp's callback result comes back to the caller as an Observable. The
 * device version list is not read from the dsp: it comes from the FirmwareManager singleton, whose
 * version beans are handed out as DeviceVersionInfo.
 */
package com.ixteto.internal.dsp.evo;

import com.ixteto.IxtetoNet2.aircraft.firmware.FirmwareManager;
import com.ixteto.IxtetoNet2.aircraft.firmware.bean.FirmwareDeviceInfo;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.dsp.AppAction;
import com.ixteto.common.dsp.AppActionParam;
import com.ixteto.common.dsp.evo.BandMode;
import com.ixteto.common.dsp.evo.Bandwidth;
import com.ixteto.common.dsp.evo.DeviceVersionInfo;
import com.ixteto.common.dsp.evo.EvoDspInfo;
import com.ixteto.common.dsp.evo.TransferMode;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.component.RxCallbackLock;
import com.ixteto.internal.dsp.RxIxtetoDspImpl;
import com.ixteto.sdk.dsp.EvoDsp;
import com.ixteto.sdk.dsp.rx.RxEvoDsp;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Rx wrapper over EvoDsp; it also reads the versions of all aircraft components (through
 * FirmwareManager) for the general settings.
 */
public class RxEvoDspImpl extends RxIxtetoDspImpl implements RxEvoDsp {
    /**
     * The same object given to the superclass, kept here with its EvoDsp type so the Evo-specific
     * methods can be called without a cast.
     */
    private final EvoDsp dsp;

    public RxEvoDspImpl(EvoDsp dsp) {
        super(dsp);
        this.dsp = dsp;
    }

    @Override
    public void setDspInfoListener(CallbackWithOneParam<EvoDspInfo> listener) {
        dsp.setDspInfoListener(listener);
    }

    @Override
    public void setSynMsgBroadcastListener(CallbackWithTwoParams<AppAction, AppActionParam> listener) {
        dsp.setSynMsgBroadcastListener(listener);
    }

    @Override
    public void setSynMsgBroadcast(AppAction action, AppActionParam param) {
        dsp.setSynMsgBroadcast(action, param);
    }

    @Override
    public Observable<Boolean> setTransferMode(final TransferMode mode) {
        return new RxCallbackLock<Boolean>() {
            @Override
            protected void run() {
                // done() supplies the completion callback the dsp finishes, and fire() returns the
                // Observable<Boolean> built on that completion.
                dsp.setTransferMode(mode, done());
            }
        }.fire();
    }

    @Override
    public Observable<TransferMode> getTransferMode() {
        return new RxCallbackLock<TransferMode>() {
            @Override
            protected void run() {
                // result() is the callback that receives the transfer mode read back from the dsp.
                dsp.getTransferMode(result());
            }
        }.fire();
    }

    @Override
    public void setBandwidthInfo(BandMode bandMode, Bandwidth bandwidth) {
        // A null callback is passed, so the caller is not told whether the bandwidth change was
        // accepted.
        dsp.setBandwidthInfo(bandMode, bandwidth, null);
    }

    public Observable<List<DeviceVersionInfo>> getDeviceVersionInfo() {
        return new RxCallbackLock<List<DeviceVersionInfo>>() {
            @Override
            protected void run() {
                // The versions come from FirmwareManager and not from the dsp, so the result does
                // not depend on which EvoDsp was given to the constructor.
                FirmwareManager.instance().getDeviceFirmwareInfo(new CallbackWithOneParam<List<FirmwareDeviceInfo.VersionBean>>() {
                    @Override
                    public void onSuccess(List<FirmwareDeviceInfo.VersionBean> versions) {
                        // ArrayList's copy constructor accepts a collection of any subtype. The
                        // VersionBean list therefore becomes a new List<DeviceVersionInfo> that is
                        // separate from the list the manager passed in.
                        setData(new ArrayList<DeviceVersionInfo>(versions));
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        // The firmware read failure is raised as the error of the returned
                        // Observable.
                        setException(error);
                    }
                });
            }
        }.fire();
    }
}
