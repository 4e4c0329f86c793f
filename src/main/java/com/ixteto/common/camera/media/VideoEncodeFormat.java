package com.ixteto.common.camera.media;

/**
 * Video encoding; the value is the protocol's Encoding name.
 */
public enum VideoEncodeFormat {
    H264("H264"),
    H265("H265"),
    UNKNOWN("Unknown");

    private final String value;

    VideoEncodeFormat(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Ignores case and a dot, so "h.265" also gives H265.
     */
    public static VideoEncodeFormat find(String value) {
        String name = value == null ? "" : value.replace(".", "");
        for (VideoEncodeFormat format : values()) {
            if (format.value.equalsIgnoreCase(name)) {
                return format;
            }
        }
        return UNKNOWN;
    }
}
