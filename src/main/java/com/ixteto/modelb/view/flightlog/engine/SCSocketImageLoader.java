/*
 * Supplies image streams to Universal Image Loader. Web and file URIs are handed to the library's
 * default downloader. Any other name is read from an app cache folder, which must already hold the
 * file.
 */
package com.ixteto.modelb.view.flightlog.engine;

import com.ixteto.modelb.util.FileUtils;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.util.log.IxtetoLog;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SCSocketImageLoader implements ImageDownloader {

    public static final String TAG = "SCSocketImageLoader";

    /**
     * Cache folder under the app directory; only the last path segment of a requested name is
     * looked up here.
     */
    private static String LOCALFILE_PATH = FileUtils.getAppDir() + "/Caches/";

    @Override
    public InputStream getStream(String imageName, Object extra) throws IOException {
        InputStream imageStream = null;
        // 网络视频图片, 直接放行加载
        if (imageName.startsWith("http://") || imageName.startsWith("https://") || imageName.startsWith("file://")) {
            // http, https and file URIs go straight to the library's default downloader. Every other name
            // is looked up in the local cache.
            ImageDownloader imageDownloader = DefaultConfigurationFactory.createImageDownloader(
                    IxtetoConfigManager.instance().getAppContext());
            // A new default downloader is built on each call, using the context from the config
            // manager.
            imageStream = imageDownloader.getStream(imageName, extra);
        } else { //  获取缓存文件 进行加载显示

            // Example: "media/2/pic.jpg" splits to ["media","2","pic.jpg"], so the file read is
            // Caches/pic.jpg. A name with no slash is used whole.
            String[] pathSegments = imageName.split("/");
            File bufferFile = new File(LOCALFILE_PATH + pathSegments[pathSegments.length - 1]);

            // A zero-length file counts as not downloaded, so no stream is opened for it.
            if (bufferFile.exists() && bufferFile.length() >=1) {
                // The caller owns this stream and must close it.
                imageStream = new FileInputStream(bufferFile);

            }else {
                // 理论上前置已下载图片, 这里作一个提示log
                IxtetoLog.e(TAG, "error! download image before display!!");
            }
        }
        // Null when the cached file is missing or empty; that case is only logged, not thrown.
        return imageStream;
    }
}
