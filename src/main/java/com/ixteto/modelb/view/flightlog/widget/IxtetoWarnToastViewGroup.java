/*
 * Plays queued warning views near the bottom of this group, fading each one out in steps and
 * sliding it up as the next one arrives. setAdapter registers a listener. A data change on an
 * empty group adds the adapter's first view and posts a FloatUpRunnable. Each run of that runnable
 * starts a fade, and the fade's end listener schedules the next run and may bring in the following
 * view through moveUpAnim. After the third run the view leaves both the group and the adapter; the
 * handler, the detached flag and the measure specs saved in onMeasure are shared by these steps,
 * and detaching stops the chain.
 */
package com.ixteto.modelb.view.flightlog.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixteto.modelb.view.modelchoice.engine.WeakHandler;

/**
 * 飞机事件提示的ViewGroup
 */

public class IxtetoWarnToastViewGroup extends ViewGroup {
    public static final String TAG = "DroneEventNotify";
    private Context mContext;
    /**
     * Used only to post delayed FloatUpRunnables, so clearing it on detach cancels pending steps.
     */
    private WeakHandler<Context> mTimerHandler;

    private IxtetoWarnToastAdapter adapter;
    /**
     * Set on detach; animation end listeners check it, so no step is scheduled and no view is
     * added after removal.
     */
    private boolean detached;
    /**
     * Saved by onMeasure so that moveUpAnim and the end listener can measure a view that is not
     * yet a child.
     */
    private int widthMeasureSpec;
    private int heightMeasureSpec;


    public IxtetoWarnToastViewGroup(Context context) {
        super(context);
        this.mContext = context;
        mTimerHandler = new TimerHandler(context);
    }

