/*
 * Names camera settings and commands, each tied to a lowercase string key, and converts such a key
 * back to its constant. value() and find form a round trip for every constant listed in find; any
 * string find does not recognise, null included, becomes UNKNOWN.
 */
package com.ixteto.modelblib.lib.domain.model.camera.bean;

public enum CameraCmdModeEnum {

    /*****************camera photo****************/
    PHOTO_SIZE("photo_size"),
    GIMBAL_ANGLE("gimbal_angle"),
    PHOTO_MODE("photo_mode"),
    PHOTO_SIGNAL("photo_signal"),
    PHOTO_BURST("photo_burst"),
    PHOTO_AEB("photo_aeb"),
    PHOTO_TIMELAPSE("photo_timelapse"),
    PHOTO_FORMAT("photo_format"),

    /*****************camera params***************/
    CAMERA_EXPOSURE_MODE("camera_exposure_mode"),
    CAMERA_ISO("camera_iso"),
    CAMERA_SHUTTER("camera_shutter"),
    CAMERA_EV("camera_ev"),
    CAMERA_WB("camera_wb"),
    CAMERA_WB_CUSTOM("camera_wb_custom"),
    CAMERA_COLOR("camera_color"),
    CAMERA_STYLE("camera_style"),
    CAMERA_STYLE_CUSTOM("camera_style_custom"),
    CAMERA_STYLE_CUSTOM_CMD_CONTRAST("camera_style_custom_cmd_contrast"),
    CAMERA_STYLE_CUSTOM_CMD_SATURATION("camera_style_custom_cmd_saturation"),
    CAMERA_STYLE_CUSTOM_CMD_SHARPNESS("camera_style_custom_cmd_sharpness"),

    /******************camera record**************/
    VIDEO_STANDARD("video_standard"),
    VIDEO_FORMAT("video_format"),
    VIDEO_RESOLUTION("video_resolution"),
    VIDEO_FRAME_RATE("video_frame_rate"),
    DIGITAL_ZOOM("digital_zoom"),
    CAMERA_PIV("camera_piv"),

    /******************camera aircraft**************/
    AIRCRAFT_DYNAMIC_TRACK_MODE("aircraft_dynamic_track_mode"),

    /**
     * Fallback for find; its own key "unknown" is not checked explicitly but still ends at UNKNOWN
     * through the final return.
     */
    UNKNOWN("unknown");

    /**
     * Never null, since each constant passes a literal.
     */
    private final String value;

    CameraCmdModeEnum(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Checks the keys one by one in declaration order and returns the first exact, case-sensitive
     * match; for example "camera_iso" gives CAMERA_ISO, while "Camera_ISO" or null gives UNKNOWN.
     * A constant added to the enum but not to this chain also maps to UNKNOWN.
     */
    public static CameraCmdModeEnum find(String value) {
        // Calling equals on the constant's key rather than on the argument keeps a null argument
        // from throwing.
        if(PHOTO_SIZE.value().equals(value)){
            return PHOTO_SIZE;
        }
        if(GIMBAL_ANGLE.value().equals(value)){
            return GIMBAL_ANGLE;
        }
        if(PHOTO_MODE.value().equals(value)){
            return PHOTO_MODE;
        }
        if(PHOTO_SIGNAL.value().equals(value)){
            return PHOTO_SIGNAL;
        }
        if(PHOTO_BURST.value().equals(value)){
            return PHOTO_BURST;
        }
        if(PHOTO_AEB.value().equals(value)){
            return PHOTO_AEB;
        }
        if(PHOTO_TIMELAPSE.value().equals(value)){
            return PHOTO_TIMELAPSE;
        }
        if(PHOTO_FORMAT.value().equals(value)){
            return PHOTO_FORMAT;
        }
        if(CAMERA_EXPOSURE_MODE.value().equals(value)){
            return CAMERA_EXPOSURE_MODE;
        }
        if(CAMERA_ISO.value().equals(value)){
            return CAMERA_ISO;
        }
        if(CAMERA_SHUTTER.value().equals(value)){
            return CAMERA_SHUTTER;
        }
        if(CAMERA_EV.value().equals(value)){
            return CAMERA_EV;
        }
        if(CAMERA_WB.value().equals(value)){
            return CAMERA_WB;
        }
        if(CAMERA_WB_CUSTOM.value().equals(value)){
            return CAMERA_WB_CUSTOM;
        }
        if(CAMERA_COLOR.value().equals(value)){
            return CAMERA_COLOR;
        }
        if(CAMERA_STYLE.value().equals(value)){
            return CAMERA_STYLE;
        }
        if(CAMERA_STYLE_CUSTOM.value().equals(value)){
            return CAMERA_STYLE_CUSTOM;
        }
        if(CAMERA_STYLE_CUSTOM_CMD_CONTRAST.value().equals(value)){
            return CAMERA_STYLE_CUSTOM_CMD_CONTRAST;
        }
        if(CAMERA_STYLE_CUSTOM_CMD_SATURATION.value().equals(value)){
            return CAMERA_STYLE_CUSTOM_CMD_SATURATION;
        }
        if(CAMERA_STYLE_CUSTOM_CMD_SHARPNESS.value().equals(value)){
            return CAMERA_STYLE_CUSTOM_CMD_SHARPNESS;
        }
        if(VIDEO_STANDARD.value().equals(value)){
            return VIDEO_STANDARD;
        }
        if(VIDEO_FORMAT.value().equals(value)){
            return VIDEO_FORMAT;
        }
        if(VIDEO_RESOLUTION.value().equals(value)){
            return VIDEO_RESOLUTION;
        }
        if(VIDEO_FRAME_RATE.value().equals(value)){
            return VIDEO_FRAME_RATE;
        }
        if(DIGITAL_ZOOM.value().equals(value)){
            return DIGITAL_ZOOM;
        }
        if(CAMERA_PIV.value().equals(value)){
            return CAMERA_PIV;
        }
        // Last explicit check; every key is distinct, so the order of the checks does not change
        // the result.
        if (AIRCRAFT_DYNAMIC_TRACK_MODE.value().equals(value)) {
            return AIRCRAFT_DYNAMIC_TRACK_MODE;
        }
        // Reached for null, an empty string or any unlisted key.
        return UNKNOWN;
    }

}
