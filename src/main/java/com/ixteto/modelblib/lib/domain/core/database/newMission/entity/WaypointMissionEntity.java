/*
 * Persists one waypoint mission's wayline settings as a database row and turns it back into a
 * WaypointMissionModel. The scalar columns are filled through the six-argument constructor or the
 * setters. The two enum columns are stored as integers through their converters. The waypoints are
 * not a column: once a DaoSession is attached with __setDaoSession, getWaypointList queries them
 * by this row's id and caches them. toModel reads them through that method, so an entity must be
 * attached, or have its list already loaded, before toModel is called.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.CameraActionTypeConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.DroneHeadingControlConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.DaoSession;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.WaypointEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.WaypointMissionEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.DroneHeadingControl;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.util.ModelUtil;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * Stored waypoint mission: the wayline settings. The waypoints are a to-many relation
 * (WaypointEntity.waypointMissionId) loaded through the DAO session.
 */
@Entity
public class WaypointMissionEntity implements DBEntity<WaypointMissionModel> {
    /**
     * Null until the row is inserted; with autoincrement the database assigns the key, and
     * getWaypointList uses it as the waypointMissionId that the waypoints must match.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * The numeric settings are boxed so a column can hold null; toModel skips each one that is
     * null.
     */
    private Float waylineHeight;
    private Float waylineSpeed;
    @Convert(converter = DroneHeadingControlConverter.class, columnType = Integer.class)
    private DroneHeadingControl droneHeadingControl;
    @Convert(converter = CameraActionTypeConverter.class, columnType = Integer.class)
    private CameraActionType cameraActionType;
    private Integer cameraInterval;

    @ToMany(referencedJoinProperty = "waypointMissionId")
    private List<WaypointEntity> waypointList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WaypointMissionEntityDao myDao;

    /**
     * Takes every column but neither the waypoints nor a session, so an entity built this way
     * cannot load its waypoints until __setDaoSession is called.
     */
    public WaypointMissionEntity(Long id, Float waylineHeight, Float waylineSpeed,
                                 DroneHeadingControl droneHeadingControl,
                                 CameraActionType cameraActionType, Integer cameraInterval) {
        this.id = id;
        this.waylineHeight = waylineHeight;
        this.waylineSpeed = waylineSpeed;
        this.droneHeadingControl = droneHeadingControl;
        this.cameraActionType = cameraActionType;
        this.cameraInterval = cameraInterval;
    }

    public WaypointMissionEntity() {
    }

    /**
     * Loads the waypoints (and through them their camera actions) on first use.
     */
    @Override
    public WaypointMissionModel toModel() {
        // A fresh model on each call, so changing it does not touch this entity.
        WaypointMissionModel missionModel = new WaypointMissionModel();
        missionModel.setId(id);
        // A null column leaves the model's value as its constructor set it, instead of copying
        // null over it.
        if (waylineHeight != null) {
            missionModel.setWaylineHeight(waylineHeight);
        }
        if (waylineSpeed != null) {
            missionModel.setWaylineSpeed(waylineSpeed);
        }
        // Unlike the numeric settings, the enum fields are copied even when null.
        missionModel.setDroneHeadingControl(droneHeadingControl);
        missionModel.setCameraActionType(cameraActionType);
        if (cameraInterval != null) {
            missionModel.setCameraInterval(cameraInterval);
        }
        // Throws DaoException when the list was never loaded and no session is attached.
        List<WaypointEntity> waypoints = getWaypointList();
        // The waypoints are converted one by one through ModelUtil; when the entity list or the
        // converted list is null, the model's waypoint list is left unchanged.
        if (waypoints != null && ModelUtil.toModels(waypoints) != null) {
            missionModel.setWaypointList(ModelUtil.toModels(waypoints));
        }
        return missionModel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getWaylineHeight() {
        return waylineHeight;
    }

    public void setWaylineHeight(Float waylineHeight) {
        this.waylineHeight = waylineHeight;
    }

    public Float getWaylineSpeed() {
        return waylineSpeed;
    }

    public void setWaylineSpeed(Float waylineSpeed) {
        this.waylineSpeed = waylineSpeed;
    }

    public DroneHeadingControl getDroneHeadingControl() {
        return droneHeadingControl;
    }

    public void setDroneHeadingControl(DroneHeadingControl droneHeadingControl) {
        this.droneHeadingControl = droneHeadingControl;
    }

    public CameraActionType getCameraActionType() {
        return cameraActionType;
    }

    public void setCameraActionType(CameraActionType cameraActionType) {
        this.cameraActionType = cameraActionType;
    }

    public Integer getCameraInterval() {
        return cameraInterval;
    }

    public void setCameraInterval(Integer cameraInterval) {
        this.cameraInterval = cameraInterval;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WaypointEntity> getWaypointList() {
        // Double-checked load: the query runs outside the lock, then the lock lets only the first
        // finished query set the field, so two threads loading at once both return that same list.
        if (waypointList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // An entity made with new and never attached through its DAO or __setDaoSession
                // has no session.
                throw new DaoException("Entity is detached from DAO context");
            }
            WaypointEntityDao targetDao = daoSession.getWaypointEntityDao();
            // Selects the waypoints whose waypointMissionId equals this entity's id.
            List<WaypointEntity> waypointListNew = targetDao._queryWaypointMissionEntity_WaypointList(id);
            synchronized (this) {
                if (waypointList == null) {
                    waypointList = waypointListNew;
                }
            }
        }
        return waypointList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWaypointList() {
        // The cached list does not follow inserts or deletes of this mission's waypoints, so this
        // must be called after them for the next getWaypointList, and so the next toModel, to
        // query again.
        waypointList = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, refresh and update all need myDao, which only __setDaoSession with a non-null
        // session sets.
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
        // Passing null detaches the entity: both fields become null, and the row operations and a
        // first waypoint load then throw.
        myDao = daoSession != null ? daoSession.getWaypointMissionEntityDao() : null;
    }
}
