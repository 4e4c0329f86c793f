/*
 * Receives remote-controller setting results and info updates. Because it extends
 * AircraftSettingUi, it can be kept in the same kind of Set of setting UIs that the gimbal
 * requests search by type. It also carries the product-connection contract from
 * BaseUiController.Ui4ProductConnect.
 */
package com.ixteto.modelblib.lib.presenter.setting.remote;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;

/**
 * Result callbacks for remote-controller settings; each one carries an IxtetoError next to its
 * result.
 */
public interface RCSettingUi extends AircraftSettingPresenter.AircraftSettingUi, BaseUiController.Ui4ProductConnect {

    void onBindingResult(boolean isSuccess, IxtetoError ixtetoError);

    void onGetCommandStickModeResult(RemoteControllerCommandStickMode commandStickMode, IxtetoError ixtetoError);

    /**
     * Carries the mode involved together with a success flag and an error.
     */
    void onSetCommandStickModeResult(RemoteControllerCommandStickMode commandStickMode, boolean isSuccess, IxtetoError ixtetoError);

    /**
     * Delivers a RemoteControllerInfo snapshot, separate from the result callbacks above.
     */
    void onInfoDataUpdate(RemoteControllerInfo rcInfo);

}
