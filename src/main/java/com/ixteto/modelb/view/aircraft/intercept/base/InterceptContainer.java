/*
 * A ConstraintLayout whose two switches decide whether it takes touch events from its children and
 * whether it consumes touches itself; the codec layout flips these switches when it changes state.
 */
package com.ixteto.modelb.view.aircraft.intercept.base;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 侦听dispath和touch事件
 */
public class InterceptContainer extends ConstraintLayout {
    /**
     * With the default false, onInterceptTouchEvent returns true, so children get no touch events
     * until setDispatch(true).
     */
    private boolean dispatch = false;
    private boolean handle = true;


    public InterceptContainer(Context context) {
        super(context);
    }

    public InterceptContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDispatch(boolean dispatch) {
        this.dispatch = dispatch;
    }

    public void setHandle(boolean handle) {
        this.handle = handle;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When dispatch is false, every event is intercepted; when it is true, the
        // ConstraintLayout default decides.
        return !dispatch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When handle is false, every touch is reported as consumed and super is skipped.
        return !handle || super.onTouchEvent(event);
    }

}
