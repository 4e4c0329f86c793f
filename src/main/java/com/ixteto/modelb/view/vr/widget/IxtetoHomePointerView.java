package com.ixteto.modelb.view.vr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * Horizontal compass strip for the VR telemetry: the aircraft heading sits at the centre, a tick
 * every 5° and a label every 30° (N, E, S, W at the quarters). A marker shows the bearing of the
 * home point unless its location is unknown.
 */
public class IxtetoHomePointerView extends DegreeScaleView {

    private int mHomeDegree;
    private boolean mNoLocation = true;
    private final Path mMarker = new Path();

    public IxtetoHomePointerView(Context context) {
        super(context);
    }

    public IxtetoHomePointerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHome(int degree) {
        mHomeDegree = degree;
        invalidate();
    }

    public void setNoLocation(boolean noLocation) {
        mNoLocation = noLocation;
        invalidate();
    }

    @Override
    protected boolean isVertical() {
        return false;
    }

    @Override
    protected float getValuePerTick() {
        return 5f;
    }

    @Override
    protected int getLabelEvery() {
        return 6;
    }

    @Override
    protected float getWrapSpan() {
        return 360f;
    }

    @Override
    protected String formatLabel(float value) {
        int degree = ((Math.round(value) % 360) + 360) % 360;
        switch (degree) {
            case 0:
                return "N";
            case 90:
                return "E";
            case 180:
                return "S";
            case 270:
                return "W";
            default:
                return String.valueOf(degree);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNoLocation) {
            return;
        }
        // A small triangle at the top edge, kept inside the strip when home is out of view.
        float x = getWidth() / 2f + offsetOf(mHomeDegree);
        float size = 5 * mDensity;
        x = Math.max(size, Math.min(getWidth() - size, x));
        mMarker.reset();
        mMarker.moveTo(x - size, 0);
        mMarker.lineTo(x + size, 0);
        mMarker.lineTo(x, size * 1.5f);
        mMarker.close();
        int color = mPaint.getColor();
        mPaint.setColor(Color.YELLOW);
        canvas.drawPath(mMarker, mPaint);
        mPaint.setColor(color);
    }
}
