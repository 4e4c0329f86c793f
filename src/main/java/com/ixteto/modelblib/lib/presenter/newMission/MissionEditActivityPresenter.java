/*
 * Backs a mission-editing screen by giving each attached UI a data-request object that answers
 * queries from the shared ApplicationState and forwards commands to two reducers and a repository.
 * Reads mostly come from ApplicationState and its mission state, which the reducers also receive
 * in the constructor, so all of them work on the same current task and aircraft status. Upload,
 * start, pause, resume and stop go to MissionControlReducer, and each reports back through the
 * matching Ui callback with null on success or the error on failure. init hands the connected
 * product to both reducers, and destroy disposes the task-loading subscriptions.
 */
package com.ixteto.modelblib.lib.presenter.newMission;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingVertexPoint;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualMainFlyMode;
import com.ixteto.modelblib.lib.domain.model.dsp.RCMatchingState;
import com.ixteto.modelblib.lib.domain.model.map.data.MissionConstant;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.EvoFlightData;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.map.MissionListenerEvoExecutor;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.xlog.IxtetoLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * Generic over the Ui callbacks it drives and the data-request interface it hands each Ui, both
 * declared at the bottom of this class.
 */
public class MissionEditActivityPresenter extends BaseUiController<MissionEditActivityPresenter.MissionEditActivityUi,
        MissionEditActivityPresenter.MissionEditActivityDataRequest> {
    /**
     * Shared application and mission state that every data-request method reads or writes, and
     * that is passed to both reducers and the listener executor.
     */
    private ApplicationState mApplicationState;

    /**
     * Handles edit-screen side actions such as the max fly height, cancelling return, timelapse,
     * speed and low-battery requests, plus the real-time execution listener.
     */
    private MissionEditReducer mMissionEditReducer;
    /**
     * Carries out mission transfer and flight commands; it only receives the product in init, so
     * those commands rely on init having been called.
     */
    private MissionControlReducer mMissionControlReducer;
    private MissionRepository mMissionRepository;

    /**
     * Holds the subscriptions made by loadTaskWithInfoId so that destroy can dispose of them
     * together.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Builds all helpers from the same ApplicationState so that they share one view of the
     * mission; getUis() gives the edit reducer and the listener executor the base class's set of
     * attached UIs.
     */
    public MissionEditActivityPresenter(ApplicationState applicationState) {
        this.mApplicationState = applicationState;
        this.mMissionEditReducer = new MissionEditReducer(applicationState, getUis());
        this.mMissionRepository = new MissionRepository();
        this.mMissionControlReducer = new MissionControlReducer(applicationState);
        // Assigns the listener executor field inherited from BaseUiController, using the same
        // state and UI set as the edit reducer.
        this.mAbsListenerExecutor = new MissionListenerEvoExecutor(applicationState, getUis());
    }

    @Override
    protected MissionEditActivityDataRequest createDataRequests(final MissionEditActivityUi ui) {
        return new MissionEditActivityDataRequest() {

            @Override
            public boolean isDroneConnected() {
                // Treats any known product type as connected, so this reflects the product type
                // recorded in state rather than a live link check.
                return mApplicationState.getProductType() != IxtetoProductType.UNKNOWN;
            }

            @Override
            public boolean checkMissionHeightValid() {
                // Valid unless some waypoint or mapping vertex is strictly higher than the max fly
                // height; a point exactly at the limit passes. With a limit of 120 and heights 100
                // and 130, the result is false. Each break leaves only its own loop, so the vertex
                // loop still runs but can only set false again. A missing waypoint or mapping
                // mission is skipped.
                boolean valid = true;
                float maxHeight = mApplicationState.getMaxFlyHeight();
                WaypointMissionModel waypointMissionModel = this.getTaskModel().getWaypointMission();
                if (waypointMissionModel != null) {
                    for (WaypointModel waypointModel : waypointMissionModel.getWaypointList()) {
                        if (waypointModel.getHeight() > maxHeight) {
                            valid = false;
                            break;
                        }
                    }
                }
                MappingMissionModel mappingMissionModel = this.getTaskModel().getMappingMission();
                if (mappingMissionModel != null) {
                    for (MappingVertexPoint mappingVertexPoint : mappingMissionModel.getVertexList()) {
                        if (mappingVertexPoint.getHeight() > maxHeight) {
                            valid = false;
                            break;
                        }
                    }
                }

                return valid;
            }

            @Override
            public void fetchMaxFlyHeight() {
                mMissionEditReducer.fetchMaxFlyHeight();
            }

            @Override
            public float getMaxWaypointHeight() {
                // Starts from -1 as the "no points" result, so a task without waypoints or
                // vertices returns -1. Waypoint heights 30 and 80 and a vertex at 60 give 80,
                // since both lists feed the same running maximum.
                float maxHeight = -1;
                WaypointMissionModel waypointMissionModel = this.getTaskModel().getWaypointMission();
                if (waypointMissionModel != null) {
                    for (WaypointModel waypointModel : waypointMissionModel.getWaypointList()) {
                        if (waypointModel.getHeight() > maxHeight) {
                            maxHeight = waypointModel.getHeight();
                        }
                    }
                }
                MappingMissionModel mappingMissionModel = this.getTaskModel().getMappingMission();
                if (mappingMissionModel != null) {
                    for (MappingVertexPoint mappingVertexPoint : mappingMissionModel.getVertexList()) {
                        if (mappingVertexPoint.getHeight() > maxHeight) {
                            maxHeight = mappingVertexPoint.getHeight();
                        }
                    }
                }
                return maxHeight;
            }

            @Override
            public FlyMode getFlyMode() {
                return mApplicationState.getFlyMode();
            }

            @Override
            public void downloadMisssion() {
                // Failures are only written to the log, and nothing is passed to the ui in either
                // case.
                mMissionControlReducer.downloadMission(new CallbackWithOneParam<TaskModel>() {
                    @Override
                    public void onSuccess(TaskModel taskModel) {
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {
                        IxtetoLog.b().d("downloadMisssion error:" + ixtetoError.getDescription());
                    }
                });
            }

            @Override
            public void switchNotificationType(NotificationType notificationType, long value) {
                // Sends the notification through the global PresenterManager instance, not just to
                // this screen's ui.
                PresenterManager.instance().notification(notificationType, value);
            }

            @Override
            public void setModuleType(ModuleType moduleType) {
                mApplicationState.setModuleType(moduleType);
            }

            @Override
            public boolean isGoingHome() {
                // True only for the five go-home fly modes listed; a null fly mode, or any other
                // mode, gives false.
                if (mApplicationState.getFlyMode() != null) {
                    FlyMode flyMode = mApplicationState.getFlyMode();
                    if (flyMode.equals(FlyMode.NORMAL_GO_HOME)
                            || flyMode.equals(FlyMode.LOW_BATTERY_GO_HOME)
                            || flyMode.equals(FlyMode.EXCEED_RANGE_GO_HOME)
                            || flyMode.equals(FlyMode.MISSION_GO_HOME)
                            || flyMode.equals(FlyMode.RC_LOST_GO_HOME)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void cancelReturn() {
                mMissionEditReducer.cancelReturn();
            }

            @Override
            public RCMatchingState getRCMatchingState() {
                return mApplicationState.getRCMatchingState();
            }

            @Override
            public void setMissionType(MissionType missionType) {
                mApplicationState.setMissionType(missionType);
            }

            @Override
            public MissionType getMissionType() {
                return mApplicationState.getMissionType();
            }

            @Override
            public boolean isMissionChanged() {
                return mApplicationState.getMissionState().isMissionChanged();
            }

            @Override
            public TaskModel getTaskModel() {
                return mApplicationState.getMissionState().getTask();
            }

            @Override
            public void resetTaskInfo(boolean isNewMission) {
                // Clears the changed flag before resetting so that the freshly reset task does not
                // count as an unsaved edit.
                mApplicationState.getMissionState().setMissionChanged(false);
                mApplicationState.getMissionState().resetTaskInfo(isNewMission);
            }

            @Override
            public String getTempMissionName() {
                return mApplicationState.getMissionState().getTempMissionName();
            }

            @Override
            public boolean isNameExist(String name) {
                return mApplicationState.getMissionState().isNameExisted(name);
            }

            @Override
            public void saveMission(final String name) {
            }

            @Override
            public void mapScreenshot(final String name) {
            }

            @Override
            public String getNewMissionName() {
                return mApplicationState.getMissionState().getNewMissionName();
            }

            // The lookup result is delivered on the main thread, and the subscription is kept in
            // the disposable container. A null result is ignored and errors are only logged and
            // do not reach the UI.
            @Override
            public void loadTaskWithInfoId(final long infoId) {
                mDisposable.add(mMissionRepository.getTaskByInfoId(infoId).observeOn(AndroidSchedulers.mainThread()).subscribe(taskInfo -> {
                    if (null == taskInfo) {
                        return;
                    }
                    // Both indexes are set back to zero so that a loaded task starts from its
                    // first task and first waypoint, whatever was stored with it.
                    taskInfo.setCurrentTaskIndex(0);
                    taskInfo.setCurrentWaypointIndex(0);
                    // The task becomes the current one in mission state before the ui is told, so
                    // reads made from loadTaskSuccess already see it.
                    mApplicationState.getMissionState().setCurrentTask(taskInfo);
                    ui.loadTaskSuccess(taskInfo);
                }, throwable -> {
                    IxtetoLog.b().d("loadTaskWithInfoId error:" + throwable.getMessage());
                }));
            }

            @Override
            public void getAllTaskNames() {
                // Nothing is returned: the name list read from the repository is stored in mission
                // state, where later name checks such as isNameExist can use it.
                mApplicationState.getMissionState().setAllTaskNameList(mMissionRepository.getAllMissionNameList(""));
            }


            @Override
            public String checkMissionValid() {
                // Returns null when the mission may run, otherwise the message of the first
                // failing check. The order sets which message wins: connection, EVO speed,
                // grounded fly modes, live go-home status, ATTI mode, critical battery, and last
                // the task contents.
                String toastText = null;
                if (!PresenterManager.instance().isConnected()) {
                    toastText = ResourcesUtils.getString(R.string.waypoint_can_not_execute_until_connect);
                } else if (mApplicationState.getProductType().equals(IxtetoProductType.EVO)
                        && mApplicationState.getAircraftSettingState() != null
                        && mApplicationState.getAircraftSettingState().getHorizontalSpeed() != null
                        && mApplicationState.getAircraftSettingState().getHorizontalSpeed() < 5.0f
                        && mApplicationState.getAircraftSettingState().getHorizontalSpeed() != 0.0f) {
                    toastText = ResourcesUtils.getString(R.string.to_start_mission_note_from_modelchoice);
                } else if (mApplicationState.getFlyMode() == FlyMode.DISARM || mApplicationState.getFlyMode() == FlyMode.LANDING || mApplicationState.getFlyMode() == FlyMode.MOTOR_SPINNING) {
                    toastText = ResourcesUtils.getString(R.string.gs_start_notify_no_fly);
                } else if (EvoFlightData.getInstance().getEvoFlyControllerInfo() != null
                        && EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus() != null
                        && MissionConstant.isGoHomeMode(EvoFlightData.getInstance().getEvoFlyControllerInfo().getFlyControllerStatus().getFlyMode())) {
                    toastText = ResourcesUtils.getString(R.string.go_home_can_not_operate);
                } else if (mApplicationState.getFlyMode() == FlyMode.ATTI_FLIGHT) {
                    toastText = ResourcesUtils.getString(R.string.gs_start_only_in_gps_mode);
                } else if (mApplicationState.getBatteryWarning() == BatteryWarning.CRITICAL) {
                    toastText = ResourcesUtils.getString(R.string.toast_battery_low);
                } else {
                    TaskModel taskModel = mApplicationState.getMissionState().getTask();
                    // A task with a mapping mission skips the point checks. Otherwise a waypoint
                    // mission needs 2 to 99 points: 0 or no waypoint mission gives the
                    // empty-mission message, 1 point gives the at-least-two message, and 100 gives
                    // the limit message.
                    if (taskModel.getMappingMission() == null) {
                        if (taskModel.getWaypointMission() != null) {
                            List<WaypointModel> waypointModelList = taskModel.getWaypointMission().getWaypointList();
                            if (CollectionUtil.isEmpty(waypointModelList)) {
                                toastText = ResourcesUtils.getString(R.string.null_mission);
                            } else if (waypointModelList.size() == 1) {
                                toastText = ResourcesUtils.getString(R.string.at_least_two_point);
                            } else if (waypointModelList.size() > 99) {
                                toastText = ResourcesUtils.getString(R.string.less_than_99_point);
                            }
                        } else {
                            toastText = ResourcesUtils.getString(R.string.null_mission);
                        }
                    }
                }
                return toastText;
            }

            @Override
            public void switchToTimelapse() {
                mMissionEditReducer.switchToTimelapse();
            }

            @Override
            public void stopTimelapsePhoto() {
                // Acts only while the camera is both in timelapse media mode and capturing, and
                // only when the task's mapping or waypoint mission uses timelapse as its camera
                // action. Mapping is checked first, and both branches send the same finish
                // notification.
                MediaMode mediaMode = mApplicationState.getMediaMode();
                WorkState workState = mApplicationState.getWorkState();
                MappingMissionModel mappingMissionModel = mApplicationState.getMissionState().getTaskModel().getMappingMission();
                WaypointMissionModel waypointMissionModel = mApplicationState.getMissionState().getTaskModel().getWaypointMission();
                if (mediaMode == MediaMode.TIMELAPSE && workState == WorkState.CAPTURE) {
                    if (mappingMissionModel != null && mappingMissionModel.getCameraActionType() == CameraActionType.TIMELAPSE) {
                        PresenterManager.instance().notification(NotificationType.FINISH_WAYPOINT_MISSION);
                    } else if (waypointMissionModel != null && waypointMissionModel.getCameraActionType() == CameraActionType.TIMELAPSE) {
                        PresenterManager.instance().notification(NotificationType.FINISH_WAYPOINT_MISSION);
                    }
                }
            }

            @Override
            public void setMapModel(int mapModel) {
                // Stores the map model in shared state so that other readers of ApplicationState
                // pick it up, rather than passing it to the ui.
                mApplicationState.setMapModel(mapModel);
            }

            @Override
            public void switchSpeedTo10mpers() {
                mMissionEditReducer.switchSpeedTo10mpers();
            }

            @Override
            public void requestLowBatteryPercent() {
                mMissionEditReducer.requestLowBatteryPercent();
            }

            @Override
            public int getLowBatteryPercent() {
                // The cast to int drops any fractional part of the stored low-battery percent, so
                // 19.8 becomes 19.
                return (int) mApplicationState.getLowBatteryPercent();
            }

            @Override
            public int getBattery() {
                return mApplicationState.getBatteryRemainingPercent();
            }

            @Override
            public String getCompassStatus() {
                return mApplicationState.getCompassStatus();
            }

            @Override
            public String getImageTransmission() {
                return mApplicationState.getImageTransmission();
            }


            @Override
            public String getSdcardCapacity() {
                return mApplicationState.getSdCardCapacity();
            }

            @Override
            public SDCardState getSDCardState() {
                return mApplicationState.getSDCardState();
            }

            @Override
            public String getIMUStatus() {
                return mApplicationState.getIMUStatus();
            }

            @Override
            public String getGpsStatus() {
                return mApplicationState.getGpsSignalStrength();
            }

            // Uploads the current task model; the ui gets null on success and the error otherwise,
            // following the same pattern as the other control commands below.
            @Override
            public void uploadMission() {
                //upload mission.
                mMissionControlReducer.uploadMission(getTaskModel(), new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        ui.onUploadMissionResult(null);
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {
                        ui.onUploadMissionResult(ixtetoError);
                    }
                });
            }

            @Override
            public void startMission() {
                // On success the real-time execution listener is registered before the ui is told,
                // so the listener is in place by the time the ui reacts to the start.
                mMissionControlReducer.startMission(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        mMissionEditReducer.setRealTimeExecuteListener();
                        ui.onStartMissionResult(null);
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {
                        ui.onStartMissionResult(ixtetoError);
                    }
                });
            }

            @Override
            public void pauseMission() {
                // Pause result goes to the ui as null on success or as the error on failure.
                mMissionControlReducer.pauseMission(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        ui.onPauseMissionResult(null);
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {
                        ui.onPauseMissionResult(ixtetoError);
                    }
                });
            }

            @Override
            public void resumeMission() {
                // Resume result goes to the ui as null on success or as the error on failure.
                mMissionControlReducer.resumeMission(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        ui.onResumeMissionResult(null);
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {
                        ui.onResumeMissionResult(ixtetoError);
                    }
                });
            }

            @Override
            public void stopMission() {
                // Stop result goes to the ui as null on success or as the error on failure.
                mMissionControlReducer.stopMission(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        ui.onStopMissionResult(null);
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {
                        ui.onStopMissionResult(ixtetoError);
                    }
                });
            }
        };
    }

    @Override
    public void init(BaseProduct product) {
        // Both reducers need the product: the edit reducer is initialised with it and the control
        // reducer keeps it for the later mission commands.
        mMissionEditReducer.init(product);
        mMissionControlReducer.setBaseProduct(product);
    }

    @Override
    public void destroy() {
        // clear disposes every pending task load so that no loadTaskSuccess reaches a ui after
        // teardown, and leaves the container usable for later subscriptions.
        mDisposable.clear();
    }

    /**
     * Calls a Ui can make into the presenter; the instance it receives is the per-ui object built
     * in createDataRequests.
     */
    public interface MissionEditActivityDataRequest {
        boolean isDroneConnected();

        /**
         * Compares every waypoint and vertex height against the current max fly height in state.
         */
        boolean checkMissionHeightValid();

        void fetchMaxFlyHeight();

        FlyMode getFlyMode();

        TaskModel getTaskModel();

        /**
         * Result is only logged; no Ui callback reports it.
         */
        void downloadMisssion();

        /**
         * Null means the mission may start; any other value is a message explaining why it may
         * not.
         */
        String checkMissionValid();

        boolean isGoingHome();

        void setMissionType(MissionType missionType);

        void setModuleType(ModuleType moduleType);

        RCMatchingState getRCMatchingState();

        void cancelReturn();

        MissionType getMissionType();

        boolean isMissionChanged();

        /**
         * Also clears the mission-changed flag before the task info is reset.
         */
        void resetTaskInfo(boolean isNewMission);

        String getTempMissionName();

        boolean isNameExist(String name);

        void saveMission(String name);

        void mapScreenshot(String name);

        String getNewMissionName();

        /**
         * Result arrives asynchronously through loadTaskSuccess on the main thread; a missing task
         * or an error produces no callback.
         */
        void loadTaskWithInfoId(long taskInfoId);

        /**
         * Fills mission state with the stored names instead of returning them.
         */
        void getAllTaskNames();

        void switchNotificationType(NotificationType notificationType, long value);

        void switchToTimelapse();

        void stopTimelapsePhoto();

        void setMapModel(int mapModel);

        void switchSpeedTo10mpers();

        void requestLowBatteryPercent();

        /**
         * Whole-number percent, truncated from the stored value.
         */
        int getLowBatteryPercent();

        int getBattery();

        String getCompassStatus();

        String getImageTransmission();

        String getSdcardCapacity();

        SDCardState getSDCardState();

        String getIMUStatus();

        String getGpsStatus();

        void uploadMission();

        void startMission();

        void pauseMission();

        void resumeMission();

        void stopMission();

        /**
         * Highest point over waypoints and mapping vertices, or -1 when there are none.
         */
        float getMaxWaypointHeight();
    }


    /**
     * Callbacks the presenter drives; the mission result methods receive null on success and the
     * error on failure.
     */
    public interface MissionEditActivityUi extends BaseUiController.Ui<MissionEditActivityDataRequest>, BaseUiController.Ui4Notify, BaseUiController.Ui4ProductConnect {
        /**
         * Called on the main thread after a task load, once the task is already current in mission
         * state.
         */
        void loadTaskSuccess(TaskModel taskModel);

        void onVisualMainFlyMode(VisualMainFlyMode visualMainFlyMode);

        void onFlyModeUpdate(FlyMode flyMode);

        void notifySwitchSpeedSuccess(boolean isSuccess);

        void onUploadMissionResult(IxtetoError error);

        /**
         * Called after the execution listener has been registered when the start succeeded.
         */
        void onStartMissionResult(IxtetoError ixtetoError);

        void onPauseMissionResult(IxtetoError ixtetoError);

        void onResumeMissionResult(IxtetoError ixtetoError);

        void onStopMissionResult(IxtetoError ixtetoError);
    }


}
