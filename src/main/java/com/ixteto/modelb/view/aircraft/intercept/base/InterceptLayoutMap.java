/*
 * Hosts an intercept panel that switches between a sized raw layout and a full-screen overspread
 * layout, and can slide itself mostly off-screen and back. init inflates the layout and builds
 * both ConstraintSets once; raw() and overspread() apply one set, then refreshHandleView tells the
 * InterceptContainer whether to handle and dispatch touches. Clicks on the toggle button run
 * shrink or expand, whose listeners go through setAnimState: at the start it flips isShrink and
 * blocks input, at the end it restores input. addFragment casts the context to FragmentActivity,
 * so any other context throws ClassCastException there.
 */
package com.ixteto.modelb.view.aircraft.intercept.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.AnimListener;
import com.ixteto.modelb.view.aircraft.utils.AntiShake;
import com.ixteto.modelb.view.aircraft.utils.InterceptLayoutSizeUtils;
import com.ixteto.modelblib.util.ScreenUtils;

public class InterceptLayoutMap extends ConstraintLayout implements View.OnClickListener {

    /**
     * Layout modes kept in curState; refreshHandleView picks touch dispatch from them.
     */
    private static final int STATE_RAW = 0;
    private static final int STATE_OVERSPREAD = 1;

    private InterceptContainer container;

    public ImageView imgShrink;         // 缩放箭头
    private AntiShake antiShake;

    private ImageView layout_shrink;    // 收起/展开按钮，铺满状态下隐藏
    private ImageView imgMask;  // 视频流遮罩层

    private ConstraintLayout allContainer;

    private ConstraintSet setOverspread, setRaw;

    private int screenWidth = 0;
    private int screenHeight = 0;

    private int imgSharinkWidth;

    /**
     * Starts as 0, which equals STATE_RAW, until raw() or overspread() sets it.
     */
    private int curState;       // 拦截UI状态
    
    /**
     * True while the panel counts as slid away; onShrinkAnimStart flips it and refreshHandleView
     * clears it.
     */
    private boolean isShrink = false;
    /**
     * True from the start to the end of a slide and arrow animation run by shrink or expand.
     */
    private boolean isShrinking = false;

    /**
     * Codes for setAnimState; DEFAULT_STATE matches no case, so nothing runs for it.
     */
    private static final int DEFAULT_STATE = -1;
    private static final int SHRINK_ANIM_START = 3;
    private static final int SHRINK_ANIM_END = 4;
    private static final int ALPHA_ANIM_START = 5;
    private static final int ALPHA_ANIM_END = 6;

    private int animState = DEFAULT_STATE;

    private final Context mContext;

