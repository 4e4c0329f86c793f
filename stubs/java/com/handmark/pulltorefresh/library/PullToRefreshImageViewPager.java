// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library) with its added recycler,
// pager and pinch classes, which no registry serves:
// pull-to-refresh around a PinchImageViewPager, pulled past its first
// or last page.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.widgets.PinchImageViewPager;

public class PullToRefreshImageViewPager extends PullToRefreshBase<PinchImageViewPager> {

    public PullToRefreshImageViewPager(Context context) {
        super(context);
    }

    public PullToRefreshImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }

    @Override
    protected PinchImageViewPager createRefreshableView(Context context, AttributeSet attrs) {
        PinchImageViewPager vp = new PinchImageViewPager(context, attrs);
        vp.setId(View.generateViewId());
        return vp;
    }
}
