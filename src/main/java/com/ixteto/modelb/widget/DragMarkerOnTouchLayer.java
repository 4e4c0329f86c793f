/*
 * Turns touches on this layer into marker-drag and map-drag callbacks. When the first pointer goes
 * down, the listener's onMarkerDragStart decides whether the touch hit a marker. That answer is
 * stored in isOnMarker and selects which callbacks the later move and up events produce. Movements
 * closer to the down point than a threshold are ignored: 50 px for marker drags and 30 px for map
 * drags. Only events whose acting pointer has id 0 are handled.
 */
package com.ixteto.modelb.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DragMarkerOnTouchLayer extends FrameLayout {

    /**
     * Optional; every callback checks it for null, and without it no touch ever counts as on a
     * marker.
     */
    DragMarkerOnTouchLayerListener dragMarkerOnTouchLayerListener;
    private float downX;
    private float downY;
    boolean isOnMarker = false;
    long firstDownTime=0;
    public DragMarkerOnTouchLayer(@NonNull Context context) {
        super(context);
    }
    public DragMarkerOnTouchLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN&&event.getPointerId(event.getActionIndex())==0) {
            downX = event.getX();
            downY = event.getY();
            // each new gesture starts off the marker until the listener reports a hit
            isOnMarker=false;
            if (dragMarkerOnTouchLayerListener!=null){
                if (dragMarkerOnTouchLayerListener.onMarkerDragStart(downX,downY)){
                    isOnMarker=true;
                    // Returning true claims the gesture, so the later move and up events are
                    // delivered here. Otherwise, those events arrive only if super.onTouchEvent
                    // accepts the down.
                    return true;
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE&&event.getPointerId(event.getActionIndex())==0) {
            float moveX=event.getX();
            float moveY=event.getY();
            // Distances are measured from the down point, not from the last move, so once a drag
            // passes the threshold every further move reports it. For example, a down at (100,100)
            // and a move to (160,110) gives 60 > 50.
            float distanceX=Math.abs(moveX-downX);
            float distanceY=Math.abs(moveY-downY);
            // && binds tighter than ||. A marker drag is reported after 50 px in either direction
            // on a marker. Off a marker, a map drag is reported after 30 px in either direction.
            if (isOnMarker&&(distanceX>50||distanceY>50)){
                if (dragMarkerOnTouchLayerListener!=null)
                dragMarkerOnTouchLayerListener.onMarkerDrag(moveX,moveY);
            }
            else if (!isOnMarker&&(distanceX>30||distanceY>30)){
                if (dragMarkerOnTouchLayerListener!=null)
                dragMarkerOnTouchLayerListener.onMapDrag(moveX,moveY);
            }

        }
        if (event.getAction() == MotionEvent.ACTION_UP&&event.getPointerId(event.getActionIndex())==0) {
            float upX=event.getX();
            float upY=event.getY();
            float distanceX=Math.abs(upX-downX);
            float distanceY=Math.abs(upY-downY);
            // The stop is reported only if the release is past the same 50 px threshold; a marker
            // touch released closer gets no stop call, and map drags get no end call at all.
            if (isOnMarker&&(distanceX>50||distanceY>50)){
                if (dragMarkerOnTouchLayerListener!=null)
                dragMarkerOnTouchLayerListener.onMarkerDragStop(upX,upY);
            }
        }

        // Events also go through the parent's default handling, except a down that hit a marker,
        // which returned above.
        return super.onTouchEvent(event);
    }

    public void setDragMarkerOnTouchLayerListener(DragMarkerOnTouchLayerListener dragMarkerOnTouchLayerListener) {
        this.dragMarkerOnTouchLayerListener = dragMarkerOnTouchLayerListener;
    }

    /**
     * onMarkerDragStart returns whether the point is on a marker; all coordinates are in this
     * layer's local pixels from MotionEvent.getX and getY.
     */
    public interface DragMarkerOnTouchLayerListener {
        boolean  onMarkerDragStart(float x,float y);

        void onMarkerDrag(float x,float y);
        void onMarkerDragStop(float x,float y);
        void onMapDrag(float x,float y);

    }


}
