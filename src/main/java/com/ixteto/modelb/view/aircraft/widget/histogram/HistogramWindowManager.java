/*
 * Owns one HistogramView and the layout params it is added with. The params object is shared:
 * dragging writes params.x and params.y directly, and saveHistogramWindowPosition copies those
 * same values into the static fields. showHistogramWindow and displayHistogramWindow add and
 * remove the view and keep showing in step, so neither acts twice. New data enters through
 * updateNewHistogramValues and is drawn on the next invalidate.
 */
package com.ixteto.modelb.view.aircraft.widget.histogram;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Floating histogram over the live view: a small window on the activity that draws the latest
 * luminance bins, can be dragged, and closes through the cross in its top right corner. The last
 * saved position is kept for the whole process (static), so a rebuilt window reopens there.
 */
public class HistogramWindowManager {

    /**
     * Marks that no position is saved; the constructor then falls back to the default offsets.
     */
    private static final int NO_POSITION = -1;
    private static int savedX = NO_POSITION;
    private static int savedY = NO_POSITION;

    private final Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final HistogramView histogramView;
    private boolean showing;
    private onHistogramWindowManagerListener listener;

    public HistogramWindowManager(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
        this.histogramView = new HistogramView(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so keys stay with the activity; not touch modal, so touches outside the
        // small window go to the screen behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = (int) (160 * density);
        params.height = (int) (90 * density);
        // Saved coordinates win over the defaults. With density 2, the defaults put a 320 by 180
        // px window at (40, 120).
        params.x = savedX != NO_POSITION ? savedX : (int) (20 * density);
        params.y = savedY != NO_POSITION ? savedY : (int) (60 * density);
    }

    public void showHistogramWindow() {
        // showing guards against adding the same view twice, and a finishing activity gets no
        // window.
        if (!showing && !activity.isFinishing()) {
            windowManager.addView(histogramView, params);
            showing = true;
        }
    }

    /**
     * Removes the window; the manager can show it again later.
     */
    public void displayHistogramWindow() {
        if (showing) {
            windowManager.removeViewImmediate(histogramView);
            showing = false;
        }
    }

    public void saveHistogramWindowPosition() {
        // Copies the live params, which drags update, so the next manager opens where this one was
        // left.
        savedX = params.x;
        savedY = params.y;
    }

    public static void clearHistogramWindowPosition() {
        savedX = NO_POSITION;
        savedY = NO_POSITION;
    }

    /**
     * May come from any thread; the copy is drawn on the UI thread.
     */
    public void updateNewHistogramValues(int[] values) {
        if (values == null) {
            return;
        }
        // A copy is stored so later writes by the caller to its array don't change what is drawn.
        // values is volatile, so the UI thread sees the new reference.
        histogramView.values = values.clone();
        histogramView.postInvalidate();
    }

    public void setOnHistogramWindowManagerListener(onHistogramWindowManagerListener listener) {
        this.listener = listener;
    }

    public interface onHistogramWindowManagerListener {
        void onHistogramViewCancel();
    }

    private class HistogramView extends View {
        private final Paint barPaint = new Paint();
        private final Paint closePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float closeSize;
        private volatile int[] values = new int[0];
        private float downRawX, downRawY;
        private int downX, downY;

        HistogramView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            closeSize = 16 * density;
            setBackgroundColor(0x99000000);
            barPaint.setColor(Color.WHITE);
            closePaint.setColor(Color.WHITE);
            closePaint.setStrokeWidth(1.5f * density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Read once, so a replacement arriving mid-draw can't mix two arrays.
            int[] data = values;
            int max = 0;
            for (int v : data) {
                max = Math.max(max, v);
            }
            // An empty or all-zero array draws no bars, which also avoids dividing by a max of 0.
            if (data.length > 0 && max > 0) {
                float barWidth = (float) getWidth() / data.length;
                for (int i = 0; i < data.length; i++) {
                    // Bars are scaled so the largest one reaches closeSize below the top, leaving
                    // a strip for the cross. With height 180, closeSize 32, max 100 and a bin of
                    // 50, top = 180 - 0.5 * 148 = 106.
                    float top = getHeight() - (float) data[i] / max * (getHeight() - closeSize);
                    canvas.drawRect(i * barWidth, top, (i + 1) * barWidth, getHeight(), barPaint);
                }
            }
            // The cross is two diagonals in the top right closeSize square, inset by a quarter of
            // its side at each end.
            float pad = closeSize / 4;
            float left = getWidth() - closeSize + pad;
            float right = getWidth() - pad;
            canvas.drawLine(left, pad, right, closeSize - pad, closePaint);
            canvas.drawLine(left, closeSize - pad, right, pad, closePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view itself moves during the
                    // drag; local ones would shift under the finger.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    params.x = downX + (int) (event.getRawX() - downRawX);
                    params.y = downY + (int) (event.getRawY() - downRawY);
                    if (showing) {
                        windowManager.updateViewLayout(this, params);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // A tap is an up event within half the cross size of the down point on both
                    // axes, 16 px when closeSize is 32. The end of a drag therefore doesn't close
                    // the window; only a tap inside the top right square does.
                    boolean tap = Math.abs(event.getRawX() - downRawX) < closeSize / 2
                            && Math.abs(event.getRawY() - downRawY) < closeSize / 2;
                    if (tap && event.getX() >= getWidth() - closeSize && event.getY() <= closeSize) {
                        displayHistogramWindow();
                        if (listener != null) {
                            listener.onHistogramViewCancel();
                        }
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
