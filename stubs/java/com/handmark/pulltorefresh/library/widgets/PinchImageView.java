// Stand-in for the pinch image view added to Android-PullToRefresh (com.handmark.pulltorefresh.
// library.widgets), which no registry serves: an ImageView that zooms with two fingers (1x to 4x)
// and pans while zoomed.
package com.handmark.pulltorefresh.library.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PinchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                panBy(0, 0);
                return true;
            }
        });
    }

    /** True while the image is zoomed in, so that drags pan the image instead of paging. */
    public boolean isZoomed() {
        return getScaleX() > 1.01f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isZoomed() && !scaleDetector.isInProgress()) {
                    panBy(event.getRawX() - lastX, event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            default:
                break;
        }
        if (!isZoomed()) {
            setTranslationX(0);
            setTranslationY(0);
        }
        // Taps still reach the click listener.
        return super.onTouchEvent(event) || isZoomed() || event.getPointerCount() > 1;
    }

    /** Moves the zoomed image, keeping its edges outside the view's bounds. */
    private void panBy(float dx, float dy) {
        float maxX = getWidth() * (getScaleX() - 1) / 2;
        float maxY = getHeight() * (getScaleY() - 1) / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }
}
