/*
 * Turns the current drawable into a bitmap, wraps it in a clamped BitmapShader on bitmapPaint, and
 * draws one circle filled by that shader. Every image setter and the toggle call initBitmap(),
 * which rebuilds the bitmap, the shader and then the shader matrix. onSizeChanged() recomputes
 * only the matrix, because the centre-crop scale depends on the view's size. onDraw() falls back
 * to ImageView's own drawing while the toggle is set or no bitmap exists.
 */
package com.ixteto.modelb.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that shows its image cropped to the largest centred circle (user photo, album
 * thumbnail). With the circular transformation disabled it draws as a plain ImageView, for
 * icons that have their own shape.
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * The circle gives the shape and the shader gives the pixels, so this paint carries no colour
     * of its own.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Null while disabled or without a drawable, which sends onDraw to the plain ImageView
     * drawing.
     */
    private Bitmap bitmap;
    private boolean disableCircularTransformation;

    public CircleImageView(Context context) {
        super(context);
        initBitmap();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmap();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmap();
    }

    public void setDisableCircularTransformation(boolean disable) {
        // Rebuilds only on a real change, so repeated calls with the same value cost nothing.
        if (disableCircularTransformation != disable) {
            disableCircularTransformation = disable;
            initBitmap();
        }
    }

    public boolean isDisableCircularTransformation() {
        return disableCircularTransformation;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap stays the same, but the scale and offset that cover the new content area must
        // be recomputed.
        updateShaderMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (disableCircularTransformation || bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius is half the smaller padded side, so a 100x60 content area gets a circle of
        // radius 30 at its centre and the rest stays undrawn.
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, bitmapPaint);
    }

    /**
     * Takes the current drawable as a bitmap for the circle's shader (a drawable that isn't a
     * bitmap, such as a selector or a placeholder colour, is drawn into one).
     */
    private void initBitmap() {
        if (bitmapPaint == null) {
            // Called by the super constructor (android:src), before this view's fields exist.
            return;
        }
        // When disabled the drawable is not converted at all, which avoids drawing a non-bitmap
        // drawable into a new bitmap.
        bitmap = disableCircularTransformation ? null : toBitmap(getDrawable());
        bitmapPaint.setShader(bitmap == null ? null
                : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A new shader starts with an identity local matrix and would draw the bitmap at its own
        // pixel size from the view's corner until this runs.
        updateShaderMatrix();
        invalidate();
    }

    /**
     * Scales the bitmap to cover the circle (centre crop).
     */
    private void updateShaderMatrix() {
        if (bitmap == null || bitmapPaint.getShader() == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Taking the larger ratio makes the bitmap cover both sides and crops the excess: a
        // 200x100 bitmap in a 50x50 area gets max(0.25, 0.5) = 0.5, so it becomes 100x50.
        float scale = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap in the padded area: in the 100x50 example x shifts by (50 -
        // 100) / 2 = -25 plus the left padding.
        shaderMatrix.postTranslate(getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2f,
                getPaddingTop() + (height - bitmap.getHeight() * scale) / 2f);
        bitmapPaint.getShader().setLocalMatrix(shaderMatrix);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used as it is, with no copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size, such as a colour, report -1; the floor of 2 keeps
        // createBitmap from getting a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
