package com.ixteto.modelb.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Show and hide animations of the panels: an "in" makes the view visible and slides or fades it
 * to its place, an "out" moves it away and then sets it GONE. Each takes a duration and a start
 * delay in milliseconds. A new slide on a view cancels the slide still running on it; fades run
 * side by side, so a fade-in followed by a delayed fade-out shows a view for a while.
 */
public class IxtetoAnimationUtils {
    private static final IxtetoAnimationUtils INSTANCE = new IxtetoAnimationUtils();

    /**
     * The slide running on each view, and the last show/hide request per view (only the latest
     * request may set the visibility at its end).
     */
    private final Map<View, Animator> slides = new WeakHashMap<>();
    private final Map<View, Animator> lastRequest = new WeakHashMap<>();

    private IxtetoAnimationUtils() {
    }

    public static IxtetoAnimationUtils getInstance() {
        return INSTANCE;
    }

    public void leftIn(View view, long duration, long delay) {
        slide(view, "translationX", -width(view), 0, duration, delay, true);
    }

    public void leftOut(View view, long duration, long delay) {
        slide(view, "translationX", null, -width(view), duration, delay, false);
    }

    public void rightIn(View view, long duration, long delay) {
        slide(view, "translationX", width(view), 0, duration, delay, true);
    }

    public void rightOut(View view, long duration, long delay) {
        slide(view, "translationX", null, width(view), duration, delay, false);
    }

    public void bottomIn(View view, long duration, long delay) {
        slide(view, "translationY", height(view), 0, duration, delay, true);
    }

    public void bottomOut(View view, long duration, long delay) {
        slide(view, "translationY", null, height(view), duration, delay, false);
    }

    public void fadeIn(View view, long duration, long delay) {
        if (view != null) {
            run(view, ObjectAnimator.ofFloat(view, "alpha", 0f, 1f), duration, delay, true);
        }
    }

    public void fadeOut(View view, long duration, long delay) {
        if (view != null) {
            run(view, ObjectAnimator.ofFloat(view, "alpha", 1f, 0f), duration, delay, false);
        }
    }

    /**
     * Grows the view from nothing to its size with a small overshoot.
     */
    public void bounceIn(View view, long duration, long delay) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f));
        set.setInterpolator(new OvershootInterpolator());
        run(view, set, duration, delay, true);
    }

    /**
     * Turns the view half a turn: to 180 degrees when forward, back to 0 otherwise (an arrow
     * that opens and closes a list).
     */
    public void rotateHalf(View view, long duration, long delay, boolean forward) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), forward ? 180f : 0f);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
    }

    /**
     * Spins the view about its centre, one turn per duration, until view.clearAnimation().
     */
    public void rotateSelf(View view, long duration, long delay) {
        if (view == null) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(duration);
        rotate.setStartOffset(delay);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotate);
    }

    /**
     * A blink without end (fully visible to transparent and back, one way per duration), for
     * view.startAnimation.
     */
    public Animation getFlickAnimation(long duration, long delay) {
        AlphaAnimation flick = new AlphaAnimation(1f, 0f);
        flick.setDuration(duration);
        flick.setStartOffset(delay);
        flick.setInterpolator(new LinearInterpolator());
        flick.setRepeatCount(Animation.INFINITE);
        flick.setRepeatMode(Animation.REVERSE);
        return flick;
    }

    /**
     * From the given start, or (from null) from where the view stands now.
     */
    private void slide(View view, String property, Float from, float to, long duration, long delay, boolean show) {
        if (view == null) {
            return;
        }
        Animator running = slides.remove(view);
        if (running != null) {
            running.cancel();
        }
        ObjectAnimator animator = from == null ? ObjectAnimator.ofFloat(view, property, to)
                : ObjectAnimator.ofFloat(view, property, from, to);
        slides.put(view, animator);
        run(view, animator, duration, delay, show);
    }

    private void run(final View view, final Animator animator, long duration, long delay, final boolean show) {
        lastRequest.put(view, animator);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        if (show && animator instanceof ValueAnimator) {
            // Holds the view at its start value during the delay.
            ((ValueAnimator) animator).setCurrentPlayTime(0);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (show) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (slides.get(view) == animator) {
                    slides.remove(view);
                }
                if (!show && lastRequest.get(view) == animator) {
                    view.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    /**
     * Slide distances: the view's size, or the screen's while the view is not laid out yet.
     */
    private static float width(View view) {
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        return width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
    }

    private static float height(View view) {
        if (view == null) {
            return 0;
        }
        int height = view.getHeight();
        return height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels;
    }
}
