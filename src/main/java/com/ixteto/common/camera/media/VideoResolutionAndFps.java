package com.ixteto.common.camera.media;

/**
 * A video resolution with its frame rate. The text form is the resolution followed by the rate,
 * e.g. "3840*2160p30", as the camera's Resolution setting carries it.
 */
public class VideoResolutionAndFps {
    public final VideoResolution resolution;
    public final VideoFps fps;

    public VideoResolutionAndFps(VideoResolution resolution, VideoFps fps) {
        this.resolution = resolution;
        this.fps = fps;
    }

    /**
     * Parses "width*heightpNN"; a part that can't be read becomes UNKNOWN.
     */
    public static VideoResolutionAndFps create(String value) {
        if (value == null) {
            return new VideoResolutionAndFps(VideoResolution.UNKNOWN, VideoFps.UNKNOWN);
        }
        int p = value.lastIndexOf('p');
        if (p < 0) {
            return new VideoResolutionAndFps(VideoResolution.find(value), VideoFps.UNKNOWN);
        }
        return new VideoResolutionAndFps(VideoResolution.find(value.substring(0, p)), VideoFps.find(value.substring(p)));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VideoResolutionAndFps)) {
            return false;
        }
        VideoResolutionAndFps other = (VideoResolutionAndFps) o;
        return resolution == other.resolution && fps == other.fps;
    }

    @Override
    public int hashCode() {
        return 31 * (resolution == null ? 0 : resolution.hashCode()) + (fps == null ? 0 : fps.hashCode());
    }

    @Override
    public String toString() {
        return (resolution == null ? VideoResolution.UNKNOWN : resolution).value()
                + (fps == null ? VideoFps.UNKNOWN : fps).value();
    }
}
