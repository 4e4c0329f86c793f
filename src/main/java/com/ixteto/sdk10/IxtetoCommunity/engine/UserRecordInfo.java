package com.ixteto.sdk10.IxtetoCommunity.engine;

/**
 * The user's flight totals as the account server reports them (JSON keys = field names).
 */
public class UserRecordInfo {
    private float total_flyDistance;
    private int total_flyTimeDuration;
    private int total_flights;

    /**
     * Metres.
     */
    public float getTotal_flyDistance() {
        return total_flyDistance;
    }

    /**
     * Seconds.
     */
    public int getTotal_flyTimeDuration() {
        return total_flyTimeDuration;
    }

    public int getTotal_flights() {
        return total_flights;
    }
}
