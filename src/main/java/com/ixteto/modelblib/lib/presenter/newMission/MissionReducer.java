/*
 * Applies mission-editing actions (waypoints, mapping-area vertices, force-landing points, orbit
 * angles, course angle) to the TaskModel held by the shared MissionStateImpl. Most edits set the
 * mission-changed flag, record the current task and point index, and then notify the first
 * registered UI that implements the matching MissionPresenter interface; the loops break after
 * that UI, so at most one UI of each type hears about a change. Mapping edits then rerun
 * updatePlaningPath, which builds the planned flight lines and records whether planning succeeded.
 * Loading, saving and the task-name list go through MissionRepository as RxJava streams observed
 * on the Android main thread, with the subscriptions kept in one CompositeDisposable.
 */
package com.ixteto.modelblib.lib.presenter.newMission;

import android.util.Log;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.ItemType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.jniHelper.PathPlanningResult;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.BaseMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.Coordinate3D;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.HomePointModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingVertexPoint;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;
import com.ixteto.modelblib.lib.domain.core.database.util.PathPlaningUtils;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.newMission.state.MissionStateImpl;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.FileUtils;
import com.ixteto.util.log.IxtetoLog;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class MissionReducer {

    /**
     * Data source for loading a task by info id, saving a task and fetching the list of mission
     * names.
     */
    private MissionRepository mMissionRepository = new MissionRepository();

    /**
     * The constructor keeps the same Set object the caller passes in, so UIs the caller adds to or
     * removes from that set later are also seen by every notification loop here.
     */
    private Set<MissionPresenter.BaseUi> uis;

    /**
     * Holds the task being edited, the mission type, the changed flag, the temporary name and the
     * list of all task names; nearly every method reads or writes it.
     */
    private MissionStateImpl mMissionState;

    /**
     * Read only by switchToTimelapse, which uses it to learn the camera's current work state and
     * media mode.
     */
    private ApplicationState mApplicationState;

    /**
     * Collects the load, save and name-list subscriptions so that they are held together.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    MissionReducer(MissionStateImpl missionState, Set<MissionPresenter.BaseUi> uis, ApplicationState applicationState) {
        this.mMissionState = missionState;
        this.uis = uis;
        this.mApplicationState = applicationState;
    }

    /**
     * Moves an existing force-landing point. The changed flag is set before the checks, so an
     * empty list or an out-of-range index still leaves the mission marked changed while no point
     * moves. Note the UI call receives longitude before latitude.
     */
    public void updateForceLandingLatLng(int index, double lat, double lng) {
        mMissionState.setMissionChanged(true);
        List<Coordinate3D> forceLandingPoints = mMissionState.getTask().getHomePoint().getForceLandingPoints();
        if (!CollectionUtil.isNotEmpty(forceLandingPoints)) {
            return;
        }

        if (index < 0 || index >= forceLandingPoints.size()) {
            return;
        }

        forceLandingPoints.get(index).setLatitude(lat);
        forceLandingPoints.get(index).setLongitude(lng);
        for (MissionPresenter.BaseUi ui : uis) {
            if (ui instanceof MissionPresenter.CommonMissionEditUI) {
                ((MissionPresenter.CommonMissionEditUI) ui).updateForceLandingLatLng(index, lng, lat);
                break;
            }
        }
    }

    // ------------------------------ Action methods----------------------------------------

    public void waypointCreate(int task, double latitude, double longitude) {
        // The mission type is switched to waypoint before the null check, so it changes even when
        // there is no task to add the waypoint to.
        mMissionState.setMissionType(MissionType.MISSION_TYPE_WAYPOINT);
        TaskModel taskModel = mMissionState.getTask();
        if (taskModel == null) {
            return;
        }
        mMissionState.setMissionChanged(true);
        // Builds a new waypoint sub-mission that holds a single point at the tapped position with
        // a default height of 60. It is wrapped in a BaseMissionModel whose type code is 0, the
        // code this class pairs with waypoint missions (mapping missions use 1).
        WaypointModel waypointModel = new WaypointModel();
        waypointModel.setLatitude(latitude);
        waypointModel.setLongitude(longitude);
        waypointModel.setHeight(60f);
        List<WaypointModel> waypointModelList = new ArrayList<WaypointModel>();
        WaypointMissionModel waypointMissionModel = new WaypointMissionModel();
        waypointModelList.add(waypointModel);
        waypointMissionModel.setWaypointList(waypointModelList);
        BaseMissionModel baseMissionModel = new BaseMissionModel();
        baseMissionModel.setMissionType(0);
        baseMissionModel.setWaypointMission(waypointMissionModel);
        taskModel.getTaskList().add(baseMissionModel);
        // The new single-point mission becomes the current task, and its point 0 becomes the
        // current point.
        updateTaskAndPointIndex(task, 0);
        for (MissionPresenter.BaseUi ui : uis) {
            if (ui instanceof MissionPresenter.WaypointMissionEditUI) {
                ((MissionPresenter.WaypointMissionEditUI) ui).waypointCreate(task);
                break;
            }
        }
    }

    /**
     * Moves a waypoint of the mission at list position task. The model and the current indices are
     * updated on every call, but the UI is told only when isLast is true. This lets a drag update
     * the data continuously and refresh the edit UI once, at the end.
     */
    public void waypointChanged(int task, int index, double latitude, double longitude, boolean isLast) {
        TaskModel taskModel = mMissionState.getTask();
        if (!checkTaskValid(taskModel, task)) {
            return;
        }
        mMissionState.setMissionChanged(true);
        WaypointMissionModel waypointMission = taskModel.getTaskList().get(task).getWaypointMission();
        if (waypointMission != null) {
            List<WaypointModel> waypointList = waypointMission.getWaypointList();
            if (index < 0 || index >= waypointList.size()) {
                return;
            }
            WaypointModel waypointModel = waypointList.get(index);
            waypointModel.setLatitude(latitude);
            waypointModel.setLongitude(longitude);
            updateTaskAndPointIndex(task, index);
            if (isLast) {
                for (MissionPresenter.BaseUi ui : uis) {
                    if (ui instanceof MissionPresenter.WaypointMissionEditUI) {
                        ((MissionPresenter.WaypointMissionEditUI) ui).waypointChanged(task, index);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Inserts a waypoint before position index, with a default height of 60. The waypoint list is
     * taken from taskModel.getWaypointMission(), not from the list entry at position task. Because
     * the check is size >= index, index may equal the size, which adds at the end; a larger index
     * leaves the list unchanged, but the mission is still marked changed.
     */
    public void waypointInsert(int task, int index, double latitude, double longitude) {
        TaskModel taskModel = mMissionState.getTask();
        if (!checkTaskValid(taskModel, task)) {
            return;
        }
        mMissionState.setMissionChanged(true);
        WaypointMissionModel waypointMission = taskModel.getWaypointMission();
        if (waypointMission != null) {
            List<WaypointModel> waypointList = waypointMission.getWaypointList();
            if (waypointList.size() >= index) {
                WaypointModel waypointModel = new WaypointModel();
                waypointModel.setLatitude(latitude);
                waypointModel.setLongitude(longitude);
                waypointModel.setHeight(60f);
                waypointList.add(index, waypointModel);
                updateTaskAndPointIndex(task, index);
                for (MissionPresenter.BaseUi ui : uis) {
                    if (ui instanceof MissionPresenter.WaypointMissionEditUI) {
                        ((MissionPresenter.WaypointMissionEditUI) ui).waypointInsert(task, index);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Adds a waypoint at the end of the list. The new point, at size minus one, becomes the
     * current point; for example, adding to a 3-point list selects index 3.
     */
    public void waypointAppend(int task, double latitude, double longitude) {
        TaskModel taskModel = mMissionState.getTask();
        if (!checkTaskValid(taskModel, task)) {
            return;
        }
        mMissionState.setMissionChanged(true);
        WaypointMissionModel waypointMission = taskModel.getWaypointMission();
        if (waypointMission != null) {
            List<WaypointModel> waypointList = waypointMission.getWaypointList();
            WaypointModel waypointModel = new WaypointModel();
            waypointModel.setLatitude(latitude);
            waypointModel.setLongitude(longitude);
            waypointModel.setHeight(60f);
            waypointList.add(waypointModel);
            updateTaskAndPointIndex(task, waypointList.size() - 1);
            for (MissionPresenter.BaseUi ui : uis) {
                if (ui instanceof MissionPresenter.WaypointMissionEditUI) {
                    ((MissionPresenter.WaypointMissionEditUI) ui).waypointAppend(task);
                    break;
                }
            }
        }
    }

    /**
     * Deletes one waypoint. Negative indices and an index at or past the list size are ignored.
     */
    public void waypointDelete(int task, int index) {
        if (task < 0 || index < 0) {
            return;
        }
        TaskModel taskModel = mMissionState.getTask();
        if (!checkTaskValid(taskModel, task)) {
            return;
        }
        mMissionState.setMissionChanged(true);
        WaypointMissionModel waypointMission = taskModel.getWaypointMission();
        if (waypointMission != null) {

            if (index >= waypointMission.getWaypointList().size()) {
                return;
            }
            waypointMission.getWaypointList().remove(index);
            // Removing the last waypoint empties the whole task list and calls resetWithoutForce.
            // That call clears the changed flag again, even though it was set above, so deleting
            // the only point leaves the mission marked unchanged.
            if (waypointMission.getWaypointList().size() == 0) {
                taskModel.getTaskList().clear();
                resetWithoutForce();
            }
            // The current point index is set to the deleted index even when the list is now
            // shorter or empty. The UI receives the same index so that it can remove the matching
            // marker.
            updateTaskAndPointIndex(task, index);
            for (MissionPresenter.BaseUi ui : uis) {
                if (ui instanceof MissionPresenter.WaypointMissionEditUI) {
                    ((MissionPresenter.WaypointMissionEditUI) ui).waypointDeleted(task, index);
                    break;
                }
            }
        }
    }

    /**
     * Stores the orbit entry angle. The caller gives it in radians and it is kept in degrees as a
     * float; for example, π/2 gives 90.0. No UI is notified of this change.
     */
    public void updateOrbitStartAngle(int index, double angle) {
        TaskModel task = mMissionState.getTask();
        if (task == null) {
            return;
        }
        mMissionState.setMissionChanged(true);
        WaypointMissionModel waypointMission = task.getWaypointMission();
        if (waypointMission != null) {
            List<WaypointModel> waypointList = waypointMission.getWaypointList();
            if (index < 0 || index >= waypointList.size()) {
                return;
            }
            WaypointModel waypointModel = waypointList.get(index);
            double cicleAngle = angle * 180 / Math.PI;
            waypointModel.setEnterAngle((float) cicleAngle);
        }
    }

    /**
     * Stores the shooting horizontal angle, converted from radians to whole degrees. The cast
     * drops the fraction toward zero, so 1.0 rad (57.29°) is stored as 57 and -1.0 rad as -57.
     */
    public void updateOrbitHorizontalAngle(int index, double angle) {
        TaskModel task = mMissionState.getTask();
        if (task == null) {
            return;
        }
        mMissionState.setMissionChanged(true);
        WaypointMissionModel waypointMission = task.getWaypointMission();
        if (waypointMission != null) {
            List<WaypointModel> waypointList = waypointMission.getWaypointList();
            if (index < 0 || index >= waypointList.size()) {
                return;
            }
            WaypointModel waypointModel = waypointList.get(index);
            int angleDgree = (int) (angle * 180 / Math.PI);
            waypointModel.setShootHorizontalAngle(angleDgree);
            for (MissionPresenter.BaseUi ui : uis) {
                if (ui instanceof MissionPresenter.WaypointMissionEditUI) {
                    ((MissionPresenter.WaypointMissionEditUI) ui).updateOrbitHorizontalAngle();
                    break;
                }
            }
        }
    }

    /**
     * Inserts, moves or deletes one vertex of the mapping polygon, then replans the path. The
     * check allows vertexIndex to equal the list size, which for INSERT adds the vertex at the
     * end. The same index and coordinates are passed on to the mapping edit UI.
     */
    public void waylineUpdate(int task, MappingUpdateType mappingUpdateType, int vertexIndex, double latitude, double longitude) {
        if (task < 0 || vertexIndex < 0) {
            return;
        }
        TaskModel taskModel = mMissionState.getTask();
        if (!checkTaskValid(taskModel, task)) {
            return;
        }
        mMissionState.setMissionChanged(true);
        MappingMissionModel mappingMissionModel = taskModel.getMappingMission();
        if (mappingMissionModel != null) {
            List<MappingVertexPoint> vertexList = mappingMissionModel.getVertexList();
            if (vertexIndex > vertexList.size()) {
                return;
            }
            switch (mappingUpdateType) {
                case INSERT:
                    vertexList.add(vertexIndex, new MappingVertexPoint(latitude, longitude));
                    break;
                case MOVE:
                    vertexList.get(vertexIndex).setLatitude(latitude);
                    vertexList.get(vertexIndex).setLongitude(longitude);
                    break;
                case DELETE:
                    vertexList.remove(vertexIndex);
                    break;
            }
            // The planner runs after the index update and before the UI callback, so the UI
            // already sees the new planned lines and the updated planning result.
            updateTaskAndPointIndex(task, vertexIndex);
            updatePlaningPath();
            for (MissionPresenter.BaseUi ui : uis) {
                if (ui instanceof MissionPresenter.MappingMissionEditUI) {
                    ((MissionPresenter.MappingMissionEditUI) ui).waylineVertexChanged(mappingUpdateType, vertexIndex, latitude, longitude);
                    break;
                }
            }
        }
    }

    /**
     * Outcome of the last planner run: updatePlaningPath sets it false on a non-zero error code
     * and true on success. It is combined with isLastWhitePathSuccess in isPlanningPathSuccess.
     */
    private boolean isLastRealPathSuccess = true;
    private boolean isLastWhitePathSuccess = true;

    /**
     * Adds a mapping sub-mission whose vertex list is the list object the caller passed in. Its
     * BaseMissionModel type code is 1. The same missionType is written to the shared state before
     * validation, so it changes even when the task check fails. task may equal the current list
     * size (see checkTaskValid), which fits adding a new entry.
     */
    public void waylineAppend(int task, MissionType missionType, List<MappingVertexPoint> vertexPoints) {
        mMissionState.setMissionType(missionType);
        TaskModel taskModel = mMissionState.getTask();
        if (!checkTaskValid(taskModel, task)) {
            return;
        }
        mMissionState.setMissionChanged(true);

        MappingMissionModel mappingMissionModel = new MappingMissionModel();
        mappingMissionModel.setMissionType(missionType);
        mappingMissionModel.setVertexList(vertexPoints);
        BaseMissionModel baseMissionModel = new BaseMissionModel();
        baseMissionModel.setMissionType(1);
        baseMissionModel.setMappingMission(mappingMissionModel);
        taskModel.getTaskList().add(baseMissionModel);
        updateTaskAndPointIndex(task, 0);
        updatePlaningPath();
        for (MissionPresenter.BaseUi ui : uis) {
            if (ui instanceof MissionPresenter.MappingMissionEditUI) {
                ((MissionPresenter.MappingMissionEditUI) ui).waylineAppend();
                break;
            }
        }
    }

    /**
     * Replaces the mapping vertices and the course angle in one step, replans, and then asks the
     * UI to redraw the vertices. It acts on the first mapping sub-mission found in the task list.
     */
    public void waylineUpdatePoints(List<IxtetoLatLng> vertexPoints, float degree) {
        TaskModel task = mMissionState.getTask();
        if (task == null) {
            return;
        }

        final MappingMissionModel mappingMissionModel = getMappingMission();
        if (mappingMissionModel != null) {
            updateVertexList(mappingMissionModel,vertexPoints);
            mappingMissionModel.setCourseAngle(degree);
            updatePlaningPath();
            for (MissionPresenter.BaseUi ui : uis) {
                if (ui instanceof MissionPresenter.MappingMissionEditUI) {
                    ((MissionPresenter.MappingMissionEditUI) ui).waylineUpdateVertexs();
                    break;
                }
            }
        }
    }

    /**
     * Keeps vertex objects where it can. When the counts match, only vertices whose latitude or
     * longitude differ exactly are overwritten, and only such a difference marks the mission
     * changed. For example, with three vertices and only the second moved, only index 1 is
     * written. When the counts differ, the list is cleared and rebuilt, and the changed flag is
     * not touched.
     */
    private void updateVertexList(MappingMissionModel mappingMissionModel,List<IxtetoLatLng> vertexPoints){
        List<MappingVertexPoint> vertexPointList = mappingMissionModel.getVertexList();
        if ( vertexPointList.size() == vertexPoints.size() ){
            for ( int i = 0; i< vertexPointList.size(); i++ ){
                if ( vertexPointList.get(i).getLatitude()!= vertexPoints.get(i).getLatitude()
                        || vertexPointList.get(i).getLongitude()!= vertexPoints.get(i).getLongitude() ){
                    mMissionState.setMissionChanged(true);
                    vertexPointList.get(i).setLatitude(vertexPoints.get(i).getLatitude());
                    vertexPointList.get(i).setLongitude(vertexPoints.get(i).getLongitude());
                }
            }
        }else {
            vertexPointList.clear();
            for ( int i = 0; i< vertexPoints.size(); i++ ){
                vertexPointList.add(new MappingVertexPoint(vertexPoints.get(i).latitude,vertexPoints.get(i).longitude));
            }
        }
    }

    /**
     * Returns the mapping mission of the first entry in the task list that has one, or null when
     * there is no task or no such entry.
     */
    private MappingMissionModel getMappingMission(){
        TaskModel taskModel = getTaskModel();
        if (taskModel != null) {
            for (BaseMissionModel baseMissionModel : mMissionState.getTask().getTaskList()) {
                if (baseMissionModel.getMappingMission() != null) {
                    return baseMissionModel.getMappingMission();
                }
            }
        }
        return null;
    }

    /**
     * Stores the course angle and notifies the mapping edit UI. Unlike waylineUpdatePoints, it
     * does not rerun the planner here and does not mark the mission changed.
     */
    public void updateCourseAngle(float courseAngle) {
        MappingMissionModel mappingMissionModel = mMissionState.getTask().getMappingMission();
        if (mappingMissionModel != null) {
            mappingMissionModel.setCourseAngle(courseAngle);
        }
        for (MissionPresenter.BaseUi ui : uis) {
            if (ui instanceof MissionPresenter.MappingMissionEditUI) {
                ((MissionPresenter.MappingMissionEditUI) ui).updateCourseAngle();
                break;
            }
        }
    }

    /**
     * Changes only the current point index. The current task index and the changed flag are left
     * as they are.
     */
    public void selectMarker(MarkerType markerType, int itemIndex) {
        TaskModel task = mMissionState.getTask();
        task.setCurrentWaypointIndex(itemIndex);
        for (MissionPresenter.BaseUi ui : uis) {
            if (ui instanceof MissionPresenter.CommonMissionEditUI) {
                ((MissionPresenter.CommonMissionEditUI) ui).markerSelect(markerType, itemIndex);
                break;
            }
        }

    }

    /**
     * Runs the path planner only when the summary's mission type is rectangle or polygon mapping.
     * For any other type the result stays null, and neither the success flag nor any UI is
     * touched.
     */
    public void updatePlaningPath() {
        TaskModel taskModel = mMissionState.getTask();
        if (taskModel == null || taskModel.getSummaryTaskInfo() == null) {
            return;
        }
        PathPlanningResult mappingPathPlanningResult = null;
        Log.e("ZDG", "updatePlaningPath: before planing time: " + System.currentTimeMillis());
        if (taskModel.getSummaryTaskInfo().getMissionType() == MissionType.MISSION_TYPE_MAPPING_RECTANGLE ||
                taskModel.getSummaryTaskInfo().getMissionType() == MissionType.MISSION_TYPE_MAPPING_POLYGON) {
            mappingPathPlanningResult = PathPlaningUtils.getMappingMissionPath(taskModel);
        }
        Log.e("ZDG", "updatePlaningPath: after planing time: " + System.currentTimeMillis());
        if (mappingPathPlanningResult != null) {
            Log.e("ZDG", "updatePlaningPath: flyTime = " + mappingPathPlanningResult.getFlyTime() +
                    ", flyLength = " + mappingPathPlanningResult.getFlyLength() +
                    ",errorCode = " + mappingPathPlanningResult.getErrorCode() +
                    ", listSize = " + mappingPathPlanningResult.getWhiteLatLngList().size());

            // An error code of 0 counts as success. The estimated flight time is stored cut to an
            // int. The planned 2D lines are stored in 3D at the mapping mission's height, then
            // sent to the map UI, and the edit UI gets the length, the time and the number of
            // planned points.
            if (mappingPathPlanningResult.getErrorCode() == 0) {
                isLastRealPathSuccess = true;
                taskModel.getSummaryTaskInfo().setEstimateFlyTime((int) mappingPathPlanningResult.getFlyTime());
                MappingMissionModel mappingMissionModel = taskModel.getMappingMission();
                if (mappingMissionModel != null) {
                    mappingMissionModel.setWhiteLatLngList(getWhiteLatLngList3D(mappingPathPlanningResult.getWhiteLatLngList(), mappingMissionModel.getHeight()));
                }

                for (MissionPresenter.BaseUi ui : uis) {
                    if (ui instanceof MissionPresenter.MapUi) {
                        ((MissionPresenter.MapUi) ui).updatePathPlanningLines(mappingPathPlanningResult.getWhiteLatLngList());
                        break;
                    }
                }
                for (MissionPresenter.BaseUi ui : uis) {
                    if (ui instanceof MissionPresenter.CommonMissionEditUI) {
                        ((MissionPresenter.CommonMissionEditUI) ui).generatePlanningPathSuccess((int) mappingPathPlanningResult.getFlyLength(),
                                (int) mappingPathPlanningResult.getFlyTime(),mappingPathPlanningResult.getWhiteLatLngList().size());
                        break;
                    }
                }

            } else {
                // Any non-zero code marks planning as failed. The edit UI is told, and the code is
                // logged; the previous stored lines and time are left unchanged.
                isLastRealPathSuccess = false;
                generatePlanningPathFailure();
                IxtetoLog.e("MappingPathPlanningResult", "update white wayline errorCode:"+ mappingPathPlanningResult.getErrorCode());
            }
        }
    }

    /**
     * Gives every planned point the same altitude, for example the mission height. A null or empty
     * input gives an empty list, never null.
     */
    private List<Coordinate3D> getWhiteLatLngList3D(List<IxtetoLatLng> whiteLatLngList, float altitude){
        List<Coordinate3D> whiteLatLngList3D = new ArrayList<>();
        if ( !CollectionUtil.isEmpty(whiteLatLngList) ){
            for ( IxtetoLatLng ixtetoLatLng : whiteLatLngList ){
                Coordinate3D coordinate3D = new Coordinate3D(ixtetoLatLng.getLatitude(),ixtetoLatLng.getLongitude(),altitude);
                whiteLatLngList3D.add(coordinate3D);
            }
        }
        return whiteLatLngList3D;
    }

    private void generatePlanningPathFailure() {
        for (MissionPresenter.BaseUi ui : uis) {
            if (ui instanceof MissionPresenter.CommonMissionEditUI) {
                ((MissionPresenter.CommonMissionEditUI) ui).generatePlanningPathFailure();
                break;
            }
        }
    }

    public void updateAirPoint(ItemType itemType, int itemIndex) {
        for (MissionPresenter.BaseUi ui : uis) {
            if (ui instanceof MissionPresenter.MapUi) {
                ((MissionPresenter.MapUi) ui).updateAirPoint(itemType, itemIndex);
                break;
            }
        }
    }

    /**
     * Sets both current indices together. When the state holds no task, this does nothing.
     */
    private void updateTaskAndPointIndex(int task, int index) {
        TaskModel taskModel = mMissionState.getTask();
        if (taskModel != null) {
            taskModel.setCurrentTaskIndex(task);
            taskModel.setCurrentWaypointIndex(index);
        }
    }

    public void setMissionType(MissionType missionType) {
        mMissionState.setMissionType(missionType);
    }

    public MissionType getMissionType() {
        return mMissionState.getMissionType();
    }

    /**
     * Clears the changed flag first and then resets the state. waypointDelete relies on this when
     * the last point is removed.
     */
    public void resetWithoutForce() {
        mMissionState.setMissionChanged(false);
        mMissionState.resetWithoutForce();
    }

    public void notifyUpdateUI() {
        for (MissionPresenter.BaseUi ui : uis) {
            if (ui instanceof MissionPresenter.CommonMissionEditUI) {
                ((MissionPresenter.CommonMissionEditUI) ui).notifyUpdateUi();
                break;
            }
        }
    }

    void setMissionChanged(boolean missionChanged) {
        mMissionState.setMissionChanged(missionChanged);
    }

    /**
     * Accepts task values from 0 up to and including the task-list size. The upper value is the
     * one waylineAppend uses to add a new entry. For methods that then call get(task), only values
     * below the size point at an existing entry.
     */
    private boolean checkTaskValid(TaskModel taskModel, int task) {
        return taskModel != null && task >= 0 && task <= taskModel.getTaskList().size();
    }

    //--------------------- load & save relative --------------------------

    /**
     * 获取任务信息，并且重置task和point的currentTaskIndex和currentWaypointIndex为0
     *
     * @param id id
     */
    public void loadTaskWithInfoId(long id) {
        // A null task from the repository is ignored. Errors are swallowed, so a failed load
        // leaves the current task and the UIs as they were.
        mDisposable.add(mMissionRepository.getTaskByInfoId(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(taskInfo -> {
                    if (taskInfo == null) return;
                    taskInfo.setCurrentTaskIndex(0);
                    taskInfo.setCurrentWaypointIndex(0);
                    mMissionState.setCurrentTask(taskInfo);
                    for (MissionPresenter.BaseUi ui : uis) {
                        if (ui instanceof MissionPresenter.CommonMissionEditUI) {
                            ((MissionPresenter.CommonMissionEditUI) ui).loadTaskSuccess(taskInfo);
                            break;
                        }
                    }
                }, throwable -> {
                }));
    }

    /**
     * 更新任务
     */
    public void updateTaskSuccess() {
        // Reports the task already in the state to the edit UI through the same loadTaskSuccess
        // callback that a fresh load uses.
        for (MissionPresenter.BaseUi ui : uis) {
            if (ui instanceof MissionPresenter.CommonMissionEditUI) {
                ((MissionPresenter.CommonMissionEditUI) ui).loadTaskSuccess(mMissionState.getTask());
                break;
            }
        }
    }

    public void saveTask(String name, boolean needCallBack) {
        // The changed flag and the temporary name are cleared before the write. The error handler
        // below sets the flag again, so a failed database save leaves the mission marked unsaved.
        mMissionState.setMissionChanged(false);
        mMissionState.setTempMissionName(null);
        TaskModel taskModel = mMissionState.getTask();
        SummaryTaskInfo summaryTaskInfo = taskModel.getSummaryTaskInfo();
        summaryTaskInfo.setName(name);
        taskModel.setSummaryTaskInfo(summaryTaskInfo);
        // The task is also written as JSON to a file named after the mission. This happens on the
        // calling thread, before the repository save starts and whatever that save's outcome.
        FileUtils.saveMissionFile(name, new Gson().toJson(taskModel));
        mDisposable.add(mMissionRepository.saveTask(taskModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (needCallBack) {
                        for (MissionPresenter.BaseUi ui : uis) {
                            if (ui instanceof MissionPresenter.CommonMissionEditUI) {
                                ((MissionPresenter.CommonMissionEditUI) ui).saveTaskSuccess();
                                break;
                            }
                        }
                    }
                    // After every successful save, the list of task names is refreshed whether or
                    // not a callback was requested. On error the mission is marked changed again
                    // and the error is logged.
                    getAllTaskNameList();
                }, throwable -> {
                    mMissionState.setMissionChanged(true);
                    IxtetoLog.e(throwable.getMessage());
                }));
    }

    public TaskModel getTaskModel() {
        return mMissionState.getTask();
    }

    public void setMissionStateTaskModel(TaskModel taskModel) {
        mMissionState.setCurrentTask(taskModel);
    }

    /**
     * Refreshes the cached list of all task names in the state, using an empty string as the
     * query. Errors are ignored, which keeps the previous list.
     */
    public void getAllTaskNameList() {
        mDisposable.add(mMissionRepository.getMissionNameList("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        taskNameList -> mMissionState.setAllTaskNameList(taskNameList),
                        throwable -> { }));
    }

    void setTempMissionName(String tempMissionName) {
        mMissionState.setTempMissionName(tempMissionName);
    }




    /**
     * True only when neither planning flag has been set false by its last update.
     */
    public boolean isPlanningPathSuccess() {
        return isLastRealPathSuccess && isLastWhitePathSuccess;
    }

    /**
     * Reverses the waypoint list in place, so the first point becomes the last and the last
     * becomes the first. The UI is notified whenever a waypoint mission exists, even if its list
     * is empty.
     */
    public void swapHeadTailPoint() {
        TaskModel taskModel = mMissionState.getTask();
        if (taskModel.getWaypointMission() != null) {
            List<WaypointModel> waypointModelList = taskModel.getWaypointMission().getWaypointList();
            if (CollectionUtil.isNotEmpty(waypointModelList)) {
                Collections.reverse(waypointModelList);
            }
            for (MissionPresenter.BaseUi ui : uis) {
                if (ui instanceof MissionPresenter.CommonMissionEditUI) {
                    ((MissionPresenter.CommonMissionEditUI) ui).swapHeadTailPointResult();
                    break;
                }
            }
        }
    }


    /**
     * Adds a force-landing point at altitude 0 and echoes the coordinates to the edit UI.
     */
    public void addForceLandingPoint(double latitude, double longitude) {
        HomePointModel homePointModel = mMissionState.getTask().getHomePoint();
        List<Coordinate3D> forceLandingPointList = homePointModel.getForceLandingPoints();
        forceLandingPointList.add(new Coordinate3D(latitude,longitude,0));
        for (MissionPresenter.BaseUi ui : uis) {
            if (ui instanceof MissionPresenter.CommonMissionEditUI) {
                ((MissionPresenter.CommonMissionEditUI) ui).addForceLandingPoint(latitude, longitude);
                break;
            }
        }
    }

    /**
     * With exactly one waypoint, the UI gets 0 length and 0 time. With no waypoint mission, or an
     * empty list, no UI is called.
     */
    public void updateFlyLengthAndTime(){
        WaypointMissionModel waypointMissionModel = getTaskModel().getWaypointMission();
        if (waypointMissionModel!=null && CollectionUtil.isNotEmpty(waypointMissionModel.getWaypointList())){
            List<WaypointModel> waypointModelList = waypointMissionModel.getWaypointList();
            if (waypointModelList.size() == 1){
                for (MissionPresenter.BaseUi ui : uis) {
                    if (ui instanceof MissionPresenter.WaypointMissionEditUI) {
                        ((MissionPresenter.WaypointMissionEditUI) ui).onUpdateFlyLengthAndTimeResult(0,0);
                        break;
                    }
                }
                return;
            }
            float flyLength = 0,flyTime = 0;
            // Each leg's length is the straight 3D distance: the map's ground distance combined
            // with the height difference. For example, 300 ground and a height change from 60 to
            // 100 give sqrt(300² + 40²) ≈ 302.6, which at a speed of 10 takes about 30.3. The leg
            // uses the speed of its starting waypoint; a speed of 0 makes the float time infinite.
            for (int i=0;i<waypointModelList.size()-1;i++){
                WaypointModel waypointModel1 = waypointModelList.get(i);
                WaypointModel waypointModel2 = waypointModelList.get(i+1);
                float horizontalDistance = AMapUtils.calculateLineDistance(new LatLng(waypointModel1.getLatitude(), waypointModel1.getLongitude()),
                        new LatLng(waypointModel2.getLatitude(), waypointModel2.getLongitude()));
                float verticalDistance = waypointModel1.getHeight() - waypointModel2.getHeight();
                float distance = (float)Math.sqrt(horizontalDistance * horizontalDistance + verticalDistance * verticalDistance);
                flyLength+=distance;
                flyTime+=(distance / waypointModel1.getSpeed());
                // Actions are counted only on waypoints that start a leg, so an action on the
                // final waypoint adds nothing. A circle adds 2π × radius × turns in length (radius
                // 20 and 2 turns ≈ 251.3) and the matching time, while a hover adds only its hover
                // time.
                if (waypointModel1.getMissionActionType() == MissionActionType.CIRCLE){
                    float circleDistance = (float)(2 * Math.PI * waypointModel1.getCircleRadius() * waypointModel1.getCircleNumbers());
                    flyLength+=circleDistance;
                    flyTime+=(circleDistance / waypointModel1.getSpeed());
                } else if (waypointModel1.getMissionActionType() == MissionActionType.HOVER){
                    flyTime+=waypointModel1.getHoverTime();
                }
            }
            for (MissionPresenter.BaseUi ui : uis) {
                if (ui instanceof MissionPresenter.WaypointMissionEditUI) {
                    ((MissionPresenter.WaypointMissionEditUI) ui).onUpdateFlyLengthAndTimeResult(flyLength,flyTime);
                    break;
                }
            }
        }
    }

    /**
     * Chooses one of three notifications, always passing the same interval. When the camera is not
     * idle, it asks for photo or video capture to stop. When it is idle but not in timelapse mode,
     * it asks to switch to timelapse. When it is already idle in timelapse mode, it only sets the
     * interval.
     */
    public void switchToTimelapse(PhotoTimelapseInterval interval){
        WorkState workState =  mApplicationState.getWorkState();
        MediaMode mediaMode = mApplicationState.getMediaMode();
        if ( workState != WorkState.IDLE) {
            PresenterManager.instance().notification(NotificationType.STOP_PHOTO_OR_VIDEO,interval);
        } else if (mediaMode != MediaMode.TIMELAPSE) {
            PresenterManager.instance().notification(NotificationType.SWITCH_TO_TIMELAPSE_MODE,interval);
        }else {
            PresenterManager.instance().notification(NotificationType.SET_TIMELAPSE_INTERVAL_FROM_WAYPOINT,interval);
        }
    }
}
