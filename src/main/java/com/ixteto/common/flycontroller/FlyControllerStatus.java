/*
 * Read-only view of the flight controller's status: two enum states, a limit-area warning and
 * boolean flags, all through getters, so values come from whatever implementation fills them.
 */
package com.ixteto.common.flycontroller;

/**
 * State flags of the flight controller, as last reported by the aircraft.
 */
public interface FlyControllerStatus {
    /**
     * MainFlyState is the coarse positioning state; FlyMode below is the finer flight mode.
     */
    MainFlyState getMainFlyState();

    FlyMode getFlyMode();

    boolean isReachMaxHeight();

    boolean isReachMaxRange();

    boolean isGpsValid();

    boolean isHomePointValid();

    boolean isCompassValid();

    boolean isFlightControllerLostRemoteControllerSignal();

    boolean isFlightControllerOverHeated();

    boolean isOneClickTakeOffValid();

    boolean isTakeOffAble();

    boolean isWarmingUp();

    boolean isHomePointLocationGood();

    boolean isGoHomePending();

    FlyLimitAreaWarning getFlyLimitAreaWarning();

    boolean isStickLimited();

    boolean isNearRangeLimit();

    boolean isWindTooBig();
}
