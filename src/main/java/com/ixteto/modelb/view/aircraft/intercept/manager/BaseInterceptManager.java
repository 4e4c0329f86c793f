/*
 * Swaps which of two containers, the camera container or the map container, fills the main
 * ConstraintLayout and which one sits as the small window, by applying one of four ConstraintSets
 * built once in the constructor. switchToMap and switchToCamera apply a layout at once for a given
 * WindowStatus. A tap on either container goes through onClick, waits for the listener's delay,
 * then runs a black-mask fade that swaps the layouts while the mask is opaque. curInterceptState,
 * smallWindowStatus and isAnimStarted are shared by both paths, and subclasses only pick the
 * default layout and the starting arrangement.
 */
package com.ixteto.modelb.view.aircraft.intercept.manager;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.intercept.base.InterceptLayoutCodec;
import com.ixteto.modelb.view.aircraft.intercept.base.InterceptLayoutMap;
import com.ixteto.modelb.view.aircraft.intercept.common.OnInterceptAnimListener;
import com.ixteto.modelb.view.aircraft.utils.AnimListener;
import com.ixteto.modelb.view.aircraft.utils.AntiShake;
import com.ixteto.modelb.view.aircraft.utils.InterceptLayoutSizeUtils;
import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;
import com.ixteto.modelblib.lib.domain.model.intercept.WindowStatus;
import com.ixteto.modelblib.util.ScreenUtils;
import com.ixteto.modelblib.view.codec.CodecBaseFragment;

public abstract class BaseInterceptManager implements View.OnClickListener {

    final InterceptLayoutCodec cameraContainer;
    final InterceptLayoutMap mapContainer;
    /**
     * Small-window size read once; the SHRINK offset is 90% of this width, e.g. a width of 200
     * slides the small window to -(int)(200 * 0.9f) = -180 px.
     */
    private final int scaleMinWidth = InterceptLayoutSizeUtils.getWidth();
    private final int scaleMinHeight = InterceptLayoutSizeUtils.getHeight();
    final ConstraintLayout mainConstraint;
    private final Context mContext;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Checked in onClick with the tapped view's id to drop repeated taps.
     */
    private final AntiShake antiShake = new AntiShake();
    /**
     * Set by onClick when it schedules a switch and cleared by the fade's end listener, or by the
     * early return when the target state is already current; onClick ignores taps while it is
     * true.
     */
    private boolean isAnimStarted;
    /**
     * Length in ms of the second fade stage, also passed to the start callbacks; the first mask
     * fade-in is a fixed 100 ms.
     */
    private long mDuration = 500;
    /**
     * Last status applied by switchToMap or switchToCamera; the tap-driven fades reset it to
     * SHOW.
     */
    private WindowStatus smallWindowStatus = WindowStatus.SHOW;
    /**
     * CAMERA means the camera container fills the screen and the map is the small window, MAP the
     * reverse, as getSmallWindow shows.
     */
    private InterceptState curInterceptState;
    /**
     * The camera pair serves the CAMERA state and the map pair the MAP state, each with a variant
     * applied for WindowStatus.HIDE; every set gives the small window elevation 0 and the full one
     * -1 so the small window stacks on top.
     */
    private ConstraintSet cameraSet;
    private ConstraintSet cameraSetHide;
    /**
     * Protected so a subclass can apply the map layout from its own constructor.
     */
    protected ConstraintSet mapSet;
    protected ConstraintSet mapSetHide;
    private OnInterceptAnimListener onInterceptAnimListener;

