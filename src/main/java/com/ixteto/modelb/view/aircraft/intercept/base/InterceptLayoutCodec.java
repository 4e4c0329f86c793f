/*
 * A codec panel that switches between a full-screen raw layout and a smaller overlay layout, and
 * in overlay mode can slide itself left to a shrunk position and back while rotating an arrow
 * icon. Two ConstraintSets built in init hold the layout of each state. Applying one and then
 * calling setCurState resets the touch flags on the inner InterceptContainer. shrink and expand
 * share the isShrink and isShrinking flags with the click handler, which uses them to pick a
 * direction. Fragment callbacks are forwarded to the OnCodecListener, and fragments are added
 * through the context's fragment manager, so that context must be a FragmentActivity.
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
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.fragment.CodecDecoderFragment;
import com.ixteto.modelb.view.aircraft.fragment.CodecGestureFragment;
import com.ixteto.modelb.view.aircraft.fragment.DynamicTrackingFragment;
import com.ixteto.modelb.view.aircraft.fragment.ViewpointFragment;
import com.ixteto.modelb.view.aircraft.utils.AnimListener;
import com.ixteto.modelb.view.aircraft.utils.AntiShake;
import com.ixteto.modelb.view.aircraft.utils.InterceptLayoutSizeUtils;
import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;
import com.ixteto.modelblib.lib.domain.model.intercept.WindowStatus;
import com.ixteto.modelblib.util.ScreenUtils;
import com.ixteto.modelblib.view.codec.CodecBaseFragment;
import com.ixteto.modelblib.view.codec.OnCodecDecoderFragmentListener;
import com.ixteto.modelblib.view.codec.OnCodecListener;

/**
 * Switch的Codec布局
 */
public class InterceptLayoutCodec extends android.support.constraint.ConstraintLayout implements View.OnClickListener {
    private static final int STATE_RAW = 0;
    private static final int STATE_OVERLAY = 1;

    private OnCodecListener onCodecListener;

    /**
     * Holds STATE_RAW or STATE_OVERLAY and is written only through setCurState, so that the touch
     * flags stay in step with it.
     */
    private int curState;

    private AnimatorSet animatorSet;

    //组件
    private ConstraintLayout allContainer;
    private InterceptContainer container;
    private FrameLayout video_codec_view;
    private ImageView layout_shrink;
    public ImageView imgShrink;
    private CodecDecoderFragment codecDecoderFragment;
    private CodecBaseFragment codecBaseFragment;

    //raw状态基准约束
    private ConstraintSet setRaw;
    //Overlay状态基准约束
    private ConstraintSet setOverlay;

    /**
     * True from the start to the end of a shrink or expand animation set, and set back to false
     * when a single arrow animation ends.
     */
    private boolean isShrinking = false;
    /**
     * Flipped when a shrink or expand animation starts, not when it ends, so it already names the
     * target position while the slide is still running.
     */
    private boolean isShrink;

    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * A field initializer runs after super() returns and before the constructor body, so this
     * value is ready when init() sets the pivots.
     */
    private int imgSharinkWidth = getResources().getDimensionPixelSize(R.dimen.intercept_switch_operate_width);

    private final Context mContext;

    private AntiShake antiShake;

    public void setOnCodecListener(OnCodecListener onCodecListener) {
        this.onCodecListener = onCodecListener;
    }

