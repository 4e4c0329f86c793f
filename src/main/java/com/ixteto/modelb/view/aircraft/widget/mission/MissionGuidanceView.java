/*
 * Hosts a paged guide: a ViewPager of caller-supplied pages with a circle indicator, a title bar,
 * an exit icon and a bottom bar of buttons. Each constructor must run initView before setListener,
 * because setListener attaches listeners to the views that initView looks up. When a page is
 * selected, the bottom buttons and title are rewritten. The left button's click then decides
 * between "next" and "do not show" by comparing its current text, so its text serves as the page
 * state. Button clicks are forwarded to an OnMissionGuidanceListener, and the exit icon dims while
 * it is pressed.
 */
package com.ixteto.modelb.view.aircraft.widget.mission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.overscroll.OverScrollDecoratorHelper;
import com.ixteto.modelb.view.aircraft.adpater.MissionGuidancePagerAdapter;
import com.ixteto.modelb.view.aircraft.utils.ViewPagerTransformer;
import com.ixteto.modelb.view.modelchoice.widget.CircleIndicator;
import com.ixteto.modelb.widget.IxtetoTextView;

import java.util.ArrayList;
import java.util.List;

public class MissionGuidanceView extends FrameLayout {

    public MissionGuidanceView(@NonNull Context context) {
        super(context);
        initView(context);
        setListener();
    }

