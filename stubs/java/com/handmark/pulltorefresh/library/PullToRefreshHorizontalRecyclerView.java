// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library) with its added recycler,
// pager and pinch classes, which no registry serves:
// pull-to-refresh around a RecyclerView that scrolls sideways, pulled
// past its left or right edge.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshHorizontalRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshHorizontalRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView rv = new RecyclerView(context, attrs);
        rv.setId(View.NO_ID);
        return rv;
    }
}
