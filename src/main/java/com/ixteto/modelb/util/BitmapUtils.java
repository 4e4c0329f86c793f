package com.ixteto.modelb.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the user photo.
 */
public class BitmapUtils {

    /**
     * Scales the bitmap down, keeping its aspect ratio, until it fits inside maxWidth x maxHeight.
     * A bitmap that already fits comes back as it is; null stays null.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
