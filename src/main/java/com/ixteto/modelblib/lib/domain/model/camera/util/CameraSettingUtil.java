/*
 * Builds lists of CameraSettingData rows for settings menus covering photo, video and general
 * camera parameters. Most builders read several parallel string arrays from Android resources
 * through the application context held by IxtetoConfigManager. Entry i of each array is copied
 * into row i, so those arrays must stay aligned and be at least as long as the array that bounds
 * the loop. Several Range builders instead filter resource rows against enum values the caller
 * supplies, or generate rows from fixed enum lists and numeric ranges. Layout codes, where set,
 * come from getViewType, and each call returns a new list with no shared state.
 */
package com.ixteto.modelblib.lib.domain.model.camera.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixteto.common.RangePair;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ColorStyle;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.VideoFormat;
import com.ixteto.common.camera.media.VideoFps;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.common.camera.media.WhiteBalanceType;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.util.log.IxtetoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has only static builders and no fields, so the builders can be called in any order. A
 * builder that reads resources needs IxtetoConfigManager to already return an application context,
 * because the context is dereferenced at once. Builders that work only from enums or numbers, such
 * as the burst, AEB, ISO, shutter, exposure compensation and custom white balance ranges, never
 * touch the context.
 */
public class CameraSettingUtil {
    /**
     * Builds the top-level photo settings list, with one row per entry of the photo item array.
     * The UI-string and UI-type arrays are read at the same index, so if either is shorter the
     * loop throws ArrayIndexOutOfBoundsException. Each row gets the raw name as its item, the
     * label as itemUiStr and the code from getViewType as its layout.
     */
    public static List<CameraSettingData> getCameraPhotoSetting() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] nameArray = context.getResources().getStringArray(R.array.camera_setting_parameters_photo_item);
        String[] nameUIArray = context.getResources().getStringArray(R.array.camera_setting_parameters_photo_item_ui_string);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_parameters_photo_ui_type);
        for(int i = 0;i< nameArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(nameArray[i]);
            // Every row starts with "N/A" as its display value, because this builder has no source
            // for a current value.
            cameraSettingData.setParameterUiStr("N/A");
            // Only the row whose item equals the PHOTO_MODE command value also gets an "N/A"
            // parent display string; other rows leave the parent field untouched.
            if(TextUtils.equals(nameArray[i], CameraCmdModeEnum.PHOTO_MODE.value())){
                cameraSettingData.setParentParameterUiStr("N/A");
            }
            cameraSettingData.setItemUiStr(nameUIArray[i]);
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Built the same way as getCameraPhotoSetting but from the video arrays, except that no row
     * gets a parent display string.
     */
    public static List<CameraSettingData> getCameraVideoSetting() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] nameArray = context.getResources().getStringArray(R.array.camera_setting_parameters_video_item);
        String[] nameUIArray = context.getResources().getStringArray(R.array.camera_setting_parameters_video_item_ui_string);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_parameters_video_ui_type);
        for(int i = 0;i< nameArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(nameArray[i]);
            cameraSettingData.setParameterUiStr("N/A");
            cameraSettingData.setItemUiStr(nameUIArray[i]);
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds photo size rows with raw item, parameter, display text and parent display text. The
     * UI parameter array bounds the loop, so the item, parent and parameter arrays need at least
     * that many entries. No layout code is set here.
     */
    public static List<CameraSettingData> getPhotoSize() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] nameArray = context.getResources().getStringArray(R.array.camera_setting_photo_size_item);
        String[] nameUIArray = context.getResources().getStringArray(R.array.camera_setting_photo_size_ui_parameter);
        String[] nameUIParentArray = context.getResources().getStringArray(R.array.camera_setting_photo_size_ui_parent_parameter);
        String[] parameterArray = context.getResources().getStringArray(R.array.camera_setting_photo_size_parameter);
        for(int i = 0;i< nameUIArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(nameArray[i]);
            cameraSettingData.setParameterUiStr(nameUIArray[i]);
            cameraSettingData.setParentParameterUiStr(nameUIParentArray[i]);
            cameraSettingData.setParameter(parameterArray[i]);
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Keeps only the resource photo sizes the caller lists. For each resource row i,
     * PhotoAspectRatio.find converts the resource parameter to a ratio, which is compared by
     * identity with each argument; the first hit adds one row and ends the scan. Output follows
     * resource order, not argument order: with resource rows for ratios A, B and C and an argument
     * of {C, A}, the result is A then C. An empty argument gives an empty list.
     */
    public static List<CameraSettingData> getPhotoSizeRange(PhotoAspectRatio[] photoAspectRatio) {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] nameArray = context.getResources().getStringArray(R.array.camera_setting_photo_size_item);
        String[] parameterArray = context.getResources().getStringArray(R.array.camera_setting_photo_size_parameter);
        String[] nameUIArray = context.getResources().getStringArray(R.array.camera_setting_photo_size_ui_parameter);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_photo_size_ui_type);

        for(int i = 0;i<nameArray.length;i++){
            for(PhotoAspectRatio photoSize: photoAspectRatio){
                    if(PhotoAspectRatio.find(parameterArray[i]) == photoSize){
                        CameraSettingData cameraSettingData = new CameraSettingData();
                        cameraSettingData.setItem(nameArray[i]);
                        cameraSettingData.setParameter(parameterArray[i]);
                        cameraSettingData.setParameterUiStr(nameUIArray[i]);
                        cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
                        settingDatas.add(cameraSettingData);
                        // Leaving the inner loop here stops a ratio that appears twice in the
                        // argument from producing two identical rows.
                        break;
                    }
            }
        }

        return settingDatas;
    }

    /**
     * Builds photo mode rows that all use the PHOTO_MODE command as their item. Parameter, display
     * text, parent display text and layout come from four aligned resource arrays, bounded by the
     * parameter array.
     */
    public static List<CameraSettingData> getPhotoMode() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_photo_mode_parameter);
        String[] paraUIArray = context.getResources().getStringArray(R.array.camera_setting_photo_mode_ui_parameter);
        String[] paraUIParentArray = context.getResources().getStringArray(R.array.camera_setting_photo_mode_ui_parent_parameter);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_photo_mode_ui_type);

        for(int i = 0;i<paraArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.PHOTO_MODE.value());
            cameraSettingData.setParameter(paraArray[i]);
            cameraSettingData.setParameterUiStr(paraUIArray[i]);
            cameraSettingData.setParentParameterUiStr(paraUIParentArray[i]);
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            // Picks the mode icon by comparing the resource parameter with each MediaMode's
            // getValue20 string. A parameter that matches none of SINGLE, AEB, BURST or TIMELAPSE
            // gets no icon from this method.
            if(TextUtils.equals(paraArray[i], MediaMode.SINGLE.getValue20())){
                cameraSettingData.setParameterUiIcon(R.mipmap.photo_mode_single);
            }else if(TextUtils.equals(paraArray[i], MediaMode.AEB.getValue20())){
                cameraSettingData.setParameterUiIcon(R.mipmap.photo_mode_aeb);
            }else if(TextUtils.equals(paraArray[i], MediaMode.BURST.getValue20())){
                cameraSettingData.setParameterUiIcon(R.mipmap.photo_mode_burst);
            }else if(TextUtils.equals(paraArray[i], MediaMode.TIMELAPSE.getValue20())){
                cameraSettingData.setParameterUiIcon(R.mipmap.photo_mode_timelapse);
            }
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds the selectable photo mode list. Row i takes its name, display text and layout from
     * resources but its parameter from mediaModeArray[i]. The resource arrays must therefore list
     * modes in the order SINGLE, BURST, TIMELAPSE, AEB, and an item array longer than four entries
     * throws ArrayIndexOutOfBoundsException.
     */
    public static List<CameraSettingData> getPhotoModeRange() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] nameArray = context.getResources().getStringArray(R.array.camera_setting_photo_mode_item);
        String[] nameUIArray = context.getResources().getStringArray(R.array.camera_setting_photo_mode_ui_parameter);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_photo_mode_ui_type);
        // Positions in this array pair with positions in the resource arrays. Reordering this
        // array without reordering the resources would attach the wrong mode value to each label.
        MediaMode[] mediaModeArray = new MediaMode[]{MediaMode.SINGLE,MediaMode.BURST,MediaMode.TIMELAPSE,MediaMode.AEB};

        for(int i = 0;i< nameArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(nameArray[i]);
            cameraSettingData.setParameter(mediaModeArray[i].getValue20());
            cameraSettingData.setParameterUiStr(nameUIArray[i]);
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            // SINGLE is the only mode that gets an icon here. Every other mode is flagged with
            // setHasThirdRank(true) and gets no icon from this method.
            if(mediaModeArray[i] == MediaMode.SINGLE){
                cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_single_selector);
            }else{
                cameraSettingData.setHasThirdRank(true);
            }
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds one timelapse interval row per list element, in list order. Each row uses
     * PHOTO_TIMELAPSE as its item, layout ITEM_TYPE_IV_TV (code 4) and setThirdRank(true). A null
     * list throws NullPointerException at the loop, and an empty list returns an empty list.
     */
    public static List<CameraSettingData> getPhotoTimelapseInterval(List<PhotoTimelapseInterval> timelapseIntervalArray) {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        for(PhotoTimelapseInterval timelapse :timelapseIntervalArray){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.PHOTO_TIMELAPSE.value());
            cameraSettingData.setParameter(timelapse.value20());
            // The display text is the raw value20 string followed directly by the localized
            // seconds string with no separator, so any spacing has to come from the resource.
            cameraSettingData.setParameterUiStr(timelapse.value20() + context.getString(R.string.timeplase_setting_para_ui_second));
            cameraSettingData.setViewType(getViewType("ITEM_TYPE_IV_TV"));
            cameraSettingData.setThirdRank(true);
            // An interval other than SECOND_2, 5, 7, 10, 20, 30 or 60 has no case here, so it
            // still gets a row but no icon.
            switch (timelapse){
                case SECOND_2:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_timelapse2_selector);
                    break;
                case SECOND_5:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_timelapse5_selector);
                    break;
                case SECOND_7:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_timelapse7_selector);
                    break;
                case SECOND_10:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_timelapse10_selector);
                    break;
                case SECOND_20:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_timelapse20_selector);
                    break;
                case SECOND_30:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_timelapse30_selector);
                    break;
                case SECOND_60:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_timelapse60_selector);
                    break;

            }
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds one burst count row per array element, in array order, each using PHOTO_BURST as its
     * item and setThirdRank(true). Parameter and display text are the same value20 string, so no
     * resources are read and no context is needed.
     */
    public static List<CameraSettingData> getPhotoBurstRange(PhotoBurstCount[] photoBurstCountArray) {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        for(PhotoBurstCount photoBurstCount :photoBurstCountArray){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.PHOTO_BURST.value());
            cameraSettingData.setParameter(photoBurstCount.value20());
            cameraSettingData.setParameterUiStr(photoBurstCount.value20());
            cameraSettingData.setViewType(getViewType("ITEM_TYPE_IV_TV"));
            cameraSettingData.setThirdRank(true);
            // Only BURST_3, 5, 7, 10 and 14 get icons; any other count in the argument produces a
            // row without one.
            switch (photoBurstCount){
                case BURST_3:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_burst3_selector);
                    break;
                case BURST_5:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_burst5_selector);
                    break;
                case BURST_7:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_burst7_selector);
                    break;
                case BURST_10:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_burst10_selector);
                    break;
                case BURST_14:
                    cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_burst14_selector);
                    break;
            }

            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds exactly two AEB rows from a fixed list, CAPTURE_3 then CAPTURE_5. The raw value20
     * string serves as both parameter and display text.
     */
    public static List<CameraSettingData> getPhotoAEBRange() {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        PhotoAEBCount[] photoAEBCounts = new PhotoAEBCount[]{PhotoAEBCount.CAPTURE_3, PhotoAEBCount.CAPTURE_5};
        for(PhotoAEBCount photoAEBCount :photoAEBCounts){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.PHOTO_AEB.value());
            cameraSettingData.setParameter(photoAEBCount.value20());
            cameraSettingData.setParameterUiStr(photoAEBCount.value20());
            cameraSettingData.setViewType(getViewType("ITEM_TYPE_IV_TV"));
            cameraSettingData.setThirdRank(true);
            // Icons are chosen by comparing with the array's own entries, so the first element
            // always gets the aeb3 selector and the second the aeb5 selector. Reordering the array
            // moves the icons along with the values.
            if(photoAEBCount == photoAEBCounts[0]){
                cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_aeb3_selector);
            }else if(photoAEBCount == photoAEBCounts[1]){
                cameraSettingData.setParameterUiIcon(R.drawable.selector_photo_mode_aeb5_selector);
            }
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds photo format rows that use PHOTO_FORMAT as their item. The UI parameter array bounds
     * the loop, and the parameter and parent arrays are read at the same index. No layout code is
     * set.
     */
    public static List<CameraSettingData> getPhotoFormat() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_photo_format_parameter);
        String[] paraUIArray = context.getResources().getStringArray(R.array.camera_setting_photo_format_ui_parameter);
        String[] paraUIParentArray = context.getResources().getStringArray(R.array.camera_setting_photo_format_ui_parent_parameter);
        for(int i = 0;i<paraUIArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.PHOTO_FORMAT.value());
            cameraSettingData.setParameter(paraArray[i]);
            cameraSettingData.setParameterUiStr(paraUIArray[i]);
            cameraSettingData.setParentParameterUiStr(paraUIParentArray[i]);
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds the selectable photo format list with one row per resource item, copying item,
     * parameter, display text and layout from four aligned arrays.
     */
    public static List<CameraSettingData> getPhotoFormatRange() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] nameArray = context.getResources().getStringArray(R.array.camera_setting_photo_format_item);
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_photo_format_parameter);
        String[] nameUIArray = context.getResources().getStringArray(R.array.camera_setting_photo_format_ui_parameter);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_photo_format_ui_type);
        for(int i = 0;i< nameArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(nameArray[i]);
            cameraSettingData.setParameter(paraArray[i]);
            cameraSettingData.setParameterUiStr(nameUIArray[i]);
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds video standard rows from three aligned resource arrays, bounded by the parameter
     * array. Unlike the Range builder, these rows get no item and no layout code.
     */
    public static List<CameraSettingData> getVideoStandard() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_video_standard_para);
        String[] paraUIArray = context.getResources().getStringArray(R.array.camera_setting_video_standard_ui_para);
        String[] paraUIParentArray = context.getResources().getStringArray(R.array.camera_setting_video_standard_ui_para_parent);
        for(int i = 0;i<paraArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setParameter(paraArray[i]);
            cameraSettingData.setParameterUiStr(paraUIArray[i]);
            cameraSettingData.setParentParameterUiStr(paraUIParentArray[i]);
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds exactly two rows, NTSC then PAL, each using VIDEO_STANDARD as its item and layout
     * ITEM_TYPE_MIN_WIDTH_TV (code 3). The parameter is the enum's value() string, and the display
     * text is that string upper-cased.
     */
    public static List<CameraSettingData> getVideoStandardRange() {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        VideoStandard[] videoStandards = new VideoStandard[]{VideoStandard.NTSC,VideoStandard.PAL};
        for(VideoStandard videoStandard :videoStandards){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.VIDEO_STANDARD.value());
            cameraSettingData.setParameter(videoStandard.value());
            // toUpperCase() without a Locale follows the device's default locale.
            cameraSettingData.setParameterUiStr(videoStandard.value().toUpperCase());
            cameraSettingData.setViewType(getViewType("ITEM_TYPE_MIN_WIDTH_TV"));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds video format rows from three aligned resource arrays, bounded by the parameter array,
     * with no item or layout code.
     */
    public static List<CameraSettingData> getVideoFormat() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_video_format_para);
        String[] paraUIArray = context.getResources().getStringArray(R.array.camera_setting_video_format_ui_para);
        String[] paraUIParentArray = context.getResources().getStringArray(R.array.camera_setting_video_format_ui_para_parent);
        for(int i = 0;i<paraArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setParameter(paraArray[i]);
            cameraSettingData.setParameterUiStr(paraUIArray[i]);
            cameraSettingData.setParentParameterUiStr(paraUIParentArray[i]);
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds exactly two rows, MOV then MP4, each using VIDEO_FORMAT as its item. The parameter is
     * the value() string, and the display text is the same string upper-cased under the default
     * locale.
     */
    public static List<CameraSettingData> getVideoFormatRange() {
        VideoFormat[] videoFormatArray = new VideoFormat[]{VideoFormat.MOV, VideoFormat.MP4};
        List<CameraSettingData> settingDatas = new ArrayList<>();
        for(VideoFormat videoFormat :videoFormatArray){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.VIDEO_FORMAT.value());
            cameraSettingData.setParameter(videoFormat.value());
            cameraSettingData.setParameterUiStr(videoFormat.value().toUpperCase());
            cameraSettingData.setViewType(getViewType("ITEM_TYPE_MIN_WIDTH_TV"));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds video resolution rows bounded by the parameter array, reading the name and parent
     * arrays at the same index.
     */
    public static List<CameraSettingData> getVideoResolution() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] nameArray = context.getResources().getStringArray(R.array.camera_setting_video_resolution_name);
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_video_resolution_para);
        context.getResources().getStringArray(R.array.camera_setting_video_resolution_ui_para);
        String[] paraUIParentArray = context.getResources().getStringArray(R.array.camera_setting_video_resolution_ui_para_parent);
        for(int i = 0;i<paraArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(nameArray[i]);
            cameraSettingData.setParameter(paraArray[i]);
            // Display text and parent display text both come from the parent array, so in each row
            // the two fields hold the same string.
            cameraSettingData.setParameterUiStr(paraUIParentArray[i]);
            cameraSettingData.setParentParameterUiStr(paraUIParentArray[i]);
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds the selectable resolution list from four aligned resource arrays, bounded by the name
     * array. Every resource row is included; nothing is checked against what the camera reports.
     */
    public static List<CameraSettingData> getVideoResolutionRange() {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        Context context = IxtetoConfigManager.instance().getAppContext();
        String[] itemNames = context.getResources().getStringArray(R.array.camera_setting_video_resolution_name);
        String[] itemParas = context.getResources().getStringArray(R.array.camera_setting_video_resolution_para);
        String[] paraUis = context.getResources().getStringArray(R.array.camera_setting_video_resolution_ui_para);
        String[] uiTypes = context.getResources().getStringArray(R.array.camera_setting_video_resolution_ui_type);

        for(int i = 0;i<itemNames.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(itemNames[i]);
            cameraSettingData.setParameter(itemParas[i]);
            cameraSettingData.setParameterUiStr(paraUis[i]);
            cameraSettingData.setViewType(getViewType(uiTypes[i]));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds frame rate rows from three aligned resource arrays, bounded by the parameter array,
     * without an item or layout code.
     */
    public static List<CameraSettingData> getVideoFrameRate() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_video_frame_rate_para);
        String[] nameUIArray = context.getResources().getStringArray(R.array.camera_setting_video_frame_rate_ui_para);
        String[] nameUIParentArray = context.getResources().getStringArray(R.array.camera_setting_video_frame_rate_ui_para_parent);
        for(int i = 0;i< paraArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setParameter(paraArray[i]);
            cameraSettingData.setParameterUiStr(nameUIArray[i]);
            cameraSettingData.setParentParameterUiStr(nameUIParentArray[i]);
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Offers only the frame rates the camera reports for the current resolution. For each resource
     * frame rate row, it scans the pairs for one whose resolution value equals currentResolution
     * and whose fps value equals the resource parameter; the first such pair adds one row and ends
     * the scan. Example: pairs (R1,F30), (R1,F60) and (R2,F120), with currentResolution R1 and
     * resource rows F24, F30, F60 and F120, yield F30 and F60, in resource order.
     */
    public static List<CameraSettingData> getVideoFrameRateRange(VideoResolutionAndFps[] videoResolutionAndFpsArray, String currentResolution) {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] itemNames = context.getResources().getStringArray(R.array.camera_setting_video_frame_rate_name);
        String[] itemParas = context.getResources().getStringArray(R.array.camera_setting_video_frame_rate_para);
        String[] paraUis = context.getResources().getStringArray(R.array.camera_setting_video_frame_rate_ui_para);
        String[] uiTypes = context.getResources().getStringArray(R.array.camera_setting_video_frame_rate_ui_type);
        for(int i = 0;i<itemNames.length;i++){
            for(VideoResolutionAndFps videoResolutionAndFps : videoResolutionAndFpsArray){
                VideoResolution videoResolution = videoResolutionAndFps.resolution;
                VideoFps fps = videoResolutionAndFps.fps;

                // Pairs for other resolutions are skipped before the fps comparison, so an fps
                // supported only at another resolution never appears. If no pair matches
                // currentResolution, the result is empty.
                if(!TextUtils.equals(videoResolution.value(), currentResolution)){
                    continue;
                }
                if(!TextUtils.equals(itemParas[i], fps.value())){
                    continue;
                }

                CameraSettingData cameraSettingData = new CameraSettingData();
                cameraSettingData.setItem(itemNames[i]);
                // The parameter is taken from the fps enum's value(), which matches itemParas[i]
                // once the check above has passed.
                cameraSettingData.setParameter(fps.value());
                cameraSettingData.setParameterUiStr(paraUis[i]);
                cameraSettingData.setViewType(getViewType(uiTypes[i]));
                settingDatas.add(cameraSettingData);
                break;
            }
        }
        return settingDatas;
    }

    /******相机设置********************************************/

    public static List<CameraSettingData> getCameraExposureMode() {
        // Builds exposure mode rows bounded by the parameter array, reading the parent and layout
        // arrays at the same index.
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_camera_exposure_mode_para);
        context.getResources().getStringArray(R.array.camera_setting_camera_exposure_mode_ui_para);
        String[] paraUIParentArray = context.getResources().getStringArray(R.array.camera_setting_camera_exposure_mode_ui_para_parent);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_camera_exposure_mode_ui_type);

        for(int i = 0;i<paraArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setParameter(paraArray[i]);
            // Display text and parent display text both come from the parent array. The itemUiStr
            // set below is one fixed string resource shared by every row.
            cameraSettingData.setParameterUiStr(paraUIParentArray[i]);
            cameraSettingData.setParentParameterUiStr(paraUIParentArray[i]);
            cameraSettingData.setItemUiStr(ResourcesUtils.getString(R.string.camera_setting_camera_exposure_mode_ui_string));
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Keeps only the exposure modes the caller passes. Each resource parameter is mapped with
     * ExposureMode.find and compared by identity with each argument; the first hit adds one row.
     * Output follows resource order, and each resource row appears at most once.
     */
    public static List<CameraSettingData> getCameraExposureModeRange(ExposureMode[] exposureMode) {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        Context context = IxtetoConfigManager.instance().getAppContext();
        String[] itemNames = context.getResources().getStringArray(R.array.camera_setting_camera_exposure_mode_item);
        String[] itemParas = context.getResources().getStringArray(R.array.camera_setting_camera_exposure_mode_para);
        String[] paraUis = context.getResources().getStringArray(R.array.camera_setting_camera_exposure_mode_ui_para);
        String[] uiTypes = context.getResources().getStringArray(R.array.camera_setting_camera_exposure_mode_ui_type);

        for(int i = 0;i<itemNames.length;i++){
            for(ExposureMode mode : exposureMode){
                if(ExposureMode.find(itemParas[i]) != mode){
                    continue;
                }
                CameraSettingData cameraSettingData = new CameraSettingData();
                cameraSettingData.setItem(itemNames[i]);
                // The stored parameter is the enum's value20() string, not the resource text that
                // was passed to find.
                cameraSettingData.setParameter(mode.value20());
                cameraSettingData.setParameterUiStr(paraUis[i]);
                cameraSettingData.setViewType(getViewType(uiTypes[i]));
                settingDatas.add(cameraSettingData);
                break;
            }
        }
        return settingDatas;
    }

    /**
     * Builds one ISO row per argument element, in argument order. Each row uses CAMERA_ISO as its
     * item and layout code 3, with getValue() as both parameter and display text.
     */
    public static List<CameraSettingData> getCameraIsoRange(CameraISO[] cameraISO) {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        for(CameraISO iso : cameraISO){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.CAMERA_ISO.value());
            cameraSettingData.setParameter(iso.getValue());
            cameraSettingData.setParameterUiStr(iso.getValue());
            cameraSettingData.setViewType(getViewType("ITEM_TYPE_MIN_WIDTH_TV"));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds shutter speed rows that use CAMERA_SHUTTER as their item and layout code 3. The
     * caller's list is only read: its elements are copied in reverse into a new list, so input [a,
     * b, c] gives rows c, b, a.
     */
    public static List<CameraSettingData> getCameraShutterRange(List<ShutterSpeed> cameraShutterSpeed) {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        List<ShutterSpeed> speedList = new ArrayList<>();
        for(int i = cameraShutterSpeed.size() -1 ;i >=0 ;i--){
            speedList.add(cameraShutterSpeed.get(i));
        }
        for(ShutterSpeed speed : speedList){
            String valueUI = null;
            // A value containing "s" is shown with its last character replaced by a double quote,
            // so "2s" becomes 2". Any other value gets a "1/" prefix, so "250" becomes 1/250. The
            // cut always drops the final character, so the "s" must be the last one. The parameter
            // keeps the raw value.
            if(speed.getValue().contains("s")){
                valueUI = speed.getValue().substring(0,speed.getValue().length()-1) +"\"";
            }else{
                valueUI = "1/" + speed.getValue();
            }

            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.CAMERA_SHUTTER.value());
            cameraSettingData.setParameter(speed.getValue());
            cameraSettingData.setParameterUiStr(valueUI);
            cameraSettingData.setViewType(getViewType("ITEM_TYPE_MIN_WIDTH_TV"));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    public static List<CameraSettingData> getExposureCompensationRange() {
        // Nineteen fixed steps run from NEGATIVE_3p0 through POSITIVE_0 to POSITIVE_3p0, and this
        // array order is the order the rows appear in.
        ExposureCompensation[] exposureCompensations = new ExposureCompensation[]{ExposureCompensation.NEGATIVE_3p0,ExposureCompensation.NEGATIVE_2p7,ExposureCompensation.NEGATIVE_2p3,ExposureCompensation.NEGATIVE_2p0,ExposureCompensation.NEGATIVE_1p7,ExposureCompensation.NEGATIVE_1p3, ExposureCompensation.NEGATIVE_1p0,ExposureCompensation.NEGATIVE_0p7, ExposureCompensation.NEGATIVE_0p3, ExposureCompensation.POSITIVE_0,ExposureCompensation.POSITIVE_0p3,ExposureCompensation.POSITIVE_0p7,ExposureCompensation.POSITIVE_1p0,ExposureCompensation.POSITIVE_1p3,ExposureCompensation.POSITIVE_1p7,ExposureCompensation.POSITIVE_2p0,ExposureCompensation.POSITIVE_2p3,ExposureCompensation.POSITIVE_2p7,ExposureCompensation.POSITIVE_3p0};
        List<CameraSettingData> settingDatas = new ArrayList<>();
        // Each step becomes a row with CAMERA_EV as its item, getValue() as both parameter and
        // display text, and layout code 3.
        for(ExposureCompensation compensation : exposureCompensations){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.CAMERA_EV.value());
            cameraSettingData.setParameter(compensation.getValue());
            cameraSettingData.setParameterUiStr(compensation.getValue());
            cameraSettingData.setViewType(getViewType("ITEM_TYPE_MIN_WIDTH_TV"));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds white balance rows from four aligned resource arrays, bounded by the parameter array.
     * A mipmap icon is picked by comparing the parameter with each WhiteBalanceType's value20, and
     * a parameter that matches none gets no icon.
     */
    public static List<CameraSettingData> getCameraWB() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_camera_wb_para);
        String[] paraUIArray = context.getResources().getStringArray(R.array.camera_setting_camera_wb_ui_para);
        String[] paraUIParentArray = context.getResources().getStringArray(R.array.camera_setting_camera_wb_ui_para_parent);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_camera_wb_ui_type);

        for(int i = 0;i<paraArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setParameter(paraArray[i]);
            cameraSettingData.setParameterUiStr(paraUIArray[i]);
            cameraSettingData.setParentParameterUiStr(paraUIParentArray[i]);
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            if (TextUtils.equals(paraArray[i], WhiteBalanceType.AUTO.value20())){
                cameraSettingData.setParameterUiIcon(R.mipmap.white_balance_auto_selected);
            }else if (TextUtils.equals(paraArray[i], WhiteBalanceType.SUNNY.value20())){
                cameraSettingData.setParameterUiIcon(R.mipmap.white_balance_sunshiny_selected);
            }else if (TextUtils.equals(paraArray[i], WhiteBalanceType.CLOUDY.value20())){
                cameraSettingData.setParameterUiIcon(R.mipmap.white_balance_cloud_selected);
            }else if (TextUtils.equals(paraArray[i], WhiteBalanceType.FLUOROMETER.value20())){
                cameraSettingData.setParameterUiIcon(R.mipmap.white_balance_fluorescent_lamp_selected);
            }else if (TextUtils.equals(paraArray[i], WhiteBalanceType.INCANDESCENT.value20())){
                cameraSettingData.setParameterUiIcon(R.mipmap.white_balance_incandescent_lamp_selected);
            }else if (TextUtils.equals(paraArray[i], WhiteBalanceType.CUSTOM.value20())){
                cameraSettingData.setParameterUiIcon(R.mipmap.camera_custom_icon_first);
            }
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Keeps only the white balance types the caller passes. For each resource row, in resource
     * order, the first argument whose value20 equals the resource parameter adds one row and ends
     * the inner scan. Duplicates in the argument therefore add nothing, and argument order does
     * not change the result.
     */
    public static List<CameraSettingData> getCameraWBRange(WhiteBalanceType[] whiteBalanceType) {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        Context context = IxtetoConfigManager.instance().getAppContext();
        String[] itemNames = context.getResources().getStringArray(R.array.camera_setting_camera_wb_item);
        String[] itemParas = context.getResources().getStringArray(R.array.camera_setting_camera_wb_para);
        String[] paraUis = context.getResources().getStringArray(R.array.camera_setting_camera_wb_ui_para);
        String[] uiTypes = context.getResources().getStringArray(R.array.camera_setting_camera_wb_ui_type);

        for(int i = 0;i<itemParas.length;i++){
            for(WhiteBalanceType type : whiteBalanceType){

                if(!TextUtils.equals(itemParas[i], type.value20())){
                    continue;
                }
                // Logs each matched type at debug level under the tag "CameraReducer".
                IxtetoLog.d("CameraReducer","item:" + type.value20());
                CameraSettingData cameraSettingData = new CameraSettingData();
                cameraSettingData.setItem(itemNames[i]);
                cameraSettingData.setParameter(type.value20());
                cameraSettingData.setParameterUiStr(paraUis[i]);
                cameraSettingData.setViewType(getViewType(uiTypes[i]));
                // Unlike getCameraWB, these icons are drawable selectors. CUSTOM also gets
                // setHasThirdRank(true), and no other type is flagged.
                switch (type){
                    case AUTO:
                        cameraSettingData.setParameterUiIcon(R.drawable.selector_white_balance_auto_selector);
                        break;
                    case SUNNY:
                        cameraSettingData.setParameterUiIcon(R.drawable.selector_white_balance_sunshiny_selector);
                        break;
                    case CLOUDY:
                        cameraSettingData.setParameterUiIcon(R.drawable.selector_white_balance_cloud_selector);
                        break;
                    case INCANDESCENT:
                        cameraSettingData.setParameterUiIcon(R.drawable.selector_white_balance_incandescent_lamp_selector);
                        break;
                    case FLUOROMETER:
                        cameraSettingData.setParameterUiIcon(R.drawable.selector_white_balance_fluorescence_lamp_selector);
                        break;
                    case CUSTOM:
                        cameraSettingData.setParameterUiIcon(R.drawable.selector_white_balance_custom_selector);
                        cameraSettingData.setHasThirdRank(true);
                        break;
                }
                settingDatas.add(cameraSettingData);
                break;
            }
        }
        return settingDatas;
    }

    /**
     * Generates steps of 100: i runs from 20 to 100 inclusive, giving 81 rows. Parameters run
     * "2000", "2100" and so on up to "10000", and the display text adds "K", such as "2000K". Each
     * row uses CAMERA_WB_CUSTOM as its item, layout code 3 and setThirdRank(true).
     */
    public static List<CameraSettingData> getCameraWBCustomRange() {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        for(int i = 20;i<101;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.CAMERA_WB_CUSTOM.value());
            cameraSettingData.setParameter(""+ i*100);
            cameraSettingData.setParameterUiStr(i*100 + "K" );
            cameraSettingData.setViewType(getViewType("ITEM_TYPE_MIN_WIDTH_TV"));
            cameraSettingData.setThirdRank(true);
            settingDatas.add(cameraSettingData);
        }


        return settingDatas;
    }

    /**
     * Builds colour rows from four aligned resource arrays, bounded by the parameter array,
     * without an item.
     */
    public static List<CameraSettingData> getCameraColor() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_camera_color_para);
        String[] nameUIArray = context.getResources().getStringArray(R.array.camera_setting_camera_color_ui_para);
        String[] nameUIParentArray = context.getResources().getStringArray(R.array.camera_setting_camera_color_ui_para_parent);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_camera_color_ui_type);
        for(int i = 0;i< paraArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setParameter(paraArray[i]);
            cameraSettingData.setParameterUiStr(nameUIArray[i]);
            cameraSettingData.setParentParameterUiStr(nameUIParentArray[i]);
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Pairs ten fixed ColorStyle values by index with the colour ui_type and ui_para resource
     * arrays. Those arrays need at least ten entries in this same order; otherwise labels attach
     * to the wrong style or the loop throws ArrayIndexOutOfBoundsException.
     */
    public static List<CameraSettingData> getCameraColorRange() {
        ColorStyle[] colorStyles = new ColorStyle[]{
                ColorStyle.None,
                ColorStyle.Log,
                ColorStyle.Vivid,
                ColorStyle.BlackAndWhite,
                ColorStyle.Art,
                ColorStyle.Film,
                ColorStyle.Beach,
                ColorStyle.Dream,
                ColorStyle.Classic,
                ColorStyle.Nostalgic};
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_camera_color_ui_type);
        String[] nameUIArray = context.getResources().getStringArray(R.array.camera_setting_camera_color_ui_para);
        for(int i = 0;i< colorStyles.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.CAMERA_COLOR.value());
            // The parameter uses value10(), while the other enum-based builders here use
            // value20(), value() or getValue().
            cameraSettingData.setParameter(colorStyles[i].value10());
            cameraSettingData.setParameterUiStr(nameUIArray[i]);
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds style rows from the style parameter and ui_style arrays. Display text, parent label
     * and mipmap icon are not read from resource arrays but chosen per style. A parameter that
     * matches none of Standard, Soft, Landscape or Custom gets only its parameter and layout code.
     */
    public static List<CameraSettingData> getCameraStyle() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_camera_style_para);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_camera_style_ui_style);

        for(int i = 0;i<paraArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setParameter(paraArray[i]);
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            if(TextUtils.equals(paraArray[i], PhotoStyleType.Standard.value())){
                // Standard and Custom both show "±0 ±0 ±0", Soft shows "-1 ±0 ±0" and Landscape
                // shows "+1 +1 ±0". getCameraStyleRange repeats the same strings, so a change here
                // has to be made there as well.
                cameraSettingData.setParameterUiStr("±0 ±0 ±0");
                cameraSettingData.setParentParameterUiStr(context.getResources().getString(R.string.camera_setting_camera_style_ui_para_parent_std));
                cameraSettingData.setParameterUiIcon(R.mipmap.camera_style_standard_first);
            }else if(TextUtils.equals(paraArray[i], PhotoStyleType.Soft.value())){
                cameraSettingData.setParameterUiStr("-1 ±0 ±0");
                cameraSettingData.setParentParameterUiStr(context.getResources().getString(R.string.camera_setting_camera_style_ui_para_parent_soft));
                cameraSettingData.setParameterUiIcon(R.mipmap.camera_style_neutral_first);
            }else if(TextUtils.equals(paraArray[i], PhotoStyleType.Landscape.value())){
                cameraSettingData.setParameterUiStr("+1 +1 ±0");
                cameraSettingData.setParentParameterUiStr(context.getResources().getString(R.string.camera_setting_camera_style_ui_para_parent_Land));
                cameraSettingData.setParameterUiIcon(R.mipmap.camera_style_landscape_first);
            }else if(TextUtils.equals(paraArray[i], PhotoStyleType.Custom.value())){
                cameraSettingData.setParameterUiStr("±0 ±0 ±0");
                cameraSettingData.setParentParameterUiStr(context.getResources().getString(R.string.camera_setting_camera_style_ui_para_parent_custom));
                cameraSettingData.setParameterUiIcon(R.mipmap.camera_custom_icon_first);
            }
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds exactly four style rows in the order Standard, Soft, Landscape, Custom. Each uses the
     * enum value() as its parameter, with fixed display strings and parent labels from string
     * resources.
     */
    public static List<CameraSettingData> getCameraStyleRange() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();

        PhotoStyleType[] photoStyleTypes = new PhotoStyleType[]{PhotoStyleType.Standard,PhotoStyleType.Soft,PhotoStyleType.Landscape,PhotoStyleType.Custom};
        for(PhotoStyleType photoStyleType : photoStyleTypes){
            CameraSettingData cameraSettingData = new CameraSettingData();
            // The Custom row uses CAMERA_STYLE_CUSTOM as its item, while the three presets use
            // CAMERA_STYLE.
            if(photoStyleType == PhotoStyleType.Custom){
                cameraSettingData.setItem(CameraCmdModeEnum.CAMERA_STYLE_CUSTOM.value());
            }else{
                cameraSettingData.setItem(CameraCmdModeEnum.CAMERA_STYLE.value());
            }

            cameraSettingData.setParameter(photoStyleType.value());

            if(TextUtils.equals(photoStyleType.value(), PhotoStyleType.Standard.value())){
                cameraSettingData.setParameterUiStr("±0 ±0 ±0");
                cameraSettingData.setParentParameterUiStr(context.getResources().getString(R.string.camera_setting_camera_style_ui_para_parent_std));
                cameraSettingData.setViewType(getViewType("ITEM_TYPE_HORIZONTAL_IV_TV2"));
                cameraSettingData.setParameterUiIcon(R.drawable.selector_camera_style_standard_selector);
            }else if(TextUtils.equals(photoStyleType.value(), PhotoStyleType.Soft.value())){
                cameraSettingData.setParameterUiStr("-1 ±0 ±0");
                cameraSettingData.setParentParameterUiStr(context.getResources().getString(R.string.camera_setting_camera_style_ui_para_parent_soft));
                cameraSettingData.setViewType(getViewType("ITEM_TYPE_HORIZONTAL_IV_TV2"));
                cameraSettingData.setParameterUiIcon(R.drawable.selector_camera_style_neutral_selector);
            }else if(TextUtils.equals(photoStyleType.value(), PhotoStyleType.Landscape.value())){
                cameraSettingData.setParameterUiStr("+1 +1 ±0");
                cameraSettingData.setParentParameterUiStr(context.getResources().getString(R.string.camera_setting_camera_style_ui_para_parent_Land));
                cameraSettingData.setViewType(getViewType("ITEM_TYPE_HORIZONTAL_IV_TV2"));
                cameraSettingData.setParameterUiIcon(R.drawable.selector_camera_style_landscape_selector);
            }else if(TextUtils.equals(photoStyleType.value(), PhotoStyleType.Custom.value())){
                // Custom also differs in layout: it gets ITEM_TYPE_IV_TV_IV (code 12) instead of
                // ITEM_TYPE_HORIZONTAL_IV_TV2 (code 13), plus setHasThirdRank(true).
                cameraSettingData.setParameterUiStr("±0 ±0 ±0");
                cameraSettingData.setParentParameterUiStr(context.getResources().getString(R.string.camera_setting_camera_style_ui_para_parent_custom));
                cameraSettingData.setViewType(getViewType("ITEM_TYPE_IV_TV_IV"));
                cameraSettingData.setHasThirdRank(true);
                cameraSettingData.setParameterUiIcon(R.drawable.selector_camera_style_custom_selector);
            }

            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds three rows for SHARPNESS, CONTRAST and SATURATION, pairing each command enum with the
     * label string at the same index. Both item and parameter are the command's value(). Every row
     * gets setThirdRank(true), setHasFourRank(true) and layout code 10.
     */
    public static List<CameraSettingData> getCameraStyleCustomRange() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        CameraCmdModeEnum[] cameraCmdModeEnums = new CameraCmdModeEnum[]{CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_SHARPNESS,CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_CONTRAST,CameraCmdModeEnum.CAMERA_STYLE_CUSTOM_CMD_SATURATION} ;
        String[] itemUiStrArray = new String[]{
                context.getResources().getString(R.string.camera_setting_camera_style_ui_para_custom_sharpness),
                context.getResources().getString(R.string.camera_setting_camera_style_ui_para_custom_contrast),
                context.getResources().getString(R.string.camera_setting_camera_style_ui_para_custom_saturation)
        };
        for(int i = 0 ;i<cameraCmdModeEnums.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(cameraCmdModeEnums[i].value());
            cameraSettingData.setParameter(cameraCmdModeEnums[i].value());
            cameraSettingData.setItemUiStr(itemUiStrArray[i]);
            cameraSettingData.setViewType(getViewType("ITEM_TYPE_HORIZONTAL_TV2_IV"));
            cameraSettingData.setHasFourRank(true);
            cameraSettingData.setThirdRank(true);
            settingDatas.add(cameraSettingData);
        }

        return settingDatas;
    }

    /**
     * Generates seven value rows for -3 to 3, each with setFourRank(true) and layout code 3 but no
     * item.
     */
    public static List<CameraSettingData> getCameraStyleCustomCmdRange() {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        int[] ranges = new int[]{-3,-2,-1,0,1,2,3};
        for(int param : ranges){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setViewType(getViewType("ITEM_TYPE_MIN_WIDTH_TV"));
            cameraSettingData.setFourRank(true);
            cameraSettingData.setParameter(param +"");
            // Positive values get an explicit plus sign and zero shows as "±0". Negative values
            // already carry their minus sign from string conversion, so -2 shows as "-2" and 2 as
            // "+2". The parameter stays the plain number string.
            if(param >0){
                cameraSettingData.setParameterUiStr("+" +param);
            }else if(param == 0){
                cameraSettingData.setParameterUiStr("±" +param);
            }else{
                cameraSettingData.setParameterUiStr(param+"");
            }
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds zoom rows from an integer parameter array and three aligned string arrays, bounded by
     * the integer array. Each integer is stored as its decimal string.
     */
    public static List<CameraSettingData> getDigitalZoom() {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        Context context = IxtetoConfigManager.instance().getAppContext();
        int[] paraArray = context.getResources().getIntArray(R.array.camera_setting_digital_zoom_para);
        String[] nameUIArray = context.getResources().getStringArray(R.array.camera_setting_digital_zoom_para_ui);
        String[] nameUIParentArray = context.getResources().getStringArray(R.array.camera_setting_digital_zoom_para_ui_parent);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_digital_zoom_ui_style);
        for(int i = 0;i<paraArray.length;i++){
            CameraSettingData settingData = new CameraSettingData();
            settingData.setParameter(""+paraArray[i]);
            settingData.setParameterUiStr(nameUIArray[i]);
            settingData.setParentParameterUiStr(nameUIParentArray[i]);
            settingData.setViewType(getViewType(uiTypeArray[i]));
            settingDatas.add(settingData);
        }
        return settingDatas;
    }

    /**
     * Lists zoom steps up to the camera's maximum. Steps are added in resource order, and the loop
     * stops right after adding the step equal to digitalZoomScale.getValueTo(), so that step is
     * included. With resource steps 1, 2, 4, 8 and an upper bound of 4, the rows are 1, 2, 4. Only
     * the upper bound of the pair is read.
     */
    public static List<CameraSettingData> getDigitalZoomRange(RangePair<Integer> digitalZoomScale) {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        Integer zoomScale = digitalZoomScale.getValueTo();
        Context context = IxtetoConfigManager.instance().getAppContext();
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_digital_zoom_ui_style);
        String[] paraUiArray = context.getResources().getStringArray(R.array.camera_setting_digital_zoom_para_ui);
        int[] intParaArray = context.getResources().getIntArray(R.array.camera_setting_digital_zoom_para);

        for(int i = 0;i<intParaArray.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(CameraCmdModeEnum.DIGITAL_ZOOM.value());
            cameraSettingData.setParameter(""+ intParaArray[i]);
            cameraSettingData.setParameterUiStr(paraUiArray[i].toUpperCase());
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            settingDatas.add(cameraSettingData);
            // The comparison is between decimal strings. If no step equals the upper bound, every
            // step is listed; this includes a null bound, which becomes "null".
            if(TextUtils.equals(""+intParaArray[i], ""+zoomScale)){
                break;
            }
        }

        return settingDatas;
    }

    /**
     * Builds PIV rows from four aligned resource arrays, bounded by the parameter array, without
     * an item.
     */
    public static List<CameraSettingData> getCameraPiv() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingData> settingDatas = new ArrayList<>();
        context.getResources().getStringArray(R.array.camera_setting_camera_piv_item);
        String[] paraArray = context.getResources().getStringArray(R.array.camera_setting_camera_piv_para);
        String[] nameUIArray = context.getResources().getStringArray(R.array.camera_setting_camera_piv_ui_para);
        String[] nameUIParentArray = context.getResources().getStringArray(R.array.camera_setting_camera_piv_ui_para_parent);
        String[] uiTypeArray = context.getResources().getStringArray(R.array.camera_setting_camera_piv_ui_type);
        for (int i = 0; i < paraArray.length; i++) {
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setParameter(paraArray[i]);
            cameraSettingData.setParameter(paraArray[i]);
            cameraSettingData.setParameterUiStr(nameUIParentArray[i]);//展示名
            cameraSettingData.setParentParameterUiStr(nameUIParentArray[i]);//父类展示名或前缀
            cameraSettingData.setItemUiStr(nameUIArray[i]);//后缀
            cameraSettingData.setViewType(getViewType(uiTypeArray[i]));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Builds the selectable PIV list with one row per resource item, copying item, parameter,
     * display text and layout code from aligned arrays.
     */
    public static List<CameraSettingData> getCameraPivRange() {
        List<CameraSettingData> settingDatas = new ArrayList<>();
        Context context = IxtetoConfigManager.instance().getAppContext();
        String[] itemNames = context.getResources().getStringArray(R.array.camera_setting_camera_piv_item);
        String[] itemParas = context.getResources().getStringArray(R.array.camera_setting_camera_piv_para);
        String[] paraUis = context.getResources().getStringArray(R.array.camera_setting_camera_piv_ui_para);
        String[] uiTypes = context.getResources().getStringArray(R.array.camera_setting_camera_piv_ui_type);
        for(int i = 0;i<itemNames.length;i++){
            CameraSettingData cameraSettingData = new CameraSettingData();
            cameraSettingData.setItem(itemNames[i]);
            cameraSettingData.setParameter(itemParas[i]);
            cameraSettingData.setParameter(itemParas[i]);
            cameraSettingData.setParameterUiStr(paraUis[i]);
            cameraSettingData.setViewType(getViewType(uiTypes[i]));
            settingDatas.add(cameraSettingData);
        }
        return settingDatas;
    }

    /**
     * Maps a layout name from the ui_type resources, or from the literals used above, to an
     * integer code. Matching is exact and case-sensitive, and null or any unknown name yields -1.
     * The thirteen names map to 0 through 5 and 7 through 13; no name maps to 6.
     */
    private static int getViewType(String uiType){
        int viewType = -1;
        if(TextUtils.equals(uiType,"ITEM_TYPE_VERTICAL_TV2")){
            viewType = 0;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_IV_TV2")){
            viewType = 1;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_ARCH_ANGLE_VIEW")){
            viewType = 2;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_MIN_WIDTH_TV")){
            viewType = 3;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_IV_TV")){
            viewType = 4;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_HORIZONTAL_TV2")){
            viewType = 5;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_MEDIUM_WIDTH_TV")){
            viewType = 7;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_MAX_WIDTH_TV")){
            viewType = 8;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_CAMERA_WB_IV_TV")){
            viewType = 9;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_HORIZONTAL_TV2_IV")){
            viewType = 10;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_HORIZONTAL_TV_IV")){
            viewType = 11;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_IV_TV_IV")){
            viewType = 12;
        }else if(TextUtils.equals(uiType,"ITEM_TYPE_HORIZONTAL_IV_TV2")){
            viewType = 13;
        }
        return viewType;
    }

    /**
     * Returns name itself when an equal entry is present in itemArray, otherwise null. A null name
     * matches only a null entry, and an empty array always gives null.
     */
    private static String findItem(String name,String[] itemArray){
        for(String item :itemArray){
            if(TextUtils.equals(name, item)){
                return name;
            }
        }
        return null;
    }
}
