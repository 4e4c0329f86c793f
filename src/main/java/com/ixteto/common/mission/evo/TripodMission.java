package com.ixteto.common.mission.evo;

import com.ixteto.common.mission.MissionType;

/**
 * 三脚架任务 Slow, smooth flight for filming: the sticks move the aircraft at these limited speeds.
 */
public class TripodMission extends EvoMission {

    /** 水平速度 Horizontal speed limit in m/s */
    public float horizontalSpeed;

    /** 垂直速度 Vertical speed limit in m/s */
    public float verticalSpeed;

    /** 旋转速度 Yaw rate limit in degrees/s */
    public float rotateSpeed;

    public TripodMission() {
        missionType = MissionType.TRIPOD;
    }
}
