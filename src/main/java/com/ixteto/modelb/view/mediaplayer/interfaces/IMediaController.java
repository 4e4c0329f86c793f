/*
 * Contract for a playback control overlay: it is attached to an anchor view and a
 * MediaPlayerControl, can be enabled, and is shown indefinitely, shown for a timeout in
 * milliseconds, or hidden.
 */
package com.ixteto.modelb.view.mediaplayer.interfaces;

import android.view.View;

public interface IMediaController {

    /**
     * 设置播放器锚点VIEW
     */
    void setAnchorView(View view);

    /**
     * 设置播放器
     */
    void setMediaPlayer(MediaPlayerControl player);

    /**
     * 是否有效
     */
    void setEnabled(boolean enabled);

    /**
     * 是否显示
     */
    boolean isShowing();

    /**
     * 显示
     */
    void show();

    /**
     * 在一段时间后自动隐藏
     *
     * @param timeout
     *            毫秒
     */
    void show(int timeout);

    /**
     * 隐藏
     */
    void hide();
}
