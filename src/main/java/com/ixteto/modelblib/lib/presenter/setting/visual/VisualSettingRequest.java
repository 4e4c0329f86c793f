/*
 * Turns presenter requests for the visual settings screen into calls on two collaborators. Writes
 * go to the VisualSettingReducer. Reads of visual setting info, module type and horizontal speed
 * come from ApplicationState. The class keeps nothing besides those two references, so each getter
 * returns whatever ApplicationState holds at the moment it is called.
 */
package com.ixteto.modelblib.lib.presenter.setting.visual;

import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualSettingInfoData;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.setting.VisualSettingReducer;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;

public class VisualSettingRequest implements AircraftSettingPresenter.AircraftSettingRequest {
    private VisualSettingReducer visualSettingReducer;
    private ApplicationState applicationState;

    public VisualSettingRequest(VisualSettingReducer visualReducer, ApplicationState applicationState) {
        this.visualSettingReducer = visualReducer;
        this.applicationState = applicationState;
    }

    public void setSettingStatus(VisualSettingSwitchblade visualSettingSwitchblade, boolean switchStatus) {
        visualSettingReducer.setSettingStatus(visualSettingSwitchblade, switchStatus);
    }

    public VisualSettingInfoData getVisualSettingInfoData() {
        return applicationState.getVisualSettingInfo();
    }

    public ModuleType getModuleType(){
        return applicationState.getModuleType();
    }

    /**
     * The null checks cover both the setting state and its horizontal speed before floatValue
     * narrows the speed to a float.
     */
    public float getMaxSpeed() {
        // Falls back to 10 when no horizontal speed is known
        return applicationState.getAircraftSettingState() != null
                && applicationState.getAircraftSettingState().getHorizontalSpeed() != null
                ? applicationState.getAircraftSettingState().getHorizontalSpeed().floatValue() : 10.f;
    }

}
