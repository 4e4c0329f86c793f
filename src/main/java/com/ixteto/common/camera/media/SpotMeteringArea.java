package com.ixteto.common.camera.media;

/**
 * A metering or focus spot, in the camera's grid coordinates.
 */
public class SpotMeteringArea {
    public int X;
    public int Y;
}