    /**
     * The context must be an Activity whose window holds the three views looked up below,
     * otherwise the cast or the later calls fail.
     */
    BaseInterceptManager(Context context, InterceptState curInterceptState) {
        mContext = context;
        this.curInterceptState = curInterceptState;
        screenWidth = ScreenUtils.getScreenRealWidth();
        screenHeight = ScreenUtils.getScreenRealHeight();
        Window contentView = ((Activity) mContext).getWindow();
        mainConstraint = contentView.findViewById(R.id.activity_main_content);
        cameraContainer = contentView.findViewById(R.id.fragment_camera_container);
        mapContainer = contentView.findViewById(R.id.fragment_map_container);
        cameraContainer.setOnClickListener(this);
        mapContainer.setOnClickListener(this);

        // Cloned from the live layout rather than a resource; it also zeroes the camera's
        // translationX, so returning to CAMERA undoes the offset that switchToMap's SHRINK case
        // gives the camera.
        cameraSet = new ConstraintSet();
        cameraSet.clone(mainConstraint);
        cameraSet.setTranslationX(R.id.fragment_camera_container, 0);
        cameraSet.setElevation(R.id.fragment_map_container, 0);
        cameraSet.setElevation(R.id.fragment_camera_container, -1);

        cameraSetHide = new ConstraintSet();
        cameraSetHide.clone(mContext, R.layout.intercept_manager_switch_camera_hide);
        cameraSetHide.setElevation(R.id.fragment_map_container, 0);
        cameraSetHide.setElevation(R.id.fragment_camera_container, -1);

        mapSet = new ConstraintSet();
        mapSet.clone(mContext, R.layout.intercept_manager_switch_map);
        mapSet.setElevation(R.id.fragment_map_container, -1);
        mapSet.setElevation(R.id.fragment_camera_container, 0);

        mapSetHide = new ConstraintSet();
        mapSetHide.clone(mContext, R.layout.intercept_manager_switch_map_hide);
        mapSetHide.setElevation(R.id.fragment_map_container, -1);
        mapSetHide.setElevation(R.id.fragment_camera_container, 0);

        // Every instance starts in the camera-full arrangement; a subclass can reverse it
        // afterwards.
        cameraContainer.raw();
        mapContainer.raw();
        cameraSet.applyTo(mainConstraint);
    }

    /**
     * These three setters return this so they can be chained after construction.
     */
    public BaseInterceptManager initCodecDecoderFragment() {
        cameraContainer.initCodecDecoderFragment();
        return this;
    }

    public BaseInterceptManager addCodecFragment(CodecBaseFragment codecFragment) {
        cameraContainer.addFragment(codecFragment);
        return this;
    }

    public BaseInterceptManager addMapFragment(Fragment fragment) {
        mapContainer.addFragment(fragment);
        return this;
    }

    public void setOnInterceptAnimListener(OnInterceptAnimListener onInterceptAnimListener) {
        this.onInterceptAnimListener = onInterceptAnimListener;
    }

    public View getSmallWindow() {
        return curInterceptState == InterceptState.CAMERA ? this.mapContainer : this.cameraContainer;
    }

    public abstract View getDefaultLayout();

    public InterceptLayoutMap getInterceptLayoutMap() {
        return mapContainer;
    }

    public InterceptLayoutCodec getInterceptLayoutCodec() {
        return cameraContainer;
    }

    /**
     * True if either container reports it; no check is made of which one is currently the small
     * window.
     */
    public boolean isSmallWindowShrink() {
        return mapContainer.isShrink() || cameraContainer.isShrink();
    }

    public boolean isSmallWindowShrinking() {
        return mapContainer.isShrinking() || cameraContainer.isShrinking();
    }

    public boolean isAnimStarted() {
        return isAnimStarted;
    }

    public InterceptState getInterceptState() {
        return curInterceptState;
    }

