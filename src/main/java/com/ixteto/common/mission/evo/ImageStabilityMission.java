package com.ixteto.common.mission.evo;

import com.ixteto.common.mission.MissionType;

/**
 * 画面增稳任务 The aircraft holds its position and heading as still as it can for filming.
 */
public class ImageStabilityMission extends EvoMission {

    public ImageStabilityMission() {
        missionType = MissionType.IMAGE_STABILITY;
    }
}
