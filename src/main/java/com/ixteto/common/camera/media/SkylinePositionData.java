package com.ixteto.common.camera.media;

/**
 * Where the skyline lies in the live view, as y in the view's pixels, and how far below it the
 * valid click area begins.
 */
public class SkylinePositionData {
    private float skylineYPosition;
    private float heightDistanceBetweenSkylineAndValidBoundary;

    public SkylinePositionData(float skylineYPosition, float heightDistanceBetweenSkylineAndValidBoundary) {
        this.skylineYPosition = skylineYPosition;
        this.heightDistanceBetweenSkylineAndValidBoundary = heightDistanceBetweenSkylineAndValidBoundary;
    }

    public float getSkylineYPosition() {
        return skylineYPosition;
    }

    public float getHeightDistanceBetweenSkylineAndValidBoundary() {
        return heightDistanceBetweenSkylineAndValidBoundary;
    }
}
