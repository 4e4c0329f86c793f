package com.ixteto.modelblib.lib.presenter.setting.general;

import com.ixteto.common.dsp.evo.DeviceVersionInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;

import java.util.List;

/**
 * View for general settings: home-point results, the disconnect notice and firmware versions.
 */
public interface GeneralSettingUi extends AircraftSettingPresenter.AircraftSettingUi{
    void	showSetHomePointSuccess();

    void	showSetHomePointFail(IxtetoError error);

    /**
     * The two phone-GPS cases are reported apart from the general failure, which carries an
     * IxtetoError.
     */
    void	showSetHomePointNoPhoneGps();

    void	showSetHomePointPhoneGPSNotAccurate();

    void showDeviceDisconnect();

    void showFetchVersionFail();


    void showFirmwareVersionInfo(List<DeviceVersionInfo> infoList);

}
