/*
 * Builds help entries for photo and video camera settings from paired title and description string
 * arrays, and finds an entry's position by its description text.
 */
package com.ixteto.modelb.view.camera.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingHelpUtil {

    public static List<CameraSettingHelpData> getCameraSettingPhotoHelpDatas() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingHelpData> list = new ArrayList<>();
        String[] titles = context.getResources().getStringArray(R.array.camera_setting_photo_help_titles);
        String[] infos = context.getResources().getStringArray(R.array.camera_setting_photo_help_des);
        // Titles drive the loop, so the description array needs at least as many items, or
        // indexing throws; extra descriptions are ignored.
        for (int i = 0; i < titles.length; i++) {
            CameraSettingHelpData data = new CameraSettingHelpData();
            data.title = titles[i];
            data.info = infos[i];
            data.index = i;
            list.add(data);
        }

        return list;
    }

    public static List<CameraSettingHelpData> getCameraSettingVideoHelpDatas() {
        Context context = IxtetoConfigManager.instance().getAppContext();
        List<CameraSettingHelpData> list = new ArrayList<>();
        String[] titles = context.getResources().getStringArray(R.array.camera_setting_video_help_titles);
        String[] infos = context.getResources().getStringArray(R.array.camera_setting_video_help_des);
        for (int i = 0; i < titles.length; i++) {
            CameraSettingHelpData data = new CameraSettingHelpData();
            data.title = titles[i];
            data.info = infos[i];
            data.index = i;
            list.add(data);
        }

        return list;
    }

    /**
     * Returns 0 both for the first entry and when nothing matches, so a miss looks like a match at
     * position 0.
     */
    public static int getHelpDes(List<CameraSettingHelpData> list, String description) {
        int index = 0;
        for (CameraSettingHelpData data : list) {
            if (TextUtils.equals(description, data.info)) {
                // indexOf uses equals, which this class does not override, so it finds this same
                // object and yields the loop position.
                index = list.indexOf(data);
                break;
            }
        }

        return index;
    }

}
