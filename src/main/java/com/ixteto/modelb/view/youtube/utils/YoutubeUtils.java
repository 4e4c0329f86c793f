/*
 * Static helpers used by the live screens. They scale an image resource's height to a given width
 * from its bounds alone and decode a resource into an RGB_565 drawable. They also check
 * reachability with a single ping plus an active network, and format a second count as hh:mm:ss.
 */
package com.ixteto.modelb.view.youtube.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;

import com.ixteto.modelb.G2Application;

import java.io.IOException;
import java.io.InputStream;

public final class YoutubeUtils {

	private YoutubeUtils() {

	}

	
	/**
	 * Only the bounds are decoded, so no pixels are allocated. The height keeps the aspect ratio,
	 * and multiplying before dividing truncates once. A 1920x1080 image asked for width 960 gives
	 * 960*1080/1920 = 540. An original width of 0 throws ArithmeticException.
	 */
	public static int getHeight(int width, Resources mResources, int resource_Id) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mResources, resource_Id, opts);

		int width_tmp = opts.outWidth; // 获取图片的原始宽度
		int height_tmp = opts.outHeight; // 获取图片原始高度

		return width * height_tmp / width_tmp;
	}
	
	/**
	 * RGB_565 uses 2 bytes per pixel and has no alpha. The stream is closed in finally even if
	 * decoding throws, and a close failure is only printed. A failed decode leaves the drawable
	 * wrapping a null bitmap.
	 */
	@SuppressWarnings("deprecation")
	public static BitmapDrawable getDrawable(Resources mResources, int resource_Id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = mResources.openRawResource(resource_Id);
		Bitmap bm;
		try {
			bm = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return new BitmapDrawable(mResources, bm);
	}

	/**
	 * Returns true only when ping exits with 0 and an active network exists; any exception gives
	 * false. waitFor blocks until ping finishes, so call this off the main thread. The process is
	 * destroyed in finally either way.
	 */
	public static boolean checkNetWork(String ip) {
		Process p = null;
		ConnectivityManager cm = (ConnectivityManager) G2Application.context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;
		try {
			// the address is passed as a single argument so it cannot add further ones
			String[] pingCommand = new String[] {"/system/bin/ping", "-c", "1", ip};
			p = Runtime.getRuntime().exec(pingCommand);
			int status = p.waitFor();
			if (cm.getActiveNetworkInfo() != null && status == 0) {
				isConnected = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (p != null) {
				p.destroy();
			}
		}
		return isConnected;
	}
	
	/**
	 * Hours do not wrap at 24. For example, 3725 gives hour 1, minute 2 and second 5, which
	 * becomes "01:02:05". Values of 9 or less get a leading zero.
	 */
	public static String toTime(int time) {
		
		int hour = time / 3600;
		int min = (time - hour*3600) / 60;
		int sec = time - hour*3600 - min*60;
		
		String hour_str = hour > 9 ? (""+hour) : ("0"+hour);
		String min_str = min > 9 ? (""+min) : ("0"+min);
		String sec_str = sec > 9 ? (""+sec) : ("0"+sec);
		
        return hour_str + ":" + min_str + ":" + sec_str;
    }
}
