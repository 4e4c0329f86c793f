/*
 * Builds a settings panel by nesting one inflated content layout inside the container of an outer
 * inflated layout, then relays user actions to a single registered listener. The cancel image maps
 * to onCancelClick, the first sliding switch to onBackwardsClick and the second to
 * onObstacleAvoidanceClick. Public setters push switch states and texts back into the panel, and
 * can hide the image and the two rows tied to the first switch. The listener may be set or
 * replaced at any time, because each handler reads the field only when it fires and does nothing
 * while it is null.
 */
package com.ixteto.modelb.view.aircraft.widget.visual;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.widget.IxtetoSlidingSwitch;

public class VisualSettingView extends FrameLayout {
    private LayoutInflater inflater;
    private ViewGroup bottomContiner;

    private ImageView imageCancel;
    private TextView mBackwardsTitle;
    private TextView tv_self_checking_title;
    private IxtetoSlidingSwitch ixtetoSlidingSwitch1;
    private IxtetoSlidingSwitch ixtetoSlidingSwitch2;
    private View rlBackwardsTitle;
    private View rlBackwards;
    private View image1;
    private onClickDynamicSettingListener listener;

    public VisualSettingView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public VisualSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflating with a null parent means the outer layout's own layout_ attributes are not
        // applied, so root gets FrameLayout's default params when it is added below.
        View root = inflater.inflate(R.layout.fragment_tracking_advange_setting, null);
        imageCancel = root.findViewById(R.id.imageCancel);

        //内容区域
        bottomContiner = root.findViewById(R.id.bottom_container);
        View v = inflater.inflate(R.layout.visual_setting_item_content, null);
        mBackwardsTitle = v.findViewById(R.id.visual_avoid_title);
        tv_self_checking_title = v.findViewById(R.id.tv_self_checking_title);
        rlBackwardsTitle = v.findViewById(R.id.rl1);
        rlBackwards = v.findViewById(R.id.rl2);
        image1 = v.findViewById(R.id.image1);
        // The content must be attached here, before the switch lookups, because root.findViewById
        // searches root's whole subtree, and only after this call does that subtree include the
        // content view.
        bottomContiner.addView(v);

        ixtetoSlidingSwitch1 = root.findViewById(R.id.tv_item_switcher_state1);
        ixtetoSlidingSwitch2 = root.findViewById(R.id.tv_item_switcher_state2);

        addView(root);

        // Consume touches so they don't reach views underneath
        root.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });

        ixtetoSlidingSwitch1.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean isChecked, boolean isCodeChange) {
                // Only changes whose isCodeChange flag is false reach the listener; changes
                // flagged true stop here.
                if (!isCodeChange) {
                    if (listener != null) {
                        listener.onBackwardsClick(isChecked);
                    }
                }
            }
        });
        ixtetoSlidingSwitch2.setListener(new IxtetoSlidingSwitch.SlidingSwitchListener() {
            @Override
            public void onCheckChanged(int id, boolean isChecked, boolean isCodeChange) {
                if (!isCodeChange) {
                    if (listener != null) {
                        listener.onObstacleAvoidanceClick(isChecked);
                    }
                }
            }
        });
    }

    /**
     * 如果隐藏，则也设置UI
     * @param visibility 是否显示后退飞行选项
     */
    public void setRlBackwardsVisible(int visibility) {
        // Takes a View visibility constant and applies it to the image and both rows, skipping any
        // view the layout did not provide.
        if (image1 != null) {
            image1.setVisibility(visibility);
        }
        if (rlBackwards != null) {
            rlBackwards.setVisibility(visibility);
        }
        if (rlBackwardsTitle != null) {
            rlBackwardsTitle.setVisibility(visibility);
        }
        // Only GONE swaps the two texts to the obstacle-avoidance strings. VISIBLE and INVISIBLE
        // leave the current texts in place, so showing the rows again does not bring back earlier
        // titles.
        if (visibility == View.GONE) {
            mBackwardsTitle.setText(R.string.visual_obstacle_avoidance);
            tv_self_checking_title.setText(R.string.visual_viewpoint_avoid_tips);
        }
    }

    /**
     * Overwrites the same TextView that setRlBackwardsVisible(GONE) sets, so whichever of the two
     * calls runs last decides the text.
     */
    public void updateAvoidTipsText(String text) {
        if (tv_self_checking_title != null) {
            tv_self_checking_title.setText(text);
        }
    }

    /**
     * Sets the first switch directly; whether onBackwardsClick then fires depends on the
     * isCodeChange value the switch reports to the handler above.
     */
    public void setBackardsFlightIxtetoSlidingState(boolean open){
        if (this.ixtetoSlidingSwitch1 != null){
            this.ixtetoSlidingSwitch1.setState(open);
        }
    }

    public void setAvoidanceSlidingState(boolean open){
        if (this.ixtetoSlidingSwitch2 != null){
            this.ixtetoSlidingSwitch2.setState(open);
        }
    }

    /**
     * Replaces any earlier listener; passing null silences all three callbacks.
     */
    public void setOnClickDynamicSettingListener(onClickDynamicSettingListener listener) {
        this.listener = listener;
    }

    /**
     * Each switch callback receives the switch's new checked state, and cancel carries no data.
     */
    public interface onClickDynamicSettingListener {

        void onBackwardsClick(boolean isChecked);

        void onObstacleAvoidanceClick(boolean isChecked);

        void onCancelClick();
    }
}
