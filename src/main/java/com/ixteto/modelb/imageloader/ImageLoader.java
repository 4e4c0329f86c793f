package com.ixteto.modelb.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local image files (the mission map screenshots) into image views: decodes on a background
 * thread, scaled down to the view's size, and keeps the results in a memory cache keyed by path
 * and modification time, so a rewritten file is read again. A recycled view shows only the image
 * it asked for last.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newFixedThreadPool(2);
    private final LruCache<String, Bitmap> cache;

    private ImageLoader() {
        // An eighth of the heap, counted in kilobytes.
        int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(cacheKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(final ImageView imageView, String path, final DisplayConfig config) {
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.isFile()) {
            imageView.setTag(null);
            imageView.setImageResource(config.getFailedResId());
            return;
        }
        final String key = path + "@" + file.lastModified();
        imageView.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageResource(config.getLoadingResId());
        final String filePath = path;
        final int reqWidth = imageView.getWidth();
        final int reqHeight = imageView.getHeight();
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(filePath, reqWidth, reqHeight);
                if (bitmap != null) {
                    cache.put(key, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(imageView.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(config.getFailedResId());
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the image at least the
     * requested size (a view not laid out yet, size 0, gets the full image).
     */
    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