    public MissionGuidanceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setListener();
    }

    public MissionGuidanceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setListener();
    }

    /**
     * Kept from initView; only used there to inflate the layout.
     */
    private LayoutInflater inflater;

    private ImageView ivExit;

    private OnMissionGuidanceListener mMissionGuidanceListener;

    private IxtetoTextView tvBottomLeft;

    private IxtetoTextView tvBottomRight;

    private IxtetoTextView tvTopTitle;

    private ViewPager mViewPager;

    private CircleIndicator circleIndicator;

    private ConstraintLayout bottomContainer;

    private View viewDivider;

    private View bottomDivider;

    /**
     * Shared with mPagerAdapter. showNextPage and onPageSelected read it, so it must stay the same
     * list the adapter shows.
     */
    private List<View> mViewList = new ArrayList<>();

    private MissionGuidancePagerAdapter mPagerAdapter;

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
       // Inflated without a parent, so the XML root's layout params are dropped, and addView below
       // gives it FrameLayout's default MATCH_PARENT width and height.
       ViewGroup  view = (ViewGroup) inflater.inflate(R.layout.popupwindow_mission_guidance,null);
        bottomContainer = view.findViewById(R.id.bottom_container);
        bottomDivider = view.findViewById(R.id.mission_guidance_bottom_divider);
        tvTopTitle = view.findViewById(R.id.tv_mission_guidance_title);
        ivExit = view.findViewById(R.id.iv_mission_guidance_exit);
        mViewPager = view.findViewById(R.id.content_container);
        mViewPager.setPageTransformer(true,new ViewPagerTransformer());
        OverScrollDecoratorHelper.setUpOverScroll(mViewPager);
        tvBottomLeft = view.findViewById(R.id.bottom_left_title);
        tvBottomRight = view.findViewById(R.id.bottom_right_title);
        viewDivider = view.findViewById(R.id.view_divider);
        circleIndicator = view.findViewById(R.id.mission_indicator);
        mPagerAdapter = new MissionGuidancePagerAdapter();
        mPagerAdapter.setViewList(mViewList);
        mViewPager.setAdapter(mPagerAdapter);
        circleIndicator.setViewPager(mViewPager);
        // The exit icon gets this touch listener for its pressed alpha and, in setListener, the
        // click listener. The touch listener returns false, so clicks still arrive.
        ivExit.setOnTouchListener(onTouchListener);

        addView(view);
    }

    public void setOnMissionGuidanceListener(OnMissionGuidanceListener missionGuidanceListener) {
        this.mMissionGuidanceListener = missionGuidanceListener;
    }

    private View.OnClickListener clickListener =  new View.OnClickListener() {
        @Override
        public  void onClick(View v) {
            // The left button's label, set in onPageSelected, picks the action. On the last page
            // it reads "do not show"; on earlier pages it reads "next", which notifies the
            // listener and then turns the page.
            if (v == tvBottomLeft) {
                // With no listener set, none of the buttons does anything, and the left button
                // does not even turn the page.
                if (mMissionGuidanceListener != null) {
                    if (TextUtils.equals(tvBottomLeft.getText(),getResources().getText(R.string.mission_guidance_bottom_do_not_show))){
                        mMissionGuidanceListener.onDoNotShowClick();
                    } else {
                        mMissionGuidanceListener.onNextClick();
                        showNextPage();
                    }
                }

            } else if (v == tvBottomRight) {
                if (mMissionGuidanceListener != null) {
                    mMissionGuidanceListener.onFinishClick();
                }
            } else if (v == ivExit) {
                if (mMissionGuidanceListener != null) {
                    mMissionGuidanceListener.onExitClick();
                }
            }
        }
    };


    private View.OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // These are locals, reset to 0 on every event, not kept between events.
            float beginX = 0;
            float beginY = 0;
            switch (event.getAction()) {
                // On DOWN the begin point equals the touch point, so the fall-through sees a zero
                // delta and sets alpha 0.5.
                case MotionEvent.ACTION_DOWN: {
                    beginX = event.getX();
                    beginY = event.getY();
                }
                // falls through to update the exit icon alpha
                case MotionEvent.ACTION_MOVE: {
                    // On a MOVE event, begin is 0, so the delta is the raw touch coordinate in the
                    // icon. For example, with a width of 48, x = 60 gives alpha 1.0 and x = 30
                    // gives 0.5.
                    float moveX = event.getX() - beginX;
                    float moveY = event.getY() - beginY;
                    if (Math.abs(moveX) > v.getWidth() || Math.abs(moveY) > v.getHeight()) {
                        ivExit.setAlpha(1.0f);
                    } else {
                        ivExit.setAlpha(0.5f);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    ivExit.setAlpha(1.0f);
                    break;
                }
                // Other actions, such as ACTION_CANCEL, leave the alpha as it is.
                default:
                    break;
            }
            return false;
        }
    } ;


    public void setPagerViewList(List<View> viewList) {
        // This clears the previously held list, which after an earlier call is the caller's own
        // list, unless it is the same object as the new one. The new list is then kept by
        // reference, not copied.
        if (mViewList != viewList) {
            mViewList.clear();
        }
        mViewList = viewList;
        // Both the pager and the indicator are given the adapter again so they pick up the new
        // page count.
        mPagerAdapter.setViewList(viewList);
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mPagerAdapter);
        circleIndicator.setViewPager(mViewPager);
    }

    private void showNextPage() {
        // Stops at the last page. For 3 pages, item 2 stays at 2.
        if (mViewPager.getCurrentItem() < mViewList.size() -1 ) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
    }

    public void setListener() {
        ivExit.setOnClickListener(clickListener);
        tvBottomLeft.setOnClickListener(clickListener);
        tvBottomRight.setOnClickListener(clickListener);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // An empty list skips all updates, which also avoids a modulo by zero below.
                if (mViewList.size() > 0) {
                    // Selected indexes are below the page count, so this normally equals i. For
                    // example, with 3 pages, i = 2 gives position 2, the last page.
                    int position  = i % mViewList.size();
                    if (tvBottomLeft != null && viewDivider != null &&tvBottomRight != null ) {
                        // On the last page the divider and the right "finish" button appear, and
                        // the left label becomes "do not show"; on other pages the right side is
                        // hidden.
                        if (position == mViewList.size() -1) {
                            viewDivider.setVisibility(VISIBLE);
                            tvBottomRight.setVisibility(VISIBLE);
                            tvBottomLeft.setText(getResources().getText(R.string.mission_guidance_bottom_do_not_show));
                            tvBottomRight.setText(getResources().getText(R.string.mission_guidance_bottom_finish));
                        } else {
                            tvBottomLeft.setText(getResources().getText(R.string.mission_guidance_bottom_next));
                            viewDivider.setVisibility(GONE);
                            tvBottomRight.setVisibility(GONE);
                        }
                    }
                    if (tvTopTitle != null) {
                        // Page 0 gets the learning-center title and every other page the
                        // instruction title, replacing any text set through setTvTopTitle.
                        if (position == 0) {
                            tvTopTitle.setText(getResources().getText(R.string.mission_guidance_top_learning_center));
                        } else {
                            tvTopTitle.setText(getResources().getText(R.string.mission_guidance_top_rc_instruction));
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Shows or hides the indicator, bottom container and bottom divider together.
     */
    public void setBottomViewVisible(boolean isVisible) {
        if (circleIndicator != null) {
            if (isVisible) {
                circleIndicator.setVisibility(VISIBLE);
            } else {
                circleIndicator.setVisibility(GONE);
            }
        }
        if (bottomContainer != null) {
            if (isVisible) {
                bottomContainer.setVisibility(VISIBLE);
            } else {
                bottomContainer.setVisibility(GONE);
            }
        }
        if (bottomDivider != null) {
            if (isVisible) {
                bottomDivider.setVisibility(VISIBLE);
            } else {
                bottomDivider.setVisibility(GONE);
            }
        }
    }

    public  void setTvTopTitle(String topTitle) {
        tvTopTitle.setText(topTitle);
    }

    /**
     * onNextClick fires before the page advances, so during the callback getCurrentItem still
     * returns the old page.
     */
    public interface OnMissionGuidanceListener {
        void onExitClick();
        void onNextClick();
        void onFinishClick();
        void onDoNotShowClick();
    }
}
