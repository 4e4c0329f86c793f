/*
 * Shows a short queue of warning toasts taken from an adapter, each placed at the same top-left
 * offset and pushed down by animation when the next one arrives. A data change on the adapter adds
 * the first view when none is showing and posts a FloatUpRunnable for it on the main-thread
 * handler. Each run of that runnable starts a 500 ms animation whose end listener reposts it a
 * second later and brings in the next adapter view. On the third run the runnable slides the view
 * out to the left and removes it from both the group and the adapter. The handler, the detached
 * flag and the saved measure specs are shared by all these callbacks, and setAdapter must be
 * called before any toast can appear.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.adpater.AircraftWarnToastAdapter;
import com.ixteto.modelblib.util.ResourcesUtils;

public class AircraftWarnToastViewGroup extends ViewGroup {

    public static final String TAG = "DroneEventNotify";

    private AircraftWarnToastAdapter adapter;

    private Context mContext;

    /**
     * All timing steps run on the main looper, so views are added and removed on the UI thread.
     * onDetachedFromWindow clears every pending post.
     */
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());

    /**
     * Set on detach so that animators finishing afterwards do not add views or repost runnables.
     */
    private boolean detached;

    /**
     * Used as both the left and the top offset of every child.
     */
    private final int marginLeft = (int) ResourcesUtils.getResources().getDimension(R.dimen.margin_8dp);

    public AircraftWarnToastViewGroup(Context context) {
        super(context);
    }

    public AircraftWarnToastViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AircraftWarnToastViewGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private NoToastListener noToastListener;

    public void setNoToastListener(NoToastListener noToastListener) {
        this.noToastListener = noToastListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    /**
     * Removing children and pending posts stops the timed chain. Animators already running still
     * end later, which is why the listeners that add views or repost runnables check detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        removeAllViews();
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    private int widthMeasureSpec;
    private int heightMeasureSpec;

    /**
     * Only the first three children are measured, and their sizes are kept in the cw/ch fields for
     * onLayout. The incoming specs are saved so moveDownAnim can measure a view before it is
     * added.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            View view = getChildAt(0);
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            ch = view.getMeasuredHeight();
            cw = view.getMeasuredWidth();
            if (getChildCount() <= 1) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                View view1 = getChildAt(1);
                measureChild(view1, widthMeasureSpec, heightMeasureSpec);
                ch1 = view1.getMeasuredHeight();
                cw1 = view1.getMeasuredWidth();
                if (getChildCount() <= 2) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    View view2 = getChildAt(2);
                    measureChild(view2, widthMeasureSpec, heightMeasureSpec);
                    ch2 = view2.getMeasuredHeight();
                    cw2 = view2.getMeasuredWidth();
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    private int ch;
    private int ch1;
    private int ch2;

    private int cw;
    private int cw1;
    private int cw2;

    /**
     * Every child is placed at the same corner, (marginLeft, marginLeft), at its measured size.
     * The vertical spacing between toasts comes only from the y animations, which set translation,
     * so a later layout pass keeps it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 0) {
            View view = getChildAt(0);
            view.layout(marginLeft, marginLeft, cw + marginLeft, marginLeft + ch);
            if (getChildCount() > 1) {
                View view1 = getChildAt(1);
                view1.layout(marginLeft, marginLeft, cw1 + marginLeft, marginLeft + ch1);
                if (getChildCount() > 2) {
                    View view2 = getChildAt(2);
                    view2.layout(marginLeft, marginLeft, cw2 + marginLeft, marginLeft + ch2);
                }
            }
        }
    }

    /**
     * The listener adds a view only when the group is empty; later adapter items are brought in by
     * the runnable chain. The added view gets its own FloatUpRunnable, which first runs after 1000
     * ms.
     */
    public void setAdapter(AircraftWarnToastAdapter adapter) {
        this.adapter = adapter;
        adapter.setListener(new AircraftWarnToastAdapter.DataChangeListener() {
            @Override
            public void notifyDataChange() {
                if (getChildCount() <= 0) {
                    View view;
                    if (getChildCount() == 0) {
                        view = adapter.getView(0);
                    } else {
                        View lastChild = getChildAt(getChildCount() - 1);
                        int viewIndex = adapter.getViewIndex(lastChild) + 1;
                        view = adapter.getView(viewIndex);

                    }
                    if (null != view) {
                        addView(view);
                        invalidate();
                        mTimerHandler.postDelayed(new FloatUpRunnable(view), 1000);
                    }
                }
            }
        });
    }

    public AircraftWarnToastAdapter getAdapter() {
        return adapter;
    }

    /**
     * Measures the incoming view with the saved specs to learn its height before it becomes a
     * child. It then moves the current view down by that height plus 10 px over 500 ms, so for a
     * 60 px toast the current one drops 70 px. The next view is added only when the animation
     * ends, the group is still attached and the view has no parent: an unattached view is its own
     * root, and addView rejects a view that already has a parent.
     */
    private void moveDownAnim(View currentView, View nextView) {
        measureChild(nextView, widthMeasureSpec, heightMeasureSpec);
        int nextViewHeight = nextView.getMeasuredHeight();

        ValueAnimator objectAnimator = ObjectAnimator.ofFloat(
                currentView,
                "y",
                new float[]{
                        currentView.getY(),
                        currentView.getY() + nextViewHeight + 10
                }
        );

        objectAnimator.setDuration(500);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!detached && nextView.getRootView().equals(nextView)) {
                    addView(nextView);
                    mTimerHandler.postDelayed(new FloatUpRunnable(nextView), 1000);
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * Drives one toast through its life, with count recording how many times it has run. Runs one
     * and two start a hold animation, and the third removes the toast. With the 1000 ms delays and
     * 500 ms animations, a toast added at 0 ms runs at 1000, 2500 and 4000 ms and is gone at 4500
     * ms.
     */
    private class FloatUpRunnable implements Runnable {

        private final View view;
        private int count = 0;

        public FloatUpRunnable(View view) {
            this.view = view;
        }

        public int getCount() {
            return count;
        }

        @Override
        public void run() {
            count++;
            // Alpha goes from 1 to 1, so nothing changes on screen. The 500 ms animation serves as
            // a timer whose FloatUpAnimEndListener carries the chain forward.
            if (count < 3) {
                switch (count) {
                    case 0:
                        alphaAnim(1, 1);
                        break;
                    case 1:
                        alphaAnim(1, 1);
                        break;
                    case 2:
                        alphaAnim(1, 1);
                        break;
                    default:
                        break;
                }
            } else {
                // On the last run the following adapter view is added 500 ms later, but only if
                // this toast is the sole child. This keeps the queue moving once the stack is down
                // to one toast.
                final View nextView = adapter.getView(adapter.getViewIndex(view) + 1);
                if (null != nextView && getChildCount() == 1) {
                    mTimerHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (nextView.getRootView().equals(nextView)) {
                                addView(nextView);
                                mTimerHandler.postDelayed(new FloatUpRunnable(nextView), 1000);
                            }
                        }
                    }, 500);
                }
                moveInSideAnim();
            }
        }

        private void alphaAnim(float from, float to) {
            ValueAnimator objectAnimator = ObjectAnimator.ofFloat(
                    view,
                    "alpha",
                    new float[]{
                            from,
                            to
                    }
            );

            objectAnimator.setDuration(500);
            objectAnimator.addListener(new FloatUpAnimEndListener(this));
            objectAnimator.start();
        }

        /**
         * Slides the toast left by its own width, then removes it from both the group and the
         * adapter so the adapter indexes stay in step with what is shown. When the group becomes
         * empty, the listener is told.
         */
        private void moveInSideAnim() {
            ValueAnimator objectAnimator = ObjectAnimator.ofFloat(
                    view,
                    "x",
                    new float[]{
                            view.getX(),
                            view.getX() - view.getWidth(),
                    }
            );
            objectAnimator.setDuration(500);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    removeView(view);
                    adapter.removeView(view);
                    if (getChildCount() == 0) {
                        noToastListener.onToast();
                    }
                    invalidate();
                }
            });
            objectAnimator.start();
        }

        public View getV() {
            return view;
        }
    }

    /**
     * Reposts the runnable 1000 ms after each hold animation. The third run never starts a hold
     * animation, so the chain stops there.
     */
    private class FloatUpAnimEndListener extends AnimatorListenerAdapter {

        private final FloatUpRunnable floatUpRunnable;

        public FloatUpAnimEndListener(FloatUpRunnable floatUpRunnable) {
            this.floatUpRunnable = floatUpRunnable;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (detached) {
                return;
            }
            mTimerHandler.postDelayed(floatUpRunnable, 1000);
            // After the first hold, the next toast, if any, is brought in. The current view and
            // the one before it in the adapter both move down by the newcomer's height plus 10 px,
            // so the stack shifts together.
            if (floatUpRunnable.getCount() == 1) {
                final View nextView = adapter.getView(adapter.getViewIndex(floatUpRunnable.getV()) + 1);
                if (null != nextView) {
                    moveDownAnim(floatUpRunnable.getV(), nextView);
                    View previousView = adapter.getView(adapter.getViewIndex(floatUpRunnable.getV()) - 1);
                    if (null != previousView) {
                        measureChild(nextView, widthMeasureSpec, heightMeasureSpec);
                        int nextViewHeight = nextView.getMeasuredHeight();

                        ValueAnimator objectAnimator = ObjectAnimator.ofFloat(
                                previousView,
                                "y",
                                new float[]{
                                        previousView.getY(),
                                        previousView.getY() + nextViewHeight + 10
                                }
                        );

                        objectAnimator.setDuration(500);
                        objectAnimator.start();
                    }
                }
            }
            // After the second hold, a next toast that has not yet been added is brought in, but
            // only when this toast is the only child.
            if (floatUpRunnable.getCount() == 2) {
                if (getChildCount() == 1) {
                    final View nextView = adapter.getView(adapter.getViewIndex(floatUpRunnable.getV()) + 1);
                    if (null != nextView) {
                        moveDownAnim(floatUpRunnable.getV(), nextView);
                    }
                }
            }
            super.onAnimationEnd(animation);
        }
    }

    public interface NoToastListener {
        void onToast();
    }
}