    /**
     * Applies the MAP arrangement with no animation; it returns early only when both the state and
     * the small-window status already match the request.
     */
    public void switchToMap(WindowStatus status) {
        if (curInterceptState == InterceptState.MAP && smallWindowStatus.equals(status)) {
            return;
        }
        mapContainer.getMask().setAlpha(1.0f);
        // Container roles are swapped only when coming from CAMERA; a status change within MAP
        // just reapplies a layout.
        if (curInterceptState != InterceptState.MAP) {
            mapContainer.overspread();
            cameraContainer.overlay();
        }
        switch (status) {
            case SHRINK:
                mapSet.applyTo(mainConstraint);
                cameraContainer.setTranslationX(0);
                // A zero-duration animator moves the now-small camera container left by 90% of the
                // small width in one step.
                ObjectAnimator trans = ObjectAnimator.ofFloat(cameraContainer, "translationX", 0, -(int) (scaleMinWidth * 0.9f));
                trans.setDuration(0);
                trans.start();
                cameraContainer.shrinkArrow(0, 0);
                break;
            case HIDE:
                mapSetHide.applyTo(mainConstraint);
                break;
            case SHOW:
                mapSet.applyTo(mainConstraint);
                cameraContainer.expandArrow(0, 0);
                break;
        }
        mapContainer.getMask().setAlpha(0);
        smallWindowStatus = status;
        // Elevation from the ConstraintSets has no effect before Lollipop, so the small window is
        // raised by child order instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.mainConstraint.bringChildToFront(this.cameraContainer);
        }
        curInterceptState = InterceptState.MAP;
    }

    /**
     * Mirror of switchToMap for the CAMERA arrangement, moving and marking the map container as
     * the small window.
     */
    public void switchToCamera(WindowStatus status) {
        if (curInterceptState == InterceptState.CAMERA && smallWindowStatus.equals(status)) {
            return;
        }
        mapContainer.getMask().setAlpha(1.0f);
        // Roles change only when coming from MAP; within CAMERA only the layout is reapplied.
        if (curInterceptState != InterceptState.CAMERA) {
            cameraContainer.raw();
            mapContainer.raw();
        }
        switch (status) {
            case SHRINK:
                cameraSet.applyTo(mainConstraint);
                mapContainer.setTranslationX(0);
                ObjectAnimator trans = ObjectAnimator.ofFloat(mapContainer, "translationX", 0, -(int) (this.scaleMinWidth * 0.9f));
                trans.setDuration(0);
                trans.start();
                mapContainer.shrinkArrow(0, 0);
                break;
            case HIDE:
                cameraSetHide.applyTo(mainConstraint);
                break;
            case SHOW:
                cameraSet.applyTo(mainConstraint);
                mapContainer.expandArrow(0, 0);
                break;
        }
        mapContainer.getMask().setAlpha(0);
        smallWindowStatus = status;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mainConstraint.bringChildToFront(mapContainer);
        }
        curInterceptState = InterceptState.CAMERA;
    }

    /**
     * Two stages: a 100 ms fade of the black mask to opaque, then in its end callback the role
     * swap, the layout change and an mDuration stage where the mask fades 1 to 0. In that stage
     * the camera container's alpha runs through keyframes 0, 0, 1, so it stays invisible until the
     * midpoint and then fades in.
     */
    private void switchToMapWithAlpha() {
        if (curInterceptState == InterceptState.MAP) {
            isAnimStarted = false;
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mainConstraint.bringChildToFront(cameraContainer);
        }
        isAnimStarted = true;
        // The mask is reset to black and visible because the previous fade's end listener left it
        // gone.
        mapContainer.getMask().setBackgroundColor(Color.BLACK);
        mapContainer.getMask().setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mapContainer.getMask(), "alpha", 0, 1.0f);
        animator.setDuration(100);
        animator.addListener(new AnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //调换Camera和Map关系
                mapContainer.overspread();
                cameraContainer.overlay();
                mapSet.applyTo(mainConstraint);
                //完成后，将camera的视图缩小，并不相匹配，现在需要透明度渐变
                mapContainer.getMask().setBackgroundColor(Color.BLACK);
                mapContainer.getMask().setVisibility(View.VISIBLE);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(cameraContainer, "alpha", 0, 0, 1);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(mapContainer.getMask(), "alpha", 1, 0);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(mDuration);
                set.play(animator1).with(animator2);
                set.addListener(new AnimListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The arrow image stays hidden during the fade and returns, set to the
                        // expanded arrow, once it ends.
                        cameraContainer.imgShrink.setVisibility(View.GONE);
                        if (onInterceptAnimListener != null) {
                            onInterceptAnimListener.onMapScaleToFullAnimationStart(mDuration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Mask alpha goes back to 1 while it is hidden, ready for the next fade-in
                        // that starts it from 0.
                        mapContainer.getMask().setAlpha(1.0f);
                        mapContainer.getMask().setVisibility(View.GONE);
                        cameraContainer.imgShrink.setVisibility(View.VISIBLE);
                        cameraContainer.expandArrow(0, 0);
                        // State is committed only when the fade ends, so getInterceptState still
                        // reports CAMERA during the animation.
                        curInterceptState = InterceptState.MAP;
                        smallWindowStatus = WindowStatus.SHOW;
                        isAnimStarted = false;
                    }
                });
                set.start();
            }
        });
        animator.start();
    }

    /**
     * Mirror of switchToMapWithAlpha toward CAMERA; the layout swap also happens under the opaque
     * mask, and the state fields change only in the final end callback.
     */
    private void switchToCameraWithAlpha() {
        if (curInterceptState == InterceptState.CAMERA) {
            isAnimStarted = false;
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mainConstraint.bringChildToFront(mapContainer);
        }
        isAnimStarted = true;
        mapContainer.getMask().setBackgroundColor(Color.BLACK);
        mapContainer.getMask().setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mapContainer.getMask(), "alpha", 0, 1.0f);
        animator.setDuration(100);
        animator.addListener(new AnimListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cameraContainer.raw();
                mapContainer.raw();
                cameraSet.applyTo(mainConstraint);
                mapContainer.getMask().setBackgroundColor(Color.BLACK);
                mapContainer.getMask().setVisibility(View.VISIBLE);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(cameraContainer, "alpha", 0, 0, 1);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(mapContainer.getMask(), "alpha", 1, 0);
                AnimatorSet set = new AnimatorSet();
                set.setDuration(mDuration);
                set.play(animator2).with(animator1);
                set.addListener(new AnimListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        mapContainer.imgShrink.setVisibility(View.GONE);
                        if (onInterceptAnimListener != null) {
                            onInterceptAnimListener.onCameraScaleToFullAnimationStart(mDuration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Makes the map's arrow image clickable again before it is shown.
                        mapContainer.imgShrink.setClickable(true);
                        mapContainer.imgShrink.setVisibility(View.VISIBLE);
                        mapContainer.expandArrow(0, 0);
                        curInterceptState = InterceptState.CAMERA;
                        smallWindowStatus = WindowStatus.SHOW;
                        isAnimStarted = false;
                    }
                });
                set.start();
            }
        });
        animator.start();
    }

    /**
     * Taps are dropped while a fade runs or when AntiShake flags the id. The listener's
     * toAnimationStart result sets the delay: -1 cancels the switch, 0 posts it at once, and a
     * positive value gets 50 ms added, e.g. 300 becomes 350. With no listener the delay is 0.
     */
    @Override
    public void onClick(final View v) {
        if (isAnimStarted || antiShake.check(v.getId())) {//判断是否多次点击
            return;
        }
        cameraContainer.clearAnimation();
        long waitTime = 0;
        if (onInterceptAnimListener != null) {
            waitTime = onInterceptAnimListener.toAnimationStart();
        }
        if (waitTime != -1) {
            if (waitTime > 0) {
                waitTime = waitTime + 50;
            }
            // Set before posting so taps during the delay are also rejected.
            isAnimStarted = true;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The tapped container becomes the full-screen one, e.g. a tap on the camera
                    // container runs the camera switch.
                    switch (v.getId()) {
                        case R.id.fragment_camera_container:
                            switchToCameraWithAlpha();
                            break;
                        case R.id.fragment_map_container:
                            switchToMapWithAlpha();
                            break;
                    }

                }
            }, waitTime);
        }
    }

    /**
     * Delegates to the camera container only, whatever the current state.
     */
    public void expand(long duration) {
        cameraContainer.expand(duration);
    }
}
