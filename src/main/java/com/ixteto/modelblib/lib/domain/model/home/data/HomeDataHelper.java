/*
 * Produces a cover image from a video: copyFileToDataDic places the bundled asset video in app
 * storage, and coverBitmap reads that video's first frame, scales it to four fifths of the real
 * screen size and writes it as a JPEG. coverBitmap needs a readable video at its path, so the copy
 * comes first. getVideoPath and getMarkerPath supply the fixed paths both steps use.
 */
package com.ixteto.modelblib.lib.domain.model.home.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.util.log.IxtetoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

public class HomeDataHelper {

    /**
     * 截取第一帧，并且保存到地图路径下
     */
    public static boolean coverBitmap(String videoPath, String markerPath) {
        // 截取第一帧
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        // OPTION_CLOSEST returns the frame nearest time 0 even if it is not a sync frame, so the
        // very first image is taken.
        Bitmap bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
        try {
            // release() declares IOException from API 29 on.
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        WindowManager wm = (WindowManager)IxtetoConfigManager.instance().getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // These metrics can leave out the system bars, and they stay as the fallback if the
        // reflective call below fails.
        DisplayMetrics displayMetrics = IxtetoConfigManager.instance().getAppContext().getResources().getDisplayMetrics();
        int  screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // 通过反射获取包含系统栏在内的真实屏幕尺寸
        try {
            Class clazz = Display.class;
            // Any exception from the lookup or the call is ignored, so the metrics values are
            // kept.
            Method method = clazz.getMethod("getRealSize", Point.class);
            Point point = new Point();
            method.invoke(display, point);
            screenWidth = point.x;
            screenHeight = point.y;
        } catch (Exception e) {
        }
        IxtetoLog.d("CoverBitmapTask", "screenWidth: " + screenWidth + " screenHeight:"+screenHeight);
        // The frame is centre-cropped and scaled to four fifths of each side, e.g. 1080x1920 gives
        // 864x1536. OPTIONS_RECYCLE_INPUT recycles the full frame, so only the thumbnail stays in
        // memory.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, screenWidth * 4 / 5, screenHeight *4 / 5,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        // 保存文件
        boolean issuccess = true;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(markerPath));
            // Quality 100 is the highest JPEG quality, and any exception while writing makes the
            // method return false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // 释放bitmap
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            issuccess = false;
        }
        return issuccess;
    }

    // 拷贝assent的资源到文件夹，这样可以截取第一帧
    public static boolean copyFileToDataDic(String videoPath) {
        boolean issuccess = true;
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        File videofile = new File(videoPath);

        // An existing file is kept as it is and counts as success, so each path is copied to at
        // most once unless the file is deleted.
        if (videofile.exists()) {
            return issuccess;
        }

        try {
            myInput = IxtetoConfigManager.instance().getAppContext().getAssets().open("video/videoCover.mp4");
            myOutput = new FileOutputStream(new File(videoPath));
            byte[] buffer = new byte[8192];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();

        } catch (IOException e) {
            e.printStackTrace();
            issuccess = false;
        } finally {
            // Both streams are closed whether or not the copy failed, and a failure to close is
            // only printed without changing the result.
            try {
                if (myInput != null) {
                    myInput.close();
                }
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return issuccess;
    }

    public static String getVideoPath() {
        return TaskParameters.outVideoPath(IxtetoConfigManager.instance().getAppContext());
    }

    public static String getMarkerPath() {
        return TaskParameters.outJpgPath(IxtetoConfigManager.instance().getAppContext());
    }
}
