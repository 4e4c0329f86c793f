/*
 * Stores one mission waypoint as a greenDAO entity and converts it into a WaypointModel for the
 * rest of the app. The scalar columns are plain fields, filled through the all-column constructor
 * or through setters. Camera action items form a to-many relation: getMissionActions loads them by
 * this waypoint's id on first use and caches them until resetMissionActions clears the cache.
 * Loading that relation, and the delete, refresh and update shortcuts, need a DaoSession attached
 * through __setDaoSession first, and throw DaoException otherwise. toModel reads the relation as
 * well, so it has the same requirement while the list isn't cached.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.CameraActionItemEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.DaoSession;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.WaypointEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionCircleDirection;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.WaypointModel;
import com.ixteto.modelblib.lib.domain.core.database.util.ModelUtil;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class WaypointEntity implements DBEntity<WaypointModel> {
    private Long id;
    /**
     * Foreign key to the owning mission row; toModel does not copy it into the model.
     */
    private Long waypointMissionId;
    private MissionActionType missionActionType;
    private Integer hoverTime;
    private Double latitude;
    private Double longitude;
    private Float height;//相对于起飞点的高度
    private Float altitude;//海拔
    private MissionCircleDirection circleDirection;
    private Float circleRadius;
    private Integer circleNumbers;
    private Float speed;

    private Float shootDistance;
    private Float shootHorizontalAngle;
    private Float enterAngle;
    /**
     * Stored under this name but passed to the model as its orbit direction in toModel.
     */
    private MissionCircleDirection flyDirection;

    /**
     * Lazily loaded cache of the to-many relation; null means not loaded yet or reset, and
     * getMissionActions fills it from the database on the next call.
     */
    private List<CameraActionItemEntity> missionActions;

    /**
     * Copies every column except waypointMissionId into a new WaypointModel and then converts the
     * camera action items. Because getMissionActions is called here, a detached entity whose list
     * has not been loaded throws DaoException rather than returning a model without actions.
     */
    @Override
    public WaypointModel toModel(){
        WaypointModel waypoint = new WaypointModel();
        waypoint.setId(id);
        waypoint.setAltitude(altitude);
        waypoint.setMissionActionType(missionActionType);
        waypoint.setHoverTime(hoverTime);
        waypoint.setCircleDirection(circleDirection);
        waypoint.setCircleRadius(circleRadius);
        waypoint.setCircleNumbers(circleNumbers);
        waypoint.setSpeed(speed);
        waypoint.setShootDistance(shootDistance);
        waypoint.setShootHorizontalAngle(shootHorizontalAngle);
        waypoint.setEnterAngle(enterAngle);
        waypoint.setOrbitDirection(flyDirection);
        waypoint.setLatitude(latitude);
        waypoint.setLongitude(longitude);
        waypoint.setHeight(height);

        List<CameraActionItemEntity> cameraActionItemList = getMissionActions();
        // Actions are set only when both the list and its converted form are non-null; otherwise
        // the model keeps whatever missionActions value its constructor left.
        if ((cameraActionItemList != null) &&
                (ModelUtil.toModels(cameraActionItemList) != null)) {
            waypoint.setMissionActions(ModelUtil.toModels(cameraActionItemList));
        }
        return waypoint;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WaypointEntityDao myDao;


    /**
     * Sets every column field but leaves missionActions, daoSession and myDao null, so relation
     * access and the active-record methods fail until __setDaoSession is called.
     */
    public WaypointEntity(Long id, Long waypointMissionId,
            MissionActionType missionActionType, Integer hoverTime, Double latitude,
            Double longitude, Float height, Float altitude,
            MissionCircleDirection circleDirection, Float circleRadius,
            Integer circleNumbers, Float speed, Float shootDistance,
            Float shootHorizontalAngle, Float enterAngle,
            MissionCircleDirection flyDirection) {
        this.id = id;
        this.waypointMissionId = waypointMissionId;
        this.missionActionType = missionActionType;
        this.hoverTime = hoverTime;
        this.latitude = latitude;
        this.longitude = longitude;
        this.height = height;
        this.altitude = altitude;
        this.circleDirection = circleDirection;
        this.circleRadius = circleRadius;
        this.circleNumbers = circleNumbers;
        this.speed = speed;
        this.shootDistance = shootDistance;
        this.shootHorizontalAngle = shootHorizontalAngle;
        this.enterAngle = enterAngle;
        this.flyDirection = flyDirection;
    }


    /**
     * All fields start null.
     */
    public WaypointEntity() {
    }

    public Long getId() {
        return this.id;
    }

    /**
     * Changing the id does not clear a cached missionActions list; call resetMissionActions so the
     * next getMissionActions queries by the new id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getWaypointMissionId() {
        return this.waypointMissionId;
    }

    public void setWaypointMissionId(Long waypointMissionId) {
        this.waypointMissionId = waypointMissionId;
    }

    public MissionActionType getMissionActionType() {
        return this.missionActionType;
    }

    public void setMissionActionType(MissionActionType missionActionType) {
        this.missionActionType = missionActionType;
    }

    public Integer getHoverTime() {
        return this.hoverTime;
    }

    public void setHoverTime(Integer hoverTime) {
        this.hoverTime = hoverTime;
    }

    public Double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Float getHeight() {
        return this.height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Float getAltitude() {
        return this.altitude;
    }

    public void setAltitude(Float altitude) {
        this.altitude = altitude;
    }

    public MissionCircleDirection getCircleDirection() {
        return this.circleDirection;
    }

    public void setCircleDirection(MissionCircleDirection circleDirection) {
        this.circleDirection = circleDirection;
    }

    public Float getCircleRadius() {
        return this.circleRadius;
    }

    public void setCircleRadius(Float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public Integer getCircleNumbers() {
        return this.circleNumbers;
    }

    public void setCircleNumbers(Integer circleNumbers) {
        this.circleNumbers = circleNumbers;
    }

    public Float getSpeed() {
        return this.speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Float getShootDistance() {
        return this.shootDistance;
    }

    public void setShootDistance(Float shootDistance) {
        this.shootDistance = shootDistance;
    }

    public Float getShootHorizontalAngle() {
        return this.shootHorizontalAngle;
    }

    public void setShootHorizontalAngle(Float shootHorizontalAngle) {
        this.shootHorizontalAngle = shootHorizontalAngle;
    }

    public Float getEnterAngle() {
        return this.enterAngle;
    }

    public void setEnterAngle(Float enterAngle) {
        this.enterAngle = enterAngle;
    }

    public MissionCircleDirection getFlyDirection() {
        return this.flyDirection;
    }

    public void setFlyDirection(MissionCircleDirection flyDirection) {
        this.flyDirection = flyDirection;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<CameraActionItemEntity> getMissionActions() {
        // Fast path: once the list is loaded it is returned without touching the session, even if
        // the session was cleared afterwards.
        if (missionActions == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CameraActionItemEntityDao targetDao = daoSession.getCameraActionItemEntityDao();
            // The query runs outside the lock, so two threads can both query; the synchronized
            // re-check keeps the first list stored and drops the later result, and both callers
            // return the stored list.
            List<CameraActionItemEntity> missionActionsNew = targetDao
                    ._queryWaypointEntity_MissionActions(id);
            synchronized (this) {
                if (missionActions == null) {
                    missionActions = missionActionsNew;
                }
            }
        }
        return missionActions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMissionActions() {
        // Only drops the cache; the next getMissionActions needs an attached session again.
        missionActions = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity that was never attached, or was
        // attached with null, throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity for delete, refresh and
        // update as well as for relation loading; a missionActions list that is already cached
        // stays readable.
        myDao = daoSession != null ? daoSession.getWaypointEntityDao() : null;
    }
}
