/*
 * Fragment panel for editing a mapping mission: a mission-name field, a guide view shown while no
 * mapping area exists, a two-page tab pager (working zone and other points), and an editor for
 * force-landing points. onCreateView binds the views and builds the child pages and the pager
 * once. onResume and loadTaskSuccess read the TaskModel from mRequestManager and choose the
 * visible panel through showDefaultView and showTabLayout. Presenter callbacks refresh the cached
 * mMappingMission from the request manager and pass changes to the child pages. Results reach the
 * host through MissionSettingInterface when one is set, and most handlers use mRequestManager
 * without a null check.
 */
package com.ixteto.modelb.view.newMission.setting.fragment.mapping;

import android.app.Service;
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
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.Coordinate3D;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.newMission.MissionPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MappingTaskSettingFragment
        extends MissionBaseFragment<MissionPresenter.MissionEditRequest>
        implements MissionPresenter.CommonMissionEditUI, MissionPresenter.MappingMissionEditUI {

    /**
     * ButterKnife fills the bound view fields in onCreateView and sets them to null on unbind, so
     * they are usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.mission_name_tv)
    EditText mMissionNameEdit;
    @BindView(R.id.mapping_tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.mapping_view_pager)
    CustomViewPager mViewPager;
    @BindView(R.id.mapping_default_view) MissionGuideView mDefaultShowView;
    @BindView(R.id.tab_viewpager_layout) LinearLayout mTabViewLayout;
    @BindView(R.id.force_landing_view) ForceLandingView mForceLandingView;

    /**
     * initFragment creates the child pages before initTabLayout puts them in the pager list, and
     * onResume gives them the same request manager this fragment uses.
     */
    private WorkingZoneFragment mWorkingZoneFragment;
    private OtherPointFragment mOtherPointFragment;

    /**
     * showTabLayout shortens this adapter for a rectangle mission and replaces it with a new
     * two-page adapter for a polygon mission.
     */
    private MissionViewPagerAdapter mPagerAdapter;

    private Unbinder mUnbinder;

    //mapping mission model data.
    private MappingMissionModel mMappingMission;
    /**
     * Only the guide view uses this type, applied on the next showDefaultView call. setMissionType
     * is the only place that changes it, and it is kept apart from the type stored in
     * mMappingMission.
     */
    private MissionType mMissionType = MissionType.MISSION_TYPE_MAPPING_RECTANGLE;

    /**
     * Host callback. Every use checks it for null, so the fragment works without a host and then
     * just skips the summary updates.
     */
    private MissionSettingInterface mMissionSettingInterface;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mapping_setting, container, false);
        if (rootView != null) {
            // Setting a click listener, even a null one, makes the root clickable, so touches on
            // empty parts of the panel stop here instead of reaching views beneath it.
            rootView.setOnClickListener(null);
            // The init steps below all use the bound views, so binding has to come first.
            // initTabLayout also needs the child pages, so initFragment must run before it.
            mUnbinder = ButterKnife.bind(this, rootView);
        }
        // default show.
        initDefaultView();
        // fragments.
        initFragment();
        // force landing view.
        initForceLandingView();

        initMissionNameEdit();
        // init tab layout.
        initTabLayout();
        //prevent click through
        mViewPager.setOnClickListener(null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored mapping mission switches to the tab pager, and no mission shows the guide view.
        // Force-landing points are pushed only when the list is non-empty, so an empty list leaves
        // the view's earlier points in place.
        if (mRequestManager != null) {
            TaskModel taskModel = mRequestManager.getTaskModel();
            mMappingMission = taskModel.getMappingMission();
            mWorkingZoneFragment.setRequestManager(mRequestManager);
            mOtherPointFragment.setRequestManager(mRequestManager);
            if (mMappingMission != null) {
                showDefaultView(false);
                showTabLayout();
            } else {
                showDefaultView(true);
            }
            List<Coordinate3D> forceLandingPoints = taskModel.getHomePoint().getForceLandingPoints();
            if (CollectionUtil.isNotEmpty(forceLandingPoints)) {
                mForceLandingView.setForceLandingPoints(forceLandingPoints);
            }
            updateMissionName();
        }
    }

    /**
     * Moves the cursor to the start, drops focus and closes the keyboard. The null check lets a
     * caller use this when the views are not bound.
     */
    public void hideEditMode() {
        if (mMissionNameEdit != null) {
            mMissionNameEdit.setSelection(0);
            mMissionNameEdit.clearFocus();
            hideSoftInput();
        }
    }

    /**
     * requireNonNull throws if the fragment has no context, for example after it is detached.
     */
    private void hideSoftInput(){
        InputMethodManager imm = (InputMethodManager)Objects.requireNonNull(getContext()).getSystemService(Service.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mMissionNameEdit.getWindowToken(), 0);
        }
    }

    private void showTabLayout() {
        // A rectangle mission has only the working-zone page. The tab bar is hidden, the last page
        // is dropped once, and the adapter is set again so the pager sees the shorter list. A
        // polygon mission shows both tabs, and both pages are set again if one was dropped.
        if (mMappingMission.getMissionType() == MissionType.MISSION_TYPE_MAPPING_RECTANGLE) {
            mTabLayout.setVisibility(View.GONE);
            // The count check makes the last page drop only once, even when showTabLayout runs
            // again from onResume, waylineAppend or loadTaskSuccess.
            if (mPagerAdapter.getCount() > 1) {
                mPagerAdapter.removeLastElement();
                mViewPager.setAdapter(mPagerAdapter);
            }
        } else if (mMappingMission.getMissionType() == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
            mTabLayout.setVisibility(View.VISIBLE);
            if (mPagerAdapter.getCount() < 2) {
                List<Fragment> fragmentList = new ArrayList<>();
                fragmentList.add(mWorkingZoneFragment);
                fragmentList.add(mOtherPointFragment);
                // A new adapter is built around the same two fragment instances, because the old
                // adapter is the one whose last page was removed.
                mPagerAdapter = new MissionViewPagerAdapter(getChildFragmentManager(), fragmentList);
                mViewPager.setAdapter(mPagerAdapter);
            }
        }
    }

    /**
     * True shows the guide and hides the tab pager, and false does the reverse. Both cases hide
     * the force-landing view, so a caller that wants that view must make it visible after this
     * call, as markerSelect does.
     */
    private void showDefaultView( boolean status) {
        mDefaultShowView.setMissionType(mMissionType);
        mDefaultShowView.setVisibility(status ? View.VISIBLE : View.GONE);
        mTabViewLayout.setVisibility(status ? View.GONE : View.VISIBLE);
        mForceLandingView.setVisibility(View.GONE);

    }

    /**
     * The guide starts as the rectangle type. Its listener hides the guide, shows the tab area and
     * turns off pager swiping, so pages change only through the tabs.
     */
    private void initDefaultView() {
        mDefaultShowView.setMissionType(MissionType.MISSION_TYPE_MAPPING_RECTANGLE);
        mDefaultShowView.setListener(() -> {
            showDefaultView(false);
            mViewPager.setCanScroll(false);
        });
    }

    private void initFragment() {
        mWorkingZoneFragment = new WorkingZoneFragment();
        mOtherPointFragment = new OtherPointFragment();
        // When the other-point page reports a change, the cached mission is read again from the
        // request manager so it is never stale.
        mOtherPointFragment.setOtherPointListener(() -> {
            mMappingMission = mRequestManager.getTaskModel().getMappingMission();
            updatePointNumbers();
        });
    }

    private void initForceLandingView() {
        mForceLandingView.setForceLandingListener(new ForceLandingView.ForceLandingListener() {
            @Override
            public void onDeleteForceLandingPoint(int index) {
                // The point is removed straight from the task model's list, and index must be in
                // range or remove throws. The panel goes back to the guide only when the last
                // landing point is gone and the mission is not valid. deleteWayPoint runs in every
                // case afterwards.
                List<Coordinate3D> forceLandingPoints =
                        mRequestManager.getTaskModel().getHomePoint().getForceLandingPoints();
                forceLandingPoints.remove(index);
                if (forceLandingPoints.size() == 0 && !mRequestManager.checkMissionValid()) {
                    showDefaultView(true);
                }
                mRequestManager.deleteWayPoint();
            }


            @Override
            public void onForceLandingPointCoorChanged(double lat, double lng, int index) {
                // The coordinates and index go to the request manager, tagged as a force-landing
                // marker so it knows which point set to update.
                mRequestManager.pointLatLngChanged(lat, lng, index, MarkerType.FORCE_LANDING_MARKER);
            }
        });

    }

    private void initMissionNameEdit() {
        // The length filter caps the name at 16 characters on entry. Long click is turned off,
        // which blocks the text selection and paste menu.
        mMissionNameEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(16),    // max : 16
                new EmojiFilter()
        });
        mMissionNameEdit.setLongClickable(false);
        // An empty name shows a toast and restores the stored name. A non-empty name is stored as
        // the temporary name and marks the mission changed only if it differs from the stored name
        // or the stored name is empty. For example, stored "A" with typed "A" changes nothing, and
        // typed "B" sets "B".
        mMissionNameEdit.setOnEditorActionListener((v, actionId, event) -> {
            SummaryTaskInfo taskInfo = mRequestManager.getTaskModel().getSummaryTaskInfo();
            String editStr = Objects.requireNonNull(mMissionNameEdit.getText()).toString();
            if (TextUtils.isEmpty(editStr)) {
                showToast(ResourcesUtils.getString(R.string.input_valid_mission_name), ToastBeanIcon.ICON_FAIL);
                mMissionNameEdit.setText(taskInfo.getName());
            } else {
                if (TextUtils.isEmpty(taskInfo.getName()) || !taskInfo.getName().equals(editStr)) {
                    mRequestManager.setTempMissionName(editStr);
                    mRequestManager.setMissionChanged(true);
                }
            }
            // The field is disabled again until the edit button re-enables it. Returning false
            // leaves the action to the default editor handling.
            hideEditMode();
            mMissionNameEdit.setEnabled(false);
            return false;
        });

    }

    @OnClick(R.id.mission_name_edit_btn)
    void onMissionNameEditBtnClick() {
        mMissionNameEdit.setEnabled(true);
        mMissionNameEdit.requestFocus();
        mMissionNameEdit.setSelection(mMissionNameEdit.getText().length());
        mMissionNameEdit.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getContext()).getSystemService(Service.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mMissionNameEdit, 0);
        }
    }

    /**
     * getTabView gives both tabs the C1 colour, so the left tab is recoloured C7 here to match
     * page 0 being shown first. The selected listener below then swaps C7 and C1 as the selection
     * moves.
     */
    private void initTabLayout() {

        // left tab
        View leftTab = getTabView(R.string.route, 0);
        ((TextView)leftTab.findViewById(R.id.custom_tab_item_text)).setTextColor(ResourcesUtils.getColor(R.color.C7));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(leftTab));
        // right tab
        View rightTab = getTabView(R.string.waypoint, 1);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(rightTab));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(true);
                    ((TextView)tab.getCustomView().findViewById(R.id.custom_tab_item_text)).setTextColor(ResourcesUtils.getColor(R.color.C7));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(false);
                    ((TextView)tab.getCustomView().findViewById(R.id.custom_tab_item_text)).setTextColor(ResourcesUtils.getColor(R.color.C1));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(mWorkingZoneFragment);
        fragmentList.add(mOtherPointFragment);
        // add page change listener
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        // set scrolled or none.
        mViewPager.setCanScroll(false);
        // The adapter gets both pages at first, and showTabLayout trims or rebuilds it once the
        // mission type is known.
        mPagerAdapter = new MissionViewPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null until onCreateView binds them again.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    public void saveMission(String missionName, boolean needCallback) {
        // The screenshot is requested first, and the save is posted to the UI thread 500 ms later,
        // so it always runs after the screenshot call with the same name and callback flag.
        mRequestManager.mapScreenshot(missionName, needCallback);
        // delay save mission.
        ThreadUtils.postDelayedOnUiThread(() -> mRequestManager.saveMission(missionName, needCallback), 500);
    }

    @Override
    public void updateForceLandingLatLng(int index, double lng, double lat) {
        // Only the index is used, to select that point in the landing view. The coordinates are
        // not read here.
        mForceLandingView.setCurrentIndex(index);
    }

    @Override
    public void addForceLandingPoint(double lat, double lng) {
        // The list is read again from the model and the newly added last point is selected. For
        // example, three points select index 2.
        showDefaultView(false);
        List<Coordinate3D> forceLandingPoints =
                mRequestManager.getTaskModel().getHomePoint().getForceLandingPoints();
        mForceLandingView.setForceLandingPoints(forceLandingPoints);
        mForceLandingView.setCurrentIndex(forceLandingPoints.size() - 1);
    }

    @Override
    public void saveTaskSuccess() {
        if (mMissionSettingInterface != null) {
            mMissionSettingInterface.saveTaskSuccess();
        }
    }

    @Override
    public void waylineVertexChanged(MappingUpdateType type, int vertexIndex, double lat, double lng) {
        mOtherPointFragment.updateVertexFromMap(type, vertexIndex, lat, lng);
        mMappingMission = mRequestManager.getTaskModel().getMappingMission();
        updatePointNumbers();
    }

    @Override
    public void updateCourseAngle() {
        mWorkingZoneFragment.updateCourseAngle();
    }

    private void updatePointNumbers() {

    }

    @Override
    public void notifyUpdateUi() {
        showDefaultView(true);
        updateMissionName();
        if (mMissionSettingInterface != null) {
            mMissionSettingInterface.resetSummaryInfoView();
        }
        mForceLandingView.reset();
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void swapHeadTailPointResult() {

    }

    @Override
    public void generatePlanningPathSuccess(int flyLength, int flyTime, int pointCount) {
        // Nothing is shown when no host is set. A count above 99, such as 100, shows a warning
        // toast, but the host still receives the full count of 100.
        if (mMissionSettingInterface != null) {
            mMissionSettingInterface.updateMissionLengthAndTime(flyLength, flyTime);
            if (pointCount > 99) {
                showToast(ResourcesUtils.getString(R.string.less_than_99_point), ToastBeanIcon.ICON_FAIL);
            }
            mMissionSettingInterface.updateWaypointCount(pointCount);
        }
    }

    @Override
    public void markerSelect(MarkerType type, int index) {
        // A force-landing marker shows the landing editor and hides the guide and the tabs. The
        // visibility call has to follow showDefaultView, which hides the editor. Any other marker
        // hides the editor and shows the guide only when no mapping mission exists.
        if (type == MarkerType.FORCE_LANDING_MARKER) {
            showDefaultView(false);
            mForceLandingView.setVisibility(View.VISIBLE);
            mTabViewLayout.setVisibility(View.GONE);
            mForceLandingView.setCurrentIndex(index);
        } else {
            mForceLandingView.setVisibility(View.GONE);
            showDefaultView(mRequestManager.getTaskModel().getMappingMission() == null);
        }

        // The other-point page gets the selection only when a mapping mission exists.
        if (mRequestManager.getTaskModel().getMappingMission() != null) {
            mOtherPointFragment.onMarkerSelect(type, index);
        }
    }

    @Override
    public void waylineUpdateVertexs() {
        mOtherPointFragment.vertexChanged();
    }

    @Override
    public void waylineAppend() {
        mMappingMission = mRequestManager.getTaskModel().getMappingMission();
        updatePointNumbers();
        mWorkingZoneFragment.notifyUpdateUi();
        mOtherPointFragment.notifyUpdateUi();
        showDefaultView(false);
        showTabLayout();
        if (mMissionSettingInterface != null) {
            mMissionSettingInterface.onCreateMission();
        }
    }

    @Override
    public void loadTaskSuccess(TaskModel taskModel) {
        // Works like onResume for a loaded task and also redraws the planning lines.
        // mapUpdateTaskSuccess runs whether or not the task has a mapping mission.
        mMappingMission = taskModel.getMappingMission();
        if (mMappingMission != null) {
            updatePointNumbers();
            showDefaultView(false);
            showTabLayout();
            mRequestManager.updatePathPlanningLines();
        }
        List<Coordinate3D> forceLandingPoints = taskModel.getHomePoint().getForceLandingPoints();
        if (CollectionUtil.isNotEmpty(forceLandingPoints)) {
            mForceLandingView.setForceLandingPoints(forceLandingPoints);
        }
        updateMissionName();
        mRequestManager.mapUpdateTaskSuccess();
    }

    public void updateMissionName() {
        // A task with no stored name shows a new name from the request manager instead, so the
        // field is never left blank by this method.
        String missionName = mRequestManager.getTaskModel().getSummaryTaskInfo().getName();
        if (StringUtils.isEmpty(missionName)) {
            missionName = mRequestManager.getNewMissionName();
        }
        mMissionNameEdit.setText(missionName);
    }

    public String getMissionName() {
        // Returns the text as it is in the field, which can differ from the stored name until the
        // editor action stores it.
        return mMissionNameEdit.getText().toString();
    }

    /**
     * get tab label view.
     * @param textId text
     * @param pos pos
     * @return view
     */
    private View getTabView(@StringRes int textId, int pos) {

        // The tab view is inflated with no parent. Position 0 gets the left-side background and
        // any other position gets the right-side background.
        View view = View.inflate(Objects.requireNonNull(getContext()), R.layout.tab_item_textview, null);
        TextView textView = view.findViewById(R.id.custom_tab_item_text);
        textView.setText(textId);
        textView.setTextColor(ResourcesUtils.getColor(R.color.C1));
        if (pos == 0) {
            view.setBackground(ResourcesUtils.getDrawable(R.drawable.bg_tab_left_selector));
        } else {
            view.setBackground(ResourcesUtils.getDrawable(R.drawable.bg_tab_right_selector));
        }
        return view;
    }

    public void setMissionType(MissionType missionType) {
       // The stored type reaches the guide view on the next showDefaultView call and does not
       // change the current display.
       mMissionType = missionType;
    }

    @Override
    public void generatePlanningPathFailure() {
        showToast(ResourcesUtils.getString(R.string.generate_mission_path_failure), ToastBeanIcon.ICON_FAIL);
    }

    @Override
    public void connect(IxtetoProductType type) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void receiveNotification(NotificationType type, Object obj) {

    }

    public void setMissionSettingInterface(MissionSettingInterface missionSettingInterface) {
        // Accepts null, and every caller checks for it before use.
        mMissionSettingInterface = missionSettingInterface;
    }
}
