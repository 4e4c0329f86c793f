package com.ixteto.common.flycontroller.modelc;

/**
 * Tripod mode settings: the stick speeds the aircraft is limited to (metres per second, degrees per
 * second for rotation) and the mission they belong to.
 */
public class TripodParams {
    public float horizontalSpeed;
    public float verticalSpeed;
    public float rotateSpeed;
    public int missionId;
}
