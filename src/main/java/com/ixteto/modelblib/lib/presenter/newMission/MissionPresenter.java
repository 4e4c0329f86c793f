/*
 * Connects mission-editing screens and the map screen to one shared mission state and map state
 * through two reducers. The constructor builds both reducers over the same UI list and hands the
 * mission state to the application state. createDataRequests then gives each UI a request object
 * by the UI's type. Edit screens get a MissionEditRequest and the map gets a MapRequest. Each
 * request method forwards to a reducer or reads a state, so screens never touch the state objects
 * directly. For example, a point dragged on an edit screen updates the map reducer and then
 * replans the path through the mission reducer.
 */
package com.ixteto.modelblib.lib.presenter.newMission;

import android.text.TextUtils;

import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.ItemType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingVertexPoint;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.domain.core.util.MapSnapshotUtil;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoGPSLatLng;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.map.MapNewMissionListenerEvoExecutor;
import com.ixteto.modelblib.lib.presenter.newMission.enums.LocationInCenterType;
import com.ixteto.modelblib.lib.presenter.newMission.state.MapStateManager;
import com.ixteto.modelblib.lib.presenter.newMission.state.MissionStateImpl;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;

import java.util.List;

/**
 * Generic over the UI and request bases, so any registered UI can be paired with a request from
 * createDataRequests.
 */
