/*
 * Draws outlined text by painting the same text twice each frame: first in the outer color with a
 * stroke and fake bold, then in the inner color with no stroke on top. Colors are switched by
 * setTextColorRefection, which writes TextView's private mCurTextColor through reflection as well
 * as the paint color, since TextView draws with that field. setTextColor is overridden so that a
 * caller's color becomes the inner color. The stroke width comes from setTextViewStrokeWidth and
 * starts at 0.
 */
package com.ixteto.modelb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixteto.modelb.R;

import java.lang.reflect.Field;

public class StrokeTextView extends IxtetoTextView {
    private TextPaint mTextPaint = null;
    /**
     * Stroke width in pixels for the outline pass; it stays 0 until setTextViewStrokeWidth sets
     * it, leaving only fake bold to widen the outline.
     */
    private int mTextViewWidth;
    private int mOuterColor;//最外层文字颜色
    private int mInnerColor;//中间层文字颜色
    private boolean mDrawLine = true;

    public StrokeTextView(Context context, int innerColor, int outerColor) {
        super(context);
        mTextPaint = this.getPaint();
        mInnerColor = innerColor;
        mOuterColor = outerColor;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint = this.getPaint();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // The defaults are a white inner color and a black outer color.
        mInnerColor = a.getColor(R.styleable.StrokeTextView_strokeInnerColor, getResources().getColor(R.color.white));
        mOuterColor = a.getColor(R.styleable.StrokeTextView_strokeOuterColor, getResources().getColor(R.color.black));
        a.recycle();
    }

    /**
     * stroke is the fallback outer color, used when the attributes give no strokeOuterColor;
     * innerColor is the fallback inner color.
     */
    public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int innerColor, int stroke) {
        super(context, attrs, defStyle);
        mTextPaint = this.getPaint();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        mInnerColor = a.getColor(R.styleable.StrokeTextView_strokeInnerColor, innerColor);
        mOuterColor = a.getColor(R.styleable.StrokeTextView_strokeOuterColor, stroke);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawLine) {
            setTextColorRefection(mOuterColor);
            // With FILL_AND_STROKE the stroke is centered on the glyph edge, so a width of 4 adds
            // about 2px of outer color around each letter.
            getPaint().setStrokeWidth(getTextViewStrokeWidth());
            getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            mTextPaint.setFakeBoldText(true);
            mTextPaint.setShadowLayer(1, 0, 0, 0);
            // Draws the outline layer; the inner layer is drawn on top by the super.onDraw at the
            // end, on the same canvas.
            super.onDraw(canvas);

            // Resets the paint to the inner color with no stroke, no bold and no shadow, so the
            // final draw shows plain text over the outline.
            setTextColorRefection(mInnerColor);
            getPaint().setStrokeWidth(0.0F);
            getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            mTextPaint.setFakeBoldText(false);
            mTextPaint.setShadowLayer(0, 0, 0, 0);
        }

        super.onDraw(canvas);
    }

    /**
     * If the field cannot be found or set, the stack trace is printed and only the paint color is
     * changed.
     */
    public void setTextColorRefection(int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.set(this, color);
            field.setAccessible(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mTextPaint.setColor(color);
    }

    /**
     * Does not call super, so the color reaches the screen only through the next onDraw, which
     * invalidate schedules.
     */
    @Override
    public void setTextColor(int color) {
        mInnerColor = color;
        invalidate();
    }

    /**
     * Does not invalidate; the new width applies on the next redraw.
     */
    public void setTextViewStrokeWidth(int width) {
        mTextViewWidth = width;
    }

    public int getTextViewStrokeWidth() {
        return mTextViewWidth;
    }
}
