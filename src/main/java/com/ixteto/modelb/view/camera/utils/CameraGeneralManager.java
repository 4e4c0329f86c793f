/*
 * Builds the option lists for several camera general settings and keeps them in a static map keyed
 * by localized setting titles. newInstance must run before getData: it first reloads the public
 * title strings from resources, then rebuilds the lists under those titles. Because the keys are
 * resource strings, calling newInstance again after a language change fills the map under new
 * keys, while lists under the old titles stay. All state is static, so every caller shares one map
 * and one set of titles.
 */
package com.ixteto.modelb.view.camera.utils;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.camera.engine.CameraGeneralSettingValueModule;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraGeneralManager {
    private static CameraGeneralManager instance;
    /**
     * Maps a setting title to its option list; it is never cleared, so put only replaces lists
     * whose titles repeat.
     */
    private static final Map<String, List<CameraGeneralSettingValueModule>> cameraGeneralDataManager = new HashMap<>();


    /**
     * The public titles are null until newInstance runs reloadData; several of them, such as
     * HISTOGRAM or MODEL, get no option list in initData.
     */
    public static String GRID;

    public static String CENTER_POINT;

    public static String ANTI_FLICKER;

    public static String HISTOGRAM;

    public static String OVER_EXPOSURE_WARNING;

    public static String SUBTITLE_ASS_FILE;

    public static String RESET_CAMERA;

    public static String FORMAT_SD_CARD;

    public static String MODEL;

    public static String CAMERA_VERSION;
    public static String VIDEO_ENCODE_FORMAT;

    public static CameraGeneralManager newInstance() {
        // The instance is created once, but titles and lists are rebuilt on every call.
        if (instance == null) {
            instance = new CameraGeneralManager();
        }
        // reloadData must come before initData, since initData uses the titles as map keys;
        // reversed, the first call would store every list under a null key.
        reloadData();
        initData();
        return instance;
    }

    /**
     * Returns null for a title with no list, or before newInstance has run.
     */
    public static List<CameraGeneralSettingValueModule> getData(String key){
        return cameraGeneralDataManager.get(key);
    }

    private static void initData() {
        List<CameraGeneralSettingValueModule> gridData = new ArrayList<>();
        // Grid options pair a drawable selector as the key id with a string label as the value id.
        gridData.add(new CameraGeneralSettingValueModule(R.drawable.selector_cg_grid_none,R.string.camera_general_setting_grid_none));
        gridData.add(new CameraGeneralSettingValueModule(R.drawable.selector_cg_grid_grids,R.string.camera_general_setting_grid_grid));
        gridData.add(new CameraGeneralSettingValueModule(R.drawable.selector_cg_grid_line,R.string.camera_general_setting_grid_grid_line));
        cameraGeneralDataManager.put(GRID,gridData);

        List<CameraGeneralSettingValueModule> centerPointData = new ArrayList<>();
        centerPointData.add(new CameraGeneralSettingValueModule(R.drawable.selector_cg_grid_none,R.string.camera_general_setting_center_point_none));
        centerPointData.add(new CameraGeneralSettingValueModule(R.drawable.selector_cg_center_point_type_one,R.string.camera_general_setting_center_point_square));
        centerPointData.add(new CameraGeneralSettingValueModule(R.drawable.selector_cg_center_point_type_two,R.string.camera_general_setting_center_point_square_center));
        centerPointData.add(new CameraGeneralSettingValueModule(R.drawable.selector_cg_center_point_type_three,R.string.camera_general_setting_center_point_cross));
        centerPointData.add(new CameraGeneralSettingValueModule(R.drawable.selector_cg_center_point_type_four,R.string.camera_general_setting_center_point_circle_center));
        centerPointData.add(new CameraGeneralSettingValueModule(R.drawable.selector_cg_center_point_type_five,R.string.camera_general_setting_center_point_circle));
        cameraGeneralDataManager.put(CENTER_POINT,centerPointData);

        List<CameraGeneralSettingValueModule> antiFlickerData = new ArrayList<>();
        // Anti-flicker and encoding options carry only a string id, so their value id is -1.
        antiFlickerData.add(new CameraGeneralSettingValueModule(R.string.camera_general_setting_anti_flicker_auto));
        antiFlickerData.add(new CameraGeneralSettingValueModule(R.string.camera_general_setting_anti_flicker_50hz));
        antiFlickerData.add(new CameraGeneralSettingValueModule(R.string.camera_general_setting_anti_flicker_60hz));
        cameraGeneralDataManager.put(ANTI_FLICKER,antiFlickerData);

        List<CameraGeneralSettingValueModule> videoCodingData = new ArrayList<>();
        // The same string ids label H_264 and H_265 in VideoEncodeFormatUI.
        videoCodingData.add(new CameraGeneralSettingValueModule(R.string.camera_general_setting_video_coding_h264));
        videoCodingData.add(new CameraGeneralSettingValueModule(R.string.camera_general_setting_video_coding_h265));
        cameraGeneralDataManager.put(VIDEO_ENCODE_FORMAT,videoCodingData);

    }

    private static void reloadData() {
        GRID = ResourcesUtils.getString(R.string.camera_general_setting_value_grid);
        CENTER_POINT = ResourcesUtils.getString(R.string.camera_general_setting_value_center_point);
        ANTI_FLICKER = ResourcesUtils.getString(R.string.camera_general_setting_value_anti_flicker);
        HISTOGRAM = ResourcesUtils.getString(R.string.camera_general_setting_value_histogram);
        OVER_EXPOSURE_WARNING = ResourcesUtils.getString(R.string.camera_general_setting_value_over_exposure_Warning);
        SUBTITLE_ASS_FILE = ResourcesUtils.getString(R.string.camera_general_setting_value_subtitle_ass_file);
        RESET_CAMERA = ResourcesUtils.getString(R.string.camera_general_setting_value_reset_camera);
        FORMAT_SD_CARD = ResourcesUtils.getString(R.string.camera_general_setting_value_format_sd_card);
        MODEL = ResourcesUtils.getString(R.string.camera_general_setting_value_model);
        CAMERA_VERSION = ResourcesUtils.getString(R.string.camera_general_setting_value_camera_version);
        VIDEO_ENCODE_FORMAT = ResourcesUtils.getString(R.string.camera_general_setting_value_video_encoding_format);
    }
}
