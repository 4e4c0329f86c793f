package com.ixteto.common.album;

import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoResolutionAndFps;

/**
 * A photo or video file on the aircraft's camera: where to fetch it, its thumbnails and what it
 * is. getFileSize() is in bytes, or negative when the camera did not tell.
 */
public interface MediaInfo {
    /** URL of the original file. */
    String getOriginalMedia();

    String getSmallThumbnail();

    String getLargeThumbnail();

    /** URL a player streams the video from. */
    String getVideoPlayUrl();

    /** The file's time, as the camera formats it. */
    String getFileTimeString();

    long getFileSize();

    /** Resolution and frame rate of a video; null for a photo. */
    VideoResolutionAndFps getVideoResolutionAndFps();

    VideoEncodeFormat getVideoEncodeFormat();
}
