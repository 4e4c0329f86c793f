package com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity;

import com.ixteto.common.flycontroller.visual.AvoidanceRadarInfo;

/**
 * Obstacle radar report (MsgType.AU_MAV_IFLY_RADAR_INFO), body {"front": [distances],
 * "rear": [distances], "left": [distances], "right": [distances]} in centimetres, one per sector;
 * a side the aircraft does not report stays empty.
 */
public class ObstacleAvoidance implements AvoidanceRadarInfo {
    private float[] front = new float[0];
    private float[] rear = new float[0];
    private float[] left = new float[0];
    private float[] right = new float[0];

    @Override
    public float[] getFront() {
        return front;
    }

    @Override
    public float[] getRear() {
        return rear;
    }

    @Override
    public float[] getLeft() {
        return left;
    }

    @Override
    public float[] getRight() {
        return right;
    }
}
