package com.ixteto.common.camera.visual;

/**
 * Point the aircraft flies towards in viewpoint mode, as ratios of the live view.
 */
public class ViewPointTargetArea {
    public float xRatio;
    public float yRatio;
}
