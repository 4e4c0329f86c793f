/*
 * Holds key strings, plus one file name, for SharedPreferences entries, grouped by feature: camera
 * overlays, histogram window position, map choice, app settings, personal-center profile and
 * product binding, data password, firmware upgrade, beginner mode, the visual reality view and
 * mission guidance "do not show" flags. The class holds only constants and has no behaviour. What
 * persists on disk is each string value, not the field name, so changing a value loses data saved
 * under the old string, while renaming a field does not.
 */
package com.ixteto.modelblib.util;

public class SpConst {

    public static final  String  SP_CAMERA_GENERAL_SETTING_GRID_TYPE="sp_camera_general_setting_grid_type";
    public static final  String  SP_CAMERA_GENERAL_SETTING_CENTER_POINT_TYPE="sp_camera_general_setting_center_point_type";

    public static final  String SP_CAMERA_GENERAL_SETTING_HISTOGRAM_ENABLE ="sp_camera_general_setting_histogram_enable";
    public static final  String SP_CAMERA_GENERAL_SETTING_EXPOSURE_ENABLE= "sp_camera_general_setting_exposure_enable";

    /**
     * The window position uses two separate keys, one per axis, so restoring a position needs both
     * entries.
     */
    public static final String HISTOGRAM_WINDOW_POSITION_X_KEY = "histogram_window_position_x_key";
    public static final String HISTOGRAM_WINDOW_POSITION_Y_KEY = "histogram_window_position_y_key";



    /**
     * Unlike the lowercase sp_-prefixed keys around it, this value is uppercase and the same as
     * the field name, and lookups must match it exactly.
     */
    public static final String VIDEO_LINK_STATE="VIDEO_LINK_STATE";

    /**
     * sp_map_model_type is a different key from sp_map_type, so the two map values are stored
     * apart despite their similar names.
     */
    public static final String SP_MAP_MODEL_TYPE="sp_map_model_type";




    /**
     * This is the one value here named as a preferences file rather than a key within a file.
     */
    public static final String SP_SETTING_FILE_NAME="setting_config";


    /**
     * The stored key is sp_setting_video_decoder, not a string built from the field name, so
     * existing data can only be found by searching for that value.
     */
    public static final String  SP_SETTING_HARDWARE_DECODING_ENABLE="sp_setting_video_decoder";
    public static final String  SP_SETTING_PARAM_UNIT_EN="sp_setting_param_unit_en";

    public static final String SP_PERSONAL_CENTER_NAME="sp_personal_center_name";

    public static final String SP_PERSONAL_CENTER_FIRST_NAME="sp_personal_center_first_name";
    public static final String SP_PERSONAL_CENTER_GENDER="sp_personal_center_gender";
    public static final String SP_PERSONAL_CENTER_IXTETO_ID="sp_personal_center_ixteto_id";
    public static final String SP_PERSONAL_CENTER_IMAGE_URL="sp_personal_center_image_url";

    public static final String SP_PERSONAL_CENTER_COUNTRY="sp_personal_center_country";
    public static final String SP_PERSONAL_CENTER_COUNTRY_FLAG="sp_personal_center_country_flag";
    public static final String SP_PERSONAL_CENTER_CITY="sp_personal_center_city";
    public static final String SP_PERSONAL_CENTER_PROVINCE="sp_personal_center_province";
    public static final String SP_PERSONAL_CENTER_ADDRESS="sp_personal_center_address";
    public static final String SP_PERSONAL_CENTER_DO_NOT_SHOW="sp_personal_center_do_not_show";


    public static final String SP_PERSONAL_CENTER_CODE="sp_personal_center_code";
    public static final String SP_PERSONAL_CENTER_PRODUCT_SN="sp_personal_center_product_sn";
    public static final String SP_PERSONAL_CENTER_ACTCODE="sp_personal_center_actcode";
    public static final String SP_PERSONAL_CENTER_PRODUCT_BIND_EMAIL="sp_personal_center_product_bind_email";
    public static final String SP_PERSONAL_CENTER_PRODUCT_BIND_SN="sp_personal_center_product_bind_sn";
    public static final String SP_DATA_PASSWORD_PROTECTED="sp_data_password_protected";

    public static final String SP_DATA_PASSWORD_PROTECTED_STATE="sp_data_password_protected_state";

    /**
     * The value omits the word "update" that appears in the field name.
     */
    public static final String SP_FIRMWARE_UPGRADE_UPDATE_DATE="sp_firmware_upgrade_date";

    public static final String SP_FIRMWARE_UPGRADE_UNCOMPRESS_TIME="sp_firmware_uncompress_time";



    public static final String SDCARD_PERMISSION_NOTE_KEY="sdcard_permission_note_key";


    public static final String SP_SETTING_BEGINNER_MODE_NO_GPS_TAKE_OFF="sp_setting_beginner_mode_no_gps_take_off";
    public static final String SP_SETTING_BEGINNER_MODE_CLOSE_NOTE="sp_setting_beginner_mode_close_note";


    public static final String SP_MAP_TYPE="sp_map_type";
    public static final String SP_SWITCH_MAP="sp_switch_map";
    public static final String SP_HAS_SWITCHED_MAP="sp_has_switched_map";
    public static final String SP_IS_NEED_SHOW_GIMBAL_ROLL_ADJUST_VIEW="sp_is_need_show_gimbal_roll_adjust_view";


    public static final String SP_IS_SN_NEED_LATER_TIPS="sp_is_sn_need_later_tips";
    public static final String SP_IS_INSIDE_CHINA="sp_is_inside_china";

    public static final  String SP_VISUAL_VIEWPOINT="sp_visual_view_point";

    public static final  String SP_VISUAL_REALITY_SETTING_ZOOM="sp_visual_reality_setting_zoom";
    public static final  String SP_VISUAL_REALITY_SETTING_DX="sp_visual_reality_setting_dx";
    public static final  String SP_VISUAL_REALITY_SETTING_TELEMETRY="sp_visual_reality_setting_telemetry";
    public static final  String SP_VISUAL_REALITY_FISRT_TIME_USE="sp_visual_reality_first_time_use";
    public static final  String SP_WAYPOINT_MISSION_GUIDANCE_DO_NOT_SHOW="sp_mission_waypoint_guidance_do_not_show";
    public static final  String SP_ORBIT_MISSION_GUIDANCE_DO_NOT_SHOW="sp_mission_orbit_guidance_do_not_show";
    /**
     * Unlike the waypoint and orbit keys, this value has no "mission" part.
     */
    public static final  String SP_VIEW_POINT_MISSION_GUIDANCE_DO_NOT_SHOW="sp_view_point_guidance_do_not_show";

    public static final String SP_DYNAMIC_TRACKING_MISSION_GUIDANCE_DO_NOT_SHOW = "sp_dynamic_tracking_mission_guidance_do_not_show";
    /**
     * The value says "guidance" although the field name says DIALOG, and it lacks the "mission_"
     * part of the key on the line above, so the two flags are stored as separate entries.
     */
    public static final String SP_DYNAMIC_TRACKING_DIALOG_DO_NOT_SHOW = "sp_dynamic_tracking_guidance_do_not_show";
}
