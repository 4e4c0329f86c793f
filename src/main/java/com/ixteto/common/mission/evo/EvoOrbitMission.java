package com.ixteto.common.mission.evo;

import com.ixteto.common.mission.xstar.OrbitMission;
import com.ixteto.internal.sdk.mission.evo.EvoOrbitMissionWithUpdate;

/**
 * Orbit mission of the G2-generation aircraft. radius and speed are whole numbers; oRadius and
 * oSpeed keep the fraction and are what the aircraft receives.
 */
public class EvoOrbitMission extends OrbitMission {

    /** 环绕半径 Radius in meters with its fraction */
    public float oRadius;

    /** 环绕速度 Speed in m/s with its fraction */
    public float oSpeed;

    /** 环绕圈数 Full turns */
    public short cycles;

    /** 剩余角度 Degrees flown after the last full turn */
    public int remainDegree;

    public OrbitEntryDirection mEntryDirection = OrbitEntryDirection.NEAREST;

    public OrbitHeadingDirection mHeadingDirection = OrbitHeadingDirection.FACE_TO_POI;

    public OrbitRotateDirection mRotateDirection = OrbitRotateDirection.Clockwise;

    /**
     * An orbit mission that the mission managers accept.
     */
    public static EvoOrbitMission createMission() {
        return new EvoOrbitMissionWithUpdate();
    }

    @Override
    public String toString() {
        return "center : (" + latitude + ", " + longitude + ", " + altitude + "), radius : " + oRadius
                + ", speed : " + oSpeed + ", cycles : " + cycles + ", remainDegree : " + remainDegree
                + ", entry : " + mEntryDirection + ", heading : " + mHeadingDirection
                + ", rotate : " + mRotateDirection + ", finishedAction : " + finishedAction;
    }
}
