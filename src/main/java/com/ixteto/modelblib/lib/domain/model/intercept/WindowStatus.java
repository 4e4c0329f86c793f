package com.ixteto.modelblib.lib.domain.model.intercept;

/**
 * 悬浮窗状态
 */
public enum  WindowStatus {
    /**
     * 展示
     */
    SHOW,
    /**
     * 缩小
     */
    SHRINK,

    /**
     * 隐藏
     */
    HIDE
}
