package com.ixteto.modelb.overscroll;

import android.animation.ObjectAnimator;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.ixteto.modelb.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * Gives a scrolling view the iOS-like bounce: dragged on past its start or end, the view follows
 * the finger at a third of its pace, and slides back when released. The view's own overscroll
 * glow is turned off.
 */
public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Finger travel per pixel of overscroll, and how long the bounce back takes.
     */
    private static final float DRAG_RATIO = 3f;
    private static final long BOUNCE_BACK_MS = 300L;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        decorate(recyclerView, orientation);
    }

    public static void setUpOverScroll(ScrollView scrollView) {
        decorate(scrollView, ORIENTATION_VERTICAL);
    }

    public static void setUpOverScroll(ViewPager viewPager) {
        decorate(viewPager, ORIENTATION_HORIZONTAL);
    }

    private static void decorate(View view, int orientation) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.setOnTouchListener(new BounceEffectDecorator(new ScrollingViewAdapter(view, orientation == ORIENTATION_VERTICAL),
                orientation == ORIENTATION_VERTICAL));
    }

    /**
     * The scroll state of any view that scrolls along one axis.
     */
    private static class ScrollingViewAdapter implements IOverScrollDecoratorAdapter {
        private final View view;
        private final boolean vertical;

        ScrollingViewAdapter(View view, boolean vertical) {
            this.view = view;
            this.vertical = vertical;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public boolean isInAbsoluteStart() {
            return vertical ? !view.canScrollVertically(-1) : !view.canScrollHorizontally(-1);
        }

        @Override
        public boolean isInAbsoluteEnd() {
            return vertical ? !view.canScrollVertically(1) : !view.canScrollHorizontally(1);
        }
    }

    /**
     * Watches the view's touches: a move that pulls on past an end starts the overscroll, which
     * the decorator then consumes until the finger goes back past the rest position (the view
     * scrolls normally again) or lifts (the view bounces back).
     */
    private static class BounceEffectDecorator implements View.OnTouchListener {
        private final IOverScrollDecoratorAdapter adapter;
        private final String property;
        private final boolean vertical;
        private boolean overScrolling;
        /**
         * True when pulled on past the start (the view moves towards the end), else past the end.
         */
        private boolean pullingStart;
        /**
         * Where the overscroll began: finger position, and the view's offset then.
         */
        private float startPosition;
        private float startOffset;
        private ObjectAnimator bounceBack;

        BounceEffectDecorator(IOverScrollDecoratorAdapter adapter, boolean vertical) {
            this.adapter = adapter;
            this.vertical = vertical;
            this.property = vertical ? "translationY" : "translationX";
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    return onMove(event);
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (overScrolling) {
                        overScrolling = false;
                        bounceBack();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        private boolean onMove(MotionEvent event) {
            // Raw screen positions, which the view's own movement doesn't shift.
            float position = vertical ? event.getRawY() : event.getRawX();
            View view = adapter.getView();
            if (!overScrolling) {
                if (event.getHistorySize() == 0) {
                    return false;
                }
                float delta = vertical ? event.getY() - event.getHistoricalY(0) : event.getX() - event.getHistoricalX(0);
                boolean pullStart = delta > 0 && adapter.isInAbsoluteStart();
                boolean pullEnd = delta < 0 && adapter.isInAbsoluteEnd();
                if (!pullStart && !pullEnd) {
                    return false;
                }
                if (bounceBack != null) {
                    bounceBack.cancel();
                }
                overScrolling = true;
                pullingStart = pullStart;
                // The pull counts from the move's previous position.
                startPosition = position - delta;
                startOffset = offset(view);
            }
            float offset = startOffset + (position - startPosition) / DRAG_RATIO;
            if (pullingStart ? offset <= 0f : offset >= 0f) {
                // Back at rest: the view scrolls again.
                setOffset(view, 0f);
                overScrolling = false;
                return false;
            }
            setOffset(view, offset);
            return true;
        }

        private void bounceBack() {
            View view = adapter.getView();
            bounceBack = ObjectAnimator.ofFloat(view, property, offset(view), 0f);
            bounceBack.setDuration(BOUNCE_BACK_MS);
            bounceBack.setInterpolator(new DecelerateInterpolator());
            bounceBack.start();
        }

        private float offset(View view) {
            return vertical ? view.getTranslationY() : view.getTranslationX();
        }

        private void setOffset(View view, float offset) {
            if (vertical) {
                view.setTranslationY(offset);
            } else {
                view.setTranslationX(offset);
            }
        }
    }
}
