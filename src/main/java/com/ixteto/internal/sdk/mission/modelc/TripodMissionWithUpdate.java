/*
 * Extends TripodMission so that each location passed to update is handed to one
 * FollowMissionWithUpdate.UpdateListener.
 */
package com.ixteto.internal.sdk.mission.modelc;

import android.location.Location;

import com.ixteto.common.mission.evo.TripodMission;
import com.ixteto.internal.sdk.mission.FollowMissionWithUpdate;

public class TripodMissionWithUpdate extends TripodMission {

    public interface UpdateListener{
        void update(Location location);
    }

    private FollowMissionWithUpdate.UpdateListener updateListener;

    /**
     * The setter keeps only the latest listener; a null listener makes update ignore incoming
     * locations.
     */
    public void setUpdateListener(FollowMissionWithUpdate.UpdateListener updateListener) {
        this.updateListener = updateListener;
    }
    public void update(Location location){
        if(updateListener != null)
            updateListener.update(location);
    }

}
