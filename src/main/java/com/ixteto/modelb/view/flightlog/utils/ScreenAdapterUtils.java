/*
 * Scales Android view trees laid out for a fixed design resolution to fit the device screen. Each
 * instance measures the full display once when it is built, turns that measurement to landscape or
 * to a requested mode, and derives width, height and minimum ratios against the design size. The
 * static getInstance overloads cache one instance per design size (and mode) in a shared map, so
 * the measurement is reused. The adapter methods walk a view and all its descendants, multiplying
 * padding, pixel text size, positive layout sizes and margins in place. revertView divides by the
 * width ratio to undo adapterViewNormalW. Values are changed in place, so a view passed through an
 * adapter twice is scaled twice.
 */
package com.ixteto.modelb.view.flightlog.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.view.flightlog.widget.CameraAlbumViewFrame;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.util.log.IxtetoLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ScreenAdapterUtils {

    /**
     * Values for the mode argument. Any other mode value leaves the measured width and height
     * unswapped.
     */
    public static final int SCREEN_LANDSCAPE = 0;
    public static final int SCREEN_PORTRAIT = 1;

    public final static String TAG = "ScreenAdapterUtils";
    /**
     * Process-wide cache of instances, keyed by the string built in getInstance, for example
     * "1920wh1080" or "1920wh1080" followed by the mode digit. Entries are never removed, so a
     * cached instance keeps the screen size measured when it was created.
     */
    private static Map<String, ScreenAdapterUtils> map = new HashMap<String, ScreenAdapterUtils>();
    /**
     * Used only by the overloads that take a layout resource id.
     */
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * After construction these hold the oriented screen size: width is the longer side in the
     * two-argument constructor, and follows the mode in the mode constructor.
     */
    private int screenWidth;
    private int screenHeight;
    private float textSizeScale;
    private int designWidth;
    private int designHeight;
    /**
     * Ratio of screen size to design size on each axis. For example, a 2160x1080 screen with a
     * 1920x1080 design gives 1.125 for width and 1.0 for height.
     */
    private float widthScale;
    private float heightScale;
    /**
     * The smaller of the two ratios, used where a view must keep its aspect ratio; in the example
     * above it is 1.0.
     */
    private float minScale;

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public float getWidthScale() {
        return widthScale;
    }

    public float getHeightScale() {
        return heightScale;
    }

    public float getMinScale() {
        return minScale;
    }

    /**
     * Measures the display, swaps the sides so the width is the longer one, and derives the three
     * ratios. Nothing is recomputed later, so a rotation after construction does not change this
     * instance.
     */
    private ScreenAdapterUtils(Context con, int designWidth, int designHeight) {
        this.context = con;
        this.layoutInflater = LayoutInflater.from(context);

        WindowManager windowManager = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = con.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // DisplayMetrics may exclude system decoration areas, so the raw or real display size is
        // read by reflection on API 14 to 16 (getRawHeight, getRawWidth) and on API 17 and up
        // (getRealSize). If reflection fails, the exception is swallowed and the DisplayMetrics
        // values stay in use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                screenHeight = (Integer) mGetRawH.invoke(display);
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
            } catch (Exception e) {
                //do nothing
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                screenHeight = realSize.y;
                screenWidth = realSize.x;
            } catch (Exception e) {
                //do nothing
            }
        }

        this.designWidth = designWidth;
        this.designHeight = designHeight;
        // Forces landscape: a 1080x2160 reading becomes width 2160 and height 1080 before the
        // ratios are taken.
        if (screenHeight > screenWidth) {
            int screen = screenHeight;
            screenHeight = screenWidth;
            screenWidth = screen;
        }
        // The 1.0f factor makes the division floating point; integer division would turn 1280/1920
        // into 0 instead of about 0.667.
        widthScale = (screenWidth * 1.0f) / designWidth;
        heightScale = (screenHeight * 1.0f) / designHeight;
        minScale = widthScale < heightScale ? widthScale : heightScale;
        IxtetoLog.i(TAG, "ScreenWidth = " + screenWidth);
        IxtetoLog.i(TAG, "ScreenHeight = " + screenHeight);
        IxtetoLog.i(TAG, "ScreenAdapterUtils widthScale = " + widthScale);
        IxtetoLog.i(TAG, "ScreenAdapterUtils heightScale = " + heightScale);
    }

    /**
     * Same measurement as the other constructor, but orients the sides according to mode instead
     * of always choosing landscape.
     */
    private ScreenAdapterUtils(Context con, int designWidth, int designHeight, int mode) {
        this.context = con;
        this.layoutInflater = LayoutInflater.from(context);

        WindowManager windowManager = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = con.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                screenHeight = (Integer) mGetRawH.invoke(display);
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
            } catch (Exception e) {
                //do nothing
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                screenHeight = realSize.y;
                screenWidth = realSize.x;
            } catch (Exception e) {
                //do nothing
            }
        }

        this.designWidth = designWidth;
        this.designHeight = designHeight;
        // In portrait mode a 2160x1080 reading becomes 1080 wide and 2160 high; in landscape mode
        // the reverse happens. Already-oriented readings are kept as they are.
        if (mode == SCREEN_PORTRAIT && screenWidth > screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }else if(mode == SCREEN_LANDSCAPE && screenHeight > screenWidth) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        widthScale = (screenWidth * 1.0f) / designWidth;
        heightScale = (screenHeight * 1.0f) / designHeight;
        minScale = widthScale < heightScale ? widthScale : heightScale;
        IxtetoLog.i(TAG, "ScreenWidth = " + screenWidth);
        IxtetoLog.i(TAG, "ScreenHeight = " + screenHeight);
        IxtetoLog.i(TAG, "ScreenAdapterUtils widthScale = " + widthScale);
        IxtetoLog.i(TAG, "ScreenAdapterUtils heightScale = " + heightScale);
    }

    /**
     * Lazily builds the instance from the app context held by IxtetoConfigManager.
     */
    public static ScreenAdapterUtils getInstance(int designWidth, int designHeight) {
        // The key holds only the design size, so the first call for a size creates the instance
        // and every later call with that size returns the same one, whichever getInstance overload
        // created it.
        if (map.get(designWidth + "wh" + designHeight) == null) {
            ScreenAdapterUtils utils = new ScreenAdapterUtils(IxtetoConfigManager.instance().getAppContext(), designWidth, designHeight);
            map.put(designWidth + "wh" + designHeight, utils);
        }
        return map.get(designWidth + "wh" + designHeight);
    }

    /**
     * The mode digit is appended to the key, so each mode gets its own instance and its own
     * orientation.
     */
    public static ScreenAdapterUtils getInstance(int designWidth, int designHeight, int mode) {
        if (map.get(designWidth + "wh" + designHeight + mode) == null) {
            ScreenAdapterUtils utils = new ScreenAdapterUtils(IxtetoConfigManager.instance().getAppContext(), designWidth, designHeight, mode);
            map.put(designWidth + "wh" + designHeight + mode, utils);
        }
        return map.get(designWidth + "wh" + designHeight + mode);
    }


    /**
     * Builds from the application context of the given one; on a cache hit the given context is
     * ignored.
     */
    public static ScreenAdapterUtils getInstance(Context con, int designWidth, int designHeight) {
        if (map.get(designWidth + "wh" + designHeight) == null) {
            ScreenAdapterUtils utils = new ScreenAdapterUtils(con.getApplicationContext(), designWidth, designHeight);
            map.put(designWidth + "wh" + designHeight, utils);
        }
        return map.get(designWidth + "wh" + designHeight);
    }

    /**
     * Unlike the three-argument Context overload, this passes the given context itself to the
     * constructor, and the cached instance keeps whichever context arrived first.
     */
    public static ScreenAdapterUtils getInstance(Context con, int designWidth, int designHeight, int mode) {
        if (map.get(designWidth + "wh" + designHeight + mode) == null) {
            ScreenAdapterUtils utils = new ScreenAdapterUtils(con, designWidth, designHeight, mode);
            map.put(designWidth + "wh" + designHeight + mode, utils);
        }
        return map.get(designWidth + "wh" + designHeight + mode);
    }


    /**
     * Horizontal padding scales by widthScale, vertical padding by heightScale, and text size by
     * widthScale. Only positive layout sizes change, so MATCH_PARENT, WRAP_CONTENT and zero pass
     * through. The method then recurses into every child.
     */
    public View adapterViewWH(View view) {
        view.setPadding((int) (view.getPaddingLeft() * widthScale), (int) (view.getPaddingTop() * heightScale),
                (int) (view.getPaddingRight() * widthScale), (int) (view.getPaddingBottom() * heightScale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * widthScale);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // 图片 对象 WxH 最小边缩放等比
            if (view instanceof ImageView || view instanceof CameraAlbumViewFrame) {
                // Images are not clamped to at least one pixel: a width of 1 with minScale 0.5
                // truncates to 0.
                if (layoutParams.width > 0) {
                    layoutParams.width = (int) (layoutParams.width * minScale);
                }
                if (layoutParams.height > 0) {
                    layoutParams.height = (int) (layoutParams.height * minScale);
                }
            } else {
                // Square non-image views use minScale so they stay square. For example, 100x100
                // with ratios 1.125 and 1.0 becomes 100x100, not 112x100.
                if (layoutParams.height > 0 && layoutParams.width > 0 && layoutParams.height == layoutParams.width) {
                    layoutParams.width = (int) (layoutParams.width * minScale);
                    layoutParams.height = (int) (layoutParams.height * minScale);
                } else {
                    // 其他对象 WxH 根据实际宽高缩放
                    if (layoutParams.width > 0) {
                        layoutParams.width = (int) (layoutParams.width * widthScale);
                        // The cast truncates, so a width of 3 at ratio 0.3 gives 0.9, then 0, and
                        // is raised to 1 to keep the view visible.
                        if (layoutParams.width < 1) {
                            layoutParams.width = 1;
                        }
                    }
                    if (layoutParams.height > 0) {
                        layoutParams.height = (int) (layoutParams.height * heightScale);
                        if (layoutParams.height < 1) {
                            layoutParams.height = 1;
                        }
                    }
                }
            }
            // Margins are scaled per axis but not clamped, so a small margin can truncate to zero.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.leftMargin = (int) (marginLayoutParams.leftMargin * widthScale);
                marginLayoutParams.rightMargin = (int) (marginLayoutParams.rightMargin * widthScale);
                marginLayoutParams.topMargin = (int) (marginLayoutParams.topMargin * heightScale);
                marginLayoutParams.bottomMargin = (int) (marginLayoutParams.bottomMargin * heightScale);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View viewChild = viewGroup.getChildAt(i);
                adapterViewWH(viewChild);
            }
        }
        return view;
    }

    public View adapterViewWH(int id) {
        // Inflating with a null parent gives the root view no layout params, so only the root's
        // padding, text size and children are scaled.
        View view = this.layoutInflater.inflate(id, null);
        return adapterViewWH(view);
    }

    /**
     * The ratio uses integer division: 2160/1080 is 2 and goes to adapterViewWH, while 2159/1080
     * and 1920/1080 are 1 and go to adapterViewNormalW.
     */
    public View adapterViewW(View view) {
        // Very wide screens (2:1 or more) scale width and height separately
        return (screenWidth / screenHeight) >= 2 ? adapterViewWH(view) : adapterViewNormalW(view);
    }

    @NonNull
    public View adapterViewNormalW(View view) {
        view.setPadding((int) (view.getPaddingLeft() * widthScale), (int) (view.getPaddingTop() * widthScale),
                (int) (view.getPaddingRight() * widthScale), (int) (view.getPaddingBottom() * widthScale));
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view).getTextSize() * widthScale);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.width > 0) {
                layoutParams.width = (int) (layoutParams.width * widthScale);
                if (layoutParams.width < 1) {
                    layoutParams.width = 1;
                }
            }
            if (layoutParams.height > 0) {
                layoutParams.height = (int) (layoutParams.height * widthScale);
                if (layoutParams.height < 1) {
                    layoutParams.height = 1;
                }
            }
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.leftMargin = (int) (marginLayoutParams.leftMargin * widthScale);
                marginLayoutParams.rightMargin = (int) (marginLayoutParams.rightMargin * widthScale);
                marginLayoutParams.topMargin = (int) (marginLayoutParams.topMargin * widthScale);
                marginLayoutParams.bottomMargin = (int) (marginLayoutParams.bottomMargin * widthScale);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View viewChild = viewGroup.getChildAt(i);
                adapterViewNormalW(viewChild);
            }
        }
        return view;
    }

    public View adapterViewW(int id) {
        View view = this.layoutInflater.inflate(id, null);
        return adapterViewW(view);
    }

    public View adapterViewNormalW(int id) {
        View view = this.layoutInflater.inflate(id, null);
        return adapterViewNormalW(view);
    }


    /**
     * Truncates the product, and returns 1 when it comes out 0. For example, 1 at widthScale 0.5
     * gives 1, and an input of 0 also gives 1.
     */
    public int getScaledSize(int originSize) {
        int scaledSize = (int) (originSize * widthScale);
        if (scaledSize == 0) {
            return 1;
        } else {
            return scaledSize;
        }
    }

    /**
     * Divides by widthScale, so it undoes adapterViewNormalW but not the heightScale or minScale
     * steps of adapterViewWH. Truncation on both passes can lose pixels: 100 at 0.6667 becomes 66,
     * which reverts to 98.
     */
    public View revertView(View view) {
        view.setPadding((int) (view.getPaddingLeft() / widthScale), (int) (view.getPaddingTop() / widthScale),
                (int) (view.getPaddingRight() / widthScale), (int) (view.getPaddingBottom() / widthScale));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / widthScale);
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            if (layoutParams.width > 0) {
                layoutParams.width = (int) (layoutParams.width / widthScale);
            }
            if (layoutParams.height > 0) {
                layoutParams.height = (int) (layoutParams.height / widthScale);
            }
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.leftMargin = (int) (marginLayoutParams.leftMargin / widthScale);
                marginLayoutParams.rightMargin = (int) (marginLayoutParams.rightMargin / widthScale);
                marginLayoutParams.topMargin = (int) (marginLayoutParams.topMargin / widthScale);
                marginLayoutParams.bottomMargin = (int) (marginLayoutParams.bottomMargin / widthScale);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View viewChild = viewGroup.getChildAt(i);
                revertView(viewChild);
            }
        }
        return view;
    }
}
