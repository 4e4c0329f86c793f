/*
 * Callback that GimbalRollAdjustSettingRequest finds among the registered setting UIs to receive
 * the gimbal roll angle.
 */
package com.ixteto.modelblib.lib.presenter.setting.gimbal;

import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;

public interface GimbalRollAdjustUi extends AircraftSettingPresenter.AircraftSettingUi {

    void setRollAdjustAngle(Double adjustAngle);

}
