/*
 * Draws and drives a two-thumb range picker whose values are whole numbers. Configuration setters
 * only store ranges, gap and start values; apply() turns them into the selected pair, and touch
 * input later moves one thumb at a time through moveThumb. valueToX and xToValue map between
 * values and pixels on a track inset by the thumb radius, so both thumbs stay fully inside the
 * view. Every change goes to the change listener, while the final-value listener hears only when a
 * drag ends.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.engine.Thumb;
import com.ixteto.modelb.view.aircraft.interfaces.OnRangeSeekbarChangeListener;
import com.ixteto.modelb.view.aircraft.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * Two-thumb seek bar over whole-number steps. Each thumb has its own allowed range (min thumb in
 * minRangeLow..minRangeHigh, max thumb in maxRangeLow..maxRangeHigh) and the thumbs keep at least
 * gap steps apart. The bar spans the union of both ranges. Start values take effect on apply().
 */
public class CrystalRangeSeekbar extends View {

    /**
     * Until apply() runs, selectedMin and selectedMax keep their field defaults of 0 and 100,
     * whatever ranges are set.
     */
    private float minRangeLow = 0;
    private float minRangeHigh = 100;
    private float maxRangeLow = 0;
    private float maxRangeHigh = 100;
    /**
     * Minimum distance in value steps between the two thumbs, enforced in apply() and moveThumb;
     * zero lets the thumbs meet.
     */
    private float gap;
    private float minStartValue = 0;
    private float maxStartValue = 100;
    private float selectedMin;
    private float selectedMax = 100;

    /**
     * Thumb being dragged between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, and null otherwise;
     * moves are ignored while it is null.
     */
    private Thumb pressedThumb;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Thumb radius of 10 and bar height of 3 are in dp, scaled to pixels by the screen
        // density.
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        barHeight = 3 * density;
        thumbPaint.setColor(getResources().getColor(R.color.white));
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setMinRangeLow(int value) {
        minRangeLow = value;
    }

    public void setMinRangeHigh(int value) {
        minRangeHigh = value;
    }

    public void setMaxRangeLow(int value) {
        maxRangeLow = value;
    }

    public void setMaxRangeHigh(int value) {
        maxRangeHigh = value;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStartValue = value;
        return this;
    }

    /**
     * Moves both thumbs to the start values, clamped to their ranges and the gap, and reports the
     * new values to the change listener.
     */
    public void apply() {
        // The max thumb is placed first so the min thumb can be held gap steps below it; for
        // example, max start 90 in 50..100 gives 90, then min start 88 with min range 0..95 and
        // gap 5 is capped at min(95, 85) = 85.
        selectedMax = clamp(Math.round(maxStartValue), maxRangeLow, maxRangeHigh);
        selectedMin = clamp(Math.round(minStartValue), minRangeLow, Math.min(minRangeHigh, selectedMax - gap));
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
        invalidate();
    }

    /**
     * The int cast drops no fraction here, because every stored value comes from Math.round or
     * from int setters and an int gap.
     */
    public Number getSelectedMinValue() {
        return (int) selectedMin;
    }

    public Number getSelectedMaxValue() {
        return (int) selectedMax;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        // The new listener hears the current pair at once, so it starts in sync even before any
        // touch.
        if (listener != null) {
            listener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private float barStart() {
        return Math.min(minRangeLow, maxRangeLow);
    }

    private float barEnd() {
        return Math.max(minRangeHigh, maxRangeHigh);
    }

    private float valueToX(float value) {
        float span = barEnd() - barStart();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // An empty or reversed span maps every value to the left end of the track, and no division
        // by zero happens.
        float ratio = span <= 0 ? 0 : (value - barStart()) / span;
        // With density 2 the radius is 20 px; in a 440 px view with no padding the track is 400 px
        // wide, so value 25 on a 0..100 bar lands at x = 20 + 0.25 * 400 = 120.
        return getPaddingLeft() + thumbRadius + ratio * width;
    }

    private float xToValue(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        float ratio = width <= 0 ? 0 : (x - getPaddingLeft() - thumbRadius) / width;
        // Inverse of valueToX, rounded to a whole step: x = 120 in the example above gives (120 -
        // 20) / 400 = 0.25, which is value 25. A touch beyond the track ends gives a value outside
        // the bar, which the callers' clamps then cut back.
        return Math.round(barStart() + ratio * (barEnd() - barStart()));
    }

    private static float clamp(float value, float low, float high) {
        // When low exceeds high the result is low, because the max is taken last.
        return Math.max(low, Math.min(high, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height only needs to fit one thumb diameter plus vertical padding; the width is
        // whatever the parent offers.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        barPaint.setColor(getResources().getColor(R.color.gray_979797));
        canvas.drawRect(valueToX(barStart()), cy - barHeight / 2, valueToX(barEnd()), cy + barHeight / 2, barPaint);
        barPaint.setColor(getResources().getColor(R.color.blue));
        canvas.drawRect(valueToX(selectedMin), cy - barHeight / 2, valueToX(selectedMax), cy + barHeight / 2, barPaint);
        canvas.drawCircle(valueToX(selectedMin), cy, thumbRadius, thumbPaint);
        canvas.drawCircle(valueToX(selectedMax), cy, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; on a tie the max thumb, so a bar at its floor can open.
                pressedThumb = Math.abs(x - valueToX(selectedMin)) < Math.abs(x - valueToX(selectedMax)) ? Thumb.MIN : Thumb.MAX;
                // Stops a scrolling parent from taking over the gesture while a thumb is dragged;
                // the request is released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (changeListener != null) {
                    changeListener.onThumbPressed(pressedThumb);
                }
                // The pressed thumb jumps straight to the touch point, so a tap also moves it.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    moveThumb(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    // Up and cancel both place the thumb at the last x before the final value is
                    // reported with the thumb that moved.
                    moveThumb(x);
                    if (finalValueListener != null) {
                        finalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue(), pressedThumb);
                    }
                    pressedThumb = null;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = xToValue(x);
        if (pressedThumb == Thumb.MIN) {
            selectedMin = clamp(value, minRangeLow, Math.min(minRangeHigh, selectedMax - gap));
        } else {
            // The max thumb's floor is the larger of its range low and the min thumb plus the gap;
            // for example, with min at 20 and gap 5, dragging the max thumb to 10 stops it at 25.
            selectedMax = clamp(value, Math.max(maxRangeLow, selectedMin + gap), maxRangeHigh);
        }
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
        invalidate();
    }
}
