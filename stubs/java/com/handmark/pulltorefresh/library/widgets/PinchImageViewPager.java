// Stand-in for the pinch image pager added to Android-PullToRefresh (com.handmark.pulltorefresh.
// library.widgets), which no registry serves: a ViewPager that leaves drags to the current page's
// PinchImageView while that image is zoomed in.
package com.handmark.pulltorefresh.library.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PinchImageViewPager extends ViewPager {

    /** Page change callbacks, as ViewPager's. */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private PinchImageView mainPinchImageView;

    public PinchImageViewPager(Context context) {
        super(context);
    }

    public PinchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The image on the current page. */
    public void setMainPinchImageView(PinchImageView pinchImageView) {
        mainPinchImageView = pinchImageView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mainPinchImageView != null && (mainPinchImageView.isZoomed() || ev.getPointerCount() > 1)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
