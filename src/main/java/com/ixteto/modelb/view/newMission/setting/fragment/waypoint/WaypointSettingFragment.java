/*
 * Edits one waypoint of a waypoint mission at a time, with a previous/next/delete switcher above a
 * RecyclerView of setting rows built from the current waypoint. Data comes in through the
 * MissionPresenter.MissionEditRequest given to setRequestManager, read on the first resume after
 * each view creation, and through host calls such as updateWaypointList, onMarkerSelect and the
 * refresh methods. Adapter callbacks write edits straight into the current WaypointModel, then ask
 * the request manager to recompute flight length and time or redraw map overlays. The waypoint
 * list, the current index and the current waypoint are shared state that every path keeps in step.
 */
package com.ixteto.modelb.view.newMission.setting.fragment.waypoint;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.util.Events;
import com.ixteto.modelb.view.newMission.setting.adapter.MissionSettingItemUtils;
import com.ixteto.modelb.view.newMission.setting.adapter.WaypointSettingAdapter;
import com.ixteto.modelb.view.newMission.setting.fragment.BaseAppFragment;
import com.ixteto.modelb.view.newMission.setting.model.MultiOneRowModel;
import com.ixteto.modelb.view.newMission.setting.model.WaypointMultiItem;
import com.ixteto.modelb.view.newMission.setting.model.WaypointSettingItemType;
import com.ixteto.modelb.view.newMission.setting.view.MissionSwitchPointView;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.ItemType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionCircleDirection;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.CameraActionItem;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.presenter.newMission.MissionPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Setting rows are indexed by adapter position: row 0 holds height, speed and pitch, row 1 holds
 * coordinates, and camera-action rows are mapped to action indexes by subtracting 2.
 */
public class WaypointSettingFragment extends BaseAppFragment {

    @BindView(R.id.switch_point_view)
    MissionSwitchPointView mSwitchPointView;

    @BindView(R.id.waypoint_setting_recycler)
    RecyclerView mRecyclerView;

    //======= 数据相关 =========
    private final List<WaypointMultiItem> mModelItemList = new ArrayList<>();
    /**
     * addAll copies references rather than elements, so this list holds the same WaypointModel
     * objects as the mission model, and edits made through mCurrentWaypoint reach those objects.
     */
    private final List<WaypointModel> mCurrentWaypointList = new ArrayList<>();
    private WaypointSettingAdapter mWaypointSettingAdapter;

    /**
     * The adapter callbacks mutate this object directly and assume it is non-null whenever a row
     * can be touched.
     */
    private WaypointModel mCurrentWaypoint;//原始数据，当前的航点对象

    //======= 计数相关 =========
    private int mCurrentPointIndex;

