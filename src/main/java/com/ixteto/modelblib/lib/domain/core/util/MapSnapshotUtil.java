package com.ixteto.modelblib.lib.domain.core.util;

import android.graphics.Bitmap;

import com.ixteto.modelblib.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Map snapshots of planned missions: JPEG files named "<name>_<update time>.jpg" in one directory.
 */
public class MapSnapshotUtil {

    public static String getMapSnapShotSaveDir() {
        return FileUtils.getMissionPath() + File.separator + "Snapshot";
    }

    public static String getSnapshotPath(String taskName, long updateTime) {
        return getMapSnapShotSaveDir() + File.separator + taskName + "_" + updateTime + ".jpg";
    }

    /**
     * Writes the bitmap as "<picName>.jpg" in the snapshot directory at the JPEG quality given.
     */
    public static boolean saveBitmap(String picName, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(getMapSnapShotSaveDir(), picName + ".jpg");
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A copy of the bitmap scaled by scale in both directions.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, float scale) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static boolean deleteSnapShotFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    public static boolean copySnapShotFile(String srcPath, String destPath) {
        // Creates the destination with its directory first; the copy checks the source.
        FileUtils.createFileByPath(destPath);
        return FileUtils.copyFileByChannel(srcPath, destPath);
    }
}
