/*
 * Pairs a task entry's type code with its waypoint or mapping sub-mission, and turns it into a
 * BaseMissionEntity that refers to the sub-missions only by id. clone copies the sub-missions too.
 * equals and hashCode compare all four fields, the sub-missions by their own equals.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.model;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.BaseMissionEntity;

import java.util.Objects;

/**
 * One entry of a task's list: a waypoint mission (missionType 0) or a mapping mission
 * (missionType 1).
 */
public class BaseMissionModel implements Cloneable, Model<BaseMissionEntity> {
    private Long id;
    /**
     * Kept as a bare int; nothing here checks it against which sub-mission is set.
     */
    private int missionType;
    private WaypointMissionModel waypointMission;
    private MappingMissionModel mappingMission;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMissionType() {
        return missionType;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public WaypointMissionModel getWaypointMission() {
        return waypointMission;
    }

    public void setWaypointMission(WaypointMissionModel waypointMission) {
        this.waypointMission = waypointMission;
    }

    public MappingMissionModel getMappingMission() {
        return mappingMission;
    }

    public void setMappingMission(MappingMissionModel mappingMission) {
        this.mappingMission = mappingMission;
    }

    /**
     * Links the sub-missions by their ids, so they must be saved first. The task id is set by
     * the repository.
     */
    @Override
    public BaseMissionEntity toEntity() {
        // A missing sub-mission, or one with no id yet, leaves the matching link unset on the
        // entity.
        BaseMissionEntity entity = new BaseMissionEntity();
        entity.setId(id);
        entity.setMissionType(missionType);
        if (waypointMission != null) {
            entity.setWaypointMissionId(waypointMission.getId());
        }
        if (mappingMission != null) {
            entity.setMappingMissionId(mappingMission.getId());
        }
        return entity;
    }

    /**
     * Deep copy of both sub-missions.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies id and missionType but would share the sub-mission objects; the calls
        // below replace them with copies, so edits to the clone leave the original untouched.
        BaseMissionModel clone = (BaseMissionModel) super.clone();
        if (waypointMission != null) {
            clone.setWaypointMission((WaypointMissionModel) waypointMission.clone());
        }
        if (mappingMission != null) {
            clone.setMappingMission((MappingMissionModel) mappingMission.clone());
        }
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseMissionModel)) return false;
        BaseMissionModel that = (BaseMissionModel) o;
        // Because the sub-missions are compared by value, two entries with equal ids but
        // differently edited sub-missions are unequal.
        return getMissionType() == that.getMissionType() &&
                Objects.equals(getId(), that.getId()) &&
                Objects.equals(getWaypointMission(), that.getWaypointMission()) &&
                Objects.equals(getMappingMission(), that.getMappingMission());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getMissionType(), getWaypointMission(), getMappingMission());
    }
}
