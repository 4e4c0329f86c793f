package com.ixteto.common.mission.xstar;

import android.location.Location;

import com.ixteto.common.mission.FollowFinishedAction;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.MissionType;
import com.ixteto.internal.sdk.mission.evo.EvoFollowMissionWithUpdate;

/**
 * 跟随任务 The aircraft follows the phone: after prepare and start, each phone location given to
 * update(Location) is passed on to the aircraft.
 */
public abstract class FollowMission extends IxtetoMission {

    /** 跟随结束后动作 */
    public FollowFinishedAction finishedAction = FollowFinishedAction.RETURN_TO_MY_LOCATION;

    protected FollowMission() {
        missionType = MissionType.FOLLOW;
    }

    /**
     * A follow mission that the mission managers of the current products accept.
     */
    public static FollowMission create() {
        return new EvoFollowMissionWithUpdate();
    }

    /**
     * The phone's new location; dropped while the mission is not prepared.
     */
    public abstract void update(Location location);
}
