/*
 * Declares synchronous getters for the setting values the XT701 camera accepts: integer ranges for
 * zoom and spot-metering position, and the allowed choices for each other setting. Unlike the
 * battery range manager, no getter takes a callback.
 */
package com.ixteto.common.camera.XT701;

import com.ixteto.common.RangePair;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.WhiteBalanceType;

import java.util.List;

/**
 * The values the XT701 camera accepts for each setting, read synchronously.
 */
public interface XT701ParameterRangeManager {
    RangePair<Integer> getDigitalZoomScale();

    /**
     * Bounds the X index of the spot-metering area; getSpotMeteringAreaNoY bounds the Y index.
     */
    RangePair<Integer> getSpotMeteringAreaNoX();

    RangePair<Integer> getSpotMeteringAreaNoY();

    ExposureMode[] getCameraExposureMode();

    CameraISO[] getCameraISO();

    /**
     * Shutter speeds and timelapse intervals come as Lists, the other choices as arrays.
     */
    List<ShutterSpeed> getCameraShutterSpeed();

    WhiteBalanceType[] getCameraWhiteBalanceType();

    PhotoAspectRatio[] getPhotoAspectRatio();

    PhotoBurstCount[] getPhotoBurstCount();

    List<PhotoTimelapseInterval> getPhotoTimelapseInterval();

    VideoResolutionAndFps[] getVideoResolutionAndFps();
}
