/*
 * Compiles a shader program that passes positions through unchanged and multiplies each texture
 * coordinate by a per-frame matrix. It then draws four interleaved vertices from a direct buffer
 * as one triangle strip. The constructor fills the vertex buffer and init() stores the program and
 * its attribute and uniform locations in fields. drawContent() reads those fields, so it needs
 * init() to have run on the same GL context.
 */
package com.ixteto.modelb.view.vr.widget;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.ixteto.modelb.view.aircraft.utils.MyGLUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the decoded camera frame, an external OES texture, over the whole viewport. The texture is
 * the one the view's SurfaceTexture was created on (name GL_TEXTURE_EXTERNAL_OES), and the
 * SurfaceTexture's transform matrix maps its coordinates. Call init() once with a GL context
 * current, then drawContent() per frame.
 */
class BackSurface {

    /**
     * Positions are already in clip space, so no projection is applied; only the texture
     * coordinate is transformed, and just its xy goes to the fragment stage.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * Reading an external texture needs this extension and the samplerExternalOES type; a plain
     * sampler2D cannot sample it.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    private static final int FLOAT_SIZE_BYTES = 4;
    /**
     * Each vertex is five floats, 20 bytes, so both attribute pointers step 20 bytes from one
     * vertex to the next.
     */
    private static final int STRIDE_BYTES = 5 * FLOAT_SIZE_BYTES;
    private static final int POS_OFFSET = 0;
    /**
     * Offsets count floats, not bytes, because they are applied as FloatBuffer positions: u starts
     * after x, y and z.
     */
    private static final int UV_OFFSET = 3;

    /**
     * x, y, z, u, v for bottom-left, bottom-right, top-left, top-right, as a triangle strip.
     */
    private static final float[] VERTICES = {
            -1.0f, -1.0f, 0, 0.f, 0.f,
            1.0f, -1.0f, 0, 1.f, 0.f,
            -1.0f, 1.0f, 0, 0.f, 1.f,
            1.0f, 1.0f, 0, 1.f, 1.f,
    };

    private final FloatBuffer mVertices;
    private int mProgram;
    private int muSTMatrixHandle;
    private int maPositionHandle;
    private int maTextureHandle;
    private int mSamplerHandle;

    BackSurface() {
        // GL reads client vertex arrays from native memory, so the buffer is direct and in native
        // byte order; 20 floats take 80 bytes.
        mVertices = ByteBuffer.allocateDirect(VERTICES.length * FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding after put makes later reads start at the first float.
        mVertices.put(VERTICES).position(0);
    }

    /**
     * Throws if the shaders fail to compile or link.
     */
    public void init() {
        mProgram = MyGLUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // createProgram signals failure with 0, which is never a valid program name.
        if (mProgram == 0) {
            throw new RuntimeException("failed creating program");
        }
        // Locations are looked up by the names used in the shader strings, so renaming one side
        // means renaming the other.
        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        MyGLUtil.checkLocation(maPositionHandle, "aPosition");
        maTextureHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        MyGLUtil.checkLocation(maTextureHandle, "aTextureCoord");
        muSTMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uSTMatrix");
        MyGLUtil.checkLocation(muSTMatrixHandle, "uSTMatrix");
        mSamplerHandle = GLES20.glGetUniformLocation(mProgram, "sTexture");
        MyGLUtil.checkLocation(mSamplerHandle, "sTexture");
    }

    /**
     * stMatrix is the SurfaceTexture's 4x4 transform, column-major.
     */
    public void drawContent(float[] stMatrix) {
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        // Sampler unit 0 matches the GL_TEXTURE0 made active above.
        GLES20.glUniform1i(mSamplerHandle, 0);

        // glVertexAttribPointer reads from the buffer's current position, so the position picks
        // each attribute's first component; with UV_OFFSET 3 the texture attribute reads floats 3
        // and 4 of every 5.
        mVertices.position(POS_OFFSET);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, STRIDE_BYTES, mVertices);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        mVertices.position(UV_OFFSET);
        GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false, STRIDE_BYTES, mVertices);
        GLES20.glEnableVertexAttribArray(maTextureHandle);

        // No transpose, because stMatrix is already column-major as GL expects.
        GLES20.glUniformMatrix4fv(muSTMatrixHandle, 1, false, stMatrix, 0);
        // Four vertices as a strip make two triangles that cover clip space from -1 to 1 on both
        // axes.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        MyGLUtil.checkGlError("drawBackSurface");

        // Disabling the arrays and unbinding the texture keeps this draw's state out of whatever
        // is drawn next in the frame.
        GLES20.glDisableVertexAttribArray(maPositionHandle);
        GLES20.glDisableVertexAttribArray(maTextureHandle);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }
}
