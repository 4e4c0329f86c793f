package com.ixteto.common.camera.media;

/**
 * Encoder settings of one video stream: encoding, and resolution with frame rate. A null field is
 * left as it is when the configuration is written.
 */
public class VideoEncoderConfiguration {
    private VideoEncodeFormat encoding;
    private VideoResolutionAndFps videoResolutionAndFps;

    public VideoEncoderConfiguration() {
    }

    public VideoEncoderConfiguration(VideoEncodeFormat encoding, VideoResolutionAndFps videoResolutionAndFps) {
        this.encoding = encoding;
        this.videoResolutionAndFps = videoResolutionAndFps;
    }

    public VideoEncodeFormat getEncoding() {
        return encoding;
    }

    public void setEncoding(VideoEncodeFormat encoding) {
        this.encoding = encoding;
    }

    public VideoResolutionAndFps getVideoResolutionAndFps() {
        return videoResolutionAndFps;
    }

    public void setVideoResolutionAndFps(VideoResolutionAndFps videoResolutionAndFps) {
        this.videoResolutionAndFps = videoResolutionAndFps;
    }
}
