package com.ixteto.modelblib.lib.domain.model.device.camera;

import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.VideoResolution;

/**
 * The camera's optics as the live-view screens need them: the angles the picture spans in the
 * current mode, and where the horizon and the viewpoint click limit lie on the view. The lens
 * itself is the SDK's hardware description (com.ixteto.camera.hardware), which this points to;
 * its horizontal angle holds for every mode, and the vertical angle follows the picture's shape.
 */
public abstract class BaseCameraAndGimbalHardware {
    /** Any height: the horizon ratio does not depend on it. */
    private static final int PICTURE_HEIGHT = 1080;

    private final com.ixteto.camera.hardware.BaseCameraAndGimbalHardware optics;

    protected BaseCameraAndGimbalHardware(com.ixteto.camera.hardware.BaseCameraAndGimbalHardware optics) {
        this.optics = optics;
    }

    public float getHorizontalAngle(MediaMode mode, VideoResolution videoResolution, PhotoAspectRatio photoAspectRatio) {
        return (float) optics.getHorizontalAngle();
    }

    public float getVerticalAngle(MediaMode mode, VideoResolution videoResolution, PhotoAspectRatio photoAspectRatio) {
        Double shape = pictureShape(mode, videoResolution, photoAspectRatio);
        if (shape == null) {
            return (float) optics.getVerticalAngle();
        }
        double halfWidth = Math.tan(Math.toRadians(optics.getHorizontalAngle() / 2));
        return (float) Math.toDegrees(2 * Math.atan(halfWidth * shape));
    }

    /**
     * Where the horizon lies on the view (a ratio of its height from the top) with the gimbal
     * pitched at angle degrees (-90 down to 0 level). relativeHeightRatio is the picture's height as a share of
     * the view's height (1 when it fills the view); the picture is centred in the view.
     */
    public float updateHorizontalLineHeight(int angle, float relativeHeightRatio) {
        double inPicture = optics.updateHorizontalLineHeight(PICTURE_HEIGHT, Math.max(angle, -89));
        return (float) (0.5 + (inPicture - 0.5) * relativeHeightRatio);
    }

    /**
     * How far below the horizon (a ratio of the picture height) a viewpoint target must lie.
     */
    public float getValidClickAreaDottedLineHeightRatio(MediaMode mode, VideoResolution videoResolution, PhotoAspectRatio photoAspectRatio) {
        double halfHeight = Math.tan(Math.toRadians(getVerticalAngle(mode, videoResolution, photoAspectRatio) / 2));
        return (float) (Math.tan(Math.toRadians(com.ixteto.camera.hardware.BaseCameraAndGimbalHardware.VIEWPOINT_MAX_DEPRESSION)) / (2 * halfHeight));
    }

    /**
     * Height over width of the picture in this mode, or null when unknown.
     */
    private static Double pictureShape(MediaMode mode, VideoResolution videoResolution, PhotoAspectRatio photoAspectRatio) {
        String size = null;
        if (mode == MediaMode.VIDEO) {
            size = videoResolution == null ? null : videoResolution.value();
        } else if (photoAspectRatio != null) {
            size = photoAspectRatio.value20();
        }
        if (size == null) {
            return null;
        }
        String[] parts = size.split("\\*");
        try {
            return parts.length == 2 ? Double.parseDouble(parts[1]) / Double.parseDouble(parts[0]) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