    /**
     * Only control events with flag 8 are handled, and they just rebind the visible rows without
     * rebuilding mModelItemList.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeUnit(Events.ControlEvent event) {
        if(event.getFlag() == 8){
            if(mWaypointSettingAdapter != null){
                mWaypointSettingAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_waypoint_setting;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The init steps below dereference the @BindView fields, so they rely on the base call
        // having inflated getLayoutId and bound the views.
        View rootView =  super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister in onDestroyView, so each recreated view registers exactly
        // once; EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        initSwitchPointView();
        initRecyclerView();
        // Applies to the whole activity window: the keyboard is hidden on entry, and the window
        // pans instead of resizing when an input row takes focus.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mCreateViewFlag = true;
        return rootView;
    }

    /**
     * Set on every view creation and cleared by the next onResume, so the task model is read once
     * per view and later resumes keep the current index.
     */
    private boolean mCreateViewFlag;

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared even when mRequestManager is null, so in that case nothing is loaded
        // until the host calls updateWaypointList or setCurrentPointIndex.
        if(mCreateViewFlag) {
            if (mRequestManager != null) {
                //数据初始化
                mCurrentPointIndex = mRequestManager.getTaskModel().getCurrentWaypointIndex();
                WaypointMissionModel waypointMissionModel = mRequestManager.getTaskModel().getWaypointMission();
                if (waypointMissionModel != null) {
                    // 初始化模型
                    mCurrentWaypointList.clear();
                    mCurrentWaypointList.addAll(waypointMissionModel.getWaypointList());
                    // The stored index must lie inside the waypoint list; an empty list or an
                    // out-of-range index makes get throw.
                    mCurrentWaypoint = mCurrentWaypointList.get(mCurrentPointIndex);
                    //开始 初始化数据
                    setWaypoint(mCurrentWaypoint);
                    //初始化设置项列表
                    initItemList();
                }
            }
            mCreateViewFlag = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initSwitchPointView() {
        mSwitchPointView.setMissionSwitchPointListener(new MissionSwitchPointView.MissionSwitchPointListener() {
            @Override
            public void onGoPreviousPoint() {
                // Going back from the first waypoint wraps to the last: with 3 waypoints at index
                // 0, the index becomes -1 and then 2.
                if (!CollectionUtil.isEmpty(mCurrentWaypointList)) {
                    mCurrentPointIndex--;
                    if (mCurrentPointIndex < 0) {
                        mCurrentPointIndex = mCurrentWaypointList.size() - 1;
                    }
                    mCurrentWaypoint = mCurrentWaypointList.get(mCurrentPointIndex);
                    // The new index is stored in the task model and highlighted on the map, so map
                    // and fragment agree on the selection.
                    mRequestManager.getTaskModel().setCurrentWaypointIndex(mCurrentPointIndex);//选中的航点
                    mRequestManager.updateSelectedMarker(MarkerType.WAYPOINT_MARKER, mCurrentPointIndex);
                }
            }

            @Override
            public void onGoNextPoint() {
                if (!CollectionUtil.isEmpty(mCurrentWaypointList)) {
                    mCurrentPointIndex++;
                    // Going forward from the last waypoint wraps to the first: with 3 waypoints at
                    // index 2, the index becomes 3, which is greater than 2, so it resets to 0.
                    if (mCurrentPointIndex > mCurrentWaypointList.size() - 1) {
                        mCurrentPointIndex = 0;
                    }
                    mCurrentWaypoint = mCurrentWaypointList.get(mCurrentPointIndex);
                    mRequestManager.getTaskModel().setCurrentWaypointIndex(mCurrentPointIndex);//选中的航点
                    mRequestManager.updateSelectedMarker(MarkerType.WAYPOINT_MARKER, mCurrentPointIndex);
                }
            }

            @Override
            public void onDeletePoint() {
                // The index is kept unless it now lies past the end, so after the removal the
                // following waypoint moves into the same slot and becomes current; removing the
                // last one selects the new last waypoint.
                if (mCurrentPointIndex < mCurrentWaypointList.size()) {
                    // The bound check skips the removal when the index already lies past the end,
                    // for example when the list is already empty.
                    mCurrentWaypointList.remove(mCurrentPointIndex);
                }
                if (mCurrentPointIndex >= mCurrentWaypointList.size() && mCurrentWaypointList.size() > 0) {
                    mCurrentPointIndex = mCurrentWaypointList.size() - 1;
                }
                if (mCurrentPointIndex < mCurrentWaypointList.size()) {
                    mCurrentWaypoint = mCurrentWaypointList.get(mCurrentPointIndex);
                }
                if(mCurrentWaypointList.size() == 0 && mWaypointSettingListener != null){
                    mWaypointSettingListener.deleteAllWaypoints();
                }
                // Called after the local list is updated, whether or not anything was removed
                // locally.
                mRequestManager.deleteWayPoint();
            }
        });
    }

    private void initRecyclerView() {
        // Both initItemList and the callbacks change mModelItemList and then notify this adapter,
        // which is built from that list.
        mWaypointSettingAdapter = new WaypointSettingAdapter(mModelItemList);
        initAdapterListener();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mWaypointSettingAdapter);
    }

    private void initItemList() {
        // Returns when setWaypoint runs before the view exists or when no waypoint is set, leaving
        // the rows untouched.
        if (mWaypointSettingAdapter == null || mCurrentWaypoint == null) {
            return;
        }
        mModelItemList.clear();
        // Height and speed are cast to int, which truncates: a height of 35.7 appears as 35.
        WaypointMultiItem heightSpeedItem = MissionSettingItemUtils.getHeightSpeedPitchItem((int) mCurrentWaypoint.getHeight(), (int) mCurrentWaypoint.getSpeed());
        mModelItemList.add(heightSpeedItem);

        WaypointMultiItem coordinateItem = MissionSettingItemUtils.getCoordinateItem(mCurrentWaypoint.getLatitude(), mCurrentWaypoint.getLongitude());
        mModelItemList.add(coordinateItem);
        mWaypointSettingAdapter.notifyDataSetChanged();
    }

