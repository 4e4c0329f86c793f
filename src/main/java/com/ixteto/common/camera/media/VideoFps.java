package com.ixteto.common.camera.media;

/**
 * Video frame rate. The value is "p" and the rate ("p30"), the form that follows the resolution
 * in the camera's resolution text ("3840*2160p30").
 */
public enum VideoFps {
    FrameRate_24ps(24),
    FrameRate_25ps(25),
    FrameRate_30ps(30),
    FrameRate_48ps(48),
    FrameRate_50ps(50),
    FrameRate_60ps(60),
    FrameRate_100ps(100),
    FrameRate_120ps(120),
    FrameRate_240ps(240),
    UNKNOWN(-1);

    private final int fps;

    VideoFps(int fps) {
        this.fps = fps;
    }

    public int fps() {
        return fps;
    }

    public String value() {
        return "p" + fps;
    }

    public static VideoFps find(int fps) {
        for (VideoFps f : values()) {
            if (f.fps == fps) {
                return f;
            }
        }
        return UNKNOWN;
    }

    /**
     * Takes "p30" or a bare "30"; anything else gives UNKNOWN.
     */
    public static VideoFps find(String value) {
        if (value == null) {
            return UNKNOWN;
        }
        String number = value.startsWith("p") ? value.substring(1) : value;
        try {
            return find(Integer.parseInt(number));
        } catch (NumberFormatException e) {
            return UNKNOWN;
        }
    }
}
