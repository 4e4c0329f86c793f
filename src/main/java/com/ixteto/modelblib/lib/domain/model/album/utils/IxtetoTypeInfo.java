/*
 * Classifies file paths as photo or video by matching the end of the path against fixed suffix
 * lists, extracts or strips a path's extension, and splits video resolutions into HD or not. Every
 * method is static and reads only the two shared arrays, with no other state.
 */
package com.ixteto.modelblib.lib.domain.model.album.utils;

import android.text.TextUtils;

import com.ixteto.common.camera.media.VideoResolution;

public class IxtetoTypeInfo {
    /**
     * Matching uses endsWith, so entries are case sensitive: "clip.MP4" matches but "clip.Mp4"
     * does not.
     */
    public final static String[] videos = new String[]{"mp4", "mov", "MP4", "MOV", ".video"};
    public final static String[] photos = new String[]{"jpg", "JPG", "dng", "DNG","png", "PNG", ".photo"};

    public static final int CAMERA_TYPE_G4 = 0;
    public static final int CAMERA_TYPE_A7 = 1;
    public static final int CAMERA_TYPE_A9 = 2;

    public static String suffix(String path) {
        // Photo is tested first; a path that matches neither list gets the generic marker.
        if (isPhoto(path)) {
            return ".photo";
        } else if (isVideo(path)) {
            return ".video";
        }
        return ".suffix";
    }

    public static String suffixPath(String path) {
        String suffix = null;
        try {
            // For "dir/a.mp4" this gives ".mp4"; with no dot lastIndexOf returns -1 and substring
            // throws, as it does for a null path, and the catch turns both into a null result.
            suffix = path.substring(path.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suffix;
    }

    public static boolean isVideo(String path) {
        if (!TextUtils.isEmpty(path)) {
            for (String item : videos) {
                if (path.endsWith(item)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public static boolean isDNG(String path) {
        if (!TextUtils.isEmpty(path)) {
            return path.endsWith("DNG") || path.endsWith("dng");
        } else {
            return false;
        }
    }

    public static boolean isPhoto(String path) {
        if (!TextUtils.isEmpty(path)) {
            for (String item : photos) {
                if (path.endsWith(item)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public static boolean isVideoHD(VideoResolution resolution) {
        boolean isHD;
        // A null resolution makes this switch throw NullPointerException.
        switch (resolution) {
            case UNKNOWN:
            case Resolution_1280x720:
            case Resolution_1920x1080:
                isHD = false;
                break;
            default:
                isHD = true;
        }
        return isHD;
    }

    /**
     * For example "dir/a.mp4" gives "dir/a"; a path without a dot is returned as it is. Null or
     * empty gives "".
     */
    public static String removeSuffix(String localPath) {
        if (!TextUtils.isEmpty(localPath)) {
            int index = localPath.lastIndexOf(".");
            return index >= 0 ? localPath.substring(0, index) : localPath;
        } else {
            return "";
        }
    }
}
