/*
 * Contract for a pinned header: the adapter position to pin and that header's current bounds.
 */
package com.ixteto.modelb.view.newMission.home.adapter;

import android.graphics.Rect;

public interface IPinnedHeaderDecoration {
    /**
     * 需要进行悬停的位置
     * @return
     */
    int getPinnedHeaderPosition();

    /**
     * 获取当前悬停区域位置
     * @return
     */
    Rect getPinnedHeaderRect();
}
