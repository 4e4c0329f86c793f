package com.ixteto.IxtetoNet2.aircraft.visual.tracking.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One target the visual system detects: its box as ratios of the picture, state, distance in
 * metres, target type, confidence 0..1 and extra target data.
 */
public class DetectionTargetArea {
    private float start_x;
    private float start_y;
    private float width;
    private float height;
    private int status;
    private float distance;
    private int target_type;
    private float confidence;
    private List<Integer> target_info = new ArrayList<>();

    public float getStartX() {
        return start_x;
    }

    public float getStartY() {
        return start_y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getStatus() {
        return status;
    }

    public float getDistance() {
        return distance;
    }

    public int getTargetType() {
        return target_type;
    }

    public float getConfidence() {
        return confidence;
    }

    public List<Integer> getTargetInfo() {
        return target_info;
    }
}
