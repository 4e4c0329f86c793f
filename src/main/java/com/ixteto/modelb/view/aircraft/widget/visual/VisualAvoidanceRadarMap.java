/*
 * Hosts a single radar view chosen by Android version and forwards updates and clears to it, so
 * callers use the same two methods whichever drawing class is active.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VisualAvoidanceRadarMap extends FrameLayout {
    private VisualAvoidanceBaseRadarMap radarMap;

    public VisualAvoidanceRadarMap(Context context) {
        super(context);
        init(context);
    }

    public VisualAvoidanceRadarMap(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VisualAvoidanceRadarMap(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化视图
     */
    private void init(Context context) {
        // Removing any previous child keeps the frame at exactly one radar view, which fills it.
        removeAllViews();

        // Versions above KITKAT (API 19) get one subclass; KITKAT and below get the other.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            radarMap = new VisualAvoidanceRadarMapAboveApi19(context);
        } else {
            radarMap = new VisualAvoidanceRadarMapForApi19(context);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(radarMap, lp);
    }


    /**
     * 根据最新的密数据值更新雷达地图
     *
     * @param rect 最新的密数据
     */
    public void updateNewValues(float[] rect) {
        // The array is passed on unchanged; what its values mean is up to the chosen subclass.
        radarMap.updateNewValues(rect);
    }

    public void clearAllValues(){
        radarMap.clearAllValues();
    }
}
