/*
 * Gives the base class fixed field-of-view angles for its horizon placement.
 */
package com.ixteto.camera.hardware;

/**
 * XB015 camera: 82.15 degrees across a 16:9 video picture.
 */
public class XB015CameraAndGimbalHardware extends BaseCameraAndGimbalHardware {
    private static final double HORIZONTAL_ANGLE = 82.15;
    /**
     * Scales the half-angle tangent by 9/16: tan(41.075°) ≈ 0.872, times 0.5625 ≈ 0.490, atan ≈
     * 26.1°, so about 52.2° vertical.
     */
    private static final double VERTICAL_ANGLE =
            Math.toDegrees(2 * Math.atan(Math.tan(Math.toRadians(HORIZONTAL_ANGLE / 2)) * 9 / 16));

    @Override
    public double getHorizontalAngle() {
        return HORIZONTAL_ANGLE;
    }

    @Override
    public double getVerticalAngle() {
        return VERTICAL_ANGLE;
    }
}
