/*
 * Holds one camera action of a waypoint as a greenDAO row and turns it into a CameraActionItem
 * model. The action type enum is stored as an Integer column through CameraActionTypeConverter.
 * toModel copies the id, the type and the action length, and copies the other fields only when
 * they are non-null. pointId stays on the entity and is not passed to the model.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.entity;

import com.ixteto.modelblib.lib.domain.core.database.newMission.converter.CameraActionTypeConverter;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.CameraActionItem;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Camera action row of a waypoint, linked by pointId (the waypoint's id).
 */
@Entity
public class CameraActionItemEntity implements DBEntity<CameraActionItem> {
    /**
     * Stays null until the row is inserted. Inserting with a null id lets the database choose one.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long pointId;
    /**
     * The field keeps the enum, while the column stores the converter's Integer.
     */
    @Convert(converter = CameraActionTypeConverter.class, columnType = Integer.class)
    private CameraActionType cameraActionType;
    private Integer cameraInterval;
    private Float gimbalPitch;
    private Float droneYaw;
    /**
     * This is a primitive, unlike the other fields, so it can never be null and defaults to 0.
     */
    private int actionTimeLen;

    /**
     * Takes every field, in declaration order, including id and pointId.
     */
    public CameraActionItemEntity(Long id, Long pointId, CameraActionType cameraActionType,
                                  Integer cameraInterval, Float gimbalPitch, Float droneYaw,
                                  int actionTimeLen) {
        this.id = id;
        this.pointId = pointId;
        this.cameraActionType = cameraActionType;
        this.cameraInterval = cameraInterval;
        this.gimbalPitch = gimbalPitch;
        this.droneYaw = droneYaw;
        this.actionTimeLen = actionTimeLen;
    }

    /**
     * Leaves every boxed field null and actionTimeLen at 0.
     */
    public CameraActionItemEntity() {
    }

    @Override
    public CameraActionItem toModel() {
        CameraActionItem item = new CameraActionItem();
        item.setId(id);
        // Copied even when null, so the model can receive a null action type.
        item.setCameraActionType(cameraActionType);
        // Null fields are skipped, so the model keeps whatever value it starts with for them.
        if (cameraInterval != null) {
            item.setCameraInterval(cameraInterval);
        }
        if (gimbalPitch != null) {
            item.setGimbalPitch(gimbalPitch);
        }
        if (droneYaw != null) {
            item.setDroneYaw(droneYaw);
        }
        // Copied without a check, because an int cannot be null.
        item.setActionTimeLen(actionTimeLen);
        return item;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPointId() {
        return pointId;
    }

    public void setPointId(Long pointId) {
        this.pointId = pointId;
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

    public Float getGimbalPitch() {
        return gimbalPitch;
    }

    public void setGimbalPitch(Float gimbalPitch) {
        this.gimbalPitch = gimbalPitch;
    }

    public Float getDroneYaw() {
        return droneYaw;
    }

    public void setDroneYaw(Float droneYaw) {
        this.droneYaw = droneYaw;
    }

    public int getActionTimeLen() {
        return actionTimeLen;
    }

    public void setActionTimeLen(int actionTimeLen) {
        this.actionTimeLen = actionTimeLen;
    }
}
