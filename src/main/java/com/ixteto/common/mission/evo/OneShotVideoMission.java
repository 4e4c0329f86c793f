package com.ixteto.common.mission.evo;

import com.ixteto.common.mission.MissionType;

/**
 * 一键短片任务 The aircraft flies a preset camera move and films it.
 */
public class OneShotVideoMission extends EvoMission {

    public OneShotVideoMission() {
        missionType = MissionType.ONE_SHOT_VIDEO;
    }
}
