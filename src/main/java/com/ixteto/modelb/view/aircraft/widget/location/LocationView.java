/*
 * Floating panel that the user drags around the screen by moving its own window. On touch-down it
 * records where the window and the finger were. Each move then shifts the window's layout params
 * by the finger's travel and pushes them to the window manager. setViewParams must supply the
 * params the view was added with before any drag.
 */
package com.ixteto.modelb.view.aircraft.widget.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixteto.modelb.R;

public class LocationView extends FrameLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams viewParams;

    private float xMove;
    private float yMove;
    private float xOnDown;
    private float yOnDown;
    private float xViewOnDown;
    private float yViewOnDown;

    public LocationView(Context context) {
        super(context);
        initView(context);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.aircraft_coordinate_layout, this, true);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setViewParams(WindowManager.LayoutParams params) {
        viewParams = params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw minus local coordinates gives the view's top-left corner on screen, which is
                // the start point of the drag.
                xViewOnDown = event.getRawX() - event.getX();
                yViewOnDown = event.getRawY() - event.getY();
                xOnDown = event.getRawX();
                yOnDown = event.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                // Example: touch-down at raw (300,200) with local (20,10) gives a start of
                // (280,190). A move to raw (350,260) is a travel of (50,60), so the window goes to
                // (330,250).
                xMove = event.getRawX() - xOnDown;
                yMove = event.getRawY() - yOnDown;

                viewParams.x = (int) (xViewOnDown + xMove);
                viewParams.y = (int) (yViewOnDown + yMove);
                // Failures from updateViewLayout, such as the view not being attached to the
                // window manager, are printed and the drag carries on.
                try {
                    windowManager.updateViewLayout(this, viewParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the following move events coming to
        // this view.
        return true;
    }
}
