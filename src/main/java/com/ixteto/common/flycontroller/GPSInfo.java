package com.ixteto.common.flycontroller;

import com.ixteto.common.mission.IxtetoCoordinate3D;

/**
 * GPS state of the aircraft: satellites in use, position and signal strength.
 */
public interface GPSInfo {
    int getGpsCount();

    IxtetoCoordinate3D getCoordinate();

    int getSatelliteStrength();
}
