/*
 * Draws a full-screen quad whose fragment shader bends the texture lookup with a spherical lens
 * distortion. Each lookup is shifted sideways by dx and passed through a matrix before sampling.
 * The constructor fills the vertex buffer, and init compiles the program and caches attribute and
 * uniform locations. Every frame then calls drawPrepare once, drawContent one or more times with
 * its own matrix and dx, and drawFinish. All calls after the constructor need a current GL
 * context, and init must come first because the handles start at zero.
 */
package com.ixteto.modelb.view.vr.widget;

import android.opengl.GLES20;

import com.ixteto.modelb.view.aircraft.utils.MyGLUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

class Lens {
    private final String TAG = "Lens";

    private int mProgram;

    private int muiMVPMatrixHandle;

    private int maPositionHandle;
    private int maTextureHandle;

    private int mLensRatioHandler;
    private int mLensApertureHandler;
    private int mDxHandler;
    private int mSampler2DHandler;

    /**
     * The vertex shader passes clip-space positions through unchanged and forwards only the xy of
     * the texture coordinate, so all warping happens per fragment.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uSTMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (aTextureCoord).xy;\n" +
            "}\n";

    /**
     * Maps the fragment coordinate from 0..1 to -1..1, scales x by ratio and adds dx, then applies
     * Distort inside radius 2 - sin(aperture/2 in radians). The result goes through uiMVPMatrix, x
     * is divided back by ratio, it is mapped to 0..1, and anything outside the texture is
     * discarded. For example, aperture 180 gives apertureHalf = PI/2 and maxFactor = 1, so
     * distortion applies where d < 1.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "uniform mat4 uiMVPMatrix;\n"+
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n"+
            "const float PI = 3.1415926535;\n" +
            "uniform float aperture;\n"+
            "uniform float ratio;\n" +
            "uniform float dx;\n" +
            "vec2 Distort(vec2 p, float maxFactor)\n" +
            "{\n"+
            "  float d = length(p * maxFactor);\n" +
            "  float z = sqrt(1.0 - d * d);\n" +
            "  float r = atan(d, z) / PI;\n"+
            "  float phi = atan(p.y, p.x);\n" +
            "  vec2 uv;\n" +
            "  uv.x = 1.0 * r * cos(phi);\n"+
            "  uv.y = 2.0 * r * sin(phi);\n" +
            "  return uv;}\n"+
            "void main()\n"+
            "{\n" +
            "  float apertureHalf = 0.5 * aperture * (PI / 180.0);\n" +
            "  float maxFactor = sin(apertureHalf);\n"+
            "  vec2 texLoc = 2.0*vTextureCoord-1.0;\n" +
            "  vec2 texLocUni = texLoc;\n"+
            "  texLocUni.x = texLocUni.x*ratio;\n" +
            "  vec2 uv;\n" +
            "  texLocUni=texLocUni+vec2(dx,0.0);"+
            "  float d = length(texLocUni);\n" +
            "  if (d < (2.0-maxFactor))\n" +
            "  {\n"+
            "    uv = Distort(texLocUni,maxFactor);\n" +
            "  }\n"+
            "  else\n"+
            "  {\n" +
            "    uv = texLocUni;\n" +
            "  }\n"+
            "  vec4 tempUV = uiMVPMatrix*vec4(uv,0.0,1.0);\n"+
            "  uv=tempUV.xy;\n"+
            "  uv.x=uv.x/ratio;\n"+
            "  uv = 0.5*uv+0.5;\n" +
            "  if(uv.x>1.0||uv.y>1.0||uv.x<0.0||uv.y<0.0)\n"+
            "    discard;\n" +
            "  gl_FragColor = texture2D(sTexture, uv);\n"
                    +"}";

    private static final int FLOAT_SIZE_BYTES = 4;
    /**
     * Each vertex is five floats (x, y, z, u, v), giving a 20-byte stride. The UV offset of 3 is
     * counted in floats because it is used as a buffer position, not a byte offset.
     */
    private static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES = 5 * FLOAT_SIZE_BYTES;
    private static final int TRIANGLE_VERTICES_DATA_POS_OFFSET = 0;
    private static final int TRIANGLE_VERTICES_DATA_UV_OFFSET = 3;
    /**
     * Four corners in triangle-strip order cover clip space -1..1 with texture coordinates 0..1.
     */
    private final float[] mTriangleVerticesData = {
            -1.0f, -1.0f, 0, 0.f, 0.f,
            1.0f, -1.0f, 0, 1.f, 0.f,
            -1.0f, 1.0f, 0, 0.f, 1.f,
            1.0f, 1.0f, 0, 1.f, 1.f,
    };

