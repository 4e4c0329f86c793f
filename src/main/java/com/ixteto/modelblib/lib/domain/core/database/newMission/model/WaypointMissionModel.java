/*
 * Holds one waypoint mission in memory: its waypoint list plus the wayline-wide height, speed,
 * heading mode, camera action and photo interval, each starting at a default. toEntity turns the
 * settings into a database entity without the waypoints. clone makes a copy with its own waypoint
 * list, and equals and hashCode compare every field including the list.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.model;

import com.ixteto.modelblib.lib.domain.core.database.newMission.entity.WaypointMissionEntity;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.CameraActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.DroneHeadingControl;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionConstant;
import com.ixteto.modelblib.lib.domain.core.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 航点任务: the waypoints and the settings of the whole wayline.
 */
public class WaypointMissionModel implements Cloneable, Model<WaypointMissionEntity> {
    private Long id;
    /**
     * Starts empty, but setWaypointList can store null; clone, equals and hashCode all accept a
     * null list.
     */
    private List<WaypointModel> waypointList = new ArrayList<>();
    /**
     * 航线高度
     */
    private float waylineHeight = MissionConstant.DEFAULT_WAYPOINT_FLY_HEIGHT;
    /**
     * 航线速度
     */
    private float waylineSpeed = MissionConstant.DEFAULT_WAYPOINT_FLY_SPEED;
    private DroneHeadingControl droneHeadingControl = DroneHeadingControl.FOLLOW_WAYLINE_DIRECTION;
    private CameraActionType cameraActionType = CameraActionType.NONE;
    /**
     * 拍照间隔 (s)
     */
    private int cameraInterval = MissionConstant.DEFAULT_CAMERA_TIME_LAPSED_PARAM;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the live list, not a copy: adding or removing waypoints through it changes this
     * mission and what equals and hashCode see.
     */
    public List<WaypointModel> getWaypointList() {
        return waypointList;
    }

    public void setWaypointList(List<WaypointModel> waypointList) {
        this.waypointList = waypointList;
    }

    public float getWaylineHeight() {
        return waylineHeight;
    }

    public void setWaylineHeight(float waylineHeight) {
        this.waylineHeight = waylineHeight;
    }

    public float getWaylineSpeed() {
        return waylineSpeed;
    }

    public void setWaylineSpeed(float waylineSpeed) {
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

    public int getCameraInterval() {
        return cameraInterval;
    }

    public void setCameraInterval(int cameraInterval) {
        this.cameraInterval = cameraInterval;
    }

    /**
     * The waypoints are not included; the repository saves them with this mission's id.
     */
    @Override
    public WaypointMissionEntity toEntity() {
        // Arguments follow the entity constructor's order (id, height, speed, heading mode, camera
        // action, interval); a null id is passed on as is.
        return new WaypointMissionEntity(id, waylineHeight, waylineSpeed, droneHeadingControl,
                cameraActionType, cameraInterval);
    }

    /**
     * Deep copy of the waypoints. A null list becomes an empty list in the clone.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field as is, so at this point the clone still shares this
        // mission's waypoint list. Without the replacement below, editing the clone's waypoints
        // would edit this mission's list too.
        WaypointMissionModel clone = (WaypointMissionModel) super.clone();
        List<WaypointModel> temp = new ArrayList<>();
        // isNotEmpty is false for null, which is how a null list becomes an empty one in the copy.
        if (CollectionUtil.isNotEmpty(waypointList)) {
            for (WaypointModel waypointModel : waypointList) {
                // Each element is the result of the waypoint's own clone(), kept in the same
                // order.
                temp.add((WaypointModel) waypointModel.clone());
            }
        }
        clone.setWaypointList(temp);
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WaypointMissionModel)) return false;
        WaypointMissionModel that = (WaypointMissionModel) o;
        // Float.compare rather than == makes NaN equal to NaN and tells 0.0 from -0.0, matching
        // the boxed Float hashing in hashCode; two null ids count as equal.
        return Float.compare(that.getWaylineHeight(), getWaylineHeight()) == 0 &&
                Float.compare(that.getWaylineSpeed(), getWaylineSpeed()) == 0 &&
                getCameraInterval() == that.getCameraInterval() &&
                Objects.equals(getId(), that.getId()) &&
                Objects.equals(getWaypointList(), that.getWaypointList()) &&
                getDroneHeadingControl() == that.getDroneHeadingControl() &&
                getCameraActionType() == that.getCameraActionType();
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal missions hash alike. The hash can change
        // when the list's contents change, so a mission used as a hash key must not be edited
        // while it is stored there.
        return Objects.hash(getId(), getWaypointList(), getWaylineHeight(), getWaylineSpeed(), getDroneHeadingControl(), getCameraActionType(), getCameraInterval());
    }
}
