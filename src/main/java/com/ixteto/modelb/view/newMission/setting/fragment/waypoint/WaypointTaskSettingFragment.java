/*
 * Edits a waypoint mission: two child fragments (route and waypoints) sit in a tabbed pager that
 * cannot be swiped, next to a guide view shown while there are no waypoints, a panel for
 * force-landing points and an editable mission name. The request manager from the base class owns
 * the TaskModel. Each presenter callback below re-reads that model, refreshes the child fragments
 * and panels, and reports counts, length and time to the optional MissionSettingInterface host.
 * initFragment must run before initTabLayout, because the pager is filled with the fragments it
 * creates. The bound views exist only between onCreateView and onDestroyView.
 */
package com.ixteto.modelb.view.newMission.setting.fragment.waypoint;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.EmojiFilter;
import com.ixteto.modelb.util.StringUtils;
import com.ixteto.modelb.util.ThreadUtils;
import com.ixteto.modelb.view.newMission.setting.adapter.CustomViewPager;
import com.ixteto.modelb.view.newMission.setting.adapter.MissionSettingInterface;
import com.ixteto.modelb.view.newMission.setting.adapter.MissionViewPagerAdapter;
import com.ixteto.modelb.view.newMission.setting.fragment.MissionBaseFragment;
import com.ixteto.modelb.view.newMission.setting.view.ForceLandingView;
import com.ixteto.modelb.view.newMission.setting.view.MissionGuideView;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.Coordinate3D;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointMissionModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.newMission.MissionPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives both the common and the waypoint-specific edit callbacks from the mission presenter,
 * with the presenter's edit request serving as mRequestManager.
 */
