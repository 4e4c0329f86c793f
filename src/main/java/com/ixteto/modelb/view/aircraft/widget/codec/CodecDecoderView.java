/*
 * Shows decoded video on a TextureView whose surface drives a VideoDecoder: the decoder is created
 * and started when the surface becomes available and destroyed when the surface goes away. The
 * frame listener and the camera-connected flag are kept in fields, so they can be set before the
 * decoder exists and are pushed to each new decoder when it is created. The other calls act only
 * while a decoder is present.
 */
package com.ixteto.modelb.view.aircraft.widget.codec;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.ixteto.common.video.OnRenderFrameInfoListener;
import com.ixteto.internal.video.core.decoder2.VideoDecoder;

public class CodecDecoderView extends TextureView {

    private VideoDecoder mDecoder=null;

    private OnRenderFrameInfoListener onRenderFrameInfoListener;

    private boolean cameraConnected;

    public CodecDecoderView(Context context) {
        super(context);
    }

    public CodecDecoderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The surface listener is installed on every attach, so the decoder follows the surface of
        // the current attachment.
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void init() {


        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mDecoder=new VideoDecoder(surface,width,height,true);
                mDecoder.startDecode();
                // Re-applies the values cached while no decoder existed by passing the fields back
                // through their setters.
                setOnRenderFrameInfoListener(onRenderFrameInfoListener);
                setCameraConnected(cameraConnected);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if(mDecoder!=null) {
                    mDecoder.setSurfaceSize(width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

                if(mDecoder!=null) {
                    mDecoder.destroy();
                    // Clearing the reference turns every other method into a no-op until a new
                    // surface arrives.
                    mDecoder=null;
                }

                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
    }


    public void setOnRenderFrameInfoListener(OnRenderFrameInfoListener onRenderFrameInfoListener) {
        this.onRenderFrameInfoListener = onRenderFrameInfoListener;
        if(mDecoder!=null) {
            mDecoder.setOnRenderFrameInfoListener(onRenderFrameInfoListener);
        }

    }

    public void setCameraConnected(boolean cameraConnected) {
        this.cameraConnected = cameraConnected;
        if(mDecoder!=null) {
            mDecoder.setCameraConnected(cameraConnected);
        }

    }

    /**
     * 关闭过曝分析层
     * id == 0
     */
    public void setOverExposure(boolean enable, int id) {
        if (mDecoder != null) {
            // An id of 0 turns analysis off whatever enable holds; any other id sets the enabled
            // state and selects that background. Unlike the listener, these values are not cached,
            // so a call made while there is no decoder has no lasting effect.
            if (id == 0) {
                //关闭过曝分析
                mDecoder.setOverExpo(false);
            } else {
                mDecoder.setOverExpo(enable);
                //更新过曝背景资源
                mDecoder.setOverExpoBackground(id);
            }
        }
    }

    public boolean isOverExposureEnabled() {
        // Reports false whenever no decoder exists.
        return mDecoder != null && mDecoder.isOverExposureEnabled();
    }

    public void pause(){
        if(mDecoder!=null) {
            mDecoder.pause();
        }
    }

    public void resume(){
        if( mDecoder!=null) {
            mDecoder.resume();
        }
    }
}
