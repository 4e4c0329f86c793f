/*
 * Adds showing and restoring the gimbal work mode to the VR UI contract.
 */
package com.ixteto.modelblib.lib.presenter.vr;

import com.ixteto.common.gimbal.GimbalWorkMode;

public interface VRSettingUi extends VRPresenter.AircraftVRActivityUi {

    void showGimbalMode(GimbalWorkMode gimbalMode);

    void resumeGimbalMode();

}
