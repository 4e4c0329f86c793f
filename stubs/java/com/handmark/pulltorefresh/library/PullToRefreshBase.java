// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library) with its added recycler,
// pager and pinch classes, which no registry serves: a layout around a scrollable view that, when
// the view is pulled past its start (or end), shows a loading indicator and calls its listener
// until onRefreshComplete(). The layout attribute "ptrMode" (pullFromStart 0x1, pullFromEnd 0x2,
// both 0x3) sets the mode, as setMode does.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START(true, false), PULL_FROM_END(false, true), BOTH(true, true);

        final boolean start;
        final boolean end;

        Mode(boolean start, boolean end) {
            this.start = start;
            this.end = end;
        }

        static Mode fromAttr(int value) {
            // Any value other than 0x2 or 0x3 gives PULL_FROM_START in this stub, including 0x0
            // and 0x4, which the library maps to DISABLED and MANUAL_REFRESH_ONLY, modes this enum
            // lacks.
            return value == 0x2 ? PULL_FROM_END : value == 0x3 ? BOTH : PULL_FROM_START;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int refreshSize;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean dragging;
    private boolean pullFromStart;
    private float initialMotion;
    private float initialOther;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(isHorizontal() ? HORIZONTAL : VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The pull needed to refresh is a fixed 60dp here, while the library uses the size of its
        // loading layout.
        refreshSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    mode = Mode.fromAttr(attrs.getAttributeIntValue(i, 0x1));
                }
            }
        }
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLayout, indicatorParams());
        addView(refreshableView, new LayoutParams(isHorizontal() ? 0 : LayoutParams.MATCH_PARENT,
                isHorizontal() ? LayoutParams.MATCH_PARENT : 0, 1f));
        addView(footerLayout, indicatorParams());
    }

    /** Builds the wrapped view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view scrolls (and is pulled) sideways. */
    protected boolean isHorizontal() {
        return false;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** The labels of the start indicator, the end indicator or both. */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) {
                    headerLayout.pullLabel = pullLabel;
                }
                if (includeEnd) {
                    footerLayout.pullLabel = pullLabel;
                }
            }
        };
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh from the start, as if pulled, and calls the listener. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Starts a refresh from the start and calls the listener; doScroll only animates in the library. */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            pullFromStart = true;
            startRefresh();
        }
    }

    /** Ends the refresh and hides the indicator. */
    public final void onRefreshComplete() {
        refreshing = false;
        headerLayout.show(0, null);
        footerLayout.show(0, null);
    }

    private LayoutParams indicatorParams() {
        return isHorizontal() ? new LayoutParams(0, LayoutParams.MATCH_PARENT)
                : new LayoutParams(LayoutParams.MATCH_PARENT, 0);
    }

    private boolean isReadyForPull(boolean fromStart) {
        int direction = fromStart ? -1 : 1;
        return isHorizontal() ? !refreshableView.canScrollHorizontally(direction)
                : !refreshableView.canScrollVertically(direction);
    }

    private void startRefresh() {
        refreshing = true;
        (pullFromStart ? headerLayout : footerLayout).show(refreshSize, "Loading...");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (pullFromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, this stub lets every touch through to the wrapped view so it can
        // scroll, while the library by default takes the touches and keeps the view still until
        // the refresh ends.
        if (refreshing) {
            return false;
        }
        float pos = isHorizontal() ? ev.getX() : ev.getY();
        float other = isHorizontal() ? ev.getY() : ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotion = pos;
                initialOther = other;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = pos - initialMotion;
                if (!dragging && Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(other - initialOther)) {
                    if (diff > 0 && mode.start && isReadyForPull(true)) {
                        dragging = true;
                        pullFromStart = true;
                    } else if (diff < 0 && mode.end && isReadyForPull(false)) {
                        dragging = true;
                        pullFromStart = false;
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        float pos = isHorizontal() ? ev.getX() : ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch: follow it if a pull could start here.
                initialMotion = pos;
                initialOther = isHorizontal() ? ev.getY() : ev.getX();
                return (mode.start && isReadyForPull(true)) || (mode.end && isReadyForPull(false));
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                }
                if (dragging) {
                    int pull = (int) (Math.max(0, pullFromStart ? pos - initialMotion : initialMotion - pos) / FRICTION);
                    LoadingLayout layout = pullFromStart ? headerLayout : footerLayout;
                    layout.show(pull, pull >= refreshSize ? "Release to refresh..." : layout.pullLabel);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int pull = (int) (Math.abs(pos - initialMotion) / FRICTION);
                    if (pull >= refreshSize && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** The indicator shown at the pulled edge, sized to the pull. */
    private final class LoadingLayout extends TextView {
        /**
         * The indicator is plain text here, while the library's loading layout also shows an image
         * and a progress spinner.
         */
        CharSequence pullLabel = "Pull to refresh...";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        void show(int size, CharSequence label) {
            setText(label);
            LayoutParams lp = (LayoutParams) getLayoutParams();
            if (isHorizontal()) {
                lp.width = size;
            } else {
                lp.height = size;
            }
            setLayoutParams(lp);
        }
    }
}
