/*
 * Extends EvoFollowMission so that each location passed to update is forwarded to the one
 * registered listener. With no listener set, the location is dropped.
 */
package com.ixteto.internal.sdk.mission.evo;

import android.location.Location;

import com.ixteto.common.mission.evo.EvoFollowMission;

public class EvoFollowMissionWithUpdate extends EvoFollowMission{

    public interface UpdateListener{
        void update(Location location);
    }
    private UpdateListener updateListener;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }
    public void update(Location location){
        if(updateListener != null)
            updateListener.update(location);
    }

}
