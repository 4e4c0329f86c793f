/*
 * Forwards Evo device telemetry to the aircraft settings screens. Each onChange callback posts a
 * task to mHandler; that task scans the UI set for the first UI of the matching settings type and
 * hands it the data. Remote controller info goes to RCSettingUi, battery info to BatterySettingUi,
 * gimbal state to GimbalSettingUi and DSP info to DspSettingUi. The set is kept as given, not
 * copied, so later changes to it are seen by later callbacks.
 */
package com.ixteto.modelblib.lib.presenter.setting;

import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.dsp.evo.EvoDspInfo;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;
import com.ixteto.modelblib.lib.presenter.setting.battery.BatterySettingUi;
import com.ixteto.modelblib.lib.presenter.setting.dsp.DspSettingUi;
import com.ixteto.modelblib.lib.presenter.setting.gimbal.GimbalSettingUi;
import com.ixteto.modelblib.lib.presenter.setting.remote.RCSettingUi;

import java.util.Set;

public class AircraftSettingListenerEvoExecutor extends AbsListenerExecutor implements BaseDataExecutor.RemoteControllerInfoListener, EvoDataExecutor.BatteryListener, BaseDataExecutor.GimbalStateListener, EvoDataExecutor.EvoDspInfoListener {

    private final Set<AircraftSettingPresenter.AircraftSettingUi> mUIs;

    public AircraftSettingListenerEvoExecutor(Set<AircraftSettingPresenter.AircraftSettingUi> UIs) {
        super(false);
        this.mUIs = UIs;
    }

    @Override
    public void onChange(final RemoteControllerInfo info) {
        // Posting defers the UI update to the thread mHandler serves. info is final so the
        // deferred task can capture it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseUiController.Ui ui : mUIs) {
                    if (ui instanceof RCSettingUi) {
                        ((RCSettingUi) ui).onInfoDataUpdate(info);
                        // Only the first matching UI is updated: break ends the scan, so a second
                        // RCSettingUi in the set receives nothing.
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    public void onChange(final EvoBatteryInfo batteryState) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same deferred first-match dispatch, delivering the Evo battery info to the first
                // BatterySettingUi found.
                for (BaseUiController.Ui ui : mUIs) {
                    if (ui instanceof BatterySettingUi) {
                        ((BatterySettingUi) ui).onBatteryDateUpdate(batteryState);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onChange(final GimbalState info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same pattern for gimbal state, which reaches only the first GimbalSettingUi in
                // the set.
                for (BaseUiController.Ui ui : mUIs) {
                    if (ui instanceof GimbalSettingUi) {
                        ((GimbalSettingUi) ui).onInfoDataUpdate(info);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onChange(final EvoDspInfo evoDspInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The whole chain down to the current RF data and the RF data list must be
                // non-null, or the update is dropped before any UI is reached. The check runs
                // inside the posted task, so it runs when the task is delivered.
                if (evoDspInfo == null || evoDspInfo.getSignalStrengthInfo() == null || evoDspInfo.getSignalStrengthInfo().getCurrentRFData() == null || evoDspInfo.getSignalStrengthInfo().getRFDataList() == null)
                    return;
                for (BaseUiController.Ui ui : mUIs) {
                    if (ui instanceof DspSettingUi) {
                        ((DspSettingUi) ui).onEvoSignalStrengthInfo(evoDspInfo, null);
                        break;
                    }
                }
            }
        });
    }
}
