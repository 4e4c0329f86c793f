/*
 * Sits between the aircraft settings presenter and GeneralSettingReducer. It forwards firmware
 * refresh, home point setting, remote controller unit changes and flight-state queries unchanged.
 * Only isGoingHome adds logic, by grouping the return-home fly modes. recallProductInit goes to
 * the PresenterManager singleton instead of the reducer.
 */
package com.ixteto.modelblib.lib.presenter.setting.general;

import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.remotecontroller.RemoteControllerParameterUnit;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.setting.GeneralSettingReducer;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;

public class GeneralSettingRequest implements AircraftSettingPresenter.AircraftSettingRequest {

    private final GeneralSettingReducer generalReducer;

    public GeneralSettingRequest(GeneralSettingReducer generalSettingReducer) {
        this.generalReducer = generalSettingReducer;
    }

    public void updateFirmwareVersionInfo() {
        generalReducer.updateFirmwareVersionInfo();
    }

    public boolean isShowSetHomePointDialog() {
        return generalReducer.isShowSetHomePointDialog();
    }

    public void setAircraftLocationAsHomePoint() {
        generalReducer.setAircraftLocationAsHomePoint();
    }

    public void setRCParameterUnit(RemoteControllerParameterUnit unit) {
        generalReducer.setRCParameterUnit(unit);
    }

    public void setMeLocationAsHomePoint() {
        generalReducer.setMeLocationAsHomePoint();
    }

    public boolean isIntelligentFlyMode() {
        return generalReducer.isIntelligentFlyMode();
    }

    public void recallProductInit() {
        PresenterManager.instance().recallProductInit();
    }

    public boolean isWaypointMode() {
        return generalReducer.isWaypointMode();
    }

    public boolean isOrbitMode() {
        return generalReducer.isOrbitMode();
    }

    public boolean isConnected() {
        return generalReducer.isConnected();
    }

    public FlyMode getFlyMode() {
        return generalReducer.getFlyMode();
    }

    public ModuleType getModuleType() {
        return generalReducer.getModuleType();
    }

    public boolean isGoingHome() {
        // flyMode must not be null, because equals is called on it.
        FlyMode flyMode = generalReducer.getFlyMode();
        // True for any of the five go-home modes; every other FlyMode gives false. Since FlyMode
        // values are compared with equals, this acts as an identity check for enum constants.
        return flyMode.equals(FlyMode.NORMAL_GO_HOME) ||
                flyMode.equals(FlyMode.LOW_BATTERY_GO_HOME) ||
                flyMode.equals(FlyMode.EXCEED_RANGE_GO_HOME) ||
                flyMode.equals(FlyMode.MISSION_GO_HOME) ||
                flyMode.equals(FlyMode.RC_LOST_GO_HOME);
    }
}
