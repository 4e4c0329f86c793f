package com.ixteto.modelb.view.vr.render;

import android.opengl.GLES20;

/**
 * Offscreen render target: a framebuffer with a colour texture of the given size and, when
 * depthBuffer is not 0, a depth buffer. Between renderPrepare() and finish() drawing goes into
 * the texture; getTex() then names it for sampling. Needs the GL context current.
 */
public class RenderToTextureHelper {

    private final int[] mFrameBuffer = new int[1];
    private final int[] mTexture = new int[1];
    private final int[] mDepthBuffer = new int[1];
    private final int[] mPreviousFrameBuffer = new int[1];

    public RenderToTextureHelper(int width, int height, int depthBuffer) {
        GLES20.glGenTextures(1, mTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mTexture[0], 0);
        if (depthBuffer != 0) {
            GLES20.glGenRenderbuffers(1, mDepthBuffer, 0);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, mDepthBuffer[0]);
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
            GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
                    GLES20.GL_RENDERBUFFER, mDepthBuffer[0]);
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);
        }
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            release();
            throw new RuntimeException("framebuffer incomplete: 0x" + Integer.toHexString(status));
        }
    }

    /**
     * Directs drawing into the texture; the framebuffer bound before is restored by finish().
     */
    public void renderPrepare() {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, mPreviousFrameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
    }

    public void finish() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mPreviousFrameBuffer[0]);
    }

    public int getTex() {
        return mTexture[0];
    }

    public void release() {
        if (mFrameBuffer[0] != 0) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffer, 0);
            mFrameBuffer[0] = 0;
        }
        if (mDepthBuffer[0] != 0) {
            GLES20.glDeleteRenderbuffers(1, mDepthBuffer, 0);
            mDepthBuffer[0] = 0;
        }
        if (mTexture[0] != 0) {
            GLES20.glDeleteTextures(1, mTexture, 0);
            mTexture[0] = 0;
        }
    }
}