    public InterceptLayoutMap(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public InterceptLayoutMap(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Real screen size, used below as the container size in the overspread layout.
        screenWidth = ScreenUtils.getScreenRealWidth();
        screenHeight = ScreenUtils.getScreenRealHeight();
        // Arrow width; half of it becomes both pivot coordinates, which is the centre only if the
        // arrow is as tall as it is wide.
        imgSharinkWidth = getResources().getDimensionPixelSize(R.dimen.intercept_switch_operate_width);

        LayoutInflater.from(mContext).inflate(R.layout.intercept_layout_map, this, true);

        // 初始化控件
        allContainer = (ConstraintLayout) findViewById(R.id.intercept_all_container_add);

        container = (InterceptContainer) findViewById(R.id.intercept_cl_container_add);

        imgMask = (ImageView) findViewById(R.id.intercept_mask);

        imgShrink = (ImageView) findViewById(R.id.intercept_img_shrink_add);

        layout_shrink = (ImageView) findViewById(R.id.layout_shrink);
        layout_shrink.setOnClickListener(this);

        antiShake = new AntiShake();

        // 快照集，设定不同状态下控件尺寸等
        setRaw = new ConstraintSet();
        // clone copies the constraints of the inflated XML, so setRaw changes only the container
        // size and the visibility of the two arrows.
        setRaw.clone(allContainer);
        setRaw.constrainWidth(R.id.intercept_cl_container_add, InterceptLayoutSizeUtils.getWidth());
        setRaw.constrainHeight(R.id.intercept_cl_container_add, InterceptLayoutSizeUtils.getHeight());
        setRaw.setVisibility(R.id.intercept_img_shrink_add, ImageView.VISIBLE);
        setRaw.setVisibility(R.id.layout_shrink, ImageView.VISIBLE);
        // Puts the panel in the raw layout straight away, but refreshHandleView does not run here.
        setRaw.applyTo(allContainer);

        setOverspread = new ConstraintSet();
        // Cloned after setRaw was applied, so overspread inherits those constraints and overrides
        // only the size and visibility.
        setOverspread.clone(allContainer);
        setOverspread.setVisibility(R.id.intercept_img_shrink_add, ImageView.GONE);
        setOverspread.setVisibility(R.id.layout_shrink, ImageView.GONE);
        setOverspread.constrainWidth(R.id.intercept_cl_container_add, screenWidth);
        setOverspread.constrainHeight(R.id.intercept_cl_container_add, screenHeight);
    }

    private void setCurState(int state) {
        curState = state;
        refreshHandleView();
    }

    public void overspread() {
        setOverspread.applyTo(allContainer);
        setCurState(STATE_OVERSPREAD);
    }

    public void raw() {
        setRaw.applyTo(allContainer);
        setCurState(STATE_RAW);
    }

    public boolean isShrink() {
        return isShrink;
    }

    public boolean isShrinking() {
        return isShrinking;
    }

    /**
     * Only ALPHA_ANIM_START reads constraintSet, so the other states may pass null.
     */
    private void setAnimState(int state, ConstraintSet constraintSet) {

        animState = state;

        switch (animState) {
            case SHRINK_ANIM_START :
                onShrinkAnimStart();
                break;

            case SHRINK_ANIM_END :
                onShrinkAnimEnd();
                break;

            case ALPHA_ANIM_START :
                onAlphaAnimStart(constraintSet);
                break;

            case ALPHA_ANIM_END :
                onAlphaAnimEnd();
                break;
        }
    }

    /**
     * Rotates only the arrow, from 0 to 180 degrees; it stays invisible until the rotation ends.
     * isShrink is set directly at the start, so at the end onShrinkAnimEnd keeps container
     * handling off.
     */
    public void shrinkArrow(long startDelay, long duration) {
        imgShrink.setVisibility(View.INVISIBLE);

        // 设置图片旋转的中心点
        imgShrink.setPivotX(imgSharinkWidth / 2);
        imgShrink.setPivotY(imgSharinkWidth / 2);

        // 设置旋转的过程
        ObjectAnimator anim = ObjectAnimator.ofFloat(imgShrink, "rotation", 0f, 180);
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        anim.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isShrink = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imgShrink.setVisibility(View.VISIBLE);
                setAnimState(SHRINK_ANIM_END, null);

                isShrinking = false;
            }
        });
        anim.start();
    }

    public void shrink(long duration) {
        // 设置图片旋转的中心点
        imgShrink.setPivotX(imgSharinkWidth / 2);
        imgShrink.setPivotY(imgSharinkWidth / 2);

        // 收起整个图像框的动画
        ObjectAnimator collpasAnim = ObjectAnimator.ofFloat(InterceptLayoutMap.this, "translationX", 0, (-(int)(getMeasuredWidth() * 0.9)));
        collpasAnim.setDuration(duration);

        // 设置图片旋转的过程
        ObjectAnimator anim = ObjectAnimator.ofFloat(imgShrink, "rotation", 0, 180);
        // Multiplying first keeps integer precision: 400 ms gives 400 * 250 / 400 = 250 ms.
        anim.setDuration(duration * 250 / 400);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The start hook disables the button and container handling and flips isShrink
                // from false to true.
                isShrinking = true;

                setAnimState(SHRINK_ANIM_START, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setAnimState(SHRINK_ANIM_END, null);

                isShrinking = false;
            }
        });

        // The arrow turns only after the slide ends, so shrink(400) takes about 400 + 250 = 650
        // ms.
        animatorSet.play(anim).after(collpasAnim);

        animatorSet.start();
    }

    /**
     * Mirrors shrinkArrow: it clears isShrink at the start, so onShrinkAnimEnd turns container
     * handling back on.
     */
    public void expandArrow(long startDelay, long duration) {
        imgShrink.setVisibility(View.INVISIBLE);

        // 设置图片旋转的中心点
        imgShrink.setPivotX(imgSharinkWidth / 2);
        imgShrink.setPivotY(imgSharinkWidth / 2);

        // 设置旋转的过程
        ObjectAnimator anim = ObjectAnimator.ofFloat(imgShrink, "rotation", 180, 0f);
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        anim.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isShrink = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                imgShrink.setVisibility(View.VISIBLE);
                setAnimState(SHRINK_ANIM_END, null);

                isShrinking = false;
            }
        });
        anim.start();
    }

    public void expand(long duration) {
        // 设置图片旋转的中心点
        imgShrink.setPivotX(imgSharinkWidth / 2);
        imgShrink.setPivotY(imgSharinkWidth / 2);

        // 展开整个图像框的动画
        ObjectAnimator expandAnim = ObjectAnimator.ofFloat(InterceptLayoutMap.this, "translationX", InterceptLayoutMap.this.getTranslationX(), 0);
        expandAnim.setDuration(duration);

        // 设置图片旋转的过程
        ObjectAnimator anim = ObjectAnimator.ofFloat(imgShrink, "rotation", 180, 0f);
        // For example, 500 ms gives a 300 ms rotation that runs after the 500 ms slide.
        anim.setDuration(duration * 3 / 5);

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShrinking = true;

                setAnimState(SHRINK_ANIM_START, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setAnimState(SHRINK_ANIM_END, null);

                isShrinking = false;
            }
        });

        animatorSet.play(anim).after(expandAnim);

        animatorSet.start();
    }

    public View getMask() {
        return imgMask;
    }

    /**
     * A layout change always turns handling back on and clears isShrink. Only overspread
     * dispatches touches to the container.
     */
    private void refreshHandleView() {
        container.setHandle(true);
        isShrink = false;
        if (curState == STATE_OVERSPREAD) {
            container.setDispatch(true);
        } else if (curState == STATE_RAW) {
            container.setDispatch(false);
        }
    }
    
    private void onShrinkAnimStart() {
        Log.i("InterceptMap", "shrink start execute!");
        container.setHandle(false);
        layout_shrink.setClickable(false);

        // Toggling lets shrink and expand share this hook: shrink goes from false to true, expand
        // from true to false.
        isShrink = !isShrink;

    }

    /**
     * The button is clickable again, and the container handles touches only if the panel ended up
     * expanded.
     */
    private void onShrinkAnimEnd() {
        Log.i("InterceptMap", "shrink end execute!");
        if (isShrink) {
            container.setHandle(false);
        } else {
            container.setHandle(true);
        }
        layout_shrink.setClickable(true);
    }

    /**
     * Resets any scaling, then shows the mask through the given set; constraintSet must be
     * non-null here. The button stays blocked until onAlphaAnimEnd.
     */
    private void onAlphaAnimStart(ConstraintSet constraintSet) {
        Log.i("InterceptMap", "alpha start execute!");
        InterceptLayoutMap.this.setScaleX(1.0f);
        InterceptLayoutMap.this.setScaleY(1.0f);
        constraintSet.setVisibility(R.id.intercept_mask, ImageView.VISIBLE);
        constraintSet.applyTo(allContainer);

        layout_shrink.setClickable(false);
    }

    private void onAlphaAnimEnd() {
        Log.i("InterceptMap", "alpha end execute!");
        // Restoring alpha to 1 leaves the mask ready for its next fade.
        imgMask.setVisibility(View.GONE);
        imgMask.setAlpha(1.0f);
        container.setHandle(true);

        layout_shrink.setClickable(true);
    }

    /**
     * Replaces any fragment already in the container; commitAllowingStateLoss does not throw after
     * state is saved, but the change may be lost on restore.
     */
    public void addFragment(Fragment fragment) {
        ((FragmentActivity)mContext).getSupportFragmentManager().beginTransaction().replace(R.id.intercept_cl_container_add, fragment).commitAllowingStateLoss();
    }

    // 收起或展开整个图层
    @Override
    public void onClick(View v) {
        // A true result from antiShake.check for this id ends the click without toggling.
        if (antiShake.check(v.getId())) {
            return;
        }

        switch (v.getId()) {
            case R.id.layout_shrink:
                // isShrink picks the direction: false runs a 400 ms shrink, true a 500 ms expand.
                if (!isShrink) {
                    shrink(400);
                } else {
                    expand(500);
                }
                break;
        }
    }
}
