/*
 * Static helpers that animate a View's alpha or translation with ObjectAnimator; each call builds
 * a new animator and starts it right away, and no state is shared between calls. Most slide
 * helpers check the current offset first: out moves run only from a zero translation and in moves
 * only from a nonzero one, so a repeated call in the same direction is skipped. Off-screen
 * distances come from the view's global visible rectangle, so they depend on where the view sits
 * on screen when the call is made.
 */
package com.ixteto.modelb.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.ixteto.modelb.view.aircraft.utils.AnimListener;
import com.ixteto.modelblib.util.ScreenUtils;

public class ObjectAnimatorUtils {



    /**
     * 由全透明到不透明
     */
    public static void fadeIn(View view,long duration) {
        if (view != null) {
            // The animation always starts from alpha 0, so a view that is already partly visible
            // first jumps to transparent.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration);
            objectAnimator.start();
        }
    }

    /**
     * 由不透明转全透明
     */
    public static void fadeOut(View view,long duration) {
        if (view != null) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(duration);
            objectAnimator.start();
        }
    }

    /**
     * 收回到原位置
     */
    public static void leftIn(View view,long duration) {
        // GONE views and views already at zero offset are left alone; unlike rightIn, this method
        // never changes visibility.
        if (view != null  && view.getTranslationX() !=0 &&  view.getVisibility() != View.GONE) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 0).setDuration(duration);
            objectAnimator.start();
        }
    }

    public static void leftInWithWidth(View view, int offset, long duration) {
        if (view != null  && view.getTranslationX() !=0 &&  view.getVisibility() != View.GONE) {
            // The view settles at -offset instead of 0; for example, offset 40 leaves it shifted
            // 40 pixels left. A view already at 0 is not moved to -offset because of the guard.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), -offset).setDuration(duration);
            objectAnimator.start();
        }
    }

    /**
     * 缩进左侧
     */
    public static void leftOut(View view,long duration) {
        if (view != null && view.getTranslationX() == 0) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The distance is rect.left plus the visible width; for example, left 100 and width
            // 200 give -300, which puts the view's right edge at x 0. The rect covers only the
            // visible part, so a clipped view moves by less than its full width.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -rect.left - rect.width()).setDuration(duration);
            objectAnimator.start();
        }
    }

    public static void leftOut(View view, int offset, long duration) {
        if (view != null && view.getTranslationX() == 0) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The view moves left by its visible width minus offset; for example, width 200 and
            // offset 30 give -170, which keeps 30 pixels showing when the view starts at the left
            // edge.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -rect.width() + offset).setDuration(duration);
            objectAnimator.start();
        }
    }

    /**
     * 从右侧收回
     */
    public static void rightIn(View view, long duration) {
        if (view != null && view.getTranslationX() != 0) {
            // Visibility is set before the slide so that a view hidden after moving out shows
            // while it returns.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(),  0).setDuration(duration);
            objectAnimator.start();
        }
    }

    /**
     * 缩进右侧
     */
    public static void rightOut(View view, long duration) {
        if (view != null && view.getTranslationX() == 0) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // For example, a value of 1080 and rect.left 800 give 280, which moves the left edge
            // to the returned width value.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, ScreenUtils.getScreenRealWidth() - rect.left  ).setDuration(duration);
            objectAnimator.start();
        }
    }

    /**
     * 右侧缩进不完全
     */
    public static void rightOutWithWidth(View view, int offset, long duration) {
        if (view != null && view.getTranslationX() == 0) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // For example, 1080 - 800 - 200 - 30 gives 50, so the right edge ends offset pixels
            // short of the returned width. With offset 0 this is the same as
            // rightOutWithSelfWidth.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, ScreenUtils.getScreenRealWidth() - rect.left - rect.width()- offset  ).setDuration(duration);
            objectAnimator.start();
        }
    }

    public static void leftOutWithWidth(View view, int offset, long duration) {
        if (view != null && view.getTranslationX() == 0) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The slide is exactly offset pixels to the left, whatever the view's position or
            // size.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, - offset  ).setDuration(duration);
            objectAnimator.start();
        }
    }

    public static void leftOutWithTranslation(View view, long duration) {
        // There is no zero-offset guard; the target is measured from the current translation. For
        // example, translation -50, left 100 and width 200 end at -350.
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), view.getTranslationX() - rect.left - rect.width()).setDuration(duration);
            objectAnimator.start();
        }
    }

    public static void rightOutWithSelfWidth(View view, long duration) {
        if (view != null && view.getTranslationX() == 0) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The right edge lands on the returned width; for example, 1080 - 800 - 200 gives 80.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, ScreenUtils.getScreenRealWidth() - rect.left - rect.width() ).setDuration(duration);
            objectAnimator.start();
        }
    }

    public static void topIn(View view,long duration) {
        if (view != null  && view.getTranslationY() != 0) {
            // Visibility is set first, as in rightIn, so a hidden view is shown for the return
            // trip.
            view.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0).setDuration(duration);
            objectAnimator.start();
        }
    }

    /**
     * 顶部滚出屏幕
     */
    public static void topOut(View view, long duration) {
        if (view != null  && view.getTranslationY() == 0) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The view moves up by its visible height; for example, height 120 gives -120, which
            // takes a view at the top edge fully out of view.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, -rect.height()).setDuration(duration);
            objectAnimator.start();
        }
    }



    public static void bottomIn(View view, long duration) {
        if (view != null && view.getTranslationY() != 0) {
            view.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0).setDuration(duration);
            objectAnimator.start();
        }
    }

    /**
     * 底部滚出
     */
    public static void bottomOut(View view, long duration) {
        if (view != null && view.getTranslationY() == 0) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // The top edge moves to the returned height; for example, 1920 - 1700 gives 220.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, ScreenUtils.getScreenRealHeight() - rect.top).setDuration(duration);
            objectAnimator.start();
        }
    }

    /**
     * 左右移动
     */
    public static void translationX(View view, long duration,int translationX) {
        if (view != null ) {
            // The animation always starts from 0, whatever offset the view currently has.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX",  0, translationX).setDuration(duration);
            objectAnimator.start();
        }
    }

    /**
     * 上下移动
     */
    public static void translationY(View view, long duration,int translationY) {
        if (view != null ) {
            // Only a positive value is used as a target. A zero or negative value is ignored, and
            // the current offset animates back to 0; for example, -50 ends at 0, not at -50.
            if(translationY > 0){
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",  0,translationY ).setDuration(duration);
                objectAnimator.start();
            }else{
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",  view.getTranslationY() ,0).setDuration(duration);
                objectAnimator.start();
            }
        }
    }


    /**
     * There is no null check. The in path shows the view and animates from transitionY to 0. The
     * out path animates from 0 to transitionY and leaves visibility unchanged. The listener
     * receives the set's callbacks.
     */
    public static void translationYForHeader(final View view,float transitionY, boolean isIn,AnimListener animListener){
        ObjectAnimator animator;
        if(isIn){
            view.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(view, "translationY", transitionY,0);
        }else{
            animator = ObjectAnimator.ofFloat(view, "translationY", 0,transitionY);
        }

        AnimatorSet set = new AnimatorSet();
        // AnimatorSet.setDuration applies the fixed 300 ms to its child animator.
        set.setDuration(300);
        set.play(animator);
        set.addListener(animListener);
        set.start();
    }

    /**
     * 底部控件收入收出动画
     */
    public static void bottomTranslationY(View view, long duration,int tranY, boolean isIn) {
        if (view != null) {
            // The view is made visible in both directions, so after the out path it stays visible
            // at tranY.
            view.setVisibility(View.VISIBLE);
            if(isIn){
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",tranY ,0);
                objectAnimator.setDuration(duration);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.start();
            }else{
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",  0,tranY);
                objectAnimator.setDuration(duration);
                objectAnimator.setInterpolator(new LinearInterpolator());
                objectAnimator.start();
            }
        }
    }

    /**
     * 透明度渐显/渐隐动画，渐隐结束后隐藏控件
     */
    public static void startAlphaAnimator(final View view,boolean isShow,long duration){
        // There is no null check. The show path always starts at alpha 0, so the alpha 0 left
        // behind by the hide path does no harm.
        if(isShow){
            view.setVisibility(View.VISIBLE);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(duration);
            set.play(alphaAnimator);
            set.start();
        }else{
            // The fade starts at 0.5, not at the current alpha, so an opaque view first jumps to
            // half before it fades. The view is set to GONE in onAnimationEnd.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 0);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(duration);
            set.play(alphaAnimator);
            set.addListener(new AnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
            set.start();
        }
    }

    /**
     * 窗口渐显/渐隐动效
     */
    public static void startWeatherViewScaleAnimator(final View view,boolean isShow,long duration) {
        // This runs the same alpha-only show and hide sequence as startAlphaAnimator; no scale
        // property is animated.
        if(isShow){
            view.setVisibility(View.VISIBLE);
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(duration);
            set.play(alphaAnimator);
            set.start();
        }else{
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 0);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(duration);
            set.play(alphaAnimator);
            set.addListener(new AnimListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
            set.start();
        }
    }
}
