package com.ixteto.camera.hardware;

/**
 * Optics of the camera on its gimbal, for placing the horizon and targets on the live picture.
 * One instance serves the whole process: _BaseCameraAndGimbalHardwareIMPL, replaced when another
 * camera is in use.
 */
public abstract class BaseCameraAndGimbalHardware {
    public static BaseCameraAndGimbalHardware _BaseCameraAndGimbalHardwareIMPL;
    /** A viewpoint target may lie at most this far below the horizon, in degrees. */
    public static final double VIEWPOINT_MAX_DEPRESSION = 30;

    /** Horizontal field of view of the video picture, in degrees. */
    public abstract double getHorizontalAngle();

    /** Vertical field of view of the video picture, in degrees. */
    public abstract double getVerticalAngle();

    /**
     * Where the horizon lies on a picture of the given height (pixels) with the gimbal at pitch
     * degrees (-90 straight down to 0 level, above -90): a ratio of the height from the top, 0.5 at
     * pitch 0, lower values higher up. Pinhole camera: the horizon is f * tan(-pitch) above the
     * centre, with the focal length f = (height / 2) / tan(verticalAngle / 2) in pixels.
     */
    public double updateHorizontalLineHeight(int height, float pitch) {
        double focal = (height / 2.0) / Math.tan(Math.toRadians(getVerticalAngle() / 2));
        double offset = focal * Math.tan(Math.toRadians(-pitch));
        return (height / 2.0 - offset) / height;
    }
}