public class MissionPresenter
        extends BaseUiController<MissionPresenter.BaseUi, MissionPresenter.BaseRequest> {

    /**
     * Created at declaration, so it exists before the constructor body runs and can be passed to
     * the mission reducer and the application state.
     */
    private MissionStateImpl mMissionState = new MissionStateImpl();

    /**
     * Shared application-wide state; the map request reads the mission type here, and
     * fetchMaxFlySpeed reads aircraft settings here.
     */
    private ApplicationState mApplicationState;

    /**
     * Map-side state, owned by this presenter and reached only through mMapReducer.
     */
    private MapStateManager mMapState;

    private MapReducer mMapReducer;

    private MissionReducer mMissionReducer;

    /**
     * The order of steps matters: mMapReducer must be assigned before the listener executor is
     * built, because the executor receives it as an argument.
     */
    public MissionPresenter(ApplicationState applicationState) {
        this.mApplicationState = applicationState;
        this.mMapState = new MapStateManager();
        mMapReducer = new MapReducer(mMapState, getUis(), mApplicationState);
        this.mMissionReducer = new MissionReducer(mMissionState, getUis(), applicationState);
        mAbsListenerExecutor = new MapNewMissionListenerEvoExecutor(mMapReducer, applicationState);

        // Registers this presenter's mission state instance so code holding the application state
        // works on the same instance these reducers change.
        applicationState.setMissionState(mMissionState);
    }

    /**
     * Marker base for every request this presenter hands out; createDataRequests returns it typed
     * this way.
     */
    public interface BaseRequest {}

    /**
     * Combines the base UI contract with notification and product-connection callbacks, so every
     * UI here can receive both.
     */
    public interface BaseUi extends BaseUiController.Ui<BaseRequest>, BaseUiController.Ui4Notify,
            BaseUiController.Ui4ProductConnect {}

    /**
     * Package-private base that keeps mission edit requests apart from MapRequest.
     */
    interface MissionDataRequest extends BaseRequest{}

    interface MissionUi extends BaseUi {}

    /**
     * Calls the map screen makes into the presenter; most forward to MissionReducer, and
     * initMapToNetLocation goes to MapReducer.
     */
    public interface MapRequest extends BaseRequest {
        TaskModel getTaskModel();

        void waypointInsert(int taskType, int index, double longitude, double latitude);
        void waypointDelete(int taskType, int index);
        void waypointAppend(int taskType, double longitude, double latitude);
        void waypointCreate(int taskType, double longitude, double latitude);

        void waylineUpdatePoints(List<IxtetoLatLng> pathPoints, float areaSize);
        void waylineUpdatePoint(int index, MappingUpdateType updateType, double longitude, double latitude);
        void waylineAppend(int taskType, MissionType missionType, List<MappingVertexPoint> missionVertexList);

        void initMapToNetLocation(IxtetoLatLng ixtetoLatLng);

        void selectMarker(MarkerType markerType, int position);

        MissionType getMissionType();

        void updateForceLandingLatLng(int index, double longitude, double latitude);

        void waypointChanged(int taskNumber, int index, double longitude, double latitude, boolean isDragFinished);

        void updateCourseAngle(float courseAngle);

        void generatePathPlanning();

        void addForceLandingPoint(double latitude, double longitude);
    }

    /**
     * Callbacks shared by mission edit screens, for save, load, marker selection, path planning
     * and force-landing results.
     */
    public interface CommonMissionEditUI extends MissionUi{
        void swapHeadTailPointResult();

        void saveTaskSuccess();

        void notifyUpdateUi();

        void loadTaskSuccess(TaskModel taskModel);

        void markerSelect(MarkerType markerType, int position);

        void generatePlanningPathSuccess(int timelapseInterval, int timelapseStartPointIndex, int timelapseEndPointIndex);

        void generatePlanningPathFailure();

        void updateForceLandingLatLng(int startIndex, double longitude, double latitude);

        void addForceLandingPoint(double longitude, double latitude);
    }

    /**
     * Per-waypoint callbacks, addressed by task number and waypoint index.
     */
    public interface WaypointMissionEditUI extends MissionUi{
        void waypointInsert(int taskNumber, int index);

        void waypointDeleted(int taskNumber, int index);

        void waypointAppend(int taskNumber);

        void waypointCreate(int taskNumber);

        void waypointChanged(int taskNumber, int index);

        void updateOrbitHorizontalAngle();

        void onUpdateFlyLengthAndTimeResult(float flyLength, float flyTime);
    }

    /**
     * Callbacks for area-mapping missions, where a wayline's vertices change instead of single
     * waypoints.
     */
    public interface MappingMissionEditUI extends MissionUi{
        void waylineVertexChanged(MappingUpdateType updateType, int startIndex, double longitude, double latitude);

        void waylineAppend();

        void waylineUpdateVertexs();

        void updateCourseAngle();
    }

    /**
     * Map screen callbacks: positions of the drone, home and remote, map mode, markers, path lines
     * and screenshots.
     */
    public interface MapUi extends BaseUi, BaseUiController.Ui4ProductConnect{
        void initMapToPhoneLocation();

        void showInFullScreen();

        void locationInCenter(LocationInCenterType locationInCenterType);

        void updateDroneYaw(double droneYaw, boolean droneLocationChanged);

        void changeMapMode(int mapMode);

        void clearWaypointLines();

        void changeLocationToDrone();

        void setRemoteLocation(IxtetoLatLng controlLatLng);

        void updateDroneMarker(IxtetoGPSLatLng gpsLatLng);

        void updateHomeMarker(IxtetoGPSLatLng ixtetoGPSLatLng);

        void updatePathPlanningLines(List<IxtetoLatLng> ixtetoLatLngList);

        void mapScreenshot(String screenshotFile, boolean needAdjustScreenshot);

        void updateAirPoint(ItemType itemType, int position);

        void markerSelected(MarkerType markerType, int position);

        void loadTaskSuccess(TaskModel taskModel);

        void pointLatLngChanged(double longitude, double latitude, int index, MarkerType markerType);

        void executeMissionSuccess();

        void initMapToNetLocation(IxtetoLatLng netLatLng);

        void onDeleteButtonClick();

        void enableRectifyLocation(boolean enable);
    }

    /**
     * Calls edit screens make; served by the anonymous class in createDataRequests.
     */
    public interface MissionEditRequest extends MissionDataRequest {
        TaskModel getTaskModel();

        MissionType getMissionType();

        void setMissionType(MissionType mappingMission);

        void updateAirPoint(ItemType itemType, int position);

        void updatePathPlanningLines();

        void deleteWayPoint();

        void pointLatLngChanged(double longitude, double latitude, int index, MarkerType markerType);

        IxtetoCoordinate3D getDroneLocation();

        String getNewMissionName();

        void mapScreenshot(String screenshotFile, boolean needAdjustScreenshot);

        void saveMission(String name, boolean isSaveAs);

        void swapHeadTailPoint();

        boolean checkMissionValid();

        void updateSelectedMarker(MarkerType markerType, int position);

        void setMissionChanged(boolean changed);

        void setTempMissionName(String name);

        float getCameraPixel();

        float getCameraFocalLength();

        float fetchMaxFlySpeed();

        void updateTaskSuccess();

        void mapUpdateTaskSuccess();

        void updateFlyLengthAndTime();

        void switchToTimelapse(PhotoTimelapseInterval timeIntervalMode);

    }

    @Override
    protected BaseRequest createDataRequests(BaseUi uiInterface) {
        // Edit UIs get a MissionEditRequest, the map UI a MapRequest, anything else none
        if (uiInterface instanceof CommonMissionEditUI
                || uiInterface instanceof WaypointMissionEditUI
                || uiInterface instanceof MappingMissionEditUI) {
            // A new anonymous request per UI, but every one shares this presenter's reducers and
            // states, so edits from one screen are seen by the others.
            return new MissionEditRequest() {

                @Override
                public void pointLatLngChanged(double longitude, double latitude, int index, MarkerType markerType) {
                    // The map reducer moves the marker first; the path is then replanned so the
                    // planned lines match the new point.
                    mMapReducer.pointLatLngChanged(longitude, latitude, index, markerType);
                    mMissionReducer.updatePlaningPath();
                }

                @Override
                public IxtetoCoordinate3D getDroneLocation() {
                    // Always the origin (0, 0, 0); no live drone position is read here.
                    return new IxtetoCoordinate3D(0, 0, 0);
                }

                @Override
                public String getNewMissionName() {
                    return mMissionState.getNewMissionName();
                }

                @Override
                public void setMissionChanged(boolean changed) {
                    mMissionReducer.setMissionChanged(changed);
                }

                @Override
                public void setTempMissionName(String name) {
                    mMissionReducer.setTempMissionName(name);
                }

                // Fixed camera constant returned whatever product is connected.
                @Override
                public float getCameraPixel() {
                    //最小像源大小
                    return 0.00045f;
                }

                // Fixed value as well, not read from the product.
                @Override
                public float getCameraFocalLength() {
                    // 焦距 mm
                    return 3.5f;
                }

                @Override
                public MissionType getMissionType() {
                    // Reads the mission state here, while MapRequest.getMissionType reads the
                    // application state instead.
                    return mMissionState.getMissionType();
                }

                @Override
                public void setMissionType(MissionType mappingMission) {
                    mMissionState.setMissionType(mappingMission);
                }

                @Override
                public void updateAirPoint(ItemType itemType, int position) {
                    mMapReducer.updateAirPoint(itemType, position);
                }

                @Override
                public void updateSelectedMarker(MarkerType markerType, int position) {
                    // Passes the marker type and position through unchanged to the map reducer.
                    mMapReducer.updateSelectedMaker(markerType, position);
                }

                @Override
                public void updatePathPlanningLines() {
                    mMissionReducer.updatePlaningPath();
                }

                @Override
                public void deleteWayPoint() {
                    // Deleting goes through the map reducer's delete-button handling, which works
                    // on whatever marker that reducer holds as selected.
                    mMapReducer.onDeleteButtonClick();
                }

                @Override
                public TaskModel getTaskModel() {
                    return mMissionState.getTask();
                }

                // A task is valid if it has any mapping mission, whatever it contains, or else a
                // waypoint mission with at least one waypoint. For example, a waypoint mission
                // with an empty list gives false, and a task with neither mission gives false. The
                // task from the reducer must not be null.
                @Override
                public boolean checkMissionValid() {
                    boolean missionValid = false;
                    TaskModel task = mMissionReducer.getTaskModel();
                    if (null != task.getMappingMission()) {
                        missionValid = true;
                    } else if (null != task.getWaypointMission()) {
                        List<WaypointModel> waypointList = task.getWaypointMission().getWaypointList();
                        missionValid = CollectionUtil.isNotEmpty(waypointList);
                    }
                    return missionValid;
                }

                @Override
                public void saveMission(String name, boolean isSaveAs) {
                    mMissionReducer.saveTask(name, isSaveAs);
                }

                // Renames the task to screenshotFile, removes any earlier screenshot file, stamps
                // the times and records the new .jpg path before asking the map to capture.
                @Override
                public void mapScreenshot(String screenshotFile, boolean needAdjustScreenshot) {
                    SummaryTaskInfo summaryTaskInfo = mMissionState.getTask().getSummaryTaskInfo();

                    summaryTaskInfo.setName(screenshotFile);

                    // Skipped on a null or empty path, so a first save deletes nothing.
                    if (!TextUtils.isEmpty(summaryTaskInfo.getMapScreenshotPath())) {
                        MapSnapshotUtil.deleteSnapShotFile(summaryTaskInfo.getMapScreenshotPath());
                    }

                    // Create and update times come from two separate clock reads, so they can
                    // differ by a millisecond.
                    summaryTaskInfo.setCreateTime(System.currentTimeMillis());
                    summaryTaskInfo.setUpdateTime(System.currentTimeMillis());
                    // The file name takes the update time. For example, "survey" with an update
                    // time of 12345 gives "survey_12345", saved as dir + "/survey_12345.jpg".
                    String snapShotFileName = screenshotFile + "_" + summaryTaskInfo.getUpdateTime();
                    String screenShotPath = MapSnapshotUtil.getMapSnapShotSaveDir() + "/"  + snapShotFileName + ".jpg";

                    summaryTaskInfo.setMapScreenshotPath(screenShotPath);

                    // The map reducer gets only the base name, with no directory or extension; the
                    // summary holds the full path built from that same name.
                    mMapReducer.mapScreenshot(snapShotFileName, needAdjustScreenshot);
                }

                @Override
                public void swapHeadTailPoint() {
                    mMissionReducer.swapHeadTailPoint();
                }

                @Override
                public void updateTaskSuccess() {
                    // The mission reducer runs first, then the map reloads from the state's task.
                    mMissionReducer.updateTaskSuccess();

                    mMapReducer.loadTaskSuccess(mMissionState.getTask());
                }

                @Override
                public void mapUpdateTaskSuccess() {
                    // Reloads only the map from the current task, with no call to the mission
                    // reducer.
                    mMapReducer.loadTaskSuccess(mMissionState.getTask());
                }

                @Override
                public void updateFlyLengthAndTime() {
                    mMissionReducer.updateFlyLengthAndTime();
                }

                @Override
                public void switchToTimelapse(PhotoTimelapseInterval timeIntervalMode) {
                    mMissionReducer.switchToTimelapse(timeIntervalMode);
                }

                @Override
                public float fetchMaxFlySpeed() {
                    // Falls back to 0 when no aircraft setting state is present; a non-null state
                    // must return a non-null horizontal speed.
                    return mApplicationState.getAircraftSettingState() != null
                            ? mApplicationState.getAircraftSettingState().getHorizontalSpeed().floatValue()
                            : 0f;
                }
            };
        } else if (uiInterface instanceof MapUi) {
            // Checked only after the edit UI types, so a UI that is both an edit UI and a MapUi
            // gets a MissionEditRequest.
            return new MapRequest() {

                @Override
                public TaskModel getTaskModel() {
                    // Reads the task through the reducer, unlike MissionEditRequest.getTaskModel,
                    // which reads the state directly.
                    return mMissionReducer.getTaskModel();
                }

                @Override
                public void waypointInsert(int taskType, int index, double longitude, double latitude) {
                    mMissionReducer.waypointInsert(taskType, index, longitude, latitude);
                }

                @Override
                public void waypointDelete(int taskType, int index) {
                    mMissionReducer.waypointDelete(taskType, index);
                }

                @Override
                public void waypointAppend(int taskType, double longitude, double latitude) {
                    mMissionReducer.waypointAppend(taskType, longitude, latitude);
                }

                @Override
                public void waypointCreate(int taskType, double longitude, double latitude) {
                    mMissionReducer.waypointCreate(taskType, longitude, latitude);
                }

                @Override
                public void waylineUpdatePoints(List<IxtetoLatLng> pathPoints, float areaSize) {
                    mMissionReducer.waylineUpdatePoints(pathPoints ,areaSize);
                }

                @Override
                public void waylineUpdatePoint(int index, MappingUpdateType updateType, double longitude, double latitude) {
                    // The reducer takes a leading 0 and then the update type before the index, so
                    // the arguments are reordered here.
                    mMissionReducer.waylineUpdate(0, updateType, index, longitude, latitude);
                }

                @Override
                public void waylineAppend(int taskType, MissionType missionType, List<MappingVertexPoint> missionVertexList) {
                    mMissionReducer.waylineAppend(taskType, missionType, missionVertexList);
                }

                @Override
                public void initMapToNetLocation(IxtetoLatLng netLatLng) {
                    // Skips the call if the map reducer is missing instead of throwing.
                    if (mMapReducer != null) {
                        mMapReducer.initMapToNetLocation(netLatLng);
                    }
                }

                @Override
                public void selectMarker(MarkerType markerType, int position) {
                    mMissionReducer.selectMarker(markerType, position);
                }

                @Override
                public MissionType getMissionType() {
                    // Reads the application-wide mission type, not mMissionState.
                    return mApplicationState.getMissionType();
                }

                @Override
                public void updateForceLandingLatLng(int index, double longitude, double latitude) {
                    mMissionReducer.updateForceLandingLatLng(index, longitude, latitude);
                }

                @Override
                public void waypointChanged(int taskNumber, int index, double longitude, double latitude, boolean isDragFinished) {
                    mMissionReducer.waypointChanged(taskNumber, index, longitude, latitude, isDragFinished);
                }

                @Override
                public void updateCourseAngle(float courseAngle) {
                    mMissionReducer.updateCourseAngle(courseAngle);
                }

                @Override
                public void generatePathPlanning() {
                    // Same reducer call as updatePathPlanningLines on the edit request.
                    mMissionReducer.updatePlaningPath();
                }

                @Override
                public void addForceLandingPoint(double longitude, double latitude) {
                    // Passes both coordinates in the order they arrive.
                    mMissionReducer.addForceLandingPoint(longitude, latitude);
                }
            };
        }
        // Any UI that is neither an edit UI nor a MapUi gets no request.
        return null;
    }

    /**
     * Empty: connecting a product triggers no work in this presenter.
     */
    @Override
    public void init(BaseProduct baseProduct) {
    }

    /**
     * Empty: no reducer or state is released here, and the mission state stays registered with the
     * application state.
     */
    @Override
    public void destroy() {
    }
}
