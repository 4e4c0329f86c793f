/*
 * Interface pairing a map-type getter and setter with a mission-edit flag getter and setter, and
 * holding no implementation.
 */
package com.ixteto.modelblib.lib.presenter.newMission.state;

import com.ixteto.modelblib.lib.domain.model.flightlog.enums.MapType;

public interface MapState {
    MapType getMapType();

    void setMapType(MapType type);

    void setMissionEditEnabled(boolean enabled);

    boolean getMissionEditEnable();
}
