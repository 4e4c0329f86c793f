/*
 * Holds one stored mapping mission and turns it into a MappingMissionModel. The scalar columns are
 * filled by the full constructor or by the setters. The vertex list is a to-many relation that is
 * queried lazily through the DaoSession given to __setDaoSession. That same call also picks the
 * DAO that delete, refresh and update use. Because toModel reads getVertexList, calling it on an
 * entity that was never attached throws DaoException.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.DaoSession;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.MappingMissionEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.dao.MappingVertexPointEntityDao;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingScale;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.MappingMissionModel;
import com.ixteto.modelblib.lib.domain.core.database.util.ModelUtil;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class MappingMissionEntity implements DBEntity<MappingMissionModel> {
    /**
     * Set only through __setDaoSession and marked transient so it is not serialized with the row;
     * while it is null, loading an unloaded vertex list throws DaoException.
     */
    private transient DaoSession daoSession;
    /**
     * DAO for this entity type, derived from daoSession in __setDaoSession; delete, refresh and
     * update throw DaoException while it is null.
     */
    private transient MappingMissionEntityDao myDao;
    /**
     * Primary key; it is also the value passed to the vertex-point DAO when this mission's vertex
     * list is queried.
     */
    private Long id;
    /**
     * 航拍信息
     * 相机信息
     */
    private CameraType cameraType;

    // 模式
    private MissionType missionType;
    // 地面分辨率
    private Float groundResolution;
    private Float courseRate;
    private Float sideRate;
    // 飞行航线角度
    private Float courseAngle;
    // 飞行速度
    private Float speed;
    // 飞行高度
    private Float height;
    // 拍照动作类型
    private CameraActionType cameraActionType;
    // 时间间隔
    private Integer cameraInterval;
    private MappingScale mappingScale;
    // 航线方向旋转角度
    private float mappingRotateAngle;
    // 是否自动确定航线角度
    private boolean autoDefineAngle;
    //航拍顶点
    private List<MappingVertexPointEntity> vertexList;

    /**
     * Fills every column but leaves the vertex list null, so the list is only loaded on the first
     * getVertexList call.
     */
    public MappingMissionEntity(Long id, CameraType cameraType,
                                MissionType missionType, Float groundResolution,
                                Float courseRate, Float sideRate, Float courseAngle,
                                Float speed, Float height,
                                CameraActionType cameraActionType,
                                Integer cameraInterval, MappingScale mappingScale,
                                float mappingRotateAngle, boolean autoDefineAngle) {
        this.id = id;
        this.cameraType = cameraType;
        this.missionType = missionType;
        this.groundResolution = groundResolution;
        this.courseRate = courseRate;
        this.sideRate = sideRate;
        this.courseAngle = courseAngle;
        this.speed = speed;
        this.height = height;
        this.cameraActionType = cameraActionType;
        this.cameraInterval = cameraInterval;
        this.mappingScale = mappingScale;
        this.mappingRotateAngle = mappingRotateAngle;
        this.autoDefineAngle = autoDefineAngle;
    }

    /**
     * Leaves every field at its default; the entity stays detached until __setDaoSession receives
     * a session.
     */
    public MappingMissionEntity() {
    }

    /**
     * Builds a new model from the scalar fields and converts the vertex list through
     * ModelUtil.toModels. The model's vertex list is set only when the loaded list and its
     * converted form are both non-null, so a failed conversion leaves the model's list untouched.
     */
    @Override
    public MappingMissionModel toModel() {
        MappingMissionModel missionModel = new MappingMissionModel();
        missionModel.setId(id);
        missionModel.setCameraType(cameraType);
        missionModel.setGroundResolution(groundResolution);
        missionModel.setCourseRate(courseRate);
        missionModel.setSideRate(sideRate);
        missionModel.setCourseAngle(courseAngle);
        missionModel.setSpeed(speed);
        missionModel.setHeight(height);
        missionModel.setMissionType(missionType);
        missionModel.setAutoDefineAngle(autoDefineAngle);
        missionModel.setCameraActionType(cameraActionType);
        missionModel.setCameraInterval(cameraInterval);
        // On first use this runs the lazy query, so it throws DaoException if no session was ever
        // attached.
        List<MappingVertexPointEntity> vertexPoints = getVertexList();
        if (vertexPoints != null && ModelUtil.toModels(vertexPoints) != null)
            missionModel.setVertexList(ModelUtil.toModels(getVertexList()));
        return missionModel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public MissionType getMissionType() {
        return missionType;
    }

    public void setMissionType(MissionType missionType) {
        this.missionType = missionType;
    }

    public Float getGroundResolution() {
        return groundResolution;
    }

    public void setGroundResolution(Float groundResolution) {
        this.groundResolution = groundResolution;
    }

    public Float getCourseRate() {
        return courseRate;
    }

    public void setCourseRate(Float courseRate) {
        this.courseRate = courseRate;
    }

    public Float getSideRate() {
        return sideRate;
    }

    public void setSideRate(Float sideRate) {
        this.sideRate = sideRate;
    }

    public Float getCourseAngle() {
        return courseAngle;
    }

    public void setCourseAngle(Float courseAngle) {
        this.courseAngle = courseAngle;
    }

    public Float getSpeed() {
        return speed;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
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

    public MappingScale getMappingScale() {
        return mappingScale;
    }

    public void setMappingScale(MappingScale mappingScale) {
        this.mappingScale = mappingScale;
    }

    public float getMappingRotateAngle() {
        return mappingRotateAngle;
    }

    public void setMappingRotateAngle(float mappingRotateAngle) {
        this.mappingRotateAngle = mappingRotateAngle;
    }

    public boolean getAutoDefineAngle() {
        return autoDefineAngle;
    }

    public void setAutoDefineAngle(boolean autoDefineAngle) {
        this.autoDefineAngle = autoDefineAngle;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MappingVertexPointEntity> getVertexList() {
        // Null means the list has not been loaded or was reset. A list returned by the query, even
        // an empty one, is cached and is not queried again.
        if (vertexList == null) {
            // Read into a local so that a concurrent __setDaoSession cannot swap the session
            // between the null check and its use.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MappingVertexPointEntityDao targetDao = daoSession.getMappingVertexPointEntityDao();
            List<MappingVertexPointEntity> vertexListNew = targetDao
                    ._queryMappingMissionEntity_VertexList(id);
            synchronized (this) {
                // Checked again under the lock so that a list another thread stored in the
                // meantime wins and this thread's result is dropped.
                if (vertexList == null) {
                    vertexList = vertexListNew;
                }
            }
        }
        return vertexList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetVertexList() {
        // Needed after vertex points change through their own DAO, because the cached list is
        // never updated on its own; the next getVertexList queries again.
        vertexList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails fast when the entity was never attached, or was detached by passing a null
        // session.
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
        // A null session detaches the entity: myDao becomes null, so delete, refresh and update,
        // and any lazy vertex load still pending, all throw DaoException.
        myDao = daoSession != null ? daoSession.getMappingMissionEntityDao() : null;
    }
}