    public IxtetoWarnToastViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mTimerHandler = new TimerHandler(context);
    }

    public IxtetoWarnToastViewGroup(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the toast sequence: pending steps are dropped and animation ends post nothing.
        detached = true;
        removeAllViews();
        mTimerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Measured sizes of the first three children from the last onMeasure, read by onLayout.
     * Children beyond the third are never measured or placed by this group.
     */
    private int ch;
    private int cw;
    private int ch1;
    private int cw1;
    private int ch2;
    private int cw2;

    /**
     * Measures up to three children in order and keeps their sizes. The group's own size always
     * comes from the default ViewGroup measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;

        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            View v = this.getChildAt(0);
            measureChild(v, widthMeasureSpec, heightMeasureSpec);
            ch = v.getMeasuredHeight();
            cw = v.getMeasuredWidth();
            if (getChildCount() <= 1) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                View v1 = this.getChildAt(1);
                measureChild(v1, widthMeasureSpec, heightMeasureSpec);
                ch1 = v1.getMeasuredHeight();
                cw1 = v1.getMeasuredWidth();
                if (getChildCount() <= 2) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    View v2 = this.getChildAt(2);
                    measureChild(v2, widthMeasureSpec, heightMeasureSpec);
                    ch2 = v2.getMeasuredHeight();
                    cw2 = v2.getMeasuredWidth();
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
    }

    /**
     * Places each child bottom-aligned and horizontally centered, so children overlap until
     * animations move them. Example: a group 1000 wide and 300 high gives a 400 × 80 child left
     * 300, top 220, right 700, bottom 300.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 0) {
            View v = this.getChildAt(0);
            // Turns b into the group's own height, because child coordinates are relative to the
            // group.
            b = b - t;
            int cl = (r - l) / 2 - cw / 2;
            int ct = b - ch;
            int cr = cl + cw;
            v.layout(cl, ct, cr, b);
            if (getChildCount() > 1) {
                View v1 = this.getChildAt(1);
                int cl1 = (r - l) / 2 - cw1 / 2;
                int ct1 = b - ch1;
                int cr1 = cl1 + cw1;
                v1.layout(cl1, ct1, cr1, b);
                if (getChildCount() > 2) {
                    View v2 = this.getChildAt(2);
                    int cl2 = (r - l) / 2 - cw2 / 2;
                    int ct2 = b - ch2;
                    int cr2 = cl2 + cw2;
                    v2.layout(cl2, ct2, cr2, b);
                }
            }

        }
    }

    public void setAdapter(IxtetoWarnToastAdapter adapter) {
        this.adapter = adapter;
        adapter.setListener(new IxtetoWarnToastAdapter.DataChangeListener() {
            @Override
            public void notifiDataChange() {
                // Starts a sequence only when the group is empty; later views enter through
                // moveUpAnim from the running sequence.
                if (getChildCount() > 0) {
                    return;
                }
                View v = null;

                if (getChildCount() == 0) {
                    v = adapter.getView(0);
                } else {
                    // 新添加下一个 View
                    final View child = getChildAt(getChildCount() - 1);
                    v = adapter.getView(adapter.getViewIndex(child) + 1);
                }

                if (v != null) {
                    addView(v);
                    invalidate();
                    // The first fade step runs one second after the view appears.
                    mTimerHandler.postDelayed(new FloatUpRunnable(v), 1000L);
                }

            }
        });
    }

    public IxtetoWarnToastAdapter getAdapter() {
        return adapter;
    }

    /**
     * Runs after each fade. It schedules the runnable's next run one second later, and after the
     * first or second fade it may start sliding in the next queued view.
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
            // After the first fade, a next queued view triggers moveUpAnim. The previous view, if
            // still queued, is lifted by the same height so the older toast stays above.
            if (floatUpRunnable.getCount() == 1) {
                View v = adapter.getView(adapter.getViewIndex(floatUpRunnable.getV()) + 1);
                if (v != null) {
                    moveUpAnim(floatUpRunnable.getV(), v);
                    View v1 = adapter.getView(adapter.getViewIndex(floatUpRunnable.getV()) - 1);
                    if (v1 != null) {

                        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        v.setLayoutParams(layoutParams);
                        measureChild(v, widthMeasureSpec, heightMeasureSpec);
                        int nextViewHeight = v.getMeasuredHeight();
                        ValueAnimator animator = ObjectAnimator.ofFloat(v1, "y", v1.getY(), (v1.getY() - nextViewHeight));
                        animator.setDuration(500);
                        animator.start();
                    }
                }
            }

            // After the second fade, retries the slide only while this view is the only child,
            // which covers a next view queued since the first fade.
            if (floatUpRunnable.getCount() == 2) {
                if (getChildCount() == 1) {
                    View v = adapter.getView(adapter.getViewIndex(floatUpRunnable.getV()) + 1);
                    if (v != null) {
                        moveUpAnim(floatUpRunnable.getV(), v);
                    }
                }
            }

            super.onAnimationEnd(animation);
        }
    }

    /**
     * Lifts v by nextView's measured height over 500 ms, then adds nextView as a child. Example: v
     * at y 400 with nextView measuring 80 px ends at y 320.
     */
    private void moveUpAnim(final View v, final View nextView) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nextView.setLayoutParams(layoutParams);
        measureChild(nextView, widthMeasureSpec, heightMeasureSpec);
        int nextViewHeight = nextView.getMeasuredHeight();
        ValueAnimator animator = ObjectAnimator.ofFloat(v, "y", v.getY(), (v.getY() - nextViewHeight));
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // getRootView returns the view itself only when it has no parent, so nextView is
                // added once even though several steps may call moveUpAnim for it.
                if (!detached && nextView.getRootView().equals(nextView)) {
                    //添加到界面
                    addView(nextView);
                    mTimerHandler.postDelayed(new FloatUpRunnable(nextView), 1000L);
                    super.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }

    /**
     * Each instance drives one view. count is raised before each check, so run 1 fades alpha from
     * 1.0 to 0.6, run 2 from 0.6 to 0.2, and run 3 removes the view.
     */
    private class FloatUpRunnable implements Runnable {

        private int count = 0;
        private final View v;

        public FloatUpRunnable(View v) {
            this.v = v;
        }

        public View getV() {
            return v;
        }

        public int getCount() {
            return count;
        }

        @Override
        public void run() {
            count++;
            if (count < 3) {
                if (count == 0) {
                    alphaAnim(1.0f, 1.0f);
                } else if (count == 1) {
                    alphaAnim(1.0f, 0.6f);
                } else if (count == 2) {
                    alphaAnim(0.6f, 0.2f);
                }
            } else {
                // On the third run, a next view slides in if one exists and this is the only
                // child; the current view is then removed from the group and the adapter.
                View nextView = adapter.getView(adapter.getViewIndex(v) + 1);
                if (nextView != null && getChildCount() == 1) {
                    //下一个p提上来当前View位置,并且下面补一个下下个
                    moveUpAnim(v, nextView);
                }
                removeView(v);
                adapter.removeView(v);

                //刷新界面
                invalidate();
            }
        }

        /**
         * Each fade lasts 500 ms and its end listener posts the next run one second later, so runs
         * are about 1.5 s apart.
         */
        private void alphaAnim(float from, float end) {
            final ValueAnimator alphaAnimation = ObjectAnimator.ofFloat(v, "alpha", from, end);
            alphaAnimation.setDuration(500);
            alphaAnimation.addListener(new FloatUpAnimEndListener(this));
            alphaAnimation.start();
        }
    }


    /**
     * Message handling is left to the base class; this group only posts runnables to it.
     */
    private static class TimerHandler extends WeakHandler<Context> {
        public TimerHandler(Context context) {
            super(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
