package com.ixteto.internal.sdk.mission;

import android.location.Location;

import com.ixteto.common.mission.xstar.FollowMission;

/**
 * Follow mission that forwards each phone location to the one listener its manager sets; the
 * UpdateListener is shared by the other missions that take location updates.
 */
public class FollowMissionWithUpdate extends FollowMission {

    public interface UpdateListener {
        void update(Location location);
    }

    private UpdateListener updateListener;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Dropped silently while no listener is set.
     */
    @Override
    public void update(Location location) {
        if (updateListener != null) {
            updateListener.update(location);
        }
    }
}
