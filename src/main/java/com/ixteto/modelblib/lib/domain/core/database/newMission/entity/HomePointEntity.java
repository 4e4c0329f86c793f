package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.Coordinate3DEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.DaoSession;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.HomePointEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.HomePointModel;
import com.ixteto.modelblib.lib.domain.core.database.util.ModelUtil;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * Stored home point of a task. height is the return height; the forced landing points are a
 * to-many relation (Coordinate3DEntity.pointId) loaded through the DAO session.
 */
@Entity
public class HomePointEntity implements DBEntity<HomePointModel> {
    @Id(autoincrement = true)
    private Long id;
    private Double latitude;
    private Double longitude;
    /**
     * 返航高度
     */
    private Float height;
    /**
     * 海拔
     */
    private Float altitude;

    @ToMany(referencedJoinProperty = "pointId")
    private List<Coordinate3DEntity> forceLandingPoints;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HomePointEntityDao myDao;

    public HomePointEntity(Long id, Double latitude, Double longitude, Float height,
                           Float altitude) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.height = height;
        this.altitude = altitude;
    }

    public HomePointEntity() {
    }

    /**
     * Loads the forced landing points through the session on first use.
     */
    @Override
    public HomePointModel toModel() {
        HomePointModel homePointModel = new HomePointModel();
        homePointModel.setId(id);
        if (latitude != null) {
            homePointModel.setLatitude(latitude);
        }
        if (longitude != null) {
            homePointModel.setLongitude(longitude);
        }
        if (height != null) {
            homePointModel.setReturnHeight(height);
        }
        if (altitude != null) {
            homePointModel.setAltitude(altitude);
        }
        List<Coordinate3DEntity> points = getForceLandingPoints();
        if (points != null && ModelUtil.toModels(points) != null) {
            homePointModel.setForceLandingPoints(ModelUtil.toModels(points));
        }
        return homePointModel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Float getAltitude() {
        return altitude;
    }

    public void setAltitude(Float altitude) {
        this.altitude = altitude;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Coordinate3DEntity> getForceLandingPoints() {
        if (forceLandingPoints == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Coordinate3DEntityDao targetDao = daoSession.getCoordinate3DEntityDao();
            List<Coordinate3DEntity> forceLandingPointsNew = targetDao._queryHomePointEntity_ForceLandingPoints(id);
            synchronized (this) {
                if (forceLandingPoints == null) {
                    forceLandingPoints = forceLandingPointsNew;
                }
            }
        }
        return forceLandingPoints;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetForceLandingPoints() {
        forceLandingPoints = null;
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
        myDao = daoSession != null ? daoSession.getHomePointEntityDao() : null;
    }
}
