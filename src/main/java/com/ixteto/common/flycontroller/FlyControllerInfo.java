package com.ixteto.common.flycontroller;

import com.ixteto.common.mission.IxtetoCoordinate3D;

/**
 * Flight controller info pushed by the XStar aircraft.
 */
public interface FlyControllerInfo {
    FlyControllerStatus getFlyControllerStatus();

    GPSInfo getGPSInfo();

    AttitudeInfo getAttitudeInfo();

    /**
     * The recorded home point.
     */
    FlyHome getFlyHome();

    AltitudeAndSpeedInfo getAltitudeAndSpeedInfo();

    interface FlyHome {
        IxtetoCoordinate3D getIxtetoCoord3D();
    }

    /**
     * Height above the home point in metres and horizontal speed in metres per second.
     */
    interface AltitudeAndSpeedInfo {
        float getAltitude();

        float getSpeed();
    }
}