    private final FloatBuffer mTriangleVertices;

    public Lens(){
        // GL reads client-side vertex arrays from this buffer, so it is a direct buffer in native
        // byte order. The position is reset to 0 after put so reads start at the first vertex.
        mTriangleVertices = ByteBuffer.allocateDirect(mTriangleVerticesData.length * FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mTriangleVertices.put(mTriangleVerticesData).position(0);
    }

    public void init() throws RuntimeException {
        // A return value of 0 means compiling or linking failed, and it is turned into an
        // exception so no draw runs with an invalid program.
        mProgram = MyGLUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        if (mProgram == 0) {
            throw new RuntimeException("failed creating program");
        }

        maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        MyGLUtil.checkLocation(maPositionHandle, "aPosition");
        maTextureHandle = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        MyGLUtil.checkLocation(maTextureHandle, "aTextureCoord");

        muiMVPMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uiMVPMatrix");
        MyGLUtil.checkLocation(muiMVPMatrixHandle, "uiMVPMatrix");

        mLensRatioHandler = GLES20.glGetUniformLocation(mProgram, "ratio");
        MyGLUtil.checkLocation(mLensRatioHandler, "ratio");
        mLensApertureHandler = GLES20.glGetUniformLocation(mProgram, "aperture");
        MyGLUtil.checkLocation(mLensApertureHandler, "aperture");

        mDxHandler = GLES20.glGetUniformLocation(mProgram, "dx");
        MyGLUtil.checkLocation(mDxHandler, "dx");

        mSampler2DHandler = GLES20.glGetUniformLocation(mProgram, "sTexture");
        MyGLUtil.checkLocation(mSampler2DHandler, "sTexture");
    }

    public void drawPrepare(float ratio,int mSampler2D, float lensCoefficient){
        GLES20.glUseProgram(mProgram);

        // glVertexAttribPointer with a Buffer starts reading at the buffer's current position. The
        // position is therefore set to 0 here and to 3 below, before each pointer call.
        mTriangleVertices.position(TRIANGLE_VERTICES_DATA_POS_OFFSET);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false,
                TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mTriangleVertices);
        GLES20.glEnableVertexAttribArray(maPositionHandle);

        mTriangleVertices.position(TRIANGLE_VERTICES_DATA_UV_OFFSET);
        GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false,
                TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mTriangleVertices);
        GLES20.glEnableVertexAttribArray(maTextureHandle);

        GLES20.glUniform1f(mLensRatioHandler,ratio);
        // lensCoefficient feeds the shader's aperture uniform, which the shader treats as an angle
        // in degrees.
        GLES20.glUniform1f(mLensApertureHandler,lensCoefficient);
        // For a sampler uniform, glUniform1i takes a texture unit index rather than a texture
        // object name.
        GLES20.glUniform1i(mSampler2DHandler, mSampler2D);
    }

    /**
     * Depends on the program and attribute arrays bound by drawPrepare. It uploads the matrix
     * column-major without transposing, then draws four vertices as a strip, forming two
     * triangles.
     */
    public void drawContent(float[] miMVPMatrix, float dx){
        GLES20.glUniformMatrix4fv(muiMVPMatrixHandle, 1, false,
                miMVPMatrix, 0);
        GLES20.glUniform1f(mDxHandler, dx);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        MyGLUtil.checkGlError("drawLens");
    }

    /**
     * Disables the two attribute arrays enabled in drawPrepare so later draws do not keep them
     * enabled.
     */
    public void drawFinish(){
        GLES20.glDisableVertexAttribArray(maPositionHandle);
        GLES20.glDisableVertexAttribArray(maTextureHandle);
    }
}
