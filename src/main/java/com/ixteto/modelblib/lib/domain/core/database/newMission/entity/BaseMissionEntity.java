package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.BaseMissionEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.DaoSession;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.MappingMissionEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.WaypointMissionEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.BaseMissionModel;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * Stored entry of a task's mission list, linked to its task by taskId. It points to either a
 * waypoint mission or a mapping mission; both are to-one relations resolved lazily through the
 * DAO session.
 */
@Entity
public class BaseMissionEntity implements DBEntity<BaseMissionModel> {
    @Id(autoincrement = true)
    private Long id;
    private Long taskId;
    /**
     * 0: waypoint mission, 1: mapping mission
     */
    private Integer missionType;
    private Long waypointMissionId;
    @ToOne(joinProperty = "waypointMissionId")
    private WaypointMissionEntity waypointMission;
    private Long mappingMissionId;
    @ToOne(joinProperty = "mappingMissionId")
    private MappingMissionEntity mappingMission;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient BaseMissionEntityDao myDao;

    private transient Long waypointMission__resolvedKey;
    private transient Long mappingMission__resolvedKey;

    public BaseMissionEntity(Long id, Long taskId, Integer missionType, Long waypointMissionId,
                             Long mappingMissionId) {
        this.id = id;
        this.taskId = taskId;
        this.missionType = missionType;
        this.waypointMissionId = waypointMissionId;
        this.mappingMissionId = mappingMissionId;
    }

    public BaseMissionEntity() {
    }

    /**
     * Resolves both relations; a missing sub-mission stays null on the model.
     */
    @Override
    public BaseMissionModel toModel() {
        BaseMissionModel baseMissionModel = new BaseMissionModel();
        baseMissionModel.setId(id);
        if (missionType != null) {
            baseMissionModel.setMissionType(missionType);
        }
        if (getWaypointMission() != null) {
            baseMissionModel.setWaypointMission(getWaypointMission().toModel());
        }
        if (getMappingMission() != null) {
            baseMissionModel.setMappingMission(getMappingMission().toModel());
        }
        return baseMissionModel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Integer getMissionType() {
        return missionType;
    }

    public void setMissionType(Integer missionType) {
        this.missionType = missionType;
    }

    public Long getWaypointMissionId() {
        return waypointMissionId;
    }

    public void setWaypointMissionId(Long waypointMissionId) {
        this.waypointMissionId = waypointMissionId;
    }

    public Long getMappingMissionId() {
        return mappingMissionId;
    }

    public void setMappingMissionId(Long mappingMissionId) {
        this.mappingMissionId = mappingMissionId;
    }

    /** To-one relationship, resolved on first access. */
    public WaypointMissionEntity getWaypointMission() {
        Long __key = this.waypointMissionId;
        if (waypointMission__resolvedKey == null || !waypointMission__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WaypointMissionEntityDao targetDao = daoSession.getWaypointMissionEntityDao();
            WaypointMissionEntity waypointMissionNew = targetDao.load(__key);
            synchronized (this) {
                waypointMission = waypointMissionNew;
                waypointMission__resolvedKey = __key;
            }
        }
        return waypointMission;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setWaypointMission(WaypointMissionEntity waypointMission) {
        synchronized (this) {
            this.waypointMission = waypointMission;
            waypointMissionId = waypointMission == null ? null : waypointMission.getId();
            waypointMission__resolvedKey = waypointMissionId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public MappingMissionEntity getMappingMission() {
        Long __key = this.mappingMissionId;
        if (mappingMission__resolvedKey == null || !mappingMission__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MappingMissionEntityDao targetDao = daoSession.getMappingMissionEntityDao();
            MappingMissionEntity mappingMissionNew = targetDao.load(__key);
            synchronized (this) {
                mappingMission = mappingMissionNew;
                mappingMission__resolvedKey = __key;
            }
        }
        return mappingMission;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMappingMission(MappingMissionEntity mappingMission) {
        synchronized (this) {
            this.mappingMission = mappingMission;
            mappingMissionId = mappingMission == null ? null : mappingMission.getId();
            mappingMission__resolvedKey = mappingMissionId;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBaseMissionEntityDao() : null;
    }
}
