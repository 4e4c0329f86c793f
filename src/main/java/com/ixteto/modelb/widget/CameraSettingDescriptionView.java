/*
 * Shows a help panel for camera settings: a title, a body text and previous, next and close
 * buttons inside a container, with a blank area around it. updateHelpInfo fills in the text and
 * swaps the arrow images, so the first and last setting show a no-more state. Button clicks go to
 * a single CameraSettingDesListener, which decides what to show next. bottomOut slides a view down
 * off screen and hides it, and bottomIn slides it back to rest and then shows the blank area
 * again. Touching the blank area dismisses the panel, and touches on the container are consumed.
 */
package com.ixteto.modelb.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.util.ScreenUtils;

public class CameraSettingDescriptionView extends RelativeLayout {

    private View settingBlank;
    private View settingContainer;

    public View getSettingBlank() {
        return settingBlank;
    }

    public View getSettingContainer() {
        return settingContainer;
    }
    private View rlDesClose;
    private IxtetoTextView atvDesTitle;
    private View rlDesNext;
    private View rlDesLast;
    private IxtetoTextView atvDesText;
    private ImageView ivDesNext;
    private ImageView ivDesLast;
    /**
     * Null until setCameraSettingDesListener is called; every click handler checks it, so clicks
     * before then do nothing.
     */
    private CameraSettingDesListener listener;

    public CameraSettingDescriptionView(Context context) {
        super(context);
        // init must run before setLisenter, because the listeners are attached to the views that
        // init looks up.
        init(context);
        setLisenter();
    }

    public CameraSettingDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setLisenter();

    }

    public CameraSettingDescriptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setLisenter();
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout as children, so view is this layout
        // itself and the lookups search its children.
        View view = View.inflate(context, R.layout.layout_camera_setting_description_view, this);
        settingBlank = view.findViewById(R.id.rl_camera_setting_blank);
        settingContainer = view.findViewById(R.id.rl_camera_setting_container);
        rlDesClose = view.findViewById(R.id.rl_des_close);
        atvDesTitle = view.findViewById(R.id.atv_des_title);
        rlDesNext = view.findViewById(R.id.rl_des_next);
        rlDesLast = view.findViewById(R.id.rl_des_last);
        atvDesText = view.findViewById(R.id.atv_des_text);
        ivDesNext = view.findViewById(R.id.iv_des_next);
        ivDesLast = view.findViewById(R.id.iv_des_last);


    }

    private void setLisenter() {
        rlDesClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickClose();
                }
            }
        });
        rlDesLast.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // -1 asks for the previous setting and the next handler sends 1 for the
                    // following one.
                    listener.onClickLastOrNext(-1);
                }
            }
        });
        rlDesNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickLastOrNext(1);
                }
            }
        });
        settingBlank.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event on the blank area, not just a tap, starts the slide-out and
                // hides the blank area at once. Repeated events during the slide are ignored by
                // bottomOut, since the container is no longer at translationY 0.
                bottomOut(settingContainer, 400);
                settingBlank.setVisibility(GONE);
                return true;
            }
        });
        settingContainer.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every event here keeps touches on the panel from reaching views
                // beneath it.
                return true;
            }
        });

    }

    private void updateLastView(int res) {
        ivDesLast.setImageResource(res);
    }

    private void updateNextView(int res) {
        ivDesNext.setImageResource(res);
    }

    /**
     * Titles are compared by text against the localized string resources, so a title must match
     * the resource exactly to get a no-more arrow; any other title gets the normal selectors on
     * both sides.
     */
    private void updateViewImage(String title) {
        //设置角度，没有上一个
        if (TextUtils.equals(title, getContext().getResources().getString(R.string.gimbal_angle))) {
            updateLastView(R.drawable.selector_camera_setting_des_last_no_more);
        } else {
            updateLastView(R.drawable.selector_camera_setting_des_last);
        }
        //数码变焦，没有下一个
        if (TextUtils.equals(title, getContext().getResources().getString(R.string.digital_zoom))) {
            updateNextView(R.drawable.selector_camera_setting_des_next_no_more);
        } else {
            updateNextView(R.drawable.selector_camera_setting_des_next);
        }

    }

    /**
     * The title also serves as the key for the first/last arrow check in updateViewImage.
     */
    public void updateHelpInfo(String title, String info) {
        atvDesTitle.setText(title);
        atvDesText.setText(info);
        updateViewImage(title);
    }


    public void bottomOut(final View view, long time) {
        if (view == null) {
            return;
        }
        // Only a view at rest is animated, so calls made during a slide or while the view is
        // already off screen are ignored.
        if (view.getTranslationY() == 0) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // Shifts the view down by the distance from its visible top to the height from
            // ScreenUtils.getScreenRealHeight; for example, a top of 1500 with a height of 2000
            // gives a 500 px shift.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0.0F, ScreenUtils.getScreenRealHeight() - rect.top).setDuration(time);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the slide the view is hidden so the off-screen view is no longer drawn
                    // or touched; bottomIn makes it visible again.
                    view.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public void bottomIn(final View view, long time) {
        if (view == null) {
            return;
        }
        // Acts only on a view that has been moved; a view at rest is left alone, and the blank
        // area is then not re-shown either.
        if (view.getTranslationY() != 0) {
            view.setVisibility(VISIBLE);
            // Animates from the current offset back to 0, so the distance matches wherever
            // bottomOut left the view.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0).setDuration(time);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The blank area comes back only after the slide ends, and it is always
                    // settingBlank, whichever view was passed in.
                    settingBlank.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public void setCameraSettingDesListener(CameraSettingDesListener listener) {
        this.listener = listener;

    }

    /**
     * Receives the panel's button clicks; onClickLastOrNext gets -1 for previous and 1 for next.
     */
    public interface CameraSettingDesListener {
        void onClickClose();

        void onClickLastOrNext(int id_last_or_next);
    }

}
