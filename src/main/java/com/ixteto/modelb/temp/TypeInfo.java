/*
 * Sorts file paths into photo, video or other by matching their endings against fixed extension
 * lists, and derives or strips suffixes at the last dot. All members are static and nothing here
 * changes shared state, so calls can run in any order. suffix relies on the private isPhoto and
 * isVideo list checks, while isDNG and isIRVideo test the path directly.
 */
package com.ixteto.modelb.temp;

import android.text.TextUtils;

public class TypeInfo {
    /**
     * 视频的格式
     */
    private static final String[] videos = new String[]{"mp4","mov","MP4","MOV","video"};
    /**
     * 照片的格式
     */
    private static final String[] photos = new String[]{"jpg","JPG","dng","DNG","png","PNG","gif","GIF","photo", "tiff", "TIFF"};
    /**
     * 视频各种格式的后缀数组
     */
    public static final String[] videosAndTemp = new String[]{".video",".videotemp"};
    /**
     * 照片各种格式的后缀数组
     */
    public static final String[] photosAndTemp = new String[]{".photo",".phototemp"};

    public static final int CAMERA_TYPE_G4 = 0;
    public static final int CAMERA_TYPE_A7 = 1;
    public static final int CAMERA_TYPE_A9 = 2;

    /**
     * 获取视频或者照片的后缀
     * @param path
     * @return
     */
    public static String suffix(String path){
        String suffix = null;
        // The photo check runs first and anything matching neither list falls back to ".suffix";
        // for example "clip.MP4" gives ".video" and "notes.txt" gives ".suffix".
        if(isPhoto(path)){
            suffix = ".photo";
        }else if(isVideo(path)){
            suffix = ".video";
        }else{
            suffix = ".suffix";
        }
        return suffix;
    }

    public static String suffixPath(String path){
        String suffix = null;
        try{
            // For "a/b.mp4" this yields ".mp4"; with no dot, lastIndexOf gives -1 and substring
            // throws, and a null path also throws, and both are caught so null is returned.
            suffix = path.substring(path.lastIndexOf("."));
        }catch (Exception e){
            e.printStackTrace();
        }
        return suffix;
    }

    /**
     * 判断是否是视频格式
     * @param path
     * @return
     */
    private static boolean isVideo(String path){
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            for (String str : videos) {
                // Matching is a plain endsWith with no dot required, so a name ending in "video"
                // matches too; only the listed letter cases count, so "Mp4" is not a video.
                if (path.endsWith(str)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean isIRVideo(String path) {
        // The letters may appear anywhere in the path, including folder names, not only in the
        // extension.
        return !TextUtils.isEmpty(path) && (path.contains("IR") || path.contains("ir"));
    }

    /**
     * 判断是否是DNG或TIFF格式
     * @param path
     * @return
     */
    public static boolean isDNG(String path){
        boolean bDNG = !TextUtils.isEmpty(path) &&
                (path.endsWith("DNG") || path.endsWith("dng"));
        // A path ending in "dng" or "tiff" in either listed case counts; "Dng" does not.
        boolean bTiff = !TextUtils.isEmpty(path) && (path.endsWith("TIFF") || path.endsWith("tiff"));
        return bDNG || bTiff;
    }

    private static boolean isPhoto(String path){
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            for (String str : photos) {
                if (path.endsWith(str)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public static String removeSuffix(String localPath){
        if (TextUtils.isEmpty(localPath)) {
            return "";
        }
        int dot = localPath.lastIndexOf(".");
        // The last dot anywhere counts, even inside a folder name: "IMG.dng" becomes "IMG", while
        // "a.b/c" becomes "a".
        return dot >= 0 ? localPath.substring(0, dot) : localPath;
    }
}
