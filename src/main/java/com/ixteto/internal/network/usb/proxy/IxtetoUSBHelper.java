package com.ixteto.internal.network.usb.proxy;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.AircraftHeatBeatManager2;
import com.ixteto.IxtetoNet2.core.ConnectionManager2;
import com.ixteto.internal.sdk.flycontroller.HeartBeatStatus;

/**
 * The state of the phone's link to the remote controller and aircraft. Here the link is the
 * UDP connection (ConnectionManager2): it counts as open while the connection is up and the
 * aircraft heartbeat arrives.
 */
public class IxtetoUSBHelper {
    private static IxtetoUSBHelper instance;

    public static synchronized IxtetoUSBHelper instance() {
        if (instance == null) {
            instance = new IxtetoUSBHelper();
        }
        return instance;
    }

    public boolean isUsbOpened() {
        return ConnectionManager2.getInstance_().isConnected()
                && AircraftHeatBeatManager2.getInstance().getHeartBeatStatus() == HeartBeatStatus.NORMAL;
    }
}
