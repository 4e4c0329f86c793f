/*
 * Both touch hooks check mCanScroll first. When it is false, the pager neither intercepts its
 * children's touches nor handles drags of its own, so children still get their touches. When it is
 * true, both hooks defer to ViewPager. The flag starts as true.
 */
package com.ixteto.modelb.view.newMission.setting.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem
 * (e.g. from the tabs).
 */
public class CustomViewPager extends ViewPager {

    private boolean mCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while scrolling is off ViewPager never sees the events and
        // cannot start a drag.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
