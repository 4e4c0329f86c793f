package com.ixteto.modelblib.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ixteto.modelblib.lib.IxtetoConfigManager;

/**
 * Screen sizes in pixels and dp conversion, from the application context.
 */
public class ScreenUtils {

    private static Context context() {
        return IxtetoConfigManager.instance().getAppContext();
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * The size the app may draw in (without system bars).
     */
    public static int getScreenWidth() {
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The whole display, system bars included.
     */
    public static int getScreenRealWidth() {
        return realSize(context()).x;
    }

    public static int getScreenRealHeight() {
        return realSize(context()).y;
    }

    /**
     * A share (0..1) of the real screen width, in pixels.
     */
    public static float getWidthByRatio(float ratio) {
        return getScreenRealWidth() * ratio;
    }

    public static float getHeightByRatio(float ratio) {
        return getScreenRealHeight() * ratio;
    }

    public static int dip2px(float dp) {
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Size of the navigation bar: (bar width, app height) when it stands at the side, (app width,
     * bar height) when at the bottom, (0, 0) when there is none.
     */
    public static Point getNavigationBarSize(Context context) {
        Point app = new Point();
        display(context).getSize(app);
        Point real = realSize(context);
        if (app.x < real.x) {
            return new Point(real.x - app.x, app.y);
        }
        if (app.y < real.y) {
            return new Point(app.x, real.y - app.y);
        }
        return new Point();
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static Point realSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        display(context).getRealMetrics(metrics);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
