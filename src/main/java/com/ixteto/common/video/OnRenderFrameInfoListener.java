package com.ixteto.common.video;

/**
 * Told by the video decoder about each rendered frame and about changes of the frame size.
 */
public interface OnRenderFrameInfoListener {
    void onRenderFrameTimestamp(long timestamp);

    void onRenderFrameSizeChanged(int width, int height);
}
