package com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity;

/**
 * Where the point-fly target sits in the picture (MsgType.AU_MAV_IFLY_REPORT_SETTINGS), body
 * {"pointfly_scale_x", "pointfly_scale_y"} as ratios 0..1 of the width and height.
 */
public class ViewpointInfo {
    private float pointfly_scale_x;
    private float pointfly_scale_y;

    public float getPointflyScaleX() {
        return pointfly_scale_x;
    }

    public float getPointflyScaleY() {
        return pointfly_scale_y;
    }
}
