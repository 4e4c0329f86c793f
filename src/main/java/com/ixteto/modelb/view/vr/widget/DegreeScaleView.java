package com.ixteto.modelb.view.vr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A moving ruler: the current value sits at the centre mark and the ticks around it scroll as the
 * value changes. Subclasses choose the direction, the tick step, how often a tick is labelled and
 * whether the values wrap around (a compass). Setting a value notifies the listener.
 */
public abstract class DegreeScaleView extends View {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private float mCurrentValue;
    private OnValueChangeListener mOnValueChangeListener;

    public DegreeScaleView(Context context) {
        this(context, null);
    }

    public DegreeScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setTextSize(10 * mDensity);
    }

    /** True for a ruler along the height, false for one along the width. */
    protected abstract boolean isVertical();

    /** Value between two neighbouring ticks. */
    protected abstract float getValuePerTick();

    /** Every n-th tick is long and labelled. */
    protected abstract int getLabelEvery();

    /** Values wrap modulo this span (360 for a heading); 0 for no wrap. */
    protected float getWrapSpan() {
        return 0;
    }

    protected String formatLabel(float value) {
        return String.valueOf(Math.round(value));
    }

    public void setMyCurrentValue(float value) {
        mCurrentValue = value;
        invalidate();
        if (mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChange(value);
        }
    }

    public float getMyCurrentValue() {
        return mCurrentValue;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        mOnValueChangeListener = onValueChangeListener;
    }

    /** Pixels between two neighbouring ticks. */
    protected float getTickSpacing() {
        return 8 * mDensity;
    }

    /** Offset in pixels from the centre mark at which value is drawn (negative: up or left). */
    protected float offsetOf(float value) {
        float delta = value - mCurrentValue;
        float wrap = getWrapSpan();
        if (wrap > 0) {
            delta = ((delta % wrap) + wrap * 1.5f) % wrap - wrap / 2;
        }
        float offset = delta / getValuePerTick() * getTickSpacing();
        // Larger values go up on a vertical ruler and right on a horizontal one.
        return isVertical() ? -offset : offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int across = (int) (40 * mDensity);
        int along = (int) (160 * mDensity);
        setMeasuredDimension(resolveSize(isVertical() ? across : along, widthMeasureSpec),
                resolveSize(isVertical() ? along : across, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float length = isVertical() ? getHeight() : getWidth();
        float across = isVertical() ? getWidth() : getHeight();
        float centre = length / 2;
        float step = getValuePerTick();
        int halfTicks = (int) Math.ceil(centre / getTickSpacing()) + 1;
        long first = (long) Math.floor(mCurrentValue / step) - halfTicks;
        for (long i = first; i <= first + 2L * halfTicks + 1; i++) {
            float value = i * step;
            float pos = centre + offsetOf(value);
            if (pos < 0 || pos > length) {
                continue;
            }
            boolean major = i % getLabelEvery() == 0;
            float tick = across * (major ? 0.4f : 0.2f);
            if (isVertical()) {
                canvas.drawLine(0, pos, tick, pos, mPaint);
                if (major) {
                    canvas.drawText(formatLabel(value), tick + 2 * mDensity, pos + mPaint.getTextSize() / 3, mPaint);
                }
            } else {
                canvas.drawLine(pos, across, pos, across - tick, mPaint);
                if (major) {
                    float textWidth = mPaint.measureText(formatLabel(value));
                    canvas.drawText(formatLabel(value), pos - textWidth / 2, across - tick - 2 * mDensity, mPaint);
                }
            }
        }
        // Centre mark.
        mPaint.setStrokeWidth(2 * mDensity);
        if (isVertical()) {
            canvas.drawLine(0, centre, across, centre, mPaint);
        } else {
            canvas.drawLine(centre, 0, centre, across, mPaint);
        }
        mPaint.setStrokeWidth(mDensity);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
