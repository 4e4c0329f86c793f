package com.ixteto.common.mission.xstar;

import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.MissionType;
import com.ixteto.common.mission.OrbitFinishedAction;

/**
 * 环绕任务 The aircraft circles a center point.
 */
public class OrbitMission extends IxtetoMission {

    /** 环绕中心 Center in degrees */
    public double latitude;
    public double longitude;

    /** 环绕高度 Altitude in meters */
    public float altitude;

    /** 环绕半径 Radius in whole meters */
    public int radius;

    /** 环绕速度 Speed in whole m/s */
    public int speed;

    public OrbitFinishedAction finishedAction = OrbitFinishedAction.HOVER;

    public OrbitMission() {
        missionType = MissionType.ORBIT;
    }
}
