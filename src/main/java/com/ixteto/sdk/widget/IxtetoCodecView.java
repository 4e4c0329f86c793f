package com.ixteto.sdk.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.ixteto.common.video.OnRenderFrameInfoListener;
import com.ixteto.internal.video.core.decoder2.VideoDecoder;

/**
 * Stand-in for the live video view (decoding and drawing are a renderer's work): a TextureView
 * that runs a VideoDecoder while it is attached to a window (it draws nothing, so it needs no
 * surface) and reports frames to the listener. The static methods run one decoder on a surface
 * texture given by the caller (VR mode).
 */
public class IxtetoCodecView extends TextureView {
    private static VideoDecoder sharedDecoder;

    private VideoDecoder decoder;
    private OnRenderFrameInfoListener onRenderFrameInfoListener;

    public IxtetoCodecView(Context context) {
        this(context, null);
    }

    public IxtetoCodecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                onSurfaceTextureSizeChanged(surface, width, height);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (decoder != null) {
                    decoder.setSurfaceSize(width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        decoder = new VideoDecoder(getSurfaceTexture(), getWidth(), getHeight(), true);
        decoder.setOnRenderFrameInfoListener(onRenderFrameInfoListener);
        decoder.startDecode();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (decoder != null) {
            decoder.destroy();
            decoder = null;
        }
        super.onDetachedFromWindow();
    }

    public void setOnRenderFrameInfoListener(OnRenderFrameInfoListener listener) {
        onRenderFrameInfoListener = listener;
        if (decoder != null) {
            decoder.setOnRenderFrameInfoListener(listener);
        }
    }

    /**
     * Shows (enable) or hides the over-exposure mask; id is its drawable.
     */
    public void setOverExposure(boolean enable, int id) {
        if (decoder != null) {
            decoder.setOverExpo(enable);
            decoder.setOverExpoBackground(id);
        }
    }

    public void pause() {
        if (decoder != null) {
            decoder.pause();
        }
    }

    public void resume() {
        if (decoder != null) {
            decoder.resume();
        }
    }

    public static synchronized void startDecode(SurfaceTexture surface, int width, int height, boolean hardware) {
        stopCodec();
        sharedDecoder = new VideoDecoder(surface, width, height, hardware);
        sharedDecoder.startDecode();
    }

    public static synchronized void stopCodec() {
        if (sharedDecoder != null) {
            sharedDecoder.destroy();
            sharedDecoder = null;
        }
    }

    public static synchronized void surfaceSizeChanged(int width, int height) {
        if (sharedDecoder != null) {
            sharedDecoder.setSurfaceSize(width, height);
        }
    }
}
