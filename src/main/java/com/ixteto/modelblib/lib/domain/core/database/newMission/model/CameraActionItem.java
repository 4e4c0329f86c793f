/*
 * Holds one camera action of a waypoint in memory and copies it into a CameraActionItemEntity for
 * storage. A new item starts with no action and with the interval, gimbal pitch and drone yaw
 * defaults from MissionConstant. Its length starts at 0. toEntity copies all six fields, and the
 * caller adds the owner link. equals and hashCode use every field, id included.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.model;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.CameraActionItemEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionConstant;

import java.util.Objects;

/**
 * One camera action of a waypoint: the action, its interval (seconds or meters), the gimbal pitch
 * and drone yaw it is taken with, and its length for hover timelapse or record.
 */
public class CameraActionItem implements Cloneable, Model<CameraActionItemEntity> {
    private Long id;
    /**
     * The default keeps the field non-null for a new item, though setCameraActionType accepts
     * null.
     */
    private CameraActionType cameraActionType = CameraActionType.NONE;
    private int cameraInterval = MissionConstant.DEFAULT_CAMERA_TIME_LAPSED_PARAM;
    private float gimbalPitch = MissionConstant.DEFAULT_WAYPOINT_GIMBAL_PITCH;
    private float droneYaw = MissionConstant.DEFAULT_WAYPOINT_DRONE_YAW;
    /**
     * Starts at 0, and toEntity stores that 0 as is.
     */
    private int actionTimeLen;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public float getGimbalPitch() {
        return gimbalPitch;
    }

    public void setGimbalPitch(float gimbalPitch) {
        this.gimbalPitch = gimbalPitch;
    }

    public float getDroneYaw() {
        return droneYaw;
    }

    public void setDroneYaw(float droneYaw) {
        this.droneYaw = droneYaw;
    }

    public int getActionTimeLen() {
        return actionTimeLen;
    }

    public void setActionTimeLen(int actionTimeLen) {
        this.actionTimeLen = actionTimeLen;
    }

    /**
     * The waypoint id is not part of the model; the repository sets it as the entity's pointId.
     */
    @Override
    public CameraActionItemEntity toEntity() {
        // Copies each field one to one, an id of null included.
        CameraActionItemEntity entity = new CameraActionItemEntity();
        entity.setId(id);
        entity.setCameraActionType(cameraActionType);
        entity.setCameraInterval(cameraInterval);
        entity.setGimbalPitch(gimbalPitch);
        entity.setDroneYaw(droneYaw);
        entity.setActionTimeLen(actionTimeLen);
        return entity;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // A shallow copy is a full copy here, because every field is a primitive, an immutable
        // Long or an enum constant.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CameraActionItem)) return false;
        CameraActionItem that = (CameraActionItem) o;
        // Float.compare treats two NaN values as equal and 0.0 and -0.0 as different, unlike ==,
        // which keeps equals in line with the boxed values that hashCode hashes.
        return getCameraInterval() == that.getCameraInterval() &&
                Float.compare(that.getGimbalPitch(), getGimbalPitch()) == 0 &&
                Float.compare(that.getDroneYaw(), getDroneYaw()) == 0 &&
                getActionTimeLen() == that.getActionTimeLen() &&
                Objects.equals(getId(), that.getId()) &&
                getCameraActionType() == that.getCameraActionType();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getCameraActionType(), getCameraInterval(), getGimbalPitch(), getDroneYaw(), getActionTimeLen());
    }
}
