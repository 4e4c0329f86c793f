/*
 * Holds the battery fractions for the low and critical notification thresholds, which default to
 * 0.15 and 0.1; reset restores those defaults.
 */
package com.ixteto.modelblib.lib.domain.model.setting.bean;

public class BatteryInfoCache
{
    private float criticalBatteryNotifyThreshold = 0.1f;
    private float lowBatteryNotifyThreshold = 0.15f;

    /**
     * These values must match the field initialisers so that a reset cache equals a new one. No
     * setter checks that the critical threshold stays below the low one.
     */
    public void reset()
    {
        criticalBatteryNotifyThreshold = 0.1f;
        lowBatteryNotifyThreshold = 0.15f;

    }

    public float getCriticalBatteryNotifyThreshold()
    {
        return criticalBatteryNotifyThreshold;
    }

    public void setCriticalBatteryNotifyThreshold(final float criticalBatteryNotifyThreshold)
    {
        this.criticalBatteryNotifyThreshold = criticalBatteryNotifyThreshold;
    }

    public float getLowBatteryNotifyThreshold()
    {
        return lowBatteryNotifyThreshold;
    }

    public void setLowBatteryNotifyThreshold(final float lowBatteryNotifyThreshold)
    {
        this.lowBatteryNotifyThreshold = lowBatteryNotifyThreshold;
    }
}