    public InterceptLayoutCodec(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public InterceptLayoutCodec(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The real screen size becomes the raw-state size of the inner container.
        screenWidth = ScreenUtils.getScreenRealWidth();
        screenHeight = ScreenUtils.getScreenRealHeight();
        LayoutInflater.from(mContext).inflate(R.layout.intercept_layout_codec, this, true);
        allContainer = findViewById(R.id.intercept_all_container);
        container = findViewById(R.id.intercept_cl_container);
        imgShrink = findViewById(R.id.intercept_img_shrink);
        layout_shrink = findViewById(R.id.layout_shrink);
        layout_shrink.setOnClickListener(this);

        antiShake = new AntiShake();

        animatorSet = new AnimatorSet();

        //raw状态
        setRaw = new ConstraintSet();
        // The clone is taken before any change, so both states keep every constraint from the
        // inflated XML except the container size and the two shrink views.
        setRaw.clone(allContainer);
        setRaw.constrainWidth(R.id.intercept_cl_container, screenWidth);
        setRaw.constrainHeight(R.id.intercept_cl_container, screenHeight);
        setRaw.setVisibility(R.id.intercept_img_shrink, View.GONE);
        setRaw.setVisibility(R.id.layout_shrink, View.GONE);
        // Only the raw set is applied here, so the view starts in raw state, although curState is
        // left at 0 without a refreshHandleView call.
        setRaw.applyTo(allContainer);

        //Overlay状态
        setOverlay = new ConstraintSet();
        // This cloned layout already has the raw sizes applied, and they are then overridden by
        // the overlay size from InterceptLayoutSizeUtils.
        setOverlay.clone(allContainer);
        setOverlay.constrainWidth(R.id.intercept_cl_container, InterceptLayoutSizeUtils.getWidth());
        setOverlay.constrainHeight(R.id.intercept_cl_container, InterceptLayoutSizeUtils.getHeight());
        setOverlay.setVisibility(R.id.intercept_img_shrink, View.VISIBLE);
        setOverlay.setVisibility(R.id.layout_shrink, View.VISIBLE);
    }

    /**
     * 设置当前状态
     */
    private void setCurState(int curState) {
        this.curState = curState;
        // The layout is applied first and the flags are reset after it. Every state change sets
        // handle back to true and isShrink back to false.
        refreshHandleView();
    }

    /**
     * 设置成Overlay状态
     */
    public void overlay() {
        setOverlay.applyTo(allContainer);
        setCurState(STATE_OVERLAY);
    }

    /**
     * 设置成Raw状态
     */
    public void raw() {
        setRaw.applyTo(allContainer);
        setCurState(STATE_RAW);
    }

    /**
     * 箭头显示
     */
    public void shrinkArrow(long startDelay, long duration) {
        // The arrow rotates alone here, with no translation. When it ends it leaves the same flags
        // as a finished shrink: handle false and the button clickable.
        imgShrink.setVisibility(View.VISIBLE);

        // Both pivot coordinates use the width dimension, and the integer division drops any half
        // pixel: a width of 41 gives a pivot of (20, 20).
        imgShrink.setPivotX(imgSharinkWidth / 2);
        imgShrink.setPivotY(imgSharinkWidth / 2);

        ObjectAnimator oaRotation = ObjectAnimator.ofFloat(imgShrink, "rotation", 0f, 180f);
        oaRotation.setDuration(duration);
        oaRotation.setStartDelay(startDelay);
        oaRotation.addListener(new AnimListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isShrink = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.setHandle(false);
                layout_shrink.setClickable(true);
                isShrinking = false;
            }
        });
        oaRotation.start();
    }

    /**
     * 到收缩状态(先整体平移，再图标旋转，旋转时间占3/5)
     */
    public void shrink(long duration) {
        imgShrink.setPivotX(imgSharinkWidth / 2);
        imgShrink.setPivotY(imgSharinkWidth / 2);
        // The distance is 90% of the measured width, cast to int. For example, a width of 400
        // slides the view to -360. If the view has not been measured yet, the width is 0 and
        // nothing moves.
        ObjectAnimator oaTrans = ObjectAnimator.ofFloat(this, "translationX", 0f, -(int) (getMeasuredWidth() * 0.9));
        if (null != onCodecListener) {
            // The listener receives the same positive distance and the full duration, not the
            // length of the rotation.
            onCodecListener.onSwitchShrinkExpand(true, (int) (getMeasuredWidth() * 0.9), duration);
        }
        oaTrans.setDuration(duration);
        ObjectAnimator oaRotation = ObjectAnimator.ofFloat(imgShrink, "rotation", 0f, 180f);
        // With long arithmetic, 500 ms gives a 300 ms rotation that starts once the translation
        // ends, so a full shrink takes 800 ms.
        oaRotation.setDuration(3 * duration / 5);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                isShrinking = true;
                // This toggles instead of setting true, so the flag only matches the motion if
                // shrink is started while isShrink is false, which is how onClick calls it.
                isShrink = !isShrink;
                // Handle is cleared at the start, so the container consumes touches from then on,
                // and the button stays unclickable until the animation ends.
                container.setHandle(false);
                layout_shrink.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layout_shrink.setClickable(true);
                isShrinking = false;
            }
        });
        set.play(oaRotation).after(oaTrans);
        set.start();
    }

    /**
     * 到扩展状态(图标旋转)
     */
    public void expandArrow(long startDelay, long duration) {
        imgShrink.setVisibility(View.VISIBLE);

        imgShrink.setPivotX(imgSharinkWidth / 2);
        imgShrink.setPivotY(imgSharinkWidth / 2);
        // This is the reverse of shrinkArrow, from 180 to 0 degrees. When it ends, handle is
        // restored to true.
        ObjectAnimator oaRotation = ObjectAnimator.ofFloat(imgShrink, "rotation", 180f, 0f);
        oaRotation.setDuration(duration);
        oaRotation.setStartDelay(startDelay);
        oaRotation.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShrink = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.setHandle(true);
                layout_shrink.setClickable(true);
                isShrinking = false;
            }
        });
        oaRotation.start();
    }

    /**
     * 到扩展转态（先整体平移，再图标旋转，旋转时间占3/5）
     */
    public void expand(long duration) {
        imgShrink.setPivotX(imgSharinkWidth / 2);
        imgShrink.setPivotY(imgSharinkWidth / 2);
        // The animation starts from the current translationX rather than a fixed offset, so it
        // also returns correctly from a shrink that stopped part of the way.
        ObjectAnimator oaTrans = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), 0f);
        if (null != onCodecListener) {
            onCodecListener.onSwitchShrinkExpand(false, 0, duration);
        }
        oaTrans.setDuration(duration);

        ObjectAnimator oaRotation = ObjectAnimator.ofFloat(imgShrink, "rotation", 180f, 0);
        oaRotation.setDuration(3 * duration / 5);

        AnimatorSet set = new AnimatorSet();
        // As in shrink, the rotation plays only after the slide back has finished.
        set.play(oaRotation).after(oaTrans);
        set.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShrinking = true;
                // This flips the flag back toward false, on the same terms as the toggle in
                // shrink.
                isShrink = !isShrink;
                layout_shrink.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Touch handling is given back only once the view is fully back in place.
                container.setHandle(true);
                layout_shrink.setClickable(true);
                isShrinking = false;
            }
        });
        set.start();
    }

    /**
     * 刷新事件处理
     */
    private void refreshHandleView() {
        // The rotation and translationX of the arrow and the layout are left unchanged here. Only
        // the flags and the visibility are reset.
        container.setHandle(true);
        isShrink = false;
        if (curState == STATE_RAW) {
            // In raw state, interception falls back to the ConstraintLayout default, so the child
            // views receive touches.
            container.setDispatch(true);
        } else if (curState == STATE_OVERLAY) {
            // In overlay state, the container intercepts every touch, and the shrink button is
            // made visible and clickable.
            container.setDispatch(false);
            imgShrink.setVisibility(View.VISIBLE);
            layout_shrink.setVisibility(View.VISIBLE);
            layout_shrink.setClickable(true);
        }
    }

    public boolean isShrink() {
        return isShrink;
    }

    public boolean isShrinking() {
        return isShrinking;
    }

    /**
     * 初始化Fragment
     */
    public void initCodecDecoderFragment() {
        // Each call creates a new fragment and replaces whatever is in video_codec_container. The
        // cast below throws ClassCastException if the context is not a FragmentActivity.
        codecDecoderFragment = new CodecDecoderFragment();
        codecDecoderFragment.setOnCodecDecoderFragmentListener(new OnCodecDecoderFragmentListener() {
            @Override
            public boolean isCodecFullScreen() {
                // With no OnCodecListener set, both queries answer false.
                return onCodecListener != null && onCodecListener.isCodecFullScreen();
            }

            @Override
            public boolean isCodecVisible() {
                return onCodecListener != null && onCodecListener.isCodecVisible();
            }
        });

        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.video_codec_container, codecDecoderFragment).commitAllowingStateLoss();
    }

    /**
     * Only three fragment subtypes get their callbacks wired to onCodecListener. Any other
     * CodecBaseFragment is still placed in intercept_cl_container, but without a listener.
     */
    public void addFragment(CodecBaseFragment fragment) {
        codecBaseFragment = fragment;
        if (codecBaseFragment instanceof CodecGestureFragment) {
            ((CodecGestureFragment) codecBaseFragment).setOnCodecFragmentListener(new CodecGestureFragment.OnCodecFragmentListener() {
                @Override
                public boolean toFullScreenShow() {
                    return (onCodecListener != null && onCodecListener.toFullScreenShow());
                }

                @Override
                public boolean exitFullScreenShow() {
                    return (onCodecListener != null && onCodecListener.exitFullScreenShow());
                }
            });
        } else if (codecBaseFragment instanceof DynamicTrackingFragment) {
            ((DynamicTrackingFragment) codecBaseFragment).setOnDynamicTrackingFragmentListener(new DynamicTrackingFragment.OnDynamicTrackingFragmentListener() {
                @Override
                public boolean isCodecFullScreen() {
                    return onCodecListener != null && onCodecListener.isCodecFullScreen();
                }

                @Override
                public void onSwitchInterceptState(InterceptState mode, WindowStatus smallWindowStatus) {
                    // A null listener makes every callback a no-op.
                    if (null != onCodecListener)
                        onCodecListener.onSwitchInterceptState(mode, smallWindowStatus);
                }

                @Override
                public void onDynamicTrackingReset() {
                    // The reset, start and exit callbacks of dynamic tracking and of viewpoint
                    // both map onto the same onVisualIntelligenceFly methods.
                    if (null != onCodecListener)
                        onCodecListener.onVisualIntelligenceFlyReset();
                }

                @Override
                public void onDynamicTrackingStart() {
                    if (null != onCodecListener)
                        onCodecListener.onVisualIntelligenceFlyStart();
                }

                @Override
                public void onDynamicTrackingExit() {
                    if (null != onCodecListener)
                        onCodecListener.onVisualIntelligenceFlyExit();
                }
            });
        } else if (codecBaseFragment instanceof ViewpointFragment) {
            ((ViewpointFragment) codecBaseFragment).setOnViewPointFragmentListener(new ViewpointFragment.OnViewPointFragmentListener() {
                @Override
                public void onSwitchInterceptState(InterceptState mode, WindowStatus smallWindowStatus) {
                    if (null != onCodecListener) {
                        onCodecListener.onSwitchInterceptState(mode, smallWindowStatus);
                    }
                }

                @Override
                public void onViewPointReset() {
                    if (null != onCodecListener) {
                        onCodecListener.onVisualIntelligenceFlyReset();
                    }
                }

                @Override
                public void onViewPointStart() {
                    if (null != onCodecListener) {
                        onCodecListener.onVisualIntelligenceFlyStart();
                    }
                }

                @Override
                public void onViewPointExit() {
                    if (null != onCodecListener) {
                        onCodecListener.onVisualIntelligenceFlyExit();
                    }
                }
            });
        }

        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().replace(R.id.intercept_cl_container, codecBaseFragment).commitAllowingStateLoss();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The decoder listener is cleared before removal, so that the fragment no longer holds
        // callbacks into this view.
        if (codecDecoderFragment != null) {
            codecDecoderFragment.setOnCodecDecoderFragmentListener(null);
        }
        // A fragment is removed only if it is still added. commitAllowingStateLoss lets the
        // removal go through even after the activity has saved its state.
        if (codecDecoderFragment != null && codecDecoderFragment.isAdded()) {
            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().remove(codecDecoderFragment).commitAllowingStateLoss();
        }

        if (codecBaseFragment != null && codecBaseFragment.isAdded()) {
            ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().remove(codecBaseFragment).commitAllowingStateLoss();
        }
        // Only the base fragment reference is cleared. codecDecoderFragment is still held after
        // detach.
        codecBaseFragment = null;
    }

    @Override
    public void onClick(View view) {
        // When AntiShake.check returns true for this view id, the click is dropped.
        if (antiShake.check(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_shrink:
                // isShrink picks the direction: false slides the view out to shrink, true slides
                // it back in. Both moves take 500 ms.
                if (!isShrink) {
                    shrink(500L);
                } else {
                    expand(500L);
                }
                break;
            default:
                break;
        }
    }
}
