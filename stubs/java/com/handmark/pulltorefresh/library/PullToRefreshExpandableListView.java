// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library) with its added recycler,
// pager and pinch classes, which no registry serves:
// pull-to-refresh around an ExpandableListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView lv = new ExpandableListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }
}
