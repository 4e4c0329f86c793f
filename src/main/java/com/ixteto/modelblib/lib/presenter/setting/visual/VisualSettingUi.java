/*
 * Names the visual-setting UI contract; it adds no members to AircraftSettingUi.
 */
package com.ixteto.modelblib.lib.presenter.setting.visual;

import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;

public interface VisualSettingUi extends AircraftSettingPresenter.AircraftSettingUi {
}
