/*
 * Holds a mapping mission in memory: the camera, the area shape, the resolution, overlap and angle
 * settings, flight speed and height, a camera action, the area's vertices and the computed path. A
 * new mission starts from the MissionConstant defaults, with a timelapse camera action and
 * automatic course angle. toEntity copies the scalar settings only, and clone copies both lists
 * element by element. equals and hashCode compare the settings and the vertices but not the path,
 * so a mission whose path was recomputed still counts as unchanged.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.model;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.MappingMissionEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionConstant;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionType;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 建图任务: the mapping area (vertices), the aerial photo settings and the planned path.
 */
public class MappingMissionModel implements Cloneable, Model<MappingMissionEntity> {
    /**
     * Part of equals, so an unsaved copy with the same settings differs from the saved mission.
     */
    private Long id;
    /**
     * 相机信息
     */
    private CameraType cameraType = CameraType.SONY_A7;
    /**
     * 模式 (rectangle or polygon)
     */
    private MissionType missionType = MissionType.UNKNOWN;
    /**
     * 地面分辨率
     */
    private float groundResolution = MissionConstant.DEFAULT_MAPPING_GROUND_RESOLUTION;
    /**
     * 航向重叠率
     */
    private float courseRate = MissionConstant.DEFAULT_MAPPING_COURSE_OVERLAP_RATE;
    /**
     * 旁向重叠率
     */
    private float sideRate = MissionConstant.DEFAULT_MAPPING_SIDE_OVERLAP_RATE;
    /**
     * 飞行航线角度
     */
    private float courseAngle = MissionConstant.DEFAULT_MAPPING_COURSE_ANGLE;
    /**
     * Flight speed and height; both are copied to the entity and take part in equals.
     */
    private float speed = MissionConstant.DEFAULT_MAPPING_FLY_SPEED;
    private float height = MissionConstant.DEFAULT_MAPPING_FLY_HEIGHT;
    /**
     * Unlike a waypoint camera action, which starts at NONE, a mapping mission starts with
     * timelapse at the default interval below.
     */
    private CameraActionType cameraActionType = CameraActionType.TIMELAPSE;
    /**
     * Shares its default with CameraActionItem's interval.
     */
    private int cameraInterval = MissionConstant.DEFAULT_CAMERA_TIME_LAPSED_PARAM;
    /**
     * 是否自动确定航线角度
     */
    private boolean autoDefineAngle = true;
    /**
     * 航拍顶点
     */
    private List<MappingVertexPoint> vertexList = new ArrayList<>();
    /**
     * Planned path points; worked out from the vertices on every change, so it is not stored.
     */
    private List<Coordinate3D> whiteLatLngList = new ArrayList<>();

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

    public float getGroundResolution() {
        return groundResolution;
    }

    public void setGroundResolution(float groundResolution) {
        this.groundResolution = groundResolution;
    }

    public float getCourseRate() {
        return courseRate;
    }

    public void setCourseRate(float courseRate) {
        this.courseRate = courseRate;
    }

    public float getSideRate() {
        return sideRate;
    }

    public void setSideRate(float sideRate) {
        this.sideRate = sideRate;
    }

    public float getCourseAngle() {
        return courseAngle;
    }

