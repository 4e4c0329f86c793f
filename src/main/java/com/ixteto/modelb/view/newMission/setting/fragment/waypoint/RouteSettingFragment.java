/*
 * Edits route-wide waypoint mission settings through seekbar and spinner cells: flight height,
 * speed, drone heading, camera action with its time-lapse interval, and finish action.
 * setRequestManager supplies the request manager and the TaskModel. onCreateView wires every cell
 * through initSubViews, and the first onResume after each view creation loads the model into the
 * cells with refreshAllCells. Cell listeners write user changes straight into the TaskModel and
 * its WaypointMissionModel; height and speed are also copied to every waypoint and reported
 * through RouteSettingListener. An EventBus subscription, alive from onCreateView to
 * onDestroyView, redraws the cells when a matching control event arrives.
 */
package com.ixteto.modelb.view.newMission.setting.fragment.waypoint;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import butterknife.BindView;

import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.modelb.R;
import com.ixteto.modelb.util.Events;
import com.ixteto.modelb.util.MaxHeightUtils;
import com.ixteto.modelb.util.ThreadUtils;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSeekbarCell;
import com.ixteto.modelb.view.aircraft.widget.general.CommonSpinnerCell;
import com.ixteto.modelb.view.newMission.setting.fragment.BaseAppFragment;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.DroneHeadingControl;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionFinishActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.presenter.newMission.MissionPresenter;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RouteSettingFragment extends BaseAppFragment {

    @BindView(R.id.route_scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.height_item)
    CommonSeekbarCell mHeightItem;
    @BindView(R.id.speed_item)
    CommonSeekbarCell mSpeedItem;
    @BindView(R.id.route_camera_action_cell)
    CommonSpinnerCell mCameraActionCell;
    @BindView(R.id.route_camera_param_cell)
    CommonSpinnerCell mCameraParamCell;
    @BindView(R.id.drone_heading_item)
    CommonSpinnerCell mDroneHeadingItem;
    @BindView(R.id.finish_action_item)
    CommonSpinnerCell mFinishActionItem;

    /**
     * Set in onCreateView and cleared by the next onResume, so the model is loaded into the cells
     * once per view creation rather than on every resume.
     */
    private boolean mCreateViewFlag;
    /**
     * Source of the TaskModel and receiver of time-lapse switches. While it is null, onResume
     * leaves the cells showing the defaults from initSubViews.
     */
    private MissionPresenter.MissionEditRequest mRequestManager;
    /**
     * Model the cells display. Every cell listener sets its fields directly, reading this field at
     * the moment the listener fires.
     */
    private TaskModel mTaskModel;
    private RouteSettingListener mRouteSettingListener;

    /**
     * Runs on the main thread. Only events whose flag is 8 redraw the cells, and only once a
     * TaskModel is known, because refreshAllCells reads it without a null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeUnit(Events.ControlEvent event) {
        if (event.getFlag() == 8 && mTaskModel != null) {
            refreshAllCells(mTaskModel);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_route_setting;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister in onDestroyView, so events reach the fragment only while its
        // view exists.
        EventBus.getDefault().register(this);
        // Pans the window instead of resizing it when the keyboard opens, and keeps the keyboard
        // hidden on entry. requireNonNull throws if the fragment has no activity at this point.
        Objects.requireNonNull(getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mCreateViewFlag = true;
        // Runs after the flag is set, with mTaskModel possibly already supplied by
        // setRequestManager; that model decides which finish action is selected initially.
        initSubViews();
        mCameraActionCell.setTitleWidth((int) ResourcesUtils.getDimension(R.dimen.common_65dp));
        mCameraParamCell.setTitleWidth((int) ResourcesUtils.getDimension(R.dimen.common_65dp));
        mFinishActionItem.setTitleWidth((int) ResourcesUtils.getDimension(R.dimen.common_65dp));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(mCreateViewFlag) {
            if (mRequestManager != null) {
                mTaskModel = mRequestManager.getTaskModel();
                // Overwrites the placeholder values that initSubViews put into the cells.
                refreshAllCells(mTaskModel);
            }
            mCreateViewFlag = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives each cell its title, range or item list and a default value, then installs listeners
     * that write user changes into mTaskModel. The defaults shown here are height 60, speed 5, the
     * follow-wayline heading, and the model's finish action or go-home; refreshAllCells replaces
     * them once a model is loaded.
     */
    private void initSubViews() {

        mHeightItem.setTitle(R.string.mission_fly_height);
        // The height slider runs from 30 up to the limit that MaxHeightUtils reports.
        mHeightItem.setSeekBarRange(30, MaxHeightUtils.getMaxHeight());
        updateHeightCell(60.0F);
        // On each move the label is updated first, then the height is copied to the mission and to
        // every waypoint. The mission height is then set again directly.
        mHeightItem.setCellSeekbarListener(progress -> {
            mHeightItem.setSubTitle(TransformUtils.getDistanceValueWithm(progress));
            updateAllPointHeight(progress);
            if(mTaskModel.getWaypointMission() != null) {
                mTaskModel.getWaypointMission().setWaylineHeight(progress);
            }
        });

        mSpeedItem.setTitle(R.string.mission_fly_speed);
        // The speed slider runs from 1 to 10.
        mSpeedItem.setSeekBarRange(1, 10);
        updateSpeedCell(5.0F);
        mSpeedItem.setCellSeekbarListener(progress -> {
            mSpeedItem.setSubTitle(TransformUtils.getSpeedInt(progress) + TransformUtils.getSpeedUnitStrEn());
            updateAllPointSpeed(progress);
            if(mTaskModel.getWaypointMission() != null) {
                mTaskModel.getWaypointMission().setWaylineSpeed(progress);
            }
        });

        List<String> droneHeadingList = ResourcesUtils.getStringArrayAsList(R.array.drone_heading_control_array);
        mDroneHeadingItem.setTitle(R.string.drone_heading);
        mDroneHeadingItem.updateSpinnerItemList(droneHeadingList);
        updateDroneHeadingCell(DroneHeadingControl.FOLLOW_WAYLINE_DIRECTION);
        // The spinner index becomes a heading through DroneHeadingControl.find, and
        // updateDroneHeadingCell maps back with getValue. For the two directions to agree, the
        // array order must match the enum values.
        mDroneHeadingItem.setCellSpinnerViewListener(index -> {
            if(mTaskModel.getWaypointMission() != null) {
                mTaskModel.getWaypointMission().setDroneHeadingControl(DroneHeadingControl.find(index));
            }
        });


        List<String> cameraActionList = ResourcesUtils.getStringArrayAsList(R.array.setting_mapping_camera_action_array);
        mCameraActionCell.updateSpinnerItemList(cameraActionList);
        mCameraActionCell.setSpinnerViewWidth((int) ResourcesUtils.getDimension(R.dimen.margin_84dp));
        // Index 0 means no camera action and any other index means time-lapse. The interval cell
        // is shown only for time-lapse. Choosing time-lapse sends the mission's stored interval,
        // as text, to the request manager; for example, interval 5 is passed to
        // PhotoTimelapseInterval.find as "5".
        mCameraActionCell.setCellSpinnerViewListener(index -> {
            mCameraParamCell.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
            CameraActionType type = index == 0 ? CameraActionType.NONE : CameraActionType.TIMELAPSE;
            if(mTaskModel.getWaypointMission() != null) {
                mTaskModel.getWaypointMission().setCameraActionType(type);
                if(CameraActionType.TIMELAPSE == type){
                    String cameraInterval = mTaskModel.getWaypointMission().getCameraInterval() + "";
                    mRequestManager.switchToTimelapse(PhotoTimelapseInterval.find(cameraInterval));
                }
                // The 200 ms delay lets the visibility change above be laid out before the scroll
                // view jumps to its bottom.
                ThreadUtils.postDelayedOnUiThread(() -> mScrollView.fullScroll(ScrollView.FOCUS_DOWN), 200);
            }
        });
        // cameraParamList keeps the raw seconds values for parsing. paramList holds the same
        // entries with a seconds suffix for display, so a spinner index means the same thing in
        // both lists.
        List<String> cameraParamList = ResourcesUtils.getStringArrayAsList(R.array.mission_time_lapsed_seconds);
        List<String> paramList = new ArrayList<>();
        for(String time : cameraParamList){
            paramList.add(time.concat(ResourcesUtils.getString(R.string.timeplase_setting_para_ui_second)));
        }
        mCameraParamCell.updateSpinnerItemList(paramList);
        mCameraParamCell.setSpinnerViewWidth((int) ResourcesUtils.getDimension(R.dimen.margin_84dp));
        mCameraParamCell.setCellSpinnerViewListener(index -> {
            // Maps the spinner index back to its raw entry. For example, entry "3" becomes
            // interval 3, which is stored on the mission and sent as a time-lapse switch. A
            // non-numeric entry would make parseInt throw.
            int paramValue = Integer.parseInt(cameraParamList.get(index));
            if(mTaskModel.getWaypointMission() != null) {
                mTaskModel.getWaypointMission().setCameraInterval(paramValue);
                mRequestManager.switchToTimelapse(PhotoTimelapseInterval.find(paramValue + ""));
            }
        });


        // The spinner positions must line up with MissionFinishActionType.find and getValue, which
        // convert between the enum and a position in this list.
        List<String> finishActionList = Arrays.asList(
                ResourcesUtils.getString(R.string.mission_action_gohome),
                ResourcesUtils.getString(R.string.mission_action_hover));
        mFinishActionItem.setTitle(R.string.finish_action);
        mFinishActionItem.setSpinnerViewWidth((int) ResourcesUtils.getDimension(R.dimen.margin_84dp));
        mFinishActionItem.updateSpinnerItemList(finishActionList);
        updateFinishActionCell(mTaskModel != null ? mTaskModel.getFinishActionType() : MissionFinishActionType.GO_HOME);
        mFinishActionItem.setCellSpinnerViewListener(index -> mTaskModel.setFinishActionType(MissionFinishActionType.find(index)));
    }

    /**
     * Pushes a model into the cells. The height, speed, heading and camera cells are skipped when
     * the task has no waypoint mission, but the finish action is always shown. The two camera
     * helpers read mTaskModel, not the taskModel argument.
     */
    public void refreshAllCells(TaskModel taskModel) {
        WaypointMissionModel waypointMission = taskModel.getWaypointMission();

        if(waypointMission != null) {
            updateHeightCell(waypointMission.getWaylineHeight());
            updateSpeedCell(waypointMission.getWaylineSpeed());
            updateDroneHeadingCell(waypointMission.getDroneHeadingControl());
            updateCameraAction();
            updateCameraParam();
        }

        updateFinishActionCell(taskModel.getFinishActionType());
    }

    /**
     * The label gets the float value while the seekbar gets the truncated int; for example, 60.7
     * sets progress 60.
     */
    public void updateHeightCell(float value) {
        mHeightItem.setSubTitle(TransformUtils.getDistanceValueWithm(value));
        mHeightItem.setProgress((int) value);
    }

    public void updateSpeedCell(float value) {
        mSpeedItem.setSubTitle(TransformUtils.getSpeedInt(value) + TransformUtils.getSpeedUnitStrEn());
        mSpeedItem.setProgress((int) value);
    }

    /**
     * The spinner position equals the enum's value, the same mapping the heading listener reverses
     * with find.
     */
    public void updateDroneHeadingCell(DroneHeadingControl value) {
        mDroneHeadingItem.selectIndex(value.getValue());
    }

    private void updateCameraAction() {
        if(mTaskModel.getWaypointMission() != null) {
            mCameraActionCell.setTitle(R.string.mission_camera_action);
            int actionValue = mTaskModel.getWaypointMission().getCameraActionType().getValue();
            // Any non-zero action value selects index 1, the time-lapse entry of the two-entry
            // camera action list.
            mCameraActionCell.selectIndex(actionValue == 0 ? 0 : 1);
            mCameraParamCell.setVisibility(actionValue == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void updateCameraParam() {
        if(mTaskModel.getWaypointMission() != null) {
            mCameraParamCell.setTitle(R.string.take_photo_lapse);
            mCameraParamCell.selectIndex(getIndex(mTaskModel.getWaypointMission().getCameraInterval()));
        }
    }

    public void updateFinishActionCell(MissionFinishActionType value) {
        mFinishActionItem.selectIndex(value.getValue());
    }

    /**
     * Reloads the model and reruns initSubViews. This resets the cells to their defaults, sets the
     * item lists and listeners again, and selects the new model's finish action; the other cells
     * keep their defaults until refreshAllCells runs.
     */
    public void notifyUpdateUi() {
        mTaskModel = mRequestManager.getTaskModel();
        initSubViews();
    }

    /**
     * Replaces both the request manager and the cached model that the cell listeners write into.
     */
    public void setRequestManager(MissionPresenter.MissionEditRequest request) {
        mRequestManager = request;
        mTaskModel = mRequestManager.getTaskModel();
    }

    /**
     * Sets the mission height and overwrites the height of every waypoint. The listener is
     * notified only when at least one waypoint exists.
     */
    private void updateAllPointHeight(int height) {
        WaypointMissionModel waypointMission = mTaskModel.getWaypointMission();
        if(waypointMission != null) {
            waypointMission.setWaylineHeight(height);
            List<WaypointModel> waypointList = waypointMission.getWaypointList();
            if(CollectionUtil.isNotEmpty(waypointList)) {
                for(WaypointModel waypoint : waypointList) {
                    waypoint.setHeight(height);
                }
                if(mRouteSettingListener != null) {
                    mRouteSettingListener.updateWaypointHeight();
                }
            }
        }
    }

    /**
     * Mirrors updateAllPointHeight for speed: it sets the mission speed and every waypoint's
     * speed, and notifies only when waypoints exist.
     */
    private void updateAllPointSpeed(int speed) {
        WaypointMissionModel waypointMission = mTaskModel.getWaypointMission();
        if(waypointMission != null) {
            waypointMission.setWaylineSpeed(speed);
            List<WaypointModel> waypointList = waypointMission.getWaypointList();
            if(CollectionUtil.isNotEmpty(waypointList)) {
                for(WaypointModel waypoint : waypointList) {
                    waypoint.setSpeed(speed);
                }
                if(mRouteSettingListener != null) {
                    mRouteSettingListener.updateWaypointSpeed();
                }
            }
        }
    }

    /**
     * Returns the position of the entry equal to the interval as text; for example, 5 matches "5".
     * An interval missing from the list falls back to index 0, the first entry.
     */
    private int getIndex(int cameraInterval){
        List<String> cameraParamList = ResourcesUtils.getStringArrayAsList(R.array.mission_time_lapsed_seconds);
        String action = "" + cameraInterval;
        for(String item: cameraParamList){
            if(item.equals(action)){
                return cameraParamList.indexOf(item);
            }
        }
        return 0;
    }

    public void setRouteSettingListener(RouteSettingListener listener) {
        mRouteSettingListener = listener;
    }

    /**
     * Callbacks fired after height or speed has been copied to all waypoints.
     */
    public interface RouteSettingListener {
        void updateWaypointHeight();
        void updateWaypointSpeed();
    }
}
