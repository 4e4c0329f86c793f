package com.ixteto.sdk10.IxtetoNet.IxtetoFlyController.parser;

import com.ixteto.common.flycontroller.GPSInfo;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.internal.flycontroller.evo.bean.G2FlyControllerInfoImpl;

/**
 * The aircraft GPS as the XStar controller reads it: one shared instance whose getters read the
 * latest GPS data parsed into G2FlyControllerInfoImpl.
 */
public class GPSInfoInternalParser implements GPSInfo {

    private static GPSInfoInternalParser instance_;

    public static synchronized GPSInfoInternalParser getInstance_() {
        if (instance_ == null) {
            instance_ = new GPSInfoInternalParser();
        }
        return instance_;
    }

    @Override
    public int getGpsCount() {
        return G2FlyControllerInfoImpl.instance().mG2GpsInfo.getSatellitesVisible();
    }

    @Override
    public IxtetoCoordinate3D getCoordinate() {
        return new IxtetoCoordinate3D(G2FlyControllerInfoImpl.instance().mG2GpsInfo.getLatitude(),
                G2FlyControllerInfoImpl.instance().mG2GpsInfo.getLongitude());
    }

    @Override
    public int getSatelliteStrength() {
        // the link reports no signal strength
        return 0;
    }
}
