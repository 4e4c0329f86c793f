package com.ixteto.common.mission.evo;

import com.ixteto.common.mission.xstar.FollowMission;

/**
 * Follow mission of the G2-generation aircraft (EVO, Model C); see EvoFollowMissionWithUpdate.
 */
public abstract class EvoFollowMission extends FollowMission {
}
