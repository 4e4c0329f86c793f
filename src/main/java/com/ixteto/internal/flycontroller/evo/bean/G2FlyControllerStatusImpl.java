/*
 * A FlyControllerStatus that reads nothing and holds no state: every getter returns a fixed value,
 * UNKNOWN for the main fly state, fly mode and limit-area warning, and false for each boolean
 * flag. All instances therefore answer alike, and their answers never change between calls.
 */
package com.ixteto.internal.flycontroller.evo.bean;

import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.FlyLimitAreaWarning;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.MainFlyState;

/**
 * Because every flag is false, the warning checks such as isReachMaxHeight and isWindTooBig read
 * as clear, while the readiness checks such as isGpsValid and isTakeOffAble read as not ready.
 */
public class G2FlyControllerStatusImpl implements FlyControllerStatus {
    @Override
    public MainFlyState getMainFlyState() {
        return MainFlyState.UNKNOWN;
    }

    @Override
    public FlyMode getFlyMode() {
        return FlyMode.UNKNOWN;
    }

    @Override
    public boolean isReachMaxHeight() {
        return false;
    }

    @Override
    public boolean isReachMaxRange() {
        return false;
    }

    @Override
    public boolean isGpsValid() {
        return false;
    }

    @Override
    public boolean isHomePointValid() {
        return false;
    }

    @Override
    public boolean isCompassValid() {
        return false;
    }

    @Override
    public boolean isFlightControllerLostRemoteControllerSignal() {
        return false;
    }

    @Override
    public boolean isFlightControllerOverHeated() {
        return false;
    }

    @Override
    public boolean isOneClickTakeOffValid() {
        return false;
    }

    @Override
    public boolean isTakeOffAble() {
        return false;
    }

    @Override
    public boolean isWarmingUp() {
        return false;
    }

    @Override
    public boolean isHomePointLocationGood() {
        return false;
    }

    @Override
    public boolean isGoHomePending() {
        return false;
    }

    @Override
    public FlyLimitAreaWarning getFlyLimitAreaWarning() {
        return FlyLimitAreaWarning.UNKNOWN;
    }

    @Override
    public boolean isStickLimited() {
        return false;
    }

    @Override
    public boolean isNearRangeLimit() {
        return false;
    }

    @Override
    public boolean isWindTooBig() {
        return false;
    }


}
