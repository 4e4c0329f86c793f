package com.ixteto.modelb.view.flightlog.engine;

/**
 * The user's flight record storage as "fetchUserRecordsInfo" reports it (data.UserRecordsInfo):
 * the quota and the space in use, in the same unit.
 */
public class FetchUserRecordsInfo {
    private double spaceQuota;
    private double spaceInUse;

    public double getSpaceQuota() {
        return spaceQuota;
    }

    public double getSpaceInUse() {
        return spaceInUse;
    }
}
