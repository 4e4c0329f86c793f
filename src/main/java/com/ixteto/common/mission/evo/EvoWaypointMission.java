/*
 * Evo waypoint mission holding generic Evo waypoints and an Evo finish action that starts as
 * RETURN_HOME.
 */
package com.ixteto.common.mission.evo;

import java.util.List;

public class EvoWaypointMission extends EvoMission {


    /**
     * 航点列表 Waypoint List
     */
    public List<EvoWaypoint> wpList;

    /**
     * 完成方式 Completion mode
     */
    public EvoWaypointFinishedAction finishedAction = EvoWaypointFinishedAction.RETURN_HOME;

    /**
     * Uses the same field layout as the cruiser mission string. The inherited mission id, type and
     * return height do not appear.
     */
    @Override
    public String toString() {
        return "wpList : " + wpList + ", avoidanceMode : " + avoidanceMode + ", obstacleAvoidanceTimeout : " + obstacleAvoidanceTimeout + ", remoteControlLostSignalAction : " + remoteControlLostSignalAction + ", finishedAction : " + finishedAction;
    }
}
