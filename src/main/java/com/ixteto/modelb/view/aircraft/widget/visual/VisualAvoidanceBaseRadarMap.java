/*
 * Common base for views that draw radar data. Callers push fresh values with updateNewValues and
 * reset with clearAllValues, and each subclass decides how those values are stored and drawn.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**利用雷达数据绘制雷达图像
 */

public abstract class VisualAvoidanceBaseRadarMap extends View {
    public VisualAvoidanceBaseRadarMap(Context context) {
        super(context);
    }

    public VisualAvoidanceBaseRadarMap(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualAvoidanceBaseRadarMap(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 清楚所有的状态
     */
    public abstract void clearAllValues();

    /**
     * 根据最新的密数据值更新雷达地图
     * @param newValues 最新的密数据
     */
    public abstract void updateNewValues(float[] newValues);
}
