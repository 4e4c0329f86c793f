/*
 * Stores one task row and assembles a TaskModel from it and its related rows. The home point and
 * the summary info are to-one links held as ids and loaded lazily. The mission list is a to-many
 * link that is queried once and cached until it is reset. All loading goes through the DaoSession
 * given to __setDaoSession, which also picks the DAO for delete, refresh and update. As a result,
 * toModel on an entity that was never attached throws DaoException.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.BaseMissionEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.DaoSession;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.HomePointEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.TaskEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.TaskInfoEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.DroneType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionFinishActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.core.database.util.ModelUtil;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class TaskEntity implements DBEntity<TaskModel> {
    private transient DaoSession daoSession;
    private transient TaskEntityDao myDao;
    /**
     * Id that the cached homePoint was loaded for; getHomePoint reloads when this is null or
     * differs from homePointId, so changing the id with setHomePointId forces a new load.
     */
    private transient Long homePoint__resolvedKey;
    /**
     * Same role for taskInfo, compared against taskInfoId.
     */
    private transient Long taskInfo__resolvedKey;
    /**
     * Primary key; it is also the value passed when querying this task's mission list.
     */
    private Long id;
    private List<BaseMissionEntity> taskList;
    /**
     * 起飞点
     */
    private Long homePointId;
    /**
     * Cached target of homePointId; read it through getHomePoint, because the raw field may be
     * stale or not yet loaded.
     */
    private HomePointEntity homePoint;

    private MissionFinishActionType finishActionType;

    private Boolean enableTopographyFollow;

    /**
     * 任务概要信息
     */
    private Long taskInfoId;
    /**
     * Cached target of taskInfoId; read it through getTaskInfo for the same reason.
     */
    private TaskInfoEntity taskInfo;

    // 无人机型号
    private DroneType droneType;

    /**
     * Sets the columns and link ids only; the related objects are loaded on first access.
     */
    public TaskEntity(Long id, Long homePointId,
                      MissionFinishActionType finishActionType, Boolean enableTopographyFollow,
                      Long taskInfoId, DroneType droneType) {
        this.id = id;
        this.homePointId = homePointId;
        this.finishActionType = finishActionType;
        this.enableTopographyFollow = enableTopographyFollow;
        this.taskInfoId = taskInfoId;
        this.droneType = droneType;
    }

    public TaskEntity() {
    }

    /**
     * Copies the scalar fields and converts each related row to its model. The task list, home
     * point and summary info are each set only when they come back non-null. Each getter call may
     * hit the DAO, so the entity must be attached.
     */
    @Override
    public TaskModel toModel() {
        TaskModel taskModel = new TaskModel();
        taskModel.setId(id);
        List<BaseMissionEntity> baseMissionEntities = getTaskList();
        if (baseMissionEntities != null && ModelUtil.toModels(baseMissionEntities) != null)
            taskModel.setTaskList(ModelUtil.toModels(getTaskList()));
        if (getHomePoint() != null)
            taskModel.setHomePoint(getHomePoint().toModel());
        taskModel.setFinishActionType(finishActionType);
        taskModel.setEnableTopographyFollow(enableTopographyFollow);
        if (getTaskInfo() != null)
            taskModel.setSummaryTaskInfo(getTaskInfo().toModel());
        taskModel.setDroneType(droneType);
        return taskModel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getHomePointId() {
        return homePointId;
    }

    public void setHomePointId(Long homePointId) {
        this.homePointId = homePointId;
    }

    public MissionFinishActionType getFinishActionType() {
        return finishActionType;
    }

    public void setFinishActionType(MissionFinishActionType finishActionType) {
        this.finishActionType = finishActionType;
    }

    public Boolean getEnableTopographyFollow() {
        return enableTopographyFollow;
    }

    public void setEnableTopographyFollow(Boolean enableTopographyFollow) {
        this.enableTopographyFollow = enableTopographyFollow;
    }

    public Long getTaskInfoId() {
        return taskInfoId;
    }

    public void setTaskInfoId(Long taskInfoId) {
        this.taskInfoId = taskInfoId;
    }

    public DroneType getDroneType() {
        return droneType;
    }

    public void setDroneType(DroneType droneType) {
        this.droneType = droneType;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public HomePointEntity getHomePoint() {
        Long __key = this.homePointId;
        // Example: with homePointId 5 and a null resolved key, this loads entity 5 and records 5,
        // and the next call sees 5 equals 5 and returns the cache. If the id later becomes 7, the
        // keys differ and it reloads. A null id leaves the resolved key null, so every call goes
        // back to the DAO.
        if (homePoint__resolvedKey == null || !homePoint__resolvedKey.equals(__key)) {
            // Read into a local so that a concurrent session change cannot swap it between the
            // check and its use.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HomePointEntityDao targetDao = daoSession.getHomePointEntityDao();
            HomePointEntity homePointNew = targetDao.load(__key);
            // Writing the object and its key in one synchronized block keeps them from
            // interleaving with setHomePoint, which updates the same pair.
            synchronized (this) {
                homePoint = homePointNew;
                homePoint__resolvedKey = __key;
            }
        }
        return homePoint;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setHomePoint(HomePointEntity homePoint) {
        // Keeps the link id, the cached object and the resolved key equal. For an entity with a
        // non-null id, the next getHomePoint returns it without querying. Passing null clears the
        // id, so the next get queries again.
        synchronized (this) {
            this.homePoint = homePoint;
            homePointId = homePoint == null ? null : homePoint.getId();
            homePoint__resolvedKey = homePointId;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public TaskInfoEntity getTaskInfo() {
        Long __key = this.taskInfoId;
        // Same caching rule as getHomePoint, keyed on taskInfoId and loaded through the
        // TaskInfoEntity DAO.
        if (taskInfo__resolvedKey == null || !taskInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TaskInfoEntityDao targetDao = daoSession.getTaskInfoEntityDao();
            TaskInfoEntity taskInfoNew = targetDao.load(__key);
            synchronized (this) {
                taskInfo = taskInfoNew;
                taskInfo__resolvedKey = __key;
            }
        }
        return taskInfo;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setTaskInfo(TaskInfoEntity taskInfo) {
        // Same pairing as setHomePoint: taskInfoId follows the given entity's id, or becomes null
        // when null is passed.
        synchronized (this) {
            this.taskInfo = taskInfo;
            taskInfoId = taskInfo == null ? null : taskInfo.getId();
            taskInfo__resolvedKey = taskInfoId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<BaseMissionEntity> getTaskList() {
        // Once loaded, the list stays cached; no setter fills it, so only resetTaskList makes the
        // next call query again.
        if (taskList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BaseMissionEntityDao targetDao = daoSession.getBaseMissionEntityDao();
            // The query runs outside the lock; if two threads race, the check below keeps
            // whichever list was stored first.
            List<BaseMissionEntity> taskListNew = targetDao._queryTaskEntity_TaskList(id);
            synchronized (this) {
                if (taskList == null) {
                    taskList = taskListNew;
                }
            }
        }
        return taskList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTaskList() {
        // Needed after missions change through their own DAO, since the cached list is never
        // refreshed otherwise.
        taskList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails fast when the entity was never attached, or was detached with a null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null, and later persistence calls and
        // any pending relation loads throw DaoException.
        myDao = daoSession != null ? daoSession.getTaskEntityDao() : null;
    }
}
