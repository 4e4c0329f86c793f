package com.ixteto.IxtetoNet2.aircraft.visual.tracking.entity;

import com.ixteto.common.camera.visual.TrackingArea;

/**
 * The target being tracked (MsgType.AU_MAV_IFLY_REPORT_TRACK_AREA), body {"id", "status",
 * "x", "y", "width", "height"}, the box as ratios of the picture.
 */
public class UploadGoalArea implements TrackingArea {
    private int id;
    private int status;
    private float x;
    private float y;
    private float width;
    private float height;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public float getAreaXRatio() {
        return x;
    }

    @Override
    public float getAreaYRatio() {
        return y;
    }

    @Override
    public float getWidthRatio() {
        return width;
    }

    @Override
    public float getHeightRatio() {
        return height;
    }
}
