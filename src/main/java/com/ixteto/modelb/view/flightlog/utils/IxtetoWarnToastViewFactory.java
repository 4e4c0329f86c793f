/*
 * Builds the warning toast view, with a text and one of four icon states, and throttles repeats: a
 * message already shown within the last 1500 ms yields null instead of a view. Messages given as
 * resource ids and messages given as strings are tracked in separate maps keyed by the id or text,
 * which hold the last show time. The static instance is created on the first getInstance call and
 * keeps these maps across calls, so callers must handle a null return.
 */
package com.ixteto.modelb.view.flightlog.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;

import java.util.HashMap;

public class IxtetoWarnToastViewFactory {

    /**
     * icon display state
     * 无图片
     */
    public static final int ICON_NULL = 1;
    /**
     * icon display state
     * 成功图片
     */
    public static final int ICON_SUCCEED = 2;
    /**
     * icon display state
     * 失败图片
     */
    public static final int ICON_FAILED = 3;

    /**
     * Holds the last creation time from either method; the throttle checks use the per-message
     * maps, not this field.
     */
    private long oldTime;
    /**
     * Last shown time for each string resource id.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Long> oldStringLists = new HashMap<>();
    /**
     * Last shown time for each literal message text.
     */
    private HashMap<String, Long> oldStrings = new HashMap<>();

    private static IxtetoWarnToastViewFactory instance_;

    public static IxtetoWarnToastViewFactory getInstance() {
        // Created on the first call without locking, then reused.
        if (instance_ == null) {
            instance_ = new IxtetoWarnToastViewFactory();
        }
        return instance_;
    }

    /**
     * icon display state
     * 提示图片
     */
    public static final int ICON_NOTE = 4;

    private IxtetoWarnToastViewFactory() {
    }

    public View createIxtetoWarnToastView(int stringId, final int iconState, Context mContext) {
        View view = null;

        // With a first show at 10,000 ms, a call at 11,000 ms returns null and leaves the stored
        // time, while a call at 11,500 ms inflates a new view and stores 11,500.
        if (oldStringLists.get(stringId) == null || System.currentTimeMillis() - oldStringLists.get(stringId) >= 1500) {
            oldStringLists.remove(stringId);
            oldTime = System.currentTimeMillis();
            oldStringLists.put(stringId, oldTime);

            // Inflated with the application context from IxtetoConfigManager and a null parent, so
            // layout params on the root are not applied.
            view = LayoutInflater.from(IxtetoConfigManager.instance().getAppContext()).inflate(R.layout.common_warn_toast_view_layout, null);
            TextView tv = (TextView) view.findViewById(R.id.notify_tv);
            ImageView iv = (ImageView) view.findViewById(R.id.notify_iv);
            // An iconState outside the four constants leaves the icon as the layout defines it.
            switch (iconState) {
                case ICON_NULL:
                    iv.setVisibility(View.GONE);
                    break;
                case ICON_SUCCEED:
                    iv.setImageResource(R.mipmap.icon_warn_toast_succeed);
                    break;
                case ICON_FAILED:
                    iv.setImageResource(R.mipmap.icon_warn_toast_fail);
                    break;
                case ICON_NOTE:
                    iv.setImageResource(R.mipmap.icon_warn_toast_note);
                    break;
            }
            tv.setText(stringId);

            // Scaled to the same 1920x1080 basis that the map bar uses.
            ScreenAdapterUtils.getInstance(IxtetoConfigManager.instance().getAppContext(), 1920, 1080).adapterViewW(view);
        }

        return view;
    }

    public View createIxtetoWarnToastView(String string, final int iconState, Context mContext) {
        View view = null;

        // This is the same throttle as the id variant but keyed by text, so equal strings from
        // different callers share one 1500 ms window.
        if (oldStrings.get(string) == null || System.currentTimeMillis() - oldStrings.get(string) >= 1500) {
            oldStrings.remove(string);
            oldTime = System.currentTimeMillis();
            oldStrings.put(string, oldTime);

            view = LayoutInflater.from(IxtetoConfigManager.instance().getAppContext()).inflate(R.layout.common_warn_toast_view_layout, null);
            TextView tv = (TextView) view.findViewById(R.id.notify_tv);
            ImageView iv = (ImageView) view.findViewById(R.id.notify_iv);
            switch (iconState) {
                case ICON_NULL:
                    iv.setVisibility(View.GONE);
                    break;
                case ICON_SUCCEED:
                    iv.setImageResource(R.mipmap.icon_warn_toast_succeed);
                    break;
                case ICON_FAILED:
                    iv.setImageResource(R.mipmap.icon_warn_toast_fail);
                    break;
                case ICON_NOTE:
                    iv.setImageResource(R.mipmap.icon_warn_toast_note);
                    break;
            }
            tv.setText(string);

            ScreenAdapterUtils.getInstance(IxtetoConfigManager.instance().getAppContext(), 1920, 1080).adapterViewW(view);
        }

        return view;
    }

}
