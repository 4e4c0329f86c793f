/*
 * Builds a tracking-mode panel from three inflated parts (title, content, bottom) placed into the
 * slots of a container layout. A sliding selector offers three track modes, and choosing one
 * replaces the preview animation in the content area. The settings icon, the start button and mode
 * choices are passed to a single listener. The title, content and bottom parts consume their own
 * touches. initView must fill the container fields before showContentView adds the parts to them.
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
import android.widget.RelativeLayout;

import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.widget.visual.anim.DynamicTrackFollowModeAnimView;
import com.ixteto.modelb.view.aircraft.widget.visual.anim.DynamicTrackOrbitModeAnimView;
import com.ixteto.modelb.view.aircraft.widget.visual.anim.DynamicTrackSideModeAnimView;
import com.ixteto.modelb.view.aircraft.widget.visual.anim.DynamicTrackTripodModeAnimView;
import com.ixteto.modelb.widget.IxtetoTextView;
import com.ixteto.modelb.widget.SlidingUpView;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicModeView extends FrameLayout {
    private LayoutInflater inflater;
    /**
     * Host for the one preview animation view; updateTrackingModeAnim clears it before adding a
     * new one.
     */
    private RelativeLayout layout_mode_anim;
    private FrameLayout titleContainer;
    private FrameLayout bottomContainer;
    private ViewGroup contentContainer;
    private SlidingUpView dynamicDropSelectView;
    /**
     * Start button in the bottom part; it is assigned during construction, and setStartState
     * toggles its enabled state.
     */
    private IxtetoTextView tvStart;
    public DynamicModeView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DynamicModeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The container is inflated with no parent and then added to this frame. The three slot fields
     * are looked up first, because showContentView adds its parts to them.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_tracking_container, null);

        titleContainer = view.findViewById(R.id.title_container);
        bottomContainer = view.findViewById(R.id.bottom_container);
        contentContainer = view.findViewById(R.id.content_container);
        addView(view);

        showContentView();

    }

    public void setStartState(boolean enable) {
        if (tvStart != null) {
            tvStart.setEnabled(enable);
        }
    }

    /**
     * Inflates the three parts, looks up the views the listeners need, wires the listeners, adds
     * each part to its slot and then shows the animation for the selector's current item.
     */
    private void showContentView() {

        View titleView = inflater.inflate(R.layout.common_dynamic_mode_top, null);
        View contentView = inflater.inflate(R.layout.common_dynamic_mode_content, null);
        View bottomView = inflater.inflate(R.layout.common_dynamic_mode_bottom, null);

        layout_mode_anim = contentView.findViewById(R.id.layout_mode_anim);

        // The divider is the anchor that the selector's pop-up list is shown against.
        View showView = contentView.findViewById(R.id.divier);

        tvStart = bottomView.findViewById(R.id.dynamic_start);

        ImageView imageSetting = titleView.findViewById(R.id.imageSetting);

        // Returning true consumes every touch on the title part, so touches stop here instead of
        // passing to views beneath the panel; the bottom and content parts do the same.
        titleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottomView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        imageSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDynamicModeListener != null)
                    mDynamicModeListener.onDynamicSetting();

            }
        });
        dynamicDropSelectView = (SlidingUpView) contentView.findViewById(R.id.base_flight_direction_drop_select_view);
        // Offered in this order: follow, tripod, side. The list size is also the item count given
        // to the pop-up.
        List<SlidingUpView.DynamicModeObject> datas = new ArrayList<>();

        datas.add(new SlidingUpView.DynamicModeObject(DynamicTrackMode.COMMON_MODE, ResourcesUtils.getString(R.string.fly_mode_follow)));
        datas.add(new SlidingUpView.DynamicModeObject(DynamicTrackMode.LOCKED_MODE, ResourcesUtils.getString(R.string.visual_tripod)));
        datas.add(new SlidingUpView.DynamicModeObject(DynamicTrackMode.PARALLEL_MODE, ResourcesUtils.getString(R.string.visual_side)));

        dynamicDropSelectView.setOnItemClickListener(new SlidingUpView.OnPressViewShowListener() {
            @Override
            public void onItemClick(SlidingUpView.DynamicModeObject dynamicModeObject) {
                if (mDynamicModeListener != null) {
                    mDynamicModeListener.onDynamicMode(dynamicModeObject.dynamicTrackMode);
                }

                updateTrackingModeAnim(dynamicModeObject);
            }


            @Override
            public void onClickView() {
                dynamicDropSelectView.showPopItem(showView, datas.size());
            }
        });
        dynamicDropSelectView.setDatas(datas);
        dynamicDropSelectView.showUnPressView();

        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDynamicModeListener != null)
                    mDynamicModeListener.onDynamicStart();
            }
        });

        titleContainer.addView(titleView);
        contentContainer.addView(contentView);
        bottomContainer.addView(bottomView);
        // Sets the starting preview from whatever the selector reports as current; if that is
        // null, updateTrackingModeAnim does nothing.
        updateTrackingModeAnim(dynamicDropSelectView.getCutSelectDynamicModeObject());
    }

    /**
     * Clears the host and adds one new animation view chosen by mode. Side and follow fill the
     * host. Tripod and the UNKNOWN mode are sized to their bitmap and centred. A mode with no case
     * leaves the host empty.
     */
    private void updateTrackingModeAnim(SlidingUpView.DynamicModeObject dynamicModeObject) {
        if (dynamicModeObject != null) {
            layout_mode_anim.removeAllViews();
            switch (dynamicModeObject.dynamicTrackMode) {
                case PARALLEL_MODE:
                    DynamicTrackSideModeAnimView sideModeAnimView = new DynamicTrackSideModeAnimView(getContext());
                    RelativeLayout.LayoutParams lpSide = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    layout_mode_anim.addView(sideModeAnimView, lpSide);
                    break;
                case COMMON_MODE:
                    DynamicTrackFollowModeAnimView followModeAnimView = new DynamicTrackFollowModeAnimView(getContext());
                    RelativeLayout.LayoutParams lpFollow = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    layout_mode_anim.addView(followModeAnimView, lpFollow);
                    break;
                case LOCKED_MODE:
                    DynamicTrackTripodModeAnimView tripodModeAnimView = new DynamicTrackTripodModeAnimView(getContext());
                    int width = tripodModeAnimView.getBitmapWidth();
                    int height = tripodModeAnimView.getBitmapHieght();
                    RelativeLayout.LayoutParams lpTripod = new RelativeLayout.LayoutParams(width, height);
                    // -1 is the value of RelativeLayout.TRUE, which switches the centring rule on.
                    lpTripod.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    layout_mode_anim.addView(tripodModeAnimView, lpTripod);
                    break;
                case UNKNOWN:
                    DynamicTrackOrbitModeAnimView orbitModeAnimView = new DynamicTrackOrbitModeAnimView(getContext());
                    // getHeight returns 0 until layout_mode_anim has been laid out, so this value
                    // depends on when the mode is chosen.
                    orbitModeAnimView.setParentHeight(layout_mode_anim.getHeight());
                    int w = orbitModeAnimView.getBitmapWidth();
                    int h = orbitModeAnimView.getBitmapHieght();
                    RelativeLayout.LayoutParams lpOrbit = new RelativeLayout.LayoutParams(w, h);
                    lpOrbit.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    layout_mode_anim.addView(orbitModeAnimView, lpOrbit);
                    break;

            }

        }
    }

    /**
     * Callbacks for a chosen track mode, a tap on the settings icon and a tap on the start button.
     */
    public interface onClickDynamicModeListener {
        void onDynamicMode(DynamicTrackMode dynamicTrackMode);

        void onDynamicSetting();

        void onDynamicStart();
    }

    /**
     * Stays null until set; each call site checks for null, so taps are then ignored, apart from
     * the animation swap.
     */
    private onClickDynamicModeListener mDynamicModeListener;

    public void setOnClickDynamicModeListener(onClickDynamicModeListener listener) {
        mDynamicModeListener = listener;
    }
}
