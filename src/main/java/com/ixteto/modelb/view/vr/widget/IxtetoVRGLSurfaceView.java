/*
 * Shows decoded video as a side-by-side stereo image on an OpenGL ES 2.0 surface. The codec
 * decodes into a SurfaceTexture created on the GL thread. Each frame, the inner renderer latches
 * that frame and draws it through BackSurface into an offscreen texture half the screen wide. It
 * then draws that texture twice through Lens, once into each half of the screen, shifted by +dx on
 * the left and -dx on the right. Zoom and offset set on the view are forwarded to the renderer,
 * which rebuilds its scale matrices and draws with their inverses. Until setConnected(true) is
 * called, each frame is only cleared to black.
 */
package com.ixteto.modelb.view.vr.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;

import com.ixteto.modelb.view.vr.render.RenderToTextureHelper;
import com.ixteto.sdk.widget.IxtetoCodecView;
import com.ixteto.util.log.IxtetoLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class IxtetoVRGLSurfaceView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener {

    private SurfaceTexture mSurfaceTexture;
    private IxtetoRenderer mRender;
    /**
     * Gates drawing: while false, onDrawFrame clears the screen and skips latching any decoded
     * frame.
     */
    private boolean connected;
    private float dx = 0f;
    private final float dy = 0f;
    /**
     * Starting zoom that initRenderer pushes into the renderer; setRenderZoom keeps it equal to
     * the renderer's value.
     */
    private float zoomAccumulation = 0.35f;
    /**
     * Passed unchanged as the third argument of every Lens.drawPrepare call.
     */
    private final float lensCoefficient = 165f;

    public IxtetoVRGLSurfaceView(Context context) {
        super(context);
        init();
    }

    public IxtetoVRGLSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        initRenderer();
        connected = false;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Stores the zoom both here and in the renderer, which recomputes its scale and inverse
     * matrices at once.
     */
    public void setRenderZoom(float zoom) {
        mRender.setZoom(zoom);
        zoomAccumulation = zoom;
    }

    //设置偏移
    public void setRenderDx(float dx) {
        // Only the horizontal offset is exposed; the vertical offset is always 0, so the y scale
        // equals the zoom.
        mRender.setOffset(dx, 0f);
        this.dx = dx;
    }

    /**
     * The measured size is still 0 inside the constructor, so the renderer starts with zero
     * dimensions until onSurfaceChanged supplies the real ones.
     */
    private void initRenderer() {
        // Must come before setRenderer, because GLSurfaceView rejects a client version change once
        // a renderer is set.
        setEGLContextClientVersion(2);
        //实例化渲染器
        mRender = new IxtetoRenderer(getMeasuredHeight(), getMeasuredWidth());
        //设置渲染器
        setRenderer(mRender);
        // Copies the view's stored offset and zoom into the new renderer so its matrices match
        // them before the first frame.
        mRender.setOffset(dx, 0f);
        mRender.setZoom(zoomAccumulation);
        //设置渲染模式
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public void pauseVideo() {
        if (mRender != null) {
            mRender.pauseVideo();
        }
    }

    /**
     * Frees the textures on the GL thread, between frames.
     */
    public void release() {
        // Posted to the GL thread because the textures and the offscreen buffer belong to that
        // thread's EGL context.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRender.release();
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.release();
                }
            }
        });
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        //有新的OES纹理，通知重绘
        requestRender();
    }

    /**
     * Runs on the GL thread and renders in two passes per frame: the video into an offscreen
     * half-width texture, then that texture into each eye's half of the screen.
     */
    public class IxtetoRenderer implements GLSurfaceView.Renderer {
        private final String TAG = "VRActivity";
        private int screenWidth;
        private int screenHeight;

        private final Lens lens;
        private final BackSurface backSurface;

        /**
         * Texture-coordinate transform read from the SurfaceTexture every frame and handed to
         * BackSurface.
         */
        private final float[] mTransformMatrix = new float[16];
        private float dx = 0f;
        private float dy = 0f;

        private float dZoom = 1f;
        private float[] mLMVPMatrix = new float[16];
        private float[] mRMVPMatrix = new float[16];
        /**
         * Inverses of the two scale matrices; these, not the forward ones, are what
         * Lens.drawContent receives.
         */
        private float[] mLiMVPMatrix = new float[16];
        private float[] mRiMVPMatrix = new float[16];
        /**
         * Filled by setArrowQuat as model matrices (scaled, rotated, placed) premultiplied by
         * mProjectionMatrix.
         */
        private float[] mLArrowMVPMatrix = new float[16];
        private float[] mRArrowMVPMatrix = new float[16];
        private float[] mLDirectMVPMatrix = new float[16];
        private float[] mRDirectMVPMatrix = new float[16];

        /**
         * Translate then scale, so a vertex v maps to (-0.1 + 0.28·vx, 0.88 + 0.08·vy).
         */
        private float[] mTextMVPMatrix = new float[16];


        /**
         * Frustum times view matrix, built in onSurfaceChanged; setArrowQuat reads it, so it must
         * run after that.
         */
        private float[] mProjectionMatrix = new float[16];
        private RenderToTextureHelper renderToTextureHelper;
        private SurfaceTexture surfaceTexture;

        /**
         * Height comes before width in the parameter list.
         */
        public IxtetoRenderer(int screenHeight, int screenWidth) {
            this.screenHeight = screenHeight;
            this.screenWidth = screenWidth;
            lens = new Lens();
            backSurface = new BackSurface();
            updateMatrix();
            Matrix.setIdentityM(mTextMVPMatrix, 0);
            Matrix.translateM(mTextMVPMatrix, 0, -0.1f, 0.88f, 0f);
            Matrix.scaleM(mTextMVPMatrix, 0, 0.28f, 0.08f, 1f);
        }

        public void setOffset(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
            updateMatrix();
        }

        public void setZoom(float zoom) {
            this.dZoom = zoom;
            updateMatrix();
        }

        /**
         * Both eyes get the same diagonal scale (dZoom, (1 - dy)·dZoom, 1). With zoom 0.35 and dy
         * 0, that is 0.35 on x and y, and the inverse scales by about 2.857.
         */
        private void updateMatrix() {
            Matrix.setIdentityM(mLMVPMatrix, 0);
            Matrix.scaleM(mLMVPMatrix, 0, dZoom, (1f - dy) * dZoom, 1f);
            Matrix.invertM(mLiMVPMatrix, 0, mLMVPMatrix, 0);

            Matrix.setIdentityM(mRMVPMatrix, 0);
            Matrix.scaleM(mRMVPMatrix, 0, dZoom, (1f - dy) * dZoom, 1f);
            Matrix.invertM(mRiMVPMatrix, 0, mRMVPMatrix, 0);
        }

        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
            IxtetoLog.e(TAG, "onSurfaceCreated");
            // GL objects can exist only once the context does, so both drawers are initialized
            // here rather than in the constructor.
            Matrix.setIdentityM(mTransformMatrix, 0);
            //初始化滤镜
            lens.init();
            backSurface.init();

            surfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            // The outer view becomes the frame listener, so each decoded frame calls
            // requestRender.
            surfaceTexture.setOnFrameAvailableListener(IxtetoVRGLSurfaceView.this);
            //禁用深度测试
            GLES20.glDisable(GL10.GL_DEPTH_TEST);
            //禁用面剔除
            GLES20.glDisable(GL10.GL_CULL_FACE);
            // 启用混合
            GLES20.glEnable(GLES20.GL_BLEND);

            // 设置混合函数
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

            // Shared with the outer view so that its release() can reach the same texture.
            mSurfaceTexture = surfaceTexture;

            // Any earlier decode is stopped first, so decoding restarts into the texture just
            // created; the width is halved to match one eye.
            IxtetoCodecView.stopCodec();
            IxtetoCodecView.startDecode(mSurfaceTexture, getMeasuredWidth() / 2, getMeasuredHeight(), false);
        }

        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            IxtetoLog.e(TAG, "onSurfaceChanged: " + width + " " + height);
            screenWidth = width;
            screenHeight = height;
            // Skips all setup while the height is zero, which would otherwise divide by zero when
            // computing ratio.
            if ((screenHeight * screenHeight) != 0) {
                ratio = (float) screenWidth / screenHeight;
                // For a 2400 x 1080 surface, ratio is about 2.222, so at the near plane 1 the
                // frustum spans x in [-2.222, 2.222] and y in [-1, 1].
                if (ratio != 0.0f) {
                    float near = 1f;
                    float far = 50f;
                    float[] mViewMatrix = new float[16];
                    float[] mProjectMatrix = new float[16];
                    // Camera at the origin, looking down +z with +y up.
                    Matrix.setLookAtM(mViewMatrix, 0, 0f, 0f, 0f, 0f, 0f, 1f, 0f, 1f, 0f);
                    Matrix.frustumM(mProjectMatrix, 0, -ratio * near, ratio * near, -1f * near, 1f * near, near, far);
                    //投影矩阵与视图矩阵相乘，得到最终的透视投影矩阵
                    Matrix.multiplyMM(mProjectionMatrix, 0, mProjectMatrix, 0, mViewMatrix, 0);
                    // The old offscreen target is freed before one of the new size is built, so a
                    // resize does not leave it allocated.
                    if (renderToTextureHelper != null) {
                        renderToTextureHelper.release();
                    }
                    //设置渲染到纹理，宽度为屏幕的一半
                    renderToTextureHelper = new RenderToTextureHelper(screenWidth / 2, screenHeight, 1);
                    mSurfaceTexture = surfaceTexture;
                    // Decoder buffers match the half-width offscreen target, for example 1200 x
                    // 1080 for a 2400 x 1080 surface.
                    mSurfaceTexture.setDefaultBufferSize(width / 2, height);
                    // Seeds the arrow matrices with (0, 1, 0, 0): the vector length is 1 and the
                    // angle is 2·atan2(1, 0) = 180 degrees, about the axis (-1, 0, 0).
                    setArrowQuat(new float[]{0f, 1f, 0f, 0f}, new float[]{0f, 1f, 0f, 0f});
                    IxtetoCodecView.surfaceSizeChanged(width, height);
                }
            }
        }

        /**
         * Width over height, set in onSurfaceChanged; it stays 0 until the first surface change
         * and feeds Lens.drawPrepare and the arrow positions.
         */
        float ratio;

        @Override
        public void onDrawFrame(GL10 gl10) {
            if (!connected) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                return;
            }
            // Latches the newest decoded frame into the external texture; this must run on this GL
            // thread.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(mTransformMatrix);

            //1. 渲染之前，将窗口大小调整为渲染缓冲区大小（GLSurfaceView默认是整个屏幕大小）
            GLES20.glViewport(0, 0, this.screenWidth / 2, this.screenHeight);

            //2. 准备渲染到纹理
            renderToTextureHelper.renderPrepare();
            //设置背景色
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            //清除颜色缓冲
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Draws the latched frame, with its texture transform, into the offscreen target.
            backSurface.drawContent(mTransformMatrix);
            //3. 清除深度缓冲
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
            //开启深度测试
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            //关闭深度测试
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            //4. 解绑FBO
            renderToTextureHelper.finish();

            //5. 准备渲染到屏幕
            //清屏
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            // This clear covers the whole window even though the viewport is still half width,
            // because glClear ignores the viewport.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // Left eye: the offscreen texture is drawn into the left half with the inverse left
            // matrix and offset +dx.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderToTextureHelper.getTex());
            lens.drawPrepare(ratio, 0, lensCoefficient);
            GLES20.glViewport(0, 0, this.screenWidth / 2, this.screenHeight);
            lens.drawContent(mLiMVPMatrix, dx);
            lens.drawFinish();

            // The right eye repeats these steps in the right half with -dx, so the two views shift
            // in opposite directions; on a 2400-wide screen this viewport starts at x 1200.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderToTextureHelper.getTex());
            lens.drawPrepare(ratio, 0, lensCoefficient);
            GLES20.glViewport(this.screenWidth / 2, 0, this.screenWidth / 2, this.screenHeight);
            lens.drawContent(mRiMVPMatrix, -dx);
            lens.drawFinish();
        }

        /**
         * Each quaternion is read as (w, x, y, z). Its vector part must be nonzero, since that
         * length divides each axis component. The axis handed to rotateM is (-x, z, y).
         */
        public void setArrowQuat(float[] quaternion, float[] rightQuaternion) {
            // 归一化
            double rotationMode = Math.sqrt(
                    Math.pow(quaternion[1], 2) + Math.pow(quaternion[2], 2) + Math.pow(
                            quaternion[3], 2));
            // 逆时针角度：[0, 360]
            double angle = 2 * Math.atan2(rotationMode, quaternion[0]) * 180 / 3.1415926536;
            // 向量
            float rotationX = (float) (quaternion[1] / rotationMode);
            float rotationY = (float) (quaternion[2] / rotationMode);
            float rotationZ = (float) (quaternion[3] / rotationMode);

            float[] mTemp = new float[16];
            Matrix.setIdentityM(mTemp, 0);
            // Translate, scale, rotate: the model is rotated, shrunk to a quarter, then placed at
            // (ratio - 0.1, -1, 2), between the frustum's near 1 and far 50.
            Matrix.translateM(mTemp, 0, ratio - 0.1f, -1f, 2.0F);
            Matrix.scaleM(mTemp, 0, .25f, .25f, .25f);
            Matrix.rotateM(mTemp, 0, (float) angle, -rotationX, rotationZ,
                    rotationY);
            Matrix.multiplyMM(mLArrowMVPMatrix, 0, mProjectionMatrix, 0, mTemp, 0);

            Matrix.setIdentityM(mTemp, 0);
            Matrix.translateM(mTemp, 0, ratio + 0.1f, -1f, 2.0F);
            Matrix.scaleM(mTemp, 0, .25f, .25f, .25f);
            Matrix.rotateM(mTemp, 0, (float) angle, -rotationX, rotationZ, rotationY);
            Matrix.multiplyMM(mRArrowMVPMatrix, 0, mProjectionMatrix, 0, mTemp, 0);

            // 归一化
            double rightRotationMode = Math.sqrt(
                    Math.pow(rightQuaternion[1], 2) + Math.pow(rightQuaternion[2], 2) + Math.pow(
                            rightQuaternion[3], 2));
            // 逆时针角度：[0, 360]
            angle = 2 * Math.atan2(rightRotationMode, rightQuaternion[0]) * 180 / 3.1415926536;
            // 向量
            rotationX = (float) (rightQuaternion[1] / rightRotationMode);
            rotationY = (float) (rightQuaternion[2] / rightRotationMode);
            rotationZ = (float) (rightQuaternion[3] / rightRotationMode);

            // The second quaternion drives the pair on the negative-x side, placed at -ratio - 0.1
            // and -ratio + 0.1.
            Matrix.setIdentityM(mTemp, 0);
            Matrix.translateM(mTemp, 0, -ratio - 0.1f, -1f, 2.0F);
            Matrix.scaleM(mTemp, 0, .25f, .25f, .25f);
            Matrix.rotateM(mTemp, 0, (float) angle, -rotationX, rotationZ,
                    rotationY);
            Matrix.multiplyMM(mLDirectMVPMatrix, 0, mProjectionMatrix, 0, mTemp, 0);

            Matrix.setIdentityM(mTemp, 0);
            Matrix.translateM(mTemp, 0, -ratio + 0.1f, -1f, 2.0F);
            Matrix.scaleM(mTemp, 0, .25f, .25f, .25f);
            Matrix.rotateM(mTemp, 0, (float) angle, -rotationX, rotationZ, rotationY);
            Matrix.multiplyMM(mRDirectMVPMatrix, 0, mProjectionMatrix, 0, mTemp, 0);
        }

        /**
         * The null checks cover a release that happens before onSurfaceCreated or onSurfaceChanged
         * has run.
         */
        public void release() {
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            if (renderToTextureHelper != null) {
                renderToTextureHelper.release();
            }
        }

        public void pauseVideo() {
        }
    }

}
