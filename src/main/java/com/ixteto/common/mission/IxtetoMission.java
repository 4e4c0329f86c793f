package com.ixteto.common.mission;

/**
 * Mission
 */
public class IxtetoMission {

    /**
     * Mission ID
     */
    public int missionId;

    /**
     * Mission Type
     */
    public MissionType missionType;

    // 任务结束后返航高度 Height of return after mission
    public int finishReturnHeight;
}
