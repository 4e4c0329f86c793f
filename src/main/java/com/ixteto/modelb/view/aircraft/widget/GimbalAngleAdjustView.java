/*
 * Shows a pop-up gimbal-angle control centred on a touch point. show() places the view with
 * margins, passes the caller's listener to the inner GimbalAngleHandleView and animates the top
 * and bottom range labels out from the centre. display() shrinks them back and sets the view GONE
 * when that animation ends. Touches reach the handle only through onHandleTouch. Sizes are read at
 * construction and applied in onAttachedToWindow, so the view must be attached to a RelativeLayout
 * parent before show() casts its layout params.
 */
package com.ixteto.modelb.view.aircraft.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.AnimListener;
import com.ixteto.modelb.view.aircraft.utils.GimbalAngleAdjustViewSizeUtils;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelblib.util.ScreenUtils;

public class GimbalAngleAdjustView extends RelativeLayout {
    public GimbalAngleAdjustView(Context context) {
        super(context);
        init(context);
    }

    public GimbalAngleAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GimbalAngleAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private GimbalAngleHandleView handle_view;
    private RelativeLayout layout_top;
    private RelativeLayout layout_bottom;
    private IxtetoTextView txt_top;
    private IxtetoTextView txt_bottom;
    private int mScreenRealWidth;
    private int mScreenRealHeight;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Height of each label strip, set in onAttachedToWindow; the slide distance depends on it, so
     * it is 0 before the view is attached.
     */
    private int mHeight;
    private AnimatorSet animatorSet;
    private final long mDuration = 300;

    private void init(Context context) {
        mScreenRealWidth = ScreenUtils.getScreenRealWidth();
        mScreenRealHeight = ScreenUtils.getScreenRealHeight();
        mViewWidth = GimbalAngleAdjustViewSizeUtils.getWidth();
        mViewHeight = GimbalAngleAdjustViewSizeUtils.getHeight();
        LayoutInflater.from(context).inflate(R.layout.view_gimbal_angle_adjust, this, true);

        handle_view = (GimbalAngleHandleView) findViewById(R.id.handle_view);

        layout_top = (RelativeLayout) findViewById(R.id.layout_top);
        layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
        txt_top = (IxtetoTextView) findViewById(R.id.txt_top);
        txt_bottom = (IxtetoTextView) findViewById(R.id.txt_bottom);
    }

    /**
     * The smaller bound goes on top and the larger below, whatever their order in the array: {0,
     * -90} shows -90° on top and 0° below. The array needs at least two entries.
     */
    public void setGimbalAngleRangeText(int[] range) {
        txt_top.setText(Math.min(range[0], range[1]) + "°");
        txt_bottom.setText(Math.max(range[0], range[1]) + "°");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.width = mViewWidth;
        lp.height = mViewHeight;
        setLayoutParams(lp);

        // Each label strip takes 150/646 of the view height in integer pixels: a 646 px view gives
        // 150, a 323 px view gives 75.
        mHeight = lp.height * 150 / 646;

        LayoutParams lp_top = (LayoutParams) layout_top.getLayoutParams();
        lp_top.height = mHeight;
        layout_top.setLayoutParams(lp_top);

        LayoutParams lp_bottom = (LayoutParams) layout_bottom.getLayoutParams();
        lp_bottom.height = mHeight;
        layout_bottom.setLayoutParams(lp_bottom);
    }

