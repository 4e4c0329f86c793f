// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library) with its added recycler,
// pager and pinch classes, which no registry serves:
// the labels of the loading indicator.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    /** Text shown while the user pulls, before the pull is far enough to refresh. */
    void setPullLabel(CharSequence pullLabel);
}