    public void setCourseAngle(float courseAngle) {
        this.courseAngle = courseAngle;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public CameraActionType getCameraActionType() {
        return cameraActionType;
    }

    public void setCameraActionType(CameraActionType cameraActionType) {
        this.cameraActionType = cameraActionType;
    }

    public int getCameraInterval() {
        return cameraInterval;
    }

    public void setCameraInterval(int cameraInterval) {
        this.cameraInterval = cameraInterval;
    }

    public boolean isAutoDefineAngle() {
        return autoDefineAngle;
    }

    public void setAutoDefineAngle(boolean autoDefineAngle) {
        this.autoDefineAngle = autoDefineAngle;
    }

    /**
     * Returns the live list, not a copy, so adding a vertex through it changes this mission's
     * equals and hashCode.
     */
    public List<MappingVertexPoint> getVertexList() {
        return vertexList;
    }

    /**
     * Stores the given list itself, so later changes by the caller show up here; a null list stays
     * null, and clone turns it into an empty list.
     */
    public void setVertexList(List<MappingVertexPoint> vertexList) {
        this.vertexList = vertexList;
    }

    /**
     * Returns the live path list, so changes through it affect this mission but never its equals
     * or hashCode.
     */
    public List<Coordinate3D> getWhiteLatLngList() {
        return whiteLatLngList;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setWhiteLatLngList(List<Coordinate3D> whiteLatLngList) {
        this.whiteLatLngList = whiteLatLngList;
    }

    /**
     * The vertices are not included; the repository saves them with this mission's id.
     */
    @Override
    public MappingMissionEntity toEntity() {
        // Neither list is copied; the vertices are saved by the caller and the path is not stored.
        MappingMissionEntity entity = new MappingMissionEntity();
        entity.setId(id);
        entity.setCameraType(cameraType);
        entity.setMissionType(missionType);
        entity.setGroundResolution(groundResolution);
        entity.setCourseRate(courseRate);
        entity.setSideRate(sideRate);
        entity.setCourseAngle(courseAngle);
        entity.setSpeed(speed);
        entity.setHeight(height);
        entity.setCameraActionType(cameraActionType);
        entity.setCameraInterval(cameraInterval);
        entity.setAutoDefineAngle(autoDefineAngle);
        return entity;
    }

    /**
     * Deep copy of the vertices and the planned path. Null lists become empty lists in the clone.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies every scalar field but leaves both lists shared with this mission;
        // the lists are replaced below.
        MappingMissionModel clone = (MappingMissionModel) super.clone();
        List<MappingVertexPoint> vertexes = new ArrayList<>();
        // An empty or null source gives a new empty list, never the source list itself.
        if (CollectionUtil.isNotEmpty(vertexList)) {
            for (MappingVertexPoint vertexPoint : vertexList) {
                // Each vertex is cloned, so moving a vertex in the clone leaves the original's
                // vertex in place.
                vertexes.add((MappingVertexPoint) vertexPoint.clone());
            }
        }
        clone.setVertexList(vertexes);
        List<Coordinate3D> path = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(whiteLatLngList)) {
            for (Coordinate3D coordinate3D : whiteLatLngList) {
                path.add((Coordinate3D) coordinate3D.clone());
            }
        }
        clone.setWhiteLatLngList(path);
        return clone;
    }

    /**
     * The planned path is left out, as it is not stored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MappingMissionModel)) return false;
        MappingMissionModel that = (MappingMissionModel) o;
        // Float.compare makes NaN equal NaN and 0.0 differ from -0.0, in line with the hashed
        // boxed floats; the vertex lists are compared with List.equals, so the same vertices in
        // another order are unequal.
        return Float.compare(that.getGroundResolution(), getGroundResolution()) == 0 &&
                Float.compare(that.getCourseRate(), getCourseRate()) == 0 &&
                Float.compare(that.getSideRate(), getSideRate()) == 0 &&
                Float.compare(that.getCourseAngle(), getCourseAngle()) == 0 &&
                Float.compare(that.getSpeed(), getSpeed()) == 0 &&
                Float.compare(that.getHeight(), getHeight()) == 0 &&
                getCameraInterval() == that.getCameraInterval() &&
                isAutoDefineAngle() == that.isAutoDefineAngle() &&
                Objects.equals(getId(), that.getId()) &&
                getCameraType() == that.getCameraType() &&
                getMissionType() == that.getMissionType() &&
                getCameraActionType() == that.getCameraActionType() &&
                Objects.equals(getVertexList(), that.getVertexList());
    }

    @Override
    public int hashCode() {
        // Built from the same thirteen fields as equals, path excluded, so equal missions hash
        // alike; editing the settings or vertices of a mission held in a hash set or map changes
        // its hash there.
        return Objects.hash(getId(), getCameraType(), getMissionType(), getGroundResolution(), getCourseRate(), getSideRate(), getCourseAngle(), getSpeed(), getHeight(), getCameraActionType(), getCameraInterval(), isAutoDefineAngle(), getVertexList());
    }
}
