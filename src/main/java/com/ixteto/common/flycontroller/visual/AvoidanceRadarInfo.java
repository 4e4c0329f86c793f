package com.ixteto.common.flycontroller.visual;

/**
 * Obstacle distances in centimetres seen by the front and rear sensors, one value per sector.
 */
public interface AvoidanceRadarInfo {
    float[] getFront();

    float[] getRear();

    float[] getLeft();

    float[] getRight();
}
