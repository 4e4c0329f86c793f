/*
 * Loads images into ImageViews through the Universal Image Loader singleton. The singleton is
 * configured lazily with a socket-based downloader and a size-capped FIFO memory cache. Every
 * display method calls init before displaying, so callers need not initialise the loader first.
 * Display options cache in memory only and use the given resource as the placeholder while
 * loading, on failure and for an empty URI.
 */
package com.ixteto.modelb.view.flightlog.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.engine.SCSocketImageLoader;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 图片加载工具类
 */

public class ImageLoaderUtils {
    /**
   * ImageLoader配置
   */
  public static void init() {
    ImageLoader asImageLoader = null;
    // The configuration is applied only on the first call, so later calls return immediately and
    // any settings here are fixed once the loader is initialised.
    if (!ImageLoader.getInstance().isInited()) {
      asImageLoader = ImageLoader.getInstance();
      SCSocketImageLoader imageDownloader = new SCSocketImageLoader();

      // Sizes the memory cache at an eighth of the maximum heap, capped at 10 MiB. For example, a
      // 64 MiB heap gives 8 MiB, while a 256 MiB heap gives 32 MiB, which is capped to 10 MiB.
      int memoryCacheSize = (int)Runtime.getRuntime().maxMemory() / 8;
      if (memoryCacheSize > 10 * 1024 * 1024) {
        memoryCacheSize = 10 * 1024 * 1024;
      }
      // Uses three download threads at slightly below normal priority, processed in FIFO order,
      // and limits the decoded size for the memory cache to 480 by 800.
      ImageLoaderConfiguration config =
          new ImageLoaderConfiguration.Builder(IxtetoConfigManager.instance().getAppContext())
              .memoryCacheExtraOptions(480, 800)
              .threadPoolSize(3)
              .threadPriority(Thread.NORM_PRIORITY - 1)
              .tasksProcessingOrder(QueueProcessingType.FIFO)
              .writeDebugLogs()
              .memoryCache(new FIFOLimitedMemoryCache(memoryCacheSize))
              .imageDownloader(imageDownloader)
              .build();
      asImageLoader.init(config);
    }
  }

  /**
   * 显示图片
   */
  public static void displayFlightRecordImage(String imageName, ImageView iv) {
    // Same as displayImage but uses the flight-record placeholder drawable.
    displayImage(imageName, iv, R.drawable.iv_ixteto_text_flightrecord_placeholder);
  }

  public static void displayImage(String imageName, ImageView iv) {
    displayImage(imageName, iv, R.drawable.iv_ixteto_text_placeholder);
  }

  public static void displayImage(String imageName, ImageView iv, int defaultRes) {
    // For a null or empty name the method returns without touching the view, so the view keeps
    // whatever it showed before.
    if (!TextUtils.isEmpty(imageName)) {
      // Any exception from init or the display call is printed and swallowed, so callers never see
      // a failure.
      try {
        init();
        ImageViewAware viewAware = new ImageViewAware(iv);
        DisplayImageOptions options = buildOption(defaultRes);
        ImageLoader.getInstance().displayImage(imageName, viewAware, options);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void displayImage(String imageName, ImageView iv, int defaultRes, int failRes) {
    // Same flow as the three-argument overload, but the failure image is set separately through
    // buildOptionForFail.
    if (!TextUtils.isEmpty(imageName)) {
      try {
        init();
        ImageViewAware viewAware = new ImageViewAware(iv);
        DisplayImageOptions options = buildOptionForFail(defaultRes, failRes);
        ImageLoader.getInstance().displayImage(imageName, viewAware, options);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static DisplayImageOptions buildOption() {
    return buildOption(R.drawable.iv_ixteto_text_placeholder);
  }

  public static DisplayImageOptions buildOption(int defaultRes) {
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    // A defaultRes of -1 skips all placeholder images, so the view is left as it is while loading
    // or on failure.
    if (defaultRes != -1) {
      builder.showImageOnLoading(defaultRes);
      builder.showImageOnFail(defaultRes);
      builder.showImageForEmptyUri(defaultRes);
    }
    builder.cacheInMemory(true);
    // Images are cached only in memory and never on disk, so they are downloaded again once
    // evicted from the memory cache.
    builder.cacheOnDisk(false);
    builder.bitmapConfig(Bitmap.Config.ARGB_8888);
    return builder.build();
  }

  public static DisplayImageOptions buildOptionForFail(int defaultRes, int failRes) {
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    // failRes is applied whether or not defaultRes is -1. Only the loading and empty-URI
    // placeholders depend on defaultRes.
    if (defaultRes != -1) {
      builder.showImageOnLoading(defaultRes);
      builder.showImageOnFail(failRes);
      builder.showImageForEmptyUri(defaultRes);
    } else {
      builder.showImageOnFail(failRes);
    }
    builder.cacheInMemory(true);
    builder.cacheOnDisk(false);
    // RGB_565 stores 2 bytes per pixel instead of the 4 bytes of ARGB_8888 used by buildOption,
    // which halves the memory but drops alpha.
    builder.bitmapConfig(Bitmap.Config.RGB_565);
    return builder.build();
  }

}
