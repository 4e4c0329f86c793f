/*
 * Holds one editable waypoint: its position, height, speed, hover and circle settings, shooting
 * settings and camera action list, and converts it to a database entity. The constructor gives
 * each new point one camera action of type NONE and overrides some field defaults. clone copies
 * that action list item by item, and equals and hashCode cover all sixteen fields.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.model;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.WaypointEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionCircleDirection;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * TaskModel's avoid-point lookups cast waypoint list entries to this type, so those lists are
 * expected to hold instances of it.
 */
public class WaypointModel implements Cloneable, Model<WaypointEntity> {

    /**
     * 航点id
     */
    private Long id;

    /**
     * 航点类型
     */
    private MissionActionType missionActionType = MissionActionType.FLY_OVER;

    /**
     * The constructor overwrites the initializer's 1, so a new waypoint starts with 60.
     */
    private int hoverTime = 1;

    /**
     * 航点相机动作列表
     */
    private List<CameraActionItem> missionActions = new ArrayList<>();


    private double latitude;

    private double longitude;
    /**
     * 飞行高度
     */
    private float height = 60;

    /**
     * Has no initial value, so it starts at 0 while height starts at 60; toEntity writes both.
     */
    private float altitude;


    /**
     * 飞行速度
     */
    private float speed = 5;

    /**
     * Start at 10 and 1, and both go to the entity unchanged.
     */
    private float circleRadius = 10;

    private int circleNumbers = 1;

    /**
     * 拍照距离
     */
    private float shootDistance;

    /**
     * 拍照水平角度
     */
    private float shootHorizontalAngle;

    private float enterAngle;
    /**
     * Defaults to CLOCKWISE, while orbitDirection below has no default and stays null until set.
     * equals compares both with ==, so null matches only null.
     */
    private MissionCircleDirection circleDirection = MissionCircleDirection.CLOCKWISE;
    private MissionCircleDirection orbitDirection;

    /**
     * Field initializers run before this body, so clearing missionActions empties the fresh list
     * and the point ends with exactly one NONE action. shootDistance becomes 70 and
     * shootHorizontalAngle becomes 180.
     */
    public WaypointModel() {
        hoverTime = 60;
        shootDistance = 70.0f;
        shootHorizontalAngle = 180.0f;
        missionActions.clear();
        CameraActionItem cameraActionItem = new CameraActionItem();
        cameraActionItem.setCameraActionType(CameraActionType.NONE);
        missionActions.add(cameraActionItem);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public MissionActionType getMissionActionType() {
        return missionActionType;
    }

    public void setMissionActionType(MissionActionType missionActionType) {
        this.missionActionType = missionActionType;
    }

    public int getHoverTime() {
        return hoverTime;
    }

    public void setHoverTime(int hoverTime) {
        this.hoverTime = hoverTime;
    }

    public List<CameraActionItem> getMissionActions() {
        return missionActions;
    }

    public void setMissionActions(List<CameraActionItem> missionActions) {
        this.missionActions = missionActions;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public MissionCircleDirection getCircleDirection() {
        return circleDirection;
    }

    public void setCircleDirection(MissionCircleDirection circleDirection) {
        this.circleDirection = circleDirection;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public int getCircleNumbers() {
        return circleNumbers;
    }

    public void setCircleNumbers(int circleNumbers) {
        this.circleNumbers = circleNumbers;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getShootDistance() {
        return shootDistance;
    }

    public void setShootDistance(float shootDistance) {
        this.shootDistance = shootDistance;
    }

    public float getShootHorizontalAngle() {
        return shootHorizontalAngle;
    }

    public void setShootHorizontalAngle(float shootHorizontalAngle) {
        this.shootHorizontalAngle = shootHorizontalAngle;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getEnterAngle() {
        return enterAngle;
    }

    public void setEnterAngle(float enterAngle) {
        this.enterAngle = enterAngle;
    }

    public MissionCircleDirection getOrbitDirection() {
        return orbitDirection;
    }

    public void setOrbitDirection(MissionCircleDirection orbitDirection) {
        this.orbitDirection = orbitDirection;
    }

    /**
     * Writes every field except missionActions, so the camera actions are not part of this entity.
     */
    @Override
    public WaypointEntity toEntity() {
        WaypointEntity waypointEntity = new WaypointEntity();
        waypointEntity.setId(id);
        waypointEntity.setAltitude(altitude);
        waypointEntity.setMissionActionType(missionActionType);
        waypointEntity.setHoverTime(hoverTime);
        waypointEntity.setCircleDirection(circleDirection);
        waypointEntity.setCircleRadius(circleRadius);
        waypointEntity.setCircleNumbers(circleNumbers);
        waypointEntity.setSpeed(speed);
        waypointEntity.setShootDistance(shootDistance);
        waypointEntity.setShootHorizontalAngle(shootHorizontalAngle);
        waypointEntity.setEnterAngle(enterAngle);
        // The entity's fly direction takes orbitDirection, not circleDirection; circleDirection
        // was written separately above.
        waypointEntity.setFlyDirection(orbitDirection);
        waypointEntity.setLatitude(latitude);
        waypointEntity.setLongitude(longitude);
        waypointEntity.setHeight(height);
        return waypointEntity;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly. The action list is then replaced by a new list of
        // cloned items, so the copy's actions can be edited on their own.
        WaypointModel waypointModel = (WaypointModel) super.clone();
        List<CameraActionItem> temp = new ArrayList<>();
        // With no actions, the copy still gets its own empty list.
        if (CollectionUtil.isNotEmpty(missionActions)) {
            for (CameraActionItem cameraActionItem : missionActions) {
                temp.add((CameraActionItem) cameraActionItem.clone());
            }
        }
        waypointModel.setMissionActions(temp);

        return waypointModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WaypointModel)) return false;
        WaypointModel that = (WaypointModel) o;
        // Float.compare and Double.compare make NaN equal to NaN and 0.0 differ from -0.0. The
        // action list is compared element by element through the list's equals.
        return getHoverTime() == that.getHoverTime() &&
                Double.compare(that.getLatitude(), getLatitude()) == 0 &&
                Double.compare(that.getLongitude(), getLongitude()) == 0 &&
                Float.compare(that.getHeight(), getHeight()) == 0 &&
                Float.compare(that.getAltitude(), getAltitude()) == 0 &&
                Float.compare(that.getSpeed(), getSpeed()) == 0 &&
                Float.compare(that.getCircleRadius(), getCircleRadius()) == 0 &&
                getCircleNumbers() == that.getCircleNumbers() &&
                Float.compare(that.getShootDistance(), getShootDistance()) == 0 &&
                Float.compare(that.getShootHorizontalAngle(), getShootHorizontalAngle()) == 0 &&
                Float.compare(that.getEnterAngle(), getEnterAngle()) == 0 &&
                Objects.equals(getId(), that.getId()) &&
                getMissionActionType() == that.getMissionActionType() &&
                Objects.equals(getMissionActions(), that.getMissionActions()) &&
                getCircleDirection() == that.getCircleDirection() &&
                getOrbitDirection() == that.getOrbitDirection();
    }

    /**
     * Hashes the same sixteen fields as equals, so equal points get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId(), getMissionActionType(), getHoverTime(), getMissionActions(), getLatitude(), getLongitude(), getHeight(), getAltitude(), getSpeed(), getCircleDirection(), getCircleRadius(), getCircleNumbers(), getShootDistance(), getShootHorizontalAngle(), getEnterAngle(), getOrbitDirection());
    }
}
