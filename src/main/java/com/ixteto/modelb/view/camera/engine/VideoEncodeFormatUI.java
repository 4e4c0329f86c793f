/*
 * Pairs each video encoding format with its display label, and maps either a label or a format
 * back to its enum constant, falling back to UNKNOWN.
 */
package com.ixteto.modelb.view.camera.engine;

import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ResourcesUtils;

public enum VideoEncodeFormatUI {
    /**
     * Labels are fetched once, when the enum class is first initialised, so they keep the strings
     * of that moment.
     */
    H_264(ResourcesUtils.getString(R.string.camera_general_setting_video_coding_h264), VideoEncodeFormat.H264),
    H_265(ResourcesUtils.getString(R.string.camera_general_setting_video_coding_h265), VideoEncodeFormat.H265),
    UNKNOWN("Unknown", VideoEncodeFormat.UNKNOWN);

    private final String value;
    private final VideoEncodeFormat vef;

    VideoEncodeFormatUI(String value, VideoEncodeFormat vef) {
        this.value = value;
        this.vef = vef;
    }

    public String getValue() {
        return value;
    }

    public VideoEncodeFormat getVef(){
        return vef;
    }

    /**
     * Throws NullPointerException on a null value; any other text that is not one of the two
     * labels yields UNKNOWN.
     */
    public static VideoEncodeFormatUI find(String value) {
        if (value.equals(H_264.getValue())) {
            return H_264;
        } else if (value.equals(H_265.getValue())) {
            return H_265;
        }else {
            return UNKNOWN;
        }
    }
    public static VideoEncodeFormatUI find(VideoEncodeFormat vef) {
        if (vef.equals(H_264.getVef())) {
            return H_264;
        } else if (vef.equals(H_265.vef)) {
            return H_265;
        }else {
            return UNKNOWN;
        }
    }
}
