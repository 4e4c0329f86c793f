/*
 * Loads, saves, searches and deletes stored mission tasks by converting between model objects and
 * entity rows. A task owns a summary info row, a home point with force-landing coordinates, and
 * base missions; each base mission holds either a waypoint mission (waypoints with camera action
 * items) or a mapping mission (vertex points). Saving walks this tree parent-first where a child
 * needs the parent's generated id, writes each returned id back into its model, and deletes stored
 * children the model no longer lists. Removal walks the same tree children-first. Most work is
 * wrapped in Single or Completable sources that run on the io scheduler when subscribed.
 */
package com.ixteto.modelblib.lib.presenter.newMission;

import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.BaseMissionEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.CameraActionItemEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.Coordinate3DEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.DaoSession;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.HomePointEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.MappingMissionEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.MappingVertexPointEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.TaskEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.TaskInfoEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.WaypointEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.WaypointMissionEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.BaseMissionEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.CameraActionItemEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.Coordinate3DEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.MappingVertexPointEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.TaskEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.TaskInfoEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.WaypointEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.manager.DataBaseManager;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.BaseMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.CameraActionItem;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.Coordinate3D;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.HomePointModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingVertexPoint;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.SummaryTaskInfo;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;
import com.ixteto.modelblib.lib.domain.core.database.util.ModelUtil;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;
import com.ixteto.modelblib.lib.domain.core.util.MapSnapshotUtil;
import com.ixteto.modelblib.util.FileUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MissionRepository {

    /**
     * Error message for lookups that find no row; a Single cannot emit null, so a missing row is
     * reported through onError with this text.
     */
    private static final String ERROR_MSG_NOT_FOUND_DATA = "Not found";

    /**
     * All DAOs below come from the one session fetched in the constructor and are never
     * reassigned.
     */
    private WaypointMissionEntityDao mWaypointMissionEntityDao;
    private MappingMissionEntityDao mMappingMissionEntityDao;
    private BaseMissionEntityDao mBaseMissionEntityDao;
    private TaskInfoEntityDao mTaskInfoEntityDao;
    private Coordinate3DEntityDao mCoordinate3DEntityDao;
    private HomePointEntityDao mHomePointEntityDao;
    private TaskEntityDao mTaskEntityDao;
    private WaypointEntityDao mWaypointEntityDao;
    private MappingVertexPointEntityDao mMappingVertexPointEntityDao;
    private CameraActionItemEntityDao mCameraActionItemEntityDao;

    MissionRepository() {
        // The constructor is package-private, so only code in this package can create a
        // repository, and the database manager's session must be ready by then.
        DaoSession daoSession = DataBaseManager.getInstance().getDaoSession();
        mCoordinate3DEntityDao = daoSession.getCoordinate3DEntityDao();
        mHomePointEntityDao = daoSession.getHomePointEntityDao();
        mWaypointEntityDao = daoSession.getWaypointEntityDao();
        mWaypointMissionEntityDao = daoSession.getWaypointMissionEntityDao();
        mMappingMissionEntityDao = daoSession.getMappingMissionEntityDao();
        mBaseMissionEntityDao = daoSession.getBaseMissionEntityDao();
        mTaskInfoEntityDao = daoSession.getTaskInfoEntityDao();
        mTaskEntityDao = daoSession.getTaskEntityDao();
        mMappingVertexPointEntityDao = daoSession.getMappingVertexPointEntityDao();
        mCameraActionItemEntityDao = daoSession.getCameraActionItemEntityDao();
    }

    ////////////////////////////////// get start ///////////////////////////////////////

    Single<List<SummaryTaskInfo>> getSimpleTaskInfoList() {
        return Single.create((SingleEmitter<List<SummaryTaskInfo>> e) -> {
            // Summary rows come back newest first, ordered by UpdateTime descending.
            List<TaskInfoEntity> taskInfoEntities = mTaskInfoEntityDao.queryBuilder().orderDesc(TaskInfoEntityDao.Properties.UpdateTime).list();
            List<SummaryTaskInfo> summaryTaskInfoList = ModelUtil.toModels(taskInfoEntities);
            // When the subscriber has already disposed, the result is dropped instead of emitted;
            // the query has still run.
            if (!e.isDisposed()) {
                e.onSuccess(summaryTaskInfoList);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Single<List<TaskModel>> getTaskList() {
        return Single.create((SingleEmitter<List<TaskModel>> e) -> {
            // Loads every task with no filter or ordering, so the list follows the order the query
            // returns.
            List<TaskEntity> taskEntityList = mTaskEntityDao.queryBuilder().list();
            List<TaskModel> taskModelList = ModelUtil.toModels(taskEntityList);
            if (!e.isDisposed()) {
                e.onSuccess(taskModelList);
            }
        }).subscribeOn(Schedulers.io());
    }

    public Single<TaskModel> getTaskById(long id) {
        return Single.create((SingleEmitter<TaskModel> e) -> {
            // Looks the row up by primary key; a missing row is turned into an error rather than
            // an empty success.
            TaskEntity taskEntity = mTaskEntityDao.load(id);
            TaskModel taskModel = null;
            if (taskEntity != null) {
                taskModel = taskEntity.toModel();
            }
            if (!e.isDisposed()) {
                if (taskModel != null) {
                    e.onSuccess(taskModel);
                } else {
                    e.onError(new Exception(ERROR_MSG_NOT_FOUND_DATA));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    Single<TaskModel> getTaskByInfoId(long infoId) {
        return Single.create((SingleEmitter<TaskModel> e) -> {
            // Expects at most one task per summary info id, matched on the TaskInfoId column
            // rather than the task's own key.
            TaskEntity taskEntity = mTaskEntityDao.queryBuilder().where(TaskEntityDao
                    .Properties.TaskInfoId.eq(infoId)).unique();
            TaskModel taskModel = null;
            if (taskEntity != null) {
                taskModel = taskEntity.toModel();
            }
            if (!e.isDisposed()) {
                if (taskModel != null) {
                    e.onSuccess(taskModel);
                } else {
                    e.onError(new Exception(ERROR_MSG_NOT_FOUND_DATA));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Single<SummaryTaskInfo> getSimpleTaskInfoById(long id) {
        return Single.create((SingleEmitter<SummaryTaskInfo> e) -> {
            // Same pattern as getTaskById, applied to the summary info table: null from load
            // becomes the "Not found" error.
            TaskInfoEntity taskInfoEntity = mTaskInfoEntityDao.load(id);
            SummaryTaskInfo summaryTaskInfo = null;
            if (taskInfoEntity != null) {
                summaryTaskInfo = taskInfoEntity.toModel();
            }
            if (!e.isDisposed()) {
                if (summaryTaskInfo != null) {
                    e.onSuccess(summaryTaskInfo);
                } else {
                    e.onError(new Exception(ERROR_MSG_NOT_FOUND_DATA));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs synchronously on the caller's thread; a null or empty id list skips the query and
     * returns an empty list.
     */
    private List<TaskModel> getTaskModelListByTaskInfoIdList(List<Long> infoIdList) {
        List<TaskModel> taskModelList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(infoIdList)) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("(");
            for (int i = 0; i < infoIdList.size(); i++) {
                Long infoId = infoIdList.get(i);
                // Each id is quoted and comma-separated, so ids [3, 7] build the clause WHERE
                // T."TASK_INFO_ID" IN ("3","7").
                stringBuilder.append("\"").append(infoId).append("\"");
                if (i != infoIdList.size() - 1) {
                    stringBuilder.append(",");
                }
            }
            stringBuilder.append(")");
            String query = "WHERE T.\"TASK_INFO_ID\" IN " + stringBuilder.toString();
            List<TaskEntity> taskEntityList = mTaskEntityDao.queryRawCreate(query).list();
            taskModelList = ModelUtil.toModels(taskEntityList);
        }
        return taskModelList;
    }

    Single<List<String>> getMissionNameList(String name) {
        return Single.create((SingleEmitter<List<String>> e) -> {
            List<TaskInfoEntity> infoList = mTaskInfoEntityDao.queryBuilder()
                    .where(TaskInfoEntityDao.Properties.Name.like("%" + name + "%")).list();
            // Only the names are returned, in query order.
            List<String> names = CollectionUtil.transform(infoList, TaskInfoEntity::getName);
            if (!e.isDisposed()) {
                e.onSuccess(names);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Blocking variant of getMissionNameList with the same substring match; it runs on whatever
     * thread calls it.
     */
    List<String> getAllMissionNameList(String name) {
        List<TaskInfoEntity> infoList = mTaskInfoEntityDao.queryBuilder()
                .where(TaskInfoEntityDao.Properties.Name.like("%" + name + "%")).list();
        return CollectionUtil.transform(infoList, TaskInfoEntity::getName);
    }

    ////////////////////////////////// get end ///////////////////////////////////////

    ////////////////////////////////// save/update start///////////////////////////////////////

    Completable saveTask(TaskModel taskModel) {
        return Completable.create((CompletableEmitter e) -> {
            // The home point and summary info are saved before the task row is built, so the ids
            // written back into those models are already set when taskModel.toEntity() is called.
            saveHomePoint(taskModel.getHomePoint());
            saveSimpleTaskInfoModel(taskModel.getSummaryTaskInfo());
            long taskId = mTaskEntityDao.insertOrReplace(taskModel.toEntity());
            // Writing the generated id back lets a later save of the same model replace this row
            // instead of adding a new one.
            taskModel.setId(taskId);
            List<BaseMissionModel> baseMissionModelList = taskModel.getTaskList();
            // Pruning runs before the missions are saved: stored base missions of this task whose
            // id is not in the list are deleted with their child mission, while new models, which
            // still have a null id, are not stored yet and are unaffected.
            removeUnusedTaskList(taskId, baseMissionModelList);
            if (CollectionUtil.isNotEmpty(baseMissionModelList)) {
                for (BaseMissionModel baseMissionModel : baseMissionModelList) {
                    // Each base mission is stored with this task's id, which is how the task's
                    // missions are found again on the next prune.
                    saveBaseMission(baseMissionModel, taskId);
                }
            }
            if (!e.isDisposed()) {
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public Completable saveSimpleTaskInfoList(List<SummaryTaskInfo> summaryTaskInfoList) {
        return Completable.create((CompletableEmitter e) -> {
            // All entities are written in one batch call; unlike saveSimpleTaskInfo, the generated
            // ids are not copied back into the models.
            mTaskInfoEntityDao.insertOrReplaceInTx(ModelUtil.toEntities(summaryTaskInfoList));
            if (!e.isDisposed()) {
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public Completable saveSimpleTaskInfo(SummaryTaskInfo summaryTaskInfo) {
        return Completable.create((CompletableEmitter e) -> {
            // Replaces the row when the model already has an id, and the returned id is set back
            // on the model so callers can read it after completion.
            long id = mTaskInfoEntityDao.insertOrReplace(summaryTaskInfo.toEntity());
            summaryTaskInfo.setId(id);
            if (!e.isDisposed()) {
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Coordinates are tied to their owner through pointId; saveHomePoint passes the home point's
     * id here for each force-landing point.
     */
    private void saveCoordinate3D(Coordinate3D coordinate3D, Long pointId) {
        if (coordinate3D != null) {
            Coordinate3DEntity coordinate3DEntity = coordinate3D.toEntity();
            coordinate3DEntity.setPointId(pointId);
            long id = mCoordinate3DEntityDao.insertOrReplace(coordinate3DEntity);
            coordinate3D.setId(id);
        }
    }

    /**
     * Stores the coordinate without setting an owner id, so the row keeps whatever pointId the
     * model's entity already carries.
     */
    private void saveCoordinate3D(Coordinate3D coordinate3D) {
        if (coordinate3D != null) {
            long id = mCoordinate3DEntityDao.insertOrReplace(coordinate3D.toEntity());
            coordinate3D.setId(id);
        }
    }

    private void saveHomePoint(HomePointModel homePoint) {
        if (homePoint != null) {
            // The home point row is written first because its generated id is the owner id for its
            // force-landing coordinates.
            long id = mHomePointEntityDao.insertOrReplace(homePoint.toEntity());
            List<Coordinate3D> forceLandingPoints = homePoint.getForceLandingPoints();
            if (CollectionUtil.isNotEmpty(forceLandingPoints)) {
                for (Coordinate3D coor : forceLandingPoints) {
                    saveCoordinate3D(coor, id);
                }
            }
            // The id is set on the model only after the coordinates are saved; saveTask relies on
            // it being set before the task entity is built.
            homePoint.setId(id);
        }
    }

    private void saveWaypoint(WaypointModel waypointModel, Long waypointMissionId) {
        if (waypointModel != null) {
            WaypointEntity waypointEntity = waypointModel.toEntity();
            // The waypoint is linked to its mission by the id returned from the mission insert in
            // saveWaypointMission.
            waypointEntity.setWaypointMissionId(waypointMissionId);
            long id = mWaypointEntityDao.insertOrReplace(waypointEntity);
            List<CameraActionItem> cameraActionItemList = waypointModel.getMissionActions();
            // Camera action items stored under this waypoint id but absent from the model's list
            // are deleted before the current list is written, so the stored set ends up matching
            // the model.
            removeUnusedCameraActionItemList(id, cameraActionItemList);
            if (CollectionUtil.isNotEmpty(cameraActionItemList)) {
                for (CameraActionItem cameraActionItem : cameraActionItemList) {
                    // Each item is stored with the waypoint's id as its pointId.
                    saveCameraActionItem(id, cameraActionItem);
                }
            }
            waypointModel.setId(id);
        }
    }

    /**
     * Waypoints store the mission id returned by the insert, so the mission row is written first.
     * Stored waypoints of the mission that are no longer in its list are deleted.
     */
    private void saveWaypointMission(WaypointMissionModel waypointMissionModel) {
        if (waypointMissionModel != null) {
            long id = mWaypointMissionEntityDao.insertOrReplace(waypointMissionModel.toEntity());
            List<WaypointModel> waypointModelList = waypointMissionModel.getWaypointList();
            // Ids are collected before any waypoint is saved, so new waypoints contribute null and
            // only stored waypoints missing from the list match the delete check below.
            List<Long> idList = CollectionUtil.transform(waypointModelList, WaypointModel::getId);
            for (WaypointEntity waypointEntity : mWaypointEntityDao.queryBuilder().where(WaypointEntityDao.Properties.WaypointMissionId.eq(id)).list()) {
                if (!idList.contains(waypointEntity.getId())) {
                    // Deleting through removeWaypointModel also removes any camera action items on
                    // the converted model before the waypoint row itself.
                    removeWaypointModel(waypointEntity.toModel());
                }
            }
            if (CollectionUtil.isNotEmpty(waypointModelList)) {
                for (WaypointModel waypointModel : waypointModelList) {
                    // Existing waypoints keep their ids and are replaced in place; new ones get
                    // ids written back by saveWaypoint.
                    saveWaypoint(waypointModel, id);
                }
            }
            waypointMissionModel.setId(id);
        }
    }

    private void saveMappingVertexPoint(MappingVertexPoint mappingVertexPoint, long mappingMissionId) {
        if (mappingVertexPoint != null) {
            MappingVertexPointEntity mappingVertexPointEntity = mappingVertexPoint.toEntity();
            // The vertex is tied to its mapping mission through the id returned by the mission
            // insert.
            mappingVertexPointEntity.setMappingMissionId(mappingMissionId);
            long id = mMappingVertexPointEntityDao.insertOrReplace(mappingVertexPointEntity);
            mappingVertexPoint.setId(id);
        }
    }

    private void saveMappingMission(MappingMissionModel mappingMissionModel) {
        if (mappingMissionModel != null) {
            // The mission row is inserted first to obtain the id its vertex points reference.
            long id = mMappingMissionEntityDao.insertOrReplace(mappingMissionModel.toEntity());
            List<MappingVertexPoint> vertexPointList = mappingMissionModel.getVertexList();
            if (CollectionUtil.isNotEmpty(vertexPointList)) {
                for (MappingVertexPoint mappingVertexPoint : vertexPointList) {
                    // Every vertex takes the mission's height before being stored: with a mission
                    // height of 50, each vertex row is written with height 50 whatever it held
                    // before.
                    mappingVertexPoint.setHeight(mappingMissionModel.getHeight());
                    saveMappingVertexPoint(mappingVertexPoint, id);
                }
            }
            mappingMissionModel.setId(id);
        }
    }

    private void saveCameraActionItem(Long pointId, CameraActionItem cameraActionItem) {
        if (cameraActionItem != null) {
            CameraActionItemEntity cameraActionItemEntity = cameraActionItem.toEntity();
            // pointId holds the owning waypoint's id, the same column
            // removeUnusedCameraActionItemList filters on.
            cameraActionItemEntity.setPointId(pointId);
            Long id = mCameraActionItemEntityDao.insertOrReplace(cameraActionItemEntity);
            cameraActionItem.setId(id);
        }
    }

    private void saveBaseMission(BaseMissionModel baseMissionModel, Long taskId) {
        if (baseMissionModel != null) {
            // When both child missions are set, only the waypoint mission is saved, since the
            // checks are exclusive and the waypoint one comes first.
            if (baseMissionModel.getWaypointMission() != null) {
                saveWaypointMission(baseMissionModel.getWaypointMission());
            } else if (baseMissionModel.getMappingMission() != null) {
                saveMappingMission(baseMissionModel.getMappingMission());
            }
            // The child mission is saved before this entity is built, so the id written back into
            // it by the save is already set when toEntity() runs.
            BaseMissionEntity baseMissionEntity = baseMissionModel.toEntity();
            baseMissionEntity.setTaskId(taskId);
            long id = mBaseMissionEntityDao.insertOrReplace(baseMissionEntity);
            baseMissionModel.setId(id);
        }
    }

    private void saveSimpleTaskInfoModel(SummaryTaskInfo summaryTaskInfo) {
        if (summaryTaskInfo != null) {
            // Synchronous counterpart of saveSimpleTaskInfo, used inside saveTask; a null summary
            // is skipped rather than failing.
            long id = mTaskInfoEntityDao.insertOrReplace(summaryTaskInfo.toEntity());
            summaryTaskInfo.setId(id);
        }
    }

    private void removeUnusedTaskList(Long taskId, List<BaseMissionModel> baseMissionModelList) {
        // Example: stored base missions with ids 1, 2 and 3 against a model list with ids 1, 3 and
        // null leave 1 and 3 alone and delete 2 together with its waypoint or mapping mission.
        List<Long> idList = CollectionUtil.transform(baseMissionModelList, BaseMissionModel::getId);
        List<BaseMissionEntity> baseMissionEntityList = mBaseMissionEntityDao.queryBuilder().where(BaseMissionEntityDao.Properties.TaskId.eq(taskId)).list();
        for (BaseMissionEntity baseMissionEntity : baseMissionEntityList) {
            if (!idList.contains(baseMissionEntity.getId())) {
                // The child mission is read from the stored entity rather than from the model
                // list, since the removed mission no longer appears there.
                if (baseMissionEntity.getWaypointMission() != null) {
                    removeWaypointMissionModel(baseMissionEntity.getWaypointMission().toModel());
                } else if (baseMissionEntity.getMappingMission() != null) {
                    removeMappingMissionModel(baseMissionEntity.getMappingMission().toModel());
                }
                // The base mission row is deleted after its child mission so nothing is left
                // pointing at a deleted parent.
                mBaseMissionEntityDao.delete(baseMissionEntity);
            }
        }
    }

    private void removeUnusedCameraActionItemList(Long pointId, List<CameraActionItem> cameraActionItems) {
        // Example: stored items 10 and 11 under this point with a model list holding only 11
        // delete item 10; items whose model id is still null are not yet stored and are untouched.
        List<Long> idList = CollectionUtil.transform(cameraActionItems, CameraActionItem::getId);
        List<CameraActionItemEntity> cameraActionItemEntities = mCameraActionItemEntityDao.queryBuilder().where(CameraActionItemEntityDao.Properties.PointId.eq(pointId)).list();
        for (CameraActionItemEntity cameraActionItemEntity : cameraActionItemEntities) {
            if (!idList.contains(cameraActionItemEntity.getId())) {
                mCameraActionItemEntityDao.delete(cameraActionItemEntity);
            }
        }
    }

    ////////////////////////////////// save/update end ///////////////////////////////////////

    ////////////////////////////////// delete start///////////////////////////////////////


    public Completable removeTask(Long taskId) {
        // The lookup runs immediately on the calling thread when this method is called; only the
        // cascade delete is deferred to subscription on the io scheduler.
        TaskEntity taskEntity = mTaskEntityDao.queryBuilder().where(TaskEntityDao.Properties.Id.eq(taskId)).unique();
        // With no matching task the returned Completable finishes at once and nothing is deleted.
        return taskEntity == null ? Completable.complete() : Completable.create((CompletableEmitter e) -> {
            removeTaskModel(taskEntity.toModel());
            if (!e.isDisposed()) {
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    Completable removeTaskByInfoId(Long taskInfoId) {
        TaskEntity taskEntity = mTaskEntityDao.queryBuilder().where(TaskEntityDao.Properties.TaskInfoId.eq(taskInfoId)).unique();
        return taskEntity == null ? Completable.complete() : Completable.create((CompletableEmitter e) -> {
            removeTaskModel(taskEntity.toModel());
            // After the rows are gone, the task's map snapshot file and its mission file, located
            // by the summary name, are deleted too.
            MapSnapshotUtil.deleteSnapShotFile(taskEntity.getTaskInfo().getMapScreenshotPath());
            FileUtils.deleteMissionFile(taskEntity.toModel().getSummaryTaskInfo().getName());
            if (!e.isDisposed()) {
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    Completable removeTaskListByInfoIdList(List<Long> infoIdList) {
        Completable completable;
        // An empty or null id list completes immediately without touching the database.
        if (CollectionUtil.isEmpty(infoIdList)) {
            completable = Completable.complete();
        } else {
            // The task lookup runs synchronously when this method is called; the deletions happen
            // later on subscription.
            List<TaskModel> taskModelList = getTaskModelListByTaskInfoIdList(infoIdList);
            completable = CollectionUtil.isEmpty(taskModelList) ? Completable.complete() : Completable.create((CompletableEmitter e) -> {
                for (TaskModel taskModel : taskModelList) {
                    // Each task's row tree is removed before its snapshot and mission files; the
                    // file paths come from the model loaded earlier, not from the deleted rows.
                    removeTaskModel(taskModel);
                    MapSnapshotUtil.deleteSnapShotFile(taskModel.getSummaryTaskInfo().getMapScreenshotPath());
                    FileUtils.deleteMissionFile(taskModel.getSummaryTaskInfo().getName());
                }
                if (!e.isDisposed()) {
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io());
        }
        return completable;
    }

    public Completable removeSimpleTaskInfo(Long id) {
        return Completable.create((CompletableEmitter e) -> {
            // Deletes only the summary info row; the task and its missions, home point and files
            // are left in place.
            mTaskInfoEntityDao.deleteByKey(id);
            if (!e.isDisposed()) {
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public Completable removeSimpleTaskInfoList(List<Long> idList) {
        return Completable.create((CompletableEmitter e) -> {
            // Deletes all listed summary rows by key in one batch call, with no cascade to tasks.
            mTaskInfoEntityDao.deleteByKeyInTx(idList);
            if (!e.isDisposed()) {
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private void removeMappingVertexModel(MappingVertexPoint mappingVertexPoint) {
        if (mappingVertexPoint != null) {
            // Deletion goes through an entity converted from the model, so the model must carry
            // the stored row's id.
            mMappingVertexPointEntityDao.delete(mappingVertexPoint.toEntity());
        }
    }

    private void removeCoordinate3DModel(Coordinate3D coordinate3D) {
        if (coordinate3D != null) {
            mCoordinate3DEntityDao.delete(coordinate3D.toEntity());
        }
    }

    /**
     * Force-landing coordinates are deleted first, then the home point row they belong to.
     */
    private void removeHomePointModel(HomePointModel homePointModel) {
        if (homePointModel != null) {
            List<Coordinate3D> forceLandingPoints = homePointModel.getForceLandingPoints();
            if (CollectionUtil.isNotEmpty(forceLandingPoints)) {
                for (Coordinate3D coor : forceLandingPoints) {
                    removeCoordinate3DModel(coor);
                }
            }
            mHomePointEntityDao.delete(homePointModel.toEntity());
        }
    }

    private void removeWaypointModel(WaypointModel waypointModel) {
        if (waypointModel != null) {
            // Camera action items are deleted before the waypoint row that owns them.
            List<CameraActionItem> cameraActionItems = waypointModel.getMissionActions();
            if (CollectionUtil.isNotEmpty(cameraActionItems)) {
                for (CameraActionItem cameraActionItem : cameraActionItems) {
                    removeCameraActionItem(cameraActionItem);
                }
            }
            mWaypointEntityDao.delete(waypointModel.toEntity());
        }
    }

    private void removeCameraActionItem(CameraActionItem cameraActionItem) {
        if (cameraActionItem != null) {
            mCameraActionItemEntityDao.delete(cameraActionItem.toEntity());
        }
    }

    private void removeWaypointMissionModel(WaypointMissionModel waypointMissionModel) {
        if (waypointMissionModel != null) {
            // Waypoints, and through them their camera action items, are removed before the
            // mission row.
            List<WaypointModel> waypointModelList = waypointMissionModel.getWaypointList();
            if (CollectionUtil.isNotEmpty(waypointModelList)) {
                for (WaypointModel waypointModel : waypointModelList) {
                    removeWaypointModel(waypointModel);
                }
            }
            mWaypointMissionEntityDao.delete(waypointMissionModel.toEntity());
        }
    }

    private void removeMappingMissionModel(MappingMissionModel mappingMissionModel) {
        if (mappingMissionModel != null) {
            // Vertex points are deleted before the mapping mission row.
            List<MappingVertexPoint> vertexList = mappingMissionModel.getVertexList();
            if (CollectionUtil.isNotEmpty(vertexList)) {
                for (MappingVertexPoint mappingVertexPoint : vertexList) {
                    removeMappingVertexModel(mappingVertexPoint);
                }
            }
            mMappingMissionEntityDao.delete(mappingMissionModel.toEntity());
        }
    }

    private void removeBaseMissionModel(BaseMissionModel baseMissionModel) {
        if (baseMissionModel != null) {
            // Both removal helpers ignore null, so calling both is fine for a base mission that
            // holds only one kind of child mission.
            removeWaypointMissionModel(baseMissionModel.getWaypointMission());
            removeMappingMissionModel(baseMissionModel.getMappingMission());
            mBaseMissionEntityDao.delete(baseMissionModel.toEntity());
        }
    }

    private void removeSimpleTaskInfoModel(SummaryTaskInfo summaryTaskInfo) {
        if (summaryTaskInfo != null) {
            mTaskInfoEntityDao.delete(summaryTaskInfo.toEntity());
        }
    }

    /**
     * Deletes children first: base missions with their subtrees, then the home point, then the
     * summary info, and finally the task row.
     */
    private void removeTaskModel(TaskModel taskModel) {
        if (taskModel != null) {
            List<BaseMissionModel> baseMissionModelList = taskModel.getTaskList();
            if (CollectionUtil.isNotEmpty(baseMissionModelList)) {
                for (BaseMissionModel baseMissionModel : baseMissionModelList) {
                    removeBaseMissionModel(baseMissionModel);
                }
            }
            removeHomePointModel(taskModel.getHomePoint());
            removeSimpleTaskInfoModel(taskModel.getSummaryTaskInfo());
            mTaskEntityDao.delete(taskModel.toEntity());
        }
    }

    ////////////////////////////////// delete end ///////////////////////////////////////

    //////////////////////////////// search  /////////////////////////////////////

    Single<List<SummaryTaskInfo>> searchTaskInfo(String name) {
        return Single.create((SingleEmitter<List<SummaryTaskInfo>> e) -> {
            // Same substring match as getMissionNameList, but returns full summary models ordered
            // newest first by UpdateTime.
            List<TaskInfoEntity> taskInfoEntityList = mTaskInfoEntityDao.queryBuilder()
                    .where(TaskInfoEntityDao.Properties.Name.like("%" + name + "%"))
                    .orderDesc(TaskInfoEntityDao.Properties.UpdateTime).list();
            List<SummaryTaskInfo> summaryTaskInfoList = ModelUtil.toModels(taskInfoEntityList);
            if (!e.isDisposed()) {
                e.onSuccess(summaryTaskInfoList);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns a clone with every id in its tree cleared, so passing it to saveTask inserts new
     * rows instead of replacing the source task's rows; this method itself writes nothing to the
     * database.
     */
    TaskModel copyTask(TaskModel taskModel, String copyTaskName) throws CloneNotSupportedException {
        TaskModel copyTask = taskModel.clone();
        //reset id
        copyTask.setId(null);
        // The clone's home point, summary info and task list are used without null checks, so the
        // source task must have all three set.
        copyTask.getHomePoint().setId(null);
        List<Coordinate3D> forceLandingPoints = copyTask.getHomePoint().getForceLandingPoints();
        if (CollectionUtil.isNotEmpty(forceLandingPoints)) {
            for (Coordinate3D coor : forceLandingPoints) {
                coor.setId(null);
            }
        }
        SummaryTaskInfo summaryTaskInfo = copyTask.getSummaryTaskInfo();
        summaryTaskInfo.setId(null);
        // The copy takes the given name, and both its create and update times are set to the
        // current time.
        summaryTaskInfo.setName(copyTaskName);
        summaryTaskInfo.setCreateTime(System.currentTimeMillis());
        summaryTaskInfo.setUpdateTime(System.currentTimeMillis());
        //re save snapshot
        String newSnapshotPath = MapSnapshotUtil.getSnapshotPath(copyTaskName, summaryTaskInfo.getUpdateTime());
        MapSnapshotUtil.copySnapShotFile(taskModel.getSummaryTaskInfo().getMapScreenshotPath(), newSnapshotPath);
        summaryTaskInfo.setMapScreenshotPath(newSnapshotPath);
        // Ids are cleared on each base mission, its waypoint mission with its waypoints and camera
        // actions, and its mapping mission with its vertices, so saveTask's pruning and inserts
        // treat the entire tree as new.
        for (BaseMissionModel baseMissionModel : copyTask.getTaskList()) {
            baseMissionModel.setId(null);
            WaypointMissionModel waypointMission = baseMissionModel.getWaypointMission();
            if (waypointMission != null) {
                waypointMission.setId(null);
                List<WaypointModel> waypointList = waypointMission.getWaypointList();
                if (CollectionUtil.isNotEmpty(waypointList)) {
                    for (WaypointModel waypointModel : waypointList) {
                        waypointModel.setId(null);
                        List<CameraActionItem> cameraActionItems = waypointModel.getMissionActions();
                        if (CollectionUtil.isNotEmpty(cameraActionItems)) {
                            for (CameraActionItem cameraActionItem : cameraActionItems) {
                                cameraActionItem.setId(null);
                            }
                        }
                    }
                }
            }
            MappingMissionModel mappingMission = baseMissionModel.getMappingMission();
            if (mappingMission != null) {
                mappingMission.setId(null);
                List<MappingVertexPoint> vertexList = mappingMission.getVertexList();
                if (CollectionUtil.isNotEmpty(vertexList)) {
                    for (MappingVertexPoint mappingVertexPoint : vertexList) {
                        mappingVertexPoint.setId(null);
                    }
                }
            }
        }
        return copyTask;
    }
}