    private void initAdapterListener() {
        mWaypointSettingAdapter.setOnItemClickListener((adapter, view, position) -> {
            WaypointMultiItem item = (WaypointMultiItem) adapter.getItem(position);
            if (item != null) {
                if (item.getItemType() == WaypointSettingItemType.WAYPOINT_ITEM_TYPE_ADD_CAMERA.getValue()) {
                    //创建一个相机动作
                    CameraActionItem cameraActionItem = new CameraActionItem();
                    cameraActionItem.setCameraActionType(CameraActionType.NONE);
                    // The action is appended first, so getMissionActions().size() passed below
                    // equals the new action's 1-based number.
                    mCurrentWaypoint.getMissionActions().add(cameraActionItem);
                    // The new row goes two positions from the end: with 5 rows it is inserted at
                    // index 3, ahead of the last two rows.
                    mModelItemList.add(mModelItemList.size() - 2, MissionSettingItemUtils.getCameraContentItem(CameraActionType.NONE, mCurrentWaypoint.getMissionActionType() == MissionActionType.HOVER, 0, 0, mCurrentWaypoint.getMissionActions().size(), 0, 0));
                    // Renumbering runs after the insert so titles follow row order and the delete
                    // buttons appear once a second action exists.
                    updateCameraTitleView();
                    mWaypointSettingAdapter.notifyDataSetChanged();
                }
            }
        });

        // Row positions map to action indexes by subtracting 2: a camera row at adapter position 2
        // edits action 0, position 3 edits action 1.
        mWaypointSettingAdapter.setAdapterListener(new WaypointSettingAdapter.WaypointSettingAdapterListener() {
            @Override
            public void applyHeight(int height) {
                // The value goes into the waypoint model first, so the recomputed flight length
                // and time see the new height.
                mCurrentWaypoint.setHeight(height);
                mRequestManager.updateFlyLengthAndTime();
            }

            @Override
            public void applySpeed(int speed) {
                mCurrentWaypoint.setSpeed(speed);
                mRequestManager.updateFlyLengthAndTime();
            }

            @Override
            public void applyHoverTime(int hoverTime) {
                mCurrentWaypoint.setHoverTime(hoverTime);
                mRequestManager.updateFlyLengthAndTime();
            }

            @Override
            public void applyGimbalPitch(int insertPosition, int gimbalPitch) {
                // Both the action and the row's sub-model at index 1 are updated, so the slider
                // keeps its value when rebound, without a notify call.
                mCurrentWaypoint.getMissionActions().get(insertPosition - 2).setGimbalPitch(gimbalPitch);
                ((MultiOneRowModel) mModelItemList.get(insertPosition).getItemList().get(1)).setProgress(gimbalPitch);
            }

            @Override
            public void deleteCameraAction(int position) {
                // Action and row are removed with the same minus-2 mapping; removing position 3
                // removes action 1 and row 3, then the remaining titles are renumbered.
                mCurrentWaypoint.getMissionActions().remove(position - 2);
                mModelItemList.remove(position);
                updateCameraTitleView();
                mWaypointSettingAdapter.notifyDataSetChanged();
                mRequestManager.updateFlyLengthAndTime();
            }

            @Override
            public void applyDroneHeading(int insertPosition, int droneHeading) {
                // The drone heading is kept in the action's yaw field and in the row's sub-model
                // at index 2.
                mCurrentWaypoint.getMissionActions().get(insertPosition - 2).setDroneYaw(droneHeading);
                ((MultiOneRowModel) mModelItemList.get(insertPosition).getItemList().get(2)).setProgress(droneHeading);
            }

            @Override
            public void onSelectCameraAction(int insertPosition, CameraActionType cameraActionType) {
                // The current row is the fallback: a type not covered by the switch leaves the row
                // unchanged while the action's type is still updated.
                WaypointMultiItem newItem = mModelItemList.get(insertPosition);
                switch (cameraActionType) {
                    case NONE:
                        // Each builder receives the waypoint's total action count plus this
                        // action's pitch and yaw cast to int, so those values carry over when the
                        // type changes.
                        newItem = MissionSettingItemUtils.getNoCameraActionItem(mCurrentWaypoint.getMissionActions().size(),
                                (int)mCurrentWaypoint.getMissionActions().get(insertPosition - 2).getGimbalPitch(), (int) mCurrentWaypoint.getMissionActions().get(insertPosition - 2).getDroneYaw());
                        break;
                    case TAKE_PHOTO:
                        newItem = MissionSettingItemUtils.getTakePhotoItem(mCurrentWaypoint.getMissionActions().size(),
                                (int)mCurrentWaypoint.getMissionActions().get(insertPosition - 2).getGimbalPitch(), (int) mCurrentWaypoint.getMissionActions().get(insertPosition - 2).getDroneYaw());
                        break;
                    case DISTANCE:
                        newItem = MissionSettingItemUtils.getDistanceLapsedModel(mCurrentWaypoint.getMissionActions().size(),
                                (int)mCurrentWaypoint.getMissionActions().get(insertPosition - 2).getGimbalPitch(), (int) mCurrentWaypoint.getMissionActions().get(insertPosition - 2).getDroneYaw(), 20);
                        break;
                    case TIMELAPSE:
                        newItem = MissionSettingItemUtils.getTimeLapsedModel(mCurrentWaypoint.getMissionActions().size(),
                                (int)mCurrentWaypoint.getMissionActions().get(insertPosition - 2).getGimbalPitch(), (int) mCurrentWaypoint.getMissionActions().get(insertPosition - 2).getDroneYaw(), mCurrentWaypoint.getMissionActionType() == MissionActionType.HOVER, 5,mCurrentWaypoint.getHoverTime());
                        break;
                    case RECORD:
                        newItem = MissionSettingItemUtils.getRecordModel(mCurrentWaypoint.getMissionActions().size(),
                                (int)mCurrentWaypoint.getMissionActions().get(insertPosition - 2).getGimbalPitch(), (int) mCurrentWaypoint.getMissionActions().get(insertPosition - 2).getDroneYaw(), mCurrentWaypoint.getMissionActionType() == MissionActionType.HOVER,mCurrentWaypoint.getHoverTime());
                        break;
                    default:
                        break;
                }
                // Only the type is written to the action; its interval, time length, pitch and yaw
                // stay as they were.
                mCurrentWaypoint.getMissionActions().get(insertPosition - 2).setCameraActionType(cameraActionType);
                mModelItemList.set(insertPosition, newItem);
                mWaypointSettingAdapter.notifyDataSetChanged();
            }

            @Override
            public void applyTakePhotoSpace(int insertPosition, int space, CameraActionType cameraActionType) {
                // For RECORD the value is a time length; for other types it is the camera
                // interval. Either way it is shown in the row's sub-model at index 4.
                if (cameraActionType == CameraActionType.RECORD) {
                    mCurrentWaypoint.getMissionActions().get(insertPosition - 2).setActionTimeLen(space);
                } else {
                    mCurrentWaypoint.getMissionActions().get(insertPosition - 2).setCameraInterval(space);
                }
                ((MultiOneRowModel) mModelItemList.get(insertPosition).getItemList().get(4)).setProgress(space);
            }

            @Override
            public void applyPhotoLength(int insertPosition, int photoLength) {
                // The photo length is kept in the action's time length and in the row's sub-model
                // at index 5.
                mCurrentWaypoint.getMissionActions().get(insertPosition - 2).setActionTimeLen(photoLength);
                ((MultiOneRowModel) mModelItemList.get(insertPosition).getItemList().get(5)).setProgress(photoLength);
            }

            @Override
            public void onCoordinateChanged(double latitude, double longitude) {
                //1.更新当前航点坐标数据
                mCurrentWaypoint.setLatitude(latitude);
                mCurrentWaypoint.setLongitude(longitude);
                //2.更新航点在地图上的值
                mRequestManager.pointLatLngChanged(latitude, longitude, mCurrentPointIndex, MarkerType.WAYPOINT_MARKER);
                //3.更新航线总长度和总时间
                mRequestManager.updateFlyLengthAndTime();
            }

            @Override
            public void onSelectMissionAction(MissionActionType missionActionType) {
                // Selecting the type that is already set does nothing, so existing camera actions
                // survive a repeat tap.
                if (missionActionType != mCurrentWaypoint.getMissionActionType()) {
                    mCurrentWaypoint.setMissionActionType(missionActionType);
                    //移除之前的动作
                    removePreviousActions();

                    // The list is rebuilt after the actions are reset, so it no longer holds any
                    // camera rows from the old action type.
                    initItemList();//重新构建设置项列表
                    switch (missionActionType) {
                        case HOVER:
                            updateMapView(ItemType.WAYPOINT_ACTION_HOVER,0);//悬停的显示
                            break;
                        case CIRCLE:
                            updateMapView(ItemType.WAYPOINT_ACTION_CIRCLE, 10);
                            break;
                        case FLY_OVER:
                            updateMapView(ItemType.WAYPOINT_ACTION_FLY_OVER,0);
                            break;
                        default:
                            break;
                    }
                    mRequestManager.updateFlyLengthAndTime();
                }
            }

            @Override
            public void onSelectCircleDirection(MissionCircleDirection missionCircleDirection) {
                // Stored on the waypoint, then only the map is redrawn; flight length and time are
                // not recomputed here.
                mCurrentWaypoint.setCircleDirection(missionCircleDirection);
                //地图上更新绕行动作
                switch (missionCircleDirection) {
                    case CLOCKWISE:
                        updateMapView(ItemType.CIRCLE_DIRECTION_CLOCK,0);
                        break;
                    case ANTICLOCKWISE:
                        updateMapView(ItemType.CIRCLE_DIRECTION_ANTI_CLOCK,0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void applyCircleNumbers(int circleNumbers) {
                mCurrentWaypoint.setCircleNumbers(circleNumbers);
                mRequestManager.updateFlyLengthAndTime();
            }

            @Override
            public void applyCircleRadius(int circleRadius) {
                mCurrentWaypoint.setCircleRadius(circleRadius);
                // The radius also goes to the map so the circle overlay is redrawn before the
                // totals are recomputed.
                updateMapView(ItemType.WAYPOINT_CIRCLE_RADIUS,circleRadius);
                mRequestManager.updateFlyLengthAndTime();
            }
        });
    }

    private void updateCameraTitleView() {
        //更新相机动作的标题序号和删除按钮
        int actionNumber = 1;
        // With only one action its delete button stays hidden, so the list cannot be emptied
        // through the rows.
        boolean isShowDeleteBtn = mCurrentWaypoint.getMissionActions().size() > 1;//照片的行为数量大于1的时候就显示了
        // Titles count only camera-action rows in list order: three such rows get the numbers 1, 2
        // and 3, whatever their positions.
        for (WaypointMultiItem multiItem : mModelItemList) {
            if (multiItem.getItemType() == WaypointSettingItemType.WAYPOINT_ITEM_TYPE_CAMERA_ACTION.getValue()) {
                ((MultiOneRowModel) multiItem.getItemList().get(0)).setTitle(ResourcesUtils.getString(R.string.mission_actions, actionNumber++));
                ((MultiOneRowModel) multiItem.getItemList().get(0)).setShowDeleteBtn(isShowDeleteBtn);
            }
        }
    }

    public void updateIndexTv() {
        if (mSwitchPointView != null) {
            // The title shows a 1-based number: index 0 is formatted as 1.
            mSwitchPointView.updateTitle(String.format(ResourcesUtils.getString(R.string.mission_point_count), mCurrentPointIndex + 1));
        }
    }

    /**
     * Leaves exactly one NONE action, so the action list is never empty after the action type
     * changes.
     */
    private void removePreviousActions() {
        //移除之前的MissionActions;
        mCurrentWaypoint.getMissionActions().clear();
        CameraActionItem cameraActionItem = new CameraActionItem();
        cameraActionItem.setCameraActionType(CameraActionType.NONE);
        mCurrentWaypoint.getMissionActions().add(cameraActionItem);
    }

    /**
     * 更新高度
     */
    public void refreshHeightValue() {
        //数据更新
        mCurrentWaypointList.clear();
        // Re-reads the mission's list because heights may have changed in the model; only row 0's
        // first sub-model is updated, and notifyItemChanged(0) rebinds that one row.
        mCurrentWaypointList.addAll(mRequestManager.getTaskModel().getWaypointMission().getWaypointList());
        // An index outside the refreshed list leaves everything as is; row 0 must already exist,
        // which initItemList ensures once it has run.
        if (mCurrentPointIndex >= 0 && mCurrentPointIndex < mCurrentWaypointList.size()) {
            mCurrentWaypoint = mCurrentWaypointList.get(mCurrentPointIndex);
            ((MultiOneRowModel) mModelItemList.get(0).getItemList().get(0)).setProgress((int) mCurrentWaypoint.getHeight());
            mWaypointSettingAdapter.notifyItemChanged(0);
        }
    }

    /**
     * 更新速度
     */
    public void refreshSpeedValue() {
        mCurrentWaypointList.clear();
        // Same path as refreshHeightValue, but the speed goes into row 0's sub-model at index 1.
        mCurrentWaypointList.addAll(mRequestManager.getTaskModel().getWaypointMission().getWaypointList());
        if (mCurrentPointIndex >= 0 && mCurrentPointIndex < mCurrentWaypointList.size()) {
            mCurrentWaypoint = mCurrentWaypointList.get(mCurrentPointIndex);
            ((MultiOneRowModel) mModelItemList.get(0).getItemList().get(1)).setProgress((int) mCurrentWaypoint.getSpeed());
            mWaypointSettingAdapter.notifyItemChanged(0);
        }
    }

    /**
     * The index is not changed here, so callers set mCurrentPointIndex to match before or after.
     */
    public void setWaypoint(WaypointModel waypointModel) {
        mCurrentWaypoint = waypointModel;
        refreshAllValue();
    }

    /**
     * A null list is ignored; an empty list clears the local copy but keeps the old index and
     * waypoint; otherwise the selection resets to the first waypoint.
     */
    public void updateWaypointList(List<WaypointModel> currentList) {
        if (currentList != null) {
            mCurrentWaypointList.clear();
            mCurrentWaypointList.addAll(currentList);
            if (CollectionUtil.isNotEmpty(currentList)) {
               mCurrentPointIndex = 0;
               setWaypoint(currentList.get(0));
            }
        }
    }

    public void setCurrentPointIndex(int selectedIndex) {
        // The index is stored even when out of range, in which case the current waypoint and rows
        // are not refreshed.
        mCurrentPointIndex = selectedIndex;
        if (selectedIndex >= 0 && selectedIndex < mCurrentWaypointList.size()) {
            mCurrentWaypoint = mCurrentWaypointList.get(selectedIndex);
            refreshAllValue();
        }
    }

    private void refreshAllValue() {
        updateIndexTv();
        initItemList();
    }

    /**
     * Apart from the check in onResume, every use dereferences this without a null check, so it
     * has to be set before the view resumes or the user edits anything.
     */
    private MissionPresenter.MissionEditRequest mRequestManager;

    public void setRequestManager(MissionPresenter.MissionEditRequest requestManager) {
        mRequestManager = requestManager;
    }

    /**
     * 更新地图数据，根据change 类型进行地图map覆盖物相关数据更新
     */
    public void updateMapView(ItemType changeType ,int radius){
        // Passes the change type and radius straight to the request manager; callers pass 0 when
        // no radius applies.
        mRequestManager.updateAirPoint(changeType,radius);
    }

    public void notifyUpdateUi() {
    }

    /**
     * Selections of marker types other than WAYPOINT_MARKER are ignored.
     */
    public void onMarkerSelect(MarkerType markerType, int selectedIndex) {
        if (markerType == MarkerType.WAYPOINT_MARKER) {
            mCurrentPointIndex = selectedIndex;
            setCurrentPointIndex(mCurrentPointIndex);
        }
    }

    /**
     * Re-reads the reordered list but keeps the same index, so whichever waypoint now sits at that
     * position becomes current and its rows are rebuilt.
     */
    public void swapHeadTailPointResult() {
        mCurrentWaypointList.clear();
        mCurrentWaypointList.addAll(mRequestManager.getTaskModel().getWaypointMission().getWaypointList());
        if (mCurrentPointIndex >= 0 && mCurrentPointIndex < mCurrentWaypointList.size()) {
            mCurrentWaypoint = mCurrentWaypointList.get(mCurrentPointIndex);
            refreshAllValue();
        }
    }

    /**
     * Lets the host react when deleting through the switcher leaves no waypoints.
     */
    public interface WaypointSettingListener{
        void deleteAllWaypoints();
    }

    /**
     * Optional; onDeletePoint checks it for null before calling it.
     */
    private WaypointSettingListener mWaypointSettingListener;

    public void setWaypointSettingListener(WaypointSettingListener waypointSettingListener) {
        mWaypointSettingListener = waypointSettingListener;
    }

}