    public void show(int x, int y, GimbalAngleHandleView.OnGimbalAngleAdjustViewListener listener) {
        LayoutParams lp = (LayoutParams) getLayoutParams();

        // Subtracting half the view size centres the view on (x, y): x = 500 with a 200 px wide
        // view gives a left margin of 400.
        lp.leftMargin = x - mViewWidth / 2;
        lp.topMargin = y - mViewHeight / 2;
        lp.rightMargin = mScreenRealWidth - (x - mViewWidth / 2) + mViewWidth;
        lp.bottomMargin = mScreenRealHeight - (y - mViewHeight / 2) + mViewHeight;

        setLayoutParams(lp);

        setOnGimbalAngleAdjustViewListener(listener);

        // Listeners are removed before cancel because cancelling fires onAnimationEnd. Otherwise a
        // pending collapse from display() would set the view GONE just after it is shown again.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        setVisibility(VISIBLE);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(mDuration);

        // Each strip grows from zero scale at the centre and slides half the view height less its
        // own height. For a 646 px view that is 323 - 150 = 173 px, up for the top strip and down
        // for the bottom one.
        ObjectAnimator anim_top_translation_y = ObjectAnimator.ofFloat(layout_top, "translationY", new float[]{0, -(mViewHeight / 2 - mHeight)});
        ObjectAnimator anim_top_scale_x = ObjectAnimator.ofFloat(layout_top, "scaleX", new float[]{0, 1});
        ObjectAnimator anim_top_scale_y = ObjectAnimator.ofFloat(layout_top, "scaleY", new float[]{0, 1});

        ObjectAnimator anim_bottom_translation_y = ObjectAnimator.ofFloat(layout_bottom, "translationY", new float[]{0, (mViewHeight / 2 - mHeight)});
        ObjectAnimator anim_bottom_scale_x = ObjectAnimator.ofFloat(layout_bottom, "scaleX", new float[]{0, 1});
        ObjectAnimator anim_bottom_scale_y = ObjectAnimator.ofFloat(layout_bottom, "scaleY", new float[]{0, 1});

        animatorSet.play(anim_top_translation_y).with(anim_top_scale_x).with(anim_top_scale_y)
                .with(anim_bottom_translation_y).with(anim_bottom_scale_x).with(anim_bottom_scale_y);

        animatorSet.start();
    }

    public void display() {
        // With no listener the handle's drawing loop stops, and its end callback finds no one to
        // call.
        handle_view.setOnGimbalAngleAdjustViewListener(null);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(mDuration);

        // The slide back starts from the strip's current translation, so a collapse begun
        // mid-opening continues from that point.
        ObjectAnimator anim_top_translation_y = ObjectAnimator.ofFloat(layout_top, "translationY", new float[]{layout_top.getTranslationY(), 0});
        ObjectAnimator anim_top_scale_x = ObjectAnimator.ofFloat(layout_top, "scaleX", new float[]{1, 0});
        ObjectAnimator anim_top_scale_y = ObjectAnimator.ofFloat(layout_top, "scaleY", new float[]{1, 0});

        ObjectAnimator anim_bottom_translation_y = ObjectAnimator.ofFloat(layout_bottom, "translationY", new float[]{layout_bottom.getTranslationY(), 0});
        ObjectAnimator anim_bottom_scale_x = ObjectAnimator.ofFloat(layout_bottom, "scaleX", new float[]{1, 0});
        ObjectAnimator anim_bottom_scale_y = ObjectAnimator.ofFloat(layout_bottom, "scaleY", new float[]{1, 0});

        animatorSet.play(anim_top_translation_y).with(anim_top_scale_x).with(anim_top_scale_y)
                .with(anim_bottom_translation_y).with(anim_bottom_scale_x).with(anim_bottom_scale_y);
        animatorSet.addListener(new AnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        animatorSet.start();
    }


    /**
     * isShown() is false once display() has set the view GONE, so touches are then dropped.
     */
    public void onHandleTouch(MotionEvent event) {
        if (isShown() && handle_view != null) {
            handle_view.onHandleTouch(event);
        }
    }

    private void setOnGimbalAngleAdjustViewListener(GimbalAngleHandleView.OnGimbalAngleAdjustViewListener listener) {
        if (handle_view != null) {
            handle_view.setOnGimbalAngleAdjustViewListener(listener);
        }
    }

    /**
     * Clearing the listener stops any drawing loop and suppresses its end callback before the
     * running animation is cancelled.
     */
    public void destroy() {
        setOnGimbalAngleAdjustViewListener(null);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
