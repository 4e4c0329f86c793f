/*
 * Cruiser waypoint mission that adds a list of cruiser waypoints and a finish action, defaulting
 * to RETURN_HOME, to the inherited Evo mission settings.
 */
package com.ixteto.common.mission.cruiser;

import com.ixteto.common.mission.evo.EvoMission;

import java.util.List;

public class CruiserWaypointMission extends EvoMission {
    /**
     * 航点列表 Waypoint List
     */
    public List<CruiserWaypoint> wpList;

    /**
     * 完成方式 Completion mode
     */
    public CruiserWaypointFinishedAction finishedAction = CruiserWaypointFinishedAction.RETURN_HOME;

    /**
     * Prints the waypoint list and the avoidance, timeout, signal-loss and finish settings. The
     * mission id, type and return height are left out.
     */
    @Override
    public String toString() {
        return "wpList : " + wpList + ", avoidanceMode : " + avoidanceMode + ", obstacleAvoidanceTimeout : " + obstacleAvoidanceTimeout + ", remoteControlLostSignalAction : " + remoteControlLostSignalAction + ", finishedAction : " + finishedAction;
    }
}
