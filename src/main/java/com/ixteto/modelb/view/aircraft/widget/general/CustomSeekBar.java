/*
 * A seek bar that can refuse presses that start away from its thumb. With interceptAction(true), a
 * press is accepted only inside the thumb bounds widened by 50 on each side. With the option off,
 * every event goes to the normal seek bar handling.
 */
package com.ixteto.modelb.view.aircraft.widget.general;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * SeekBar，可设置只在滑块附近接受按下事件
 */
public class CustomSeekBar extends AppCompatSeekBar {

    /**
     * Thumb bounds taken at the last press; null until the first press.
     */
    private Rect mRect;
    /**
     * Off by default, so the bar acts as a plain seek bar until it is enabled.
     */
    private boolean mInterceptClick = false;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean flag;
        float x =  ev.getX();
        float y = ev.getY();
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:{
                Drawable drawable = getThumb();
                // Read on every press, even with the option off, so the check always uses the
                // thumb's latest bounds.
                mRect = drawable.getBounds();
                if (mInterceptClick) {
                    // The press is not passed to super. A false result means this view gets no
                    // further events of the gesture. A true result lets later move and up events
                    // reach super through the default branch.
                    flag = interceptAction(x, y);
                } else {
                    flag = super.onTouchEvent(ev);
                }
                break;
            }
            default:{
                flag = super.onTouchEvent(ev);
                break;
            }
        }
        return flag;
    }


    /**
     * 接受事件
     * @param x x
     * @param y y
     */
    private boolean interceptAction(float x, float y) {
        if (mRect == null) {
            // With no bounds recorded, every press is accepted.
            return true;
        } else {
            // Example: thumb left 100 and right 140 give a box from 50 to 190. A touch at x 180
            // within the thumb's height is accepted, but x 190 is not, because Rect.contains
            // excludes the right and bottom edges.
            Rect rect = new Rect(mRect.left - 50, mRect.top, mRect.right+ 50, mRect.bottom);
            return rect.contains((int)x, (int)y);
        }
    }


    /**
     * 设置不接受事件
     * @param interceptClick interceptClick
     */
    public void interceptAction(boolean interceptClick) {
        mInterceptClick = interceptClick;
    }
}
