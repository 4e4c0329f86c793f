/*
 * Dispatches remote controller and battery updates to the settings UIs in the shared set, stopping
 * at the first UI of the matching type. Battery updates are posted through mHandler, while remote
 * controller updates scan the set directly on the calling thread.
 */
package com.ixteto.modelblib.lib.presenter.setting;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.XStarDataExecutor;
import com.ixteto.modelblib.lib.presenter.setting.battery.BatterySettingUi;
import com.ixteto.modelblib.lib.presenter.setting.remote.RCSettingUi;

import java.util.Set;

public class AircraftSettingListenerExecutor extends AbsListenerExecutor implements BaseDataExecutor.RemoteControllerInfoListener, XStarDataExecutor.BatteryListener {

    private final Set<AircraftSettingPresenter.AircraftSettingUi> mUIs;

    public AircraftSettingListenerExecutor(Set<AircraftSettingPresenter.AircraftSettingUi> UIs) {
        super(false);
        this.mUIs = UIs;
    }

    @Override
    public void onChange(RemoteControllerInfo info) {
        // Unlike the battery callback, this scan runs synchronously, so RCSettingUi is called on
        // whatever thread delivered the change.
        for (BaseUiController.Ui ui : mUIs) {
            if (ui instanceof RCSettingUi) {
                ((RCSettingUi) ui).onInfoDataUpdate(info);
                break;
            }
        }
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    public void onChange(final BatteryState batteryState) {
        // Posted so the battery UI update runs on the thread mHandler serves. Only the first
        // BatterySettingUi in the set receives it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BaseUiController.Ui ui : mUIs) {
                    if (ui instanceof BatterySettingUi) {
                        ((BatterySettingUi) ui).onBatteryDateUpdate(batteryState);
                        break;
                    }
                }
            }
        });
    }
}
