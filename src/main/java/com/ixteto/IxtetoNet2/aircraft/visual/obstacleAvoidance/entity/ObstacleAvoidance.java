package com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity;

import com.ixteto.common.flycontroller.visual.AvoidanceRadarInfo;

/**
 * Obstacle radar report (MsgType.AU_MAV_IFLY_RADAR_INFO), body {"front": [distances],
 * "rear": [distances]} in centimetres, one per sector.
 */
public class ObstacleAvoidance implements AvoidanceRadarInfo {
    private float[] front = new float[0];
    private float[] rear = new float[0];

    @Override
    public float[] getFront() {
        return front;
    }

    @Override
    public float[] getRear() {
        return rear;
    }
}
