package com.ixteto.common.flycontroller.evo;

import com.ixteto.common.flycontroller.FlyControllerStatus;

/**
 * Everything the flight controller reports, as last received.
 */
public interface EvoFlyControllerInfo {
    EvoGpsInfo getGpsInfo();

    EvoAttitudeInfo getAttitudeInfo();

    ImuStateInfo getImuStateInfo();

    LocalCoordinateInfo getLocalCoordinateInfo();

    FlyControllerStatus getFlyControllerStatus();
}
