/*
 * Extracts the first frame of a video file on a background thread, crops it to the screen size and
 * writes it as a JPEG, returning whether that succeeded. LaunchActivity runs it after the copy
 * task has placed the video at videoPath.
 */
package com.ixteto.modelb.view.launch.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class CoverBitmapTask extends AsyncTask<Void, Integer, Boolean> {

    private final String videoPath;
    private final String outJpgPath;
    /**
     * The context is used only to read the display metrics.
     */
    private final Context context;

    public CoverBitmapTask(Context context, String videoPath, String outJpgPath) {
        this.context = context;
        this.videoPath = videoPath;
        this.outJpgPath = outJpgPath;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return getCoverBitmap(context, videoPath, outJpgPath);
    }

    /**
     * @param context    上下文对象
     * @param videoPath  资源文件路径
     * @param outJpgPath 保存位图的路径
     */
    private boolean getCoverBitmap(Context context, String videoPath, String outJpgPath) {
        Bitmap bitmap;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            // OPTION_CLOSEST asks for the frame nearest to time 0 rather than the nearest sync
            // frame.
            bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The retriever is released on both the success and the failure path; release declares
            // IOException, hence the nested catch.
            try {
                media.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

        //获取当前手机的设备分辨率,然后根据比例提取出适合当前分辨率手机的视频帧
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        Log.d("CoverBitmapTask", "screenWidth: " + screenWidth + " screenHeight:" + screenHeight);
        // extractThumbnail scales and centre-crops the frame to exactly the screen size;
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame, so only the returned bitmap may be
        // used afterwards.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, screenWidth, screenHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        try (FileOutputStream fos = new FileOutputStream(new File(outJpgPath))) {
            // Quality 100 is the highest JPEG quality; the bitmap is recycled after writing
            // because it is not needed once the file exists.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
