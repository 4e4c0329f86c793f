package com.ixteto.common.camera.visual;

/**
 * The area the user marks for tracking: origin and size as ratios of the live view.
 */
public class TrackingTarget {
    public float xRatio;
    public float yRatio;
    public float widthRatio;
    public float heightRatio;
}
