package com.ixteto.modelblib.lib.presenter.newMission.state;

import com.ixteto.modelblib.lib.domain.model.flightlog.enums.MapType;

/**
 * Map state of the mission planning screens: which map is shown and whether the mission on it can
 * be edited.
 */
public class MapStateManager implements MapState {

    private MapType mapType;

    private boolean missionEditEnabled = true;

    @Override
    public MapType getMapType() {
        return mapType;
    }

    @Override
    public void setMapType(MapType type) {
        mapType = type;
    }

    @Override
    public void setMissionEditEnabled(boolean enabled) {
        missionEditEnabled = enabled;
    }

    @Override
    public boolean getMissionEditEnable() {
        return missionEditEnabled;
    }
}