public class WaypointTaskSettingFragment extends MissionBaseFragment<MissionPresenter.MissionEditRequest>
        implements MissionPresenter.CommonMissionEditUI, MissionPresenter.WaypointMissionEditUI {
    /**
     * These views are filled in by the ButterKnife binding in onCreateView, and unbinding in
     * onDestroyView sets them back to null.
     */
    @BindView(R.id.mission_name_tv)
    EditText mMissionNameEdit;
    @BindView(R.id.waypoint_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.waypoint_view_pager)
    CustomViewPager mViewPager;
    @BindView(R.id.waypoint_default_view)
    MissionGuideView mDefaultShowView;
    @BindView(R.id.tab_viewpager_layout)
    LinearLayout mTabViewLayout;
    @BindView(R.id.force_landing_view)
    ForceLandingView mForceLandingView;
    private Unbinder mUnbinder;

    /**
     * A cached copy of the task model's waypoint mission, re-read from mRequestManager by most
     * callbacks before it is used.
     */
    private WaypointMissionModel mWaypointMission;
    private WaypointSettingFragment mWaypointSettingFragment;
    private RouteSettingFragment mRouteSettingFragment;
    /**
     * Makes sure onResume fills the screen from the task model only once per fragment instance.
     */
    private boolean mFirstLoad = true;
    /**
     * The host that receives count, length, time and save events; it may be unset, so every use
     * checks for null.
     */
    private MissionSettingInterface mMissionSettingInterface;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_waypoint_task_setting, container, false);
        if (rootView != null) {
            // Setting a listener, even a null one, makes the root clickable, so touches on empty
            // areas are consumed here instead of passing through.
            rootView.setOnClickListener(null);
            mUnbinder = ButterKnife.bind(this, rootView);
        }
        // The init calls dereference bound views without checks, so they depend on the binding
        // above having succeeded.
        initDefaultView();
        initFragment();
        initTabLayout();
        initMissionNameEdit();
        initForceLandingView();
        mViewPager.setOnClickListener(null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request manager is handed to the children on every resume, so they pick it up even
        // if it was set after the view was created.
        mWaypointSettingFragment.setRequestManager(mRequestManager);
        mRouteSettingFragment.setRequestManager(mRequestManager);
        // mFirstLoad is cleared even when mRequestManager was null, so the initial load is not
        // retried on a later resume.
        if (mFirstLoad) {
            if (mRequestManager != null) {
                TaskModel taskModel = mRequestManager.getTaskModel();
                mWaypointMission = taskModel.getWaypointMission();
                // A null mission or a null or empty waypoint list shows the guide view; otherwise
                // the waypoint tab gets the list.
                if (mWaypointMission == null || !CollectionUtil.isNotEmpty(mWaypointMission.getWaypointList())) {
                    showDefaultView(true);
                } else {
                    mWaypointSettingFragment.updateWaypointList(mWaypointMission.getWaypointList());
                    showDefaultView(false);
                }
                updateMissionName();
                List<Coordinate3D> forceLandingList = taskModel.getHomePoint().getForceLandingPoints();
                if (CollectionUtil.isNotEmpty(forceLandingList)) {
                    mForceLandingView.setForceLandingPoints(forceLandingList);
                }
            }
            mFirstLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * The guide view and the tab panel are mutually exclusive, and the force-landing panel is
     * always hidden; callers that need it, such as markerSelect, show it again afterwards.
     */
    private void showDefaultView(boolean isShow) {
        mDefaultShowView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTabViewLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mForceLandingView.setVisibility(View.GONE);
    }

    private void initDefaultView() {
        mDefaultShowView.setMissionType(MissionType.MISSION_TYPE_WAYPOINT);
        // Leaving the guide view reveals the tabs, and the pager stays locked so that pages change
        // only through tab clicks.
        mDefaultShowView.setListener(() -> {
            showDefaultView(false);
            mViewPager.setCanScroll(false);
        });
    }

    private void initFragment() {
        mWaypointSettingFragment = new WaypointSettingFragment();
        // Any waypoint edit refreshes the route tab so that the two tabs stay consistent.
        mWaypointSettingFragment.setWaypointSettingListener(() -> {
            mRouteSettingFragment.notifyUpdateUi();
        });
        mRouteSettingFragment = new RouteSettingFragment();
        mRouteSettingFragment.setRouteSettingListener(new RouteSettingFragment.RouteSettingListener() {
            @Override
            public void updateWaypointHeight() {
                mWaypointSettingFragment.refreshHeightValue();
                mRequestManager.updateFlyLengthAndTime();
            }

            @Override
            public void updateWaypointSpeed() {
                mWaypointSettingFragment.refreshSpeedValue();
                mRequestManager.updateFlyLengthAndTime();
            }
        });
    }

    private void initMissionNameEdit() {
        // Names are capped at 16 characters and emoji are filtered; disabling long click removes
        // the text selection and paste menu.
        mMissionNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new EmojiFilter()});
        mMissionNameEdit.setLongClickable(false);
        // On an IME action, an empty name shows a failure toast and restores the stored name, or a
        // newly generated one if none is stored. A different name, for example "B" when "A" is
        // stored, becomes the temporary name and marks the mission as changed; an identical name
        // changes nothing. Returning false lets default IME handling continue.
        mMissionNameEdit.setOnEditorActionListener((v, actionId, event) -> {

            SummaryTaskInfo summaryTaskInfo = mRequestManager.getTaskModel().getSummaryTaskInfo();
            String inputMissionName = Objects.requireNonNull(mMissionNameEdit.getText()).toString();
            if (TextUtils.isEmpty(inputMissionName)) {
                showToast(ResourcesUtils.getString(R.string.input_valid_mission_name), ToastBeanIcon.ICON_FAIL);
                if (TextUtils.isEmpty(summaryTaskInfo.getName())) {
                    mMissionNameEdit.setText(mRequestManager.getNewMissionName());
                } else {
                    mMissionNameEdit.setText(summaryTaskInfo.getName());
                }
            } else {
                if (!TextUtils.isEmpty(summaryTaskInfo.getName())
                        && summaryTaskInfo.getName().equals(inputMissionName)) {
                    // 名称一致
                } else {
                    mRequestManager.setTempMissionName(inputMissionName);
                    mRequestManager.setMissionChanged(true);
                }
            }
            // The field is disabled again after confirmation, so only the edit button reopens it.
            hideEditMode();
            mMissionNameEdit.setEnabled(false);
            return false;
        });
    }

    @OnClick(R.id.mission_name_edit_btn)
    void onMissionNameEditBtnClick() {
        // Enables the field, puts the caret at the end of the text and opens the keyboard;
        // requireNonNull throws if the fragment has no context.
        mMissionNameEdit.setEnabled(true);
        mMissionNameEdit.requestFocus();
        mMissionNameEdit.setSelection(mMissionNameEdit.getText().length());
        mMissionNameEdit.setFocusable(true);
        InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getContext())
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(mMissionNameEdit, 0);
        }
    }

    private void initForceLandingView() {
        mForceLandingView.setForceLandingListener(new ForceLandingView.ForceLandingListener() {
            @Override
            public void onDeleteForceLandingPoint(int position) {
                // Removes the point from the task model's own list. The guide view returns only
                // when no force-landing points remain and the mission has no valid path; the
                // request manager is then told a point was deleted.
                List<Coordinate3D> forceLandingList = mRequestManager.getTaskModel().getHomePoint().getForceLandingPoints();
                forceLandingList.remove(position);
                if (forceLandingList.size() == 0 && !mRequestManager.checkMissionValid()) {
                    // 无迫降点 & 无有效轨迹, 回到主界面
                    showDefaultView(true);
                }
                mRequestManager.deleteWayPoint();
            }

            @Override
            public void onForceLandingPointCoorChanged(double latitude, double longitude, int index) {
                // Coordinate edits in the panel go to the request manager, tagged as a
                // force-landing marker, with the panel's index.
                mRequestManager.pointLatLngChanged(latitude, longitude, index, MarkerType.FORCE_LANDING_MARKER);
            }
        });
    }

    private void initTabLayout() {
        // The route tab is added first and becomes selected before the selection listener below
        // exists, so its selected text colour is set by hand here.
        View routeView = getTabView(R.string.route, 0);
        TextView routeTextView = routeView.findViewById(R.id.custom_tab_item_text);
        routeTextView.setTextColor(ResourcesUtils.getColor(R.color.C7));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(routeView));

        View waypointView = getTabView(R.string.waypoint, 1);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(waypointView));

        // Toggling the custom view's selected state drives its left or right selector background;
        // the text colour switches between C7 and grey.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(true);
                    TextView textView = tab.getCustomView().findViewById(R.id.custom_tab_item_text);
                    textView.setTextColor(ResourcesUtils.getColor(R.color.C7));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(false);
                    TextView textView = tab.getCustomView().findViewById(R.id.custom_tab_item_text);
                    textView.setTextColor(ResourcesUtils.getColor(R.color.gray_979797));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The list order must match the tab order: route at 0, waypoints at 1.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(mRouteSettingFragment);
        fragmentList.add(mWaypointSettingFragment);
        // Keeps the tab indicator in step with the pager; the overrides only delegate to the
        // superclass.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Tab clicks move the pager, which is the only way to change pages because scrolling is
        // disabled next.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.setCanScroll(false);
        MissionViewPagerAdapter adapter = new MissionViewPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(adapter);
    }

    private View getTabView(@StringRes int stringRes, int pos) {
        // Builds a custom tab view with grey text. Position 0 gets the left-side selector
        // background and any other position gets the right-side one.
        View view = View.inflate(Objects.requireNonNull(getContext()), R.layout.tab_item_textview, null);
        TextView textView = view.findViewById(R.id.custom_tab_item_text);
        textView.setText(stringRes);
        textView.setTextColor(ResourcesUtils.getColor(R.color.gray_979797));
        if (pos == 0) {
            view.setBackground(ResourcesUtils.getDrawable(R.drawable.bg_tab_left_selector));
        } else {
            view.setBackground(ResourcesUtils.getDrawable(R.drawable.bg_tab_right_selector));
        }
        return view;
    }

    /**
     * Checks for null because it is public and may be called after the views have been unbound; it
     * puts the caret at the start, drops focus and hides the keyboard.
     */
    public void hideEditMode() {
        if (null != mMissionNameEdit) {
            mMissionNameEdit.setSelection(0);
            mMissionNameEdit.clearFocus();
            hideSoftInput();
        }
    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getContext())
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(mMissionNameEdit.getWindowToken(), 0);
        }
    }

    public void saveMission(String missionName, boolean needCallback) {
        // The screenshot is requested first and the save is posted 500 ms later on the UI thread;
        // the save is not chained to the screenshot completing.
        mRequestManager.mapScreenshot(missionName, needCallback);
        ThreadUtils.postDelayedOnUiThread(() ->
                mRequestManager.saveMission(missionName, needCallback), 500L);
    }

    @Override
    public void notifyUpdateUi() {
        showDefaultView(true);
        mWaypointSettingFragment.notifyUpdateUi();
        mRouteSettingFragment.notifyUpdateUi();
        updateMissionName();
        if (mMissionSettingInterface != null) {
            mMissionSettingInterface.resetSummaryInfoView();
        }
        mForceLandingView.reset();

        // 滚动到航线tab
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void swapHeadTailPointResult() {
        mWaypointSettingFragment.swapHeadTailPointResult();
    }

    @Override
    public void generatePlanningPathSuccess(int flyLength, int flyTime, int pointsSize) {
        // Forwards only the length and time to the host.
        if (mMissionSettingInterface != null) {
            mMissionSettingInterface.updateMissionLengthAndTime(flyLength, flyTime);
        }
    }

    @Override
    public void addForceLandingPoint(double latitude, double longitude) {
        // The new point is taken to be last in the task model's list, so with three points it
        // selects index 2. The panel itself stays hidden, because showDefaultView hides it.
        showDefaultView(false);
        List<Coordinate3D> forceLandingArray = mRequestManager.getTaskModel().getHomePoint().getForceLandingPoints();
        mForceLandingView.setForceLandingPoints(forceLandingArray);
        mForceLandingView.setCurrentIndex(forceLandingArray.size() - 1);
    }

    @Override
    public void saveTaskSuccess() {
        if (mMissionSettingInterface != null) {
            mMissionSettingInterface.saveTaskSuccess();
        }
    }

    @Override
    public void updateForceLandingLatLng(int index, double longitude, double latitude) {
        // Only the selected index is updated; the coordinates shown come from the panel's own
        // point list.
        mForceLandingView.setCurrentIndex(index);
    }

    @Override
    public void waypointChanged(int taskNumber, int index) {
        WaypointMissionModel waypointMission = mRequestManager.getTaskModel().getWaypointMission();
        mWaypointSettingFragment.updateWaypointList(waypointMission.getWaypointList());
        mWaypointSettingFragment.setCurrentPointIndex(index);
        mRequestManager.updateFlyLengthAndTime();
    }

    @Override
    public void waypointInsert(int taskNumber, int index) {
        mWaypointMission = mRequestManager.getTaskModel().getWaypointMission();
        mWaypointSettingFragment.updateWaypointList(mWaypointMission.getWaypointList());
        mWaypointSettingFragment.setCurrentPointIndex(index);
        mRequestManager.updateFlyLengthAndTime();
        if (mMissionSettingInterface != null) {
            mMissionSettingInterface.updateWaypointCount(mWaypointMission.getWaypointList().size());
        }
    }

    @Override
    public void waypointAppend(int taskNumber) {
        mWaypointMission = mRequestManager.getTaskModel().getWaypointMission();
        mWaypointSettingFragment.updateWaypointList(mWaypointMission.getWaypointList());
        mWaypointSettingFragment.setCurrentPointIndex(mWaypointMission.getWaypointList().size() - 1);
        mRequestManager.updateFlyLengthAndTime();
        if (mMissionSettingInterface != null) {
            mMissionSettingInterface.updateWaypointCount(mWaypointMission.getWaypointList().size());
        }
    }

    @Override
    public void waypointDeleted(int taskNumber, int index) {
        mWaypointMission = mRequestManager.getTaskModel().getWaypointMission();
        mRequestManager.updateFlyLengthAndTime();
        if (mWaypointMission == null || !CollectionUtil.isNotEmpty(mWaypointMission.getWaypointList())) {
            showDefaultView(true);
            if (mMissionSettingInterface != null) {
                mMissionSettingInterface.updateWaypointCount(0);
            }
        } else {
            showDefaultView(false);
            if (mMissionSettingInterface != null) {
                mMissionSettingInterface.updateWaypointCount(mWaypointMission.getWaypointList().size());
            }
        }
    }

    @Override
    public void markerSelect(MarkerType markerType, int index) {
        if (markerType == MarkerType.FORCE_LANDING_MARKER) {
            // 点击迫降点
            showDefaultView(false);
            mTabViewLayout.setVisibility(View.GONE);
            mForceLandingView.setCurrentIndex(index);
        } else {
            mWaypointMission = mRequestManager.getTaskModel().getWaypointMission();
            if (mWaypointMission == null || mWaypointMission.getWaypointList() == null) {
                showDefaultView(true);
            } else {
                showDefaultView(mWaypointMission.getWaypointList().size() == 0);
            }
        }
        // Sets the panel's visibility after showDefaultView has hidden it, so for force-landing
        // markers it ends up visible.
        mForceLandingView.setVisibility(markerType == MarkerType.FORCE_LANDING_MARKER ? View.VISIBLE : View.GONE);
        if (mRequestManager.getTaskModel().getWaypointMission() != null) {
            mWaypointSettingFragment.onMarkerSelect(markerType, index);
        }
    }

    @Override
    public void waypointCreate(int taskNumber) {
        showDefaultView(false);
        mWaypointMission = mRequestManager.getTaskModel().getWaypointMission();
        mWaypointSettingFragment.updateWaypointList(mWaypointMission.getWaypointList());
        mWaypointSettingFragment.setCurrentPointIndex(mWaypointMission.getWaypointList().size() - 1);
        mRequestManager.updateFlyLengthAndTime();
        if (mMissionSettingInterface != null) {
            mMissionSettingInterface.updateWaypointCount(mWaypointMission.getWaypointList().size());
            mMissionSettingInterface.onCreateMission();
        }
    }

    @Override
    public void loadTaskSuccess(TaskModel taskModel) {
        mWaypointMission = taskModel.getWaypointMission();
        mRequestManager.updateFlyLengthAndTime();
        if (mWaypointMission == null || mWaypointMission.getWaypointList() == null) {
            showDefaultView(true);
            if (mMissionSettingInterface != null) {
                mMissionSettingInterface.updateWaypointCount(0);
            }
        } else {
            showDefaultView(mWaypointMission.getWaypointList().size() == 0);
            if (mMissionSettingInterface != null) {
                mMissionSettingInterface.updateWaypointCount(mWaypointMission.getWaypointList().size());
            }
        }

        List<Coordinate3D> forceLandingPointList = taskModel.getHomePoint().getForceLandingPoints();
        if (CollectionUtil.isNotEmpty(forceLandingPointList)) {
            mForceLandingView.setForceLandingPoints(forceLandingPointList);
        }
        updateMissionName();
        mRequestManager.mapUpdateTaskSuccess();
    }

    public void updateMissionName() {
        // Falls back to a generated new-mission name when the stored name is empty.
        String missionName = mRequestManager
                .getTaskModel()
                .getSummaryTaskInfo()
                .getName();
        if (StringUtils.isEmpty(missionName)) {
            missionName = mRequestManager.getNewMissionName();
        }
        mMissionNameEdit.setText(missionName);
    }

    public String getMissionName() {
        // Returns what the field shows, which can be typed text that has not been confirmed
        // through the IME action.
        return mMissionNameEdit.getText().toString();
    }

    @Override
    public void generatePlanningPathFailure() {
        showToast(ResourcesUtils.getString(R.string.generate_mission_path_failure), ToastBeanIcon.ICON_FAIL);
    }

    @Override
    public void updateOrbitHorizontalAngle() {

    }

    @Override
    public void connect(IxtetoProductType productType) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void receiveNotification(NotificationType notificationType, Object obj) {

    }


    @Override
    public void onUpdateFlyLengthAndTimeResult(float missionLength, float missionTime) {
        if (mMissionSettingInterface != null) {
            mMissionSettingInterface.updateMissionLengthAndTime((int) missionLength, (int) missionTime);
        }
    }

    public void swapHeadTailPoint() {
        // The result comes back through swapHeadTailPointResult, which refreshes the waypoint tab.
        mRequestManager.swapHeadTailPoint();
    }

    public void setMissionSettingInterface(MissionSettingInterface missionSettingInterface) {
        this.mMissionSettingInterface = missionSettingInterface;
    }
}
