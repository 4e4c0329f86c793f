/*
 * A FrameLayout that turns touch gestures into marker-drag callbacks. On press it asks the
 * listener whether the point is on a marker. If so it consumes the press, reports moves that have
 * left a 20 px box around the press point, and reports a stop on release. With dragging disabled
 * it consumes nothing.
 */
package com.ixteto.modelb.view.newMission.map.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * @Package: com.ixteto.modelb.view.newMission.map.widget
 */
public class MarkerOnTouchLayer extends FrameLayout {
    /**
     * Decides on each press whether a drag starts, so without it no drag begins.
     */
    DragMarkerOnTouchLayerListener dragMarkerOnTouchLayerListener;
    boolean isOnMarker = false;
    private float downX;
    private float downY;
    private boolean isDragEnable = true;

    public MarkerOnTouchLayer(@NonNull Context context) {
        super(context);
    }

    public MarkerOnTouchLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass to views below this layer.
        if (!isDragEnable) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // Consuming the press is what makes the framework send the later move and up events of
            // the gesture to this view.
            if (dragMarkerOnTouchLayerListener != null && dragMarkerOnTouchLayerListener.onMarkerDragStart(downX, downY)) {
                isOnMarker = true;
                return true;
            }
        }
        if (isOnMarker && event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = event.getX();
            float moveY = event.getY();
            float dX = Math.abs(moveX - downX);
            float dY = Math.abs(moveY - downY);
            // The 20 px slop is measured per axis from the press point. A press at (100,100) and a
            // move to (115,125) give dY = 25, so onMarkerDrag is called with (115,125).
            if (dX > 20 || dY > 20) {
                if (dragMarkerOnTouchLayerListener != null) {
                    dragMarkerOnTouchLayerListener.onMarkerDrag(moveX, moveY);
                }
            }
        }
        if (isOnMarker && event.getAction() == MotionEvent.ACTION_UP) {
            dragStop(event);
        }
        // Gestures that did not start on a marker are handled by FrameLayout's own touch handling.
        return super.onTouchEvent(event);

    }

    /**
     * Called only while isOnMarker is true. It reports the stop only when the release point is
     * more than 20 px from the press point on either axis, so a tap on a marker does not fire
     * onMarkerDragStop.
     */
    private void dragStop(MotionEvent event) {
        float upX = event.getX();
        float upY = event.getY();
        float dX = Math.abs(upX - downX);
        float dY = Math.abs(upY - downY);
        if ((isOnMarker && dX > 20) || dY > 20) {
            if (dragMarkerOnTouchLayerListener != null) {
                dragMarkerOnTouchLayerListener.onMarkerDragStop(upX, upY);
            }
        }
    }

    public boolean isDragEnable() {
        return isDragEnable;
    }

    public void setDragEnable(boolean dragEnable) {
        isDragEnable = dragEnable;
    }

    public void setDragMarkerOnTouchLayerListener(DragMarkerOnTouchLayerListener dragMarkerOnTouchLayerListener) {
        this.dragMarkerOnTouchLayerListener = dragMarkerOnTouchLayerListener;
    }

    public interface DragMarkerOnTouchLayerListener {
        boolean onMarkerDragStart(float downX, float downY);

        void onMarkerDragStop(float upX, float upY);

        void onMarkerDrag(float moveX, float moveY);

    }
}
