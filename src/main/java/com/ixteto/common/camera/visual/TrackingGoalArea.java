package com.ixteto.common.camera.visual;

import java.util.List;

/**
 * A target the visual module detected, with what it knows about it.
 */
public interface TrackingGoalArea extends TrackingArea {
    float getDistance();

    TargetType getTargetType();

    float getConfidence();

    List<Integer> getTargetInfo();

    long getTimestamp();
}
