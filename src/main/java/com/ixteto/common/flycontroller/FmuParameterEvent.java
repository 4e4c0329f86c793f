package com.ixteto.common.flycontroller;

import com.ixteto.IxtetoNet2.constant.FmuCmdConstant;

/**
 * Flight controller parameters whose changes are reported to the parameter listener, each with the
 * parameter id the aircraft uses (FmuCmdConstant).
 */
public enum FmuParameterEvent {
    MaxHeight(FmuCmdConstant.MaxHeight),
    MaxRange(FmuCmdConstant.MaxRange),
    ReturnHeight(FmuCmdConstant.ReturnHeight),
    HorizontalSpeed(FmuCmdConstant.HorizontalSpeed),
    FreshManMode(FmuCmdConstant.FreshManMode),
    AttiModeSwitch(FmuCmdConstant.AttiModeSwitch),
    LOW_BATTERY_WARNING(FmuCmdConstant.LOW_BATTERY_WARNING),
    CRITICAL_BATTERY_WARNING(FmuCmdConstant.CRITICAL_BATTERY_WARNING);

    private final String paramId;

    FmuParameterEvent(String paramId) {
        this.paramId = paramId;
    }

    public String getParamId() {
        return paramId;
    }

    /**
     * The event for a parameter id, or null for a parameter that is not reported.
     */
    public static FmuParameterEvent find(String paramId) {
        for (FmuParameterEvent event : values()) {
            if (event.paramId.equals(paramId)) {
                return event;
            }
        }
        return null;
    }
}
