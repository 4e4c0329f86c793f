package com.ixteto.common.mission.evo;

/**
 * 航点动作 One action the aircraft performs on reaching a waypoint, in list order.
 */
public class WaypointAction {

    /** 动作类型 Action type, as the flight controller numbers it */
    public int actionType;

    /** 动作参数 Parameter of the action (e.g. seconds to wait, angle) */
    public int actionParam;

    public WaypointAction(int actionType, int actionParam) {
        this.actionType = actionType;
        this.actionParam = actionParam;
    }

    @Override
    public String toString() {
        return "actionType : " + actionType + ", actionParam : " + actionParam;
    }
}
