/*
 * Exposes the flight controller status as a FlyControllerStatus that always reflects the newest
 * parsed data. It keeps no state of its own: every getter fetches the mFlyControllerStatus of
 * G2FlyControllerInfoImpl's shared instance and forwards the call, so a status object replaced by
 * the parser is picked up on the next call.
 */
package com.ixteto.sdk10.IxtetoNet.IxtetoFlyController.parser;

import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.FlyLimitAreaWarning;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.MainFlyState;
import com.ixteto.internal.flycontroller.evo.bean.G2FlyControllerInfoImpl;

/**
 * The flight controller status as the missions and the XStar controller read it: one shared
 * instance whose getters read the latest status parsed into G2FlyControllerInfoImpl, so each
 * call reflects the current state.
 */
public class FlyControllerStatusInternalParser implements FlyControllerStatus {

    /**
     * Created lazily by getInstance_(); it holds nothing, so sharing it only saves allocations.
     */
    private static FlyControllerStatusInternalParser instance_;

    public static synchronized FlyControllerStatusInternalParser getInstance_() {
        if (instance_ == null) {
            instance_ = new FlyControllerStatusInternalParser();
        }
        return instance_;
    }

    /**
     * Read on every call rather than cached, so a replaced status object is seen at once.
     */
    private static FlyControllerStatus status() {
        return G2FlyControllerInfoImpl.instance().mFlyControllerStatus;
    }

    @Override
    public MainFlyState getMainFlyState() {
        // As with every getter below, the value comes from the status object current at the moment
        // of the call.
        return status().getMainFlyState();
    }

    @Override
    public FlyMode getFlyMode() {
        return status().getFlyMode();
    }

    @Override
    public boolean isReachMaxHeight() {
        return status().isReachMaxHeight();
    }

    @Override
    public boolean isReachMaxRange() {
        return status().isReachMaxRange();
    }

    @Override
    public boolean isGpsValid() {
        return status().isGpsValid();
    }

    @Override
    public boolean isHomePointValid() {
        return status().isHomePointValid();
    }

    @Override
    public boolean isCompassValid() {
        return status().isCompassValid();
    }

    @Override
    public boolean isFlightControllerLostRemoteControllerSignal() {
        return status().isFlightControllerLostRemoteControllerSignal();
    }

    @Override
    public boolean isFlightControllerOverHeated() {
        return status().isFlightControllerOverHeated();
    }

    @Override
    public boolean isOneClickTakeOffValid() {
        return status().isOneClickTakeOffValid();
    }

    /**
     * Forwards unchanged, so callers get whatever the parsed status reports at this moment.
     */
    @Override
    public boolean isTakeOffAble() {
        return status().isTakeOffAble();
    }

    @Override
    public boolean isWarmingUp() {
        return status().isWarmingUp();
    }

    @Override
    public boolean isHomePointLocationGood() {
        return status().isHomePointLocationGood();
    }

    @Override
    public boolean isGoHomePending() {
        return status().isGoHomePending();
    }

    /**
     * Returns the warning object held by the current status, not a copy made here.
     */
    @Override
    public FlyLimitAreaWarning getFlyLimitAreaWarning() {
        return status().getFlyLimitAreaWarning();
    }

    @Override
    public boolean isStickLimited() {
        return status().isStickLimited();
    }

    @Override
    public boolean isNearRangeLimit() {
        return status().isNearRangeLimit();
    }

    @Override
    public boolean isWindTooBig() {
        return status().isWindTooBig();
    }
}
