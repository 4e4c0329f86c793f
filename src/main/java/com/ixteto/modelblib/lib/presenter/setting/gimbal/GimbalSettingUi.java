/*
 * Display contract for gimbal settings, taking a GimbalConstant work-mode code, the pitch speed
 * and gimbal state updates.
 */
package com.ixteto.modelblib.lib.presenter.setting.gimbal;

import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;

public interface GimbalSettingUi extends AircraftSettingPresenter.AircraftSettingUi {

    void showGimbalWorkModeUi(int gimbalWorkMode);

    void showGimbalPitchSpeed(Integer gimbalPitchSpeed);

    void onInfoDataUpdate(GimbalState gimbalState);
}
