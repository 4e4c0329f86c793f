/*
 * Converts between the app's mission objects and the MissionAllInternal structure that is uploaded
 * to and downloaded from the aircraft. Writers start from getMission, which fills the shared
 * MissionSingleInfo, then add their own block (orbit info or a WaypointBean list). Readers first
 * check the stored mission_type with isType, then fill the common fields through readCommon before
 * the type-specific ones. Enum fields are written as integers through getValue and read back
 * through each enum's find, and a null enum is written as a fixed default value.
 */
package com.ixteto.internal.mission.evo;

import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionAllInternal;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.TripodInfo;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.WaypointBean;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.MissionType;
import com.ixteto.common.mission.OrbitFinishedAction;
import com.ixteto.common.mission.cruiser.CruiserWaypoint;
import com.ixteto.common.mission.cruiser.CruiserWaypointFinishedAction;
import com.ixteto.common.mission.cruiser.CruiserWaypointMission;
import com.ixteto.common.mission.evo.EvoMission;
import com.ixteto.common.mission.evo.EvoOrbitMission;
import com.ixteto.common.mission.evo.EvoWaypoint;
import com.ixteto.common.mission.evo.EvoWaypointFinishedAction;
import com.ixteto.common.mission.evo.EvoWaypointMission;
import com.ixteto.common.mission.evo.ImageStabilityMission;
import com.ixteto.common.mission.evo.ObstacleAvoidanceMode;
import com.ixteto.common.mission.evo.OneShotVideoMission;
import com.ixteto.common.mission.evo.OrbitEntryDirection;
import com.ixteto.common.mission.evo.OrbitHeadingDirection;
import com.ixteto.common.mission.evo.OrbitRotateDirection;
import com.ixteto.common.mission.evo.RemoteControlLostSignalAction;
import com.ixteto.common.mission.evo.TripodMission;
import com.ixteto.common.mission.evo.WaypointAction;
import com.ixteto.common.mission.evo.WaypointBezierMode;
import com.ixteto.common.mission.evo.WaypointHeadingMode;
import com.ixteto.common.mission.evo.WaypointType;
import com.ixteto.common.mission.xstar.FollowMission;
import com.ixteto.common.mission.xstar.OrbitMission;
import com.ixteto.internal.sdk.mission.evo.EvoOrbitMissionWithUpdate;
import com.ixteto.internal.sdk.mission.modelc.ImageStabilityMissionWithUpdate;
import com.ixteto.internal.sdk.mission.modelc.OneShotVideoMissionWithUpdate;
import com.ixteto.internal.sdk.mission.modelc.TripodMissionWithUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns missions into what the aircraft stores (MissionAllInternal, layout there and in
 * WaypointBean) and back. A mission read back is null when the aircraft holds another type.
 * Cruiser waypoints go up in two forms: EVO flight controllers take the whole-m/s speed, the
 * others the speed with its fraction.
 */
public class MissionSerializeUtil {

    /**
     * No instances are created; every member is static.
     */
    private MissionSerializeUtil() {
    }

    /**
     * The part every mission has: id, type, finished action and, for EvoMission, the avoidance and
     * lost-signal settings.
     */
    public static MissionAllInternal.MissionSingleInfo getMissionSingleInfo(IxtetoMission mission) {
        MissionAllInternal.MissionSingleInfo info = new MissionAllInternal.MissionSingleInfo();
        info.mission_id = mission.missionId;
        // The type comes from typeOf, so a waypoint mission whose missionType is not set is still
        // sent as WAYPOINT.
        info.mission_type = typeOf(mission).getValue();
        info.return_height = mission.finishReturnHeight;
        if (mission instanceof EvoMission) {
            EvoMission evoMission = (EvoMission) mission;
            // A null enum setting is written as 0; the timeout is copied as it is.
            info.avoidance_mode = evoMission.avoidanceMode == null ? 0 : evoMission.avoidanceMode.getValue();
            info.avoidance_timeout = evoMission.obstacleAvoidanceTimeout;
            info.rc_lost_action = evoMission.remoteControlLostSignalAction == null ? 0 : evoMission.remoteControlLostSignalAction.getValue();
        }
        // Only the first matching class with a non-null finished action sets finish_action; if
        // none matches, the field keeps MissionSingleInfo's default.
        if (mission instanceof EvoWaypointMission && ((EvoWaypointMission) mission).finishedAction != null) {
            info.finish_action = ((EvoWaypointMission) mission).finishedAction.getValue();
        } else if (mission instanceof CruiserWaypointMission && ((CruiserWaypointMission) mission).finishedAction != null) {
            info.finish_action = ((CruiserWaypointMission) mission).finishedAction.getValue();
        } else if (mission instanceof OrbitMission && ((OrbitMission) mission).finishedAction != null) {
            info.finish_action = ((OrbitMission) mission).finishedAction.getValue();
        } else if (mission instanceof FollowMission && ((FollowMission) mission).finishedAction != null) {
            info.finish_action = ((FollowMission) mission).finishedAction.getValue();
        }
        return info;
    }

    /**
     * A mission with no data beyond the common part (follow, image stability, one-shot video).
     */
    public static MissionAllInternal getMission(IxtetoMission mission) {
        // Holds only the common part; the type-specific writers start from this and add their own
        // block.
        MissionAllInternal data = new MissionAllInternal();
        data.setFMUMissionInfo(getMissionSingleInfo(mission));
        return data;
    }

    // ---------- tripod ----------

    public static TripodInfo getTripodInfo(TripodMission mission) {
        TripodInfo info = new TripodInfo();
        // The tripod form carries only the id and the three speeds; type, finished action and
        // avoidance settings are not part of TripodInfo.
        info.setMissionId(mission.missionId);
        info.setHSpeed(mission.horizontalSpeed);
        info.setVSpeed(mission.verticalSpeed);
        info.setRSpeed(mission.rotateSpeed);
        return info;
    }

    public static TripodMission getTripodMission(MissionAllInternal data) {
        // Returns null if the stored mission is not a tripod or has no tripod block, so a caller
        // can tell that the aircraft holds another type.
        if (!isType(data, MissionType.TRIPOD) || data.getTripod() == null) {
            return null;
        }
        // The mission read back is a TripodMissionWithUpdate, so code that casts it to the
        // WithUpdate form can use it.
        TripodMission mission = new TripodMissionWithUpdate();
        readCommon(data, mission);
        mission.horizontalSpeed = data.getTripod().getHSpeed();
        mission.verticalSpeed = data.getTripod().getVSpeed();
        mission.rotateSpeed = data.getTripod().getRSpeed();
        return mission;
    }

    // ---------- image stability, one-shot video ----------

    public static ImageStabilityMission getImageStabilityMission(MissionAllInternal data) {
        // Only the type is checked, because these missions have nothing beyond the common part to
        // read.
        if (!isType(data, MissionType.IMAGE_STABILITY)) {
            return null;
        }
        // The result is an ImageStabilityMissionWithUpdate, the class that
        // ImageStabilityMissionManager casts to in prepareMission.
        ImageStabilityMission mission = new ImageStabilityMissionWithUpdate();
        readCommon(data, mission);
        return mission;
    }

    public static OneShotVideoMission getOneShotVideoMission(MissionAllInternal data) {
        if (!isType(data, MissionType.ONE_SHOT_VIDEO)) {
            return null;
        }
        // The result is a OneShotVideoMissionWithUpdate, the class that OneShotVideoMissionManager
        // casts to, so a downloaded mission can be prepared again.
        OneShotVideoMission mission = new OneShotVideoMissionWithUpdate();
        readCommon(data, mission);
        return mission;
    }

    // ---------- orbit ----------

    public static MissionAllInternal getOrbitMission(EvoOrbitMission mission) {
        MissionAllInternal data = getMission(mission);
        MissionAllInternal.OrbitInfo orbit = new MissionAllInternal.OrbitInfo();
        orbit.latitude = mission.latitude;
        orbit.longitude = mission.longitude;
        orbit.altitude = mission.altitude;
        // The precise value wins when it is positive, otherwise the integer one is used: oRadius
        // 12.5 with radius 12 sends 12.5, and oRadius 0 with radius 20 sends 20. Speed on the next
        // line follows the same rule.
        orbit.radius = mission.oRadius > 0 ? mission.oRadius : mission.radius;
        orbit.speed = mission.oSpeed > 0 ? mission.oSpeed : mission.speed;
        orbit.cycles = mission.cycles;
        orbit.remain_degree = mission.remainDegree;
        // Directions that are not set are sent as NEAREST entry, FACE_TO_POI heading and Clockwise
        // rotation.
        orbit.entry = mission.mEntryDirection == null ? OrbitEntryDirection.NEAREST.getValue() : mission.mEntryDirection.getValue();
        orbit.heading = mission.mHeadingDirection == null ? OrbitHeadingDirection.FACE_TO_POI.getValue() : mission.mHeadingDirection.getValue();
        orbit.rotate = mission.mRotateDirection == null ? OrbitRotateDirection.Clockwise.getValue() : mission.mRotateDirection.getValue();
        data.setOrbit(orbit);
        return data;
    }

    public static EvoOrbitMission getOrbitMission(MissionAllInternal data) {
        // Both the orbit type and the orbit block must be present, otherwise the result is null.
        if (!isType(data, MissionType.ORBIT) || data.getOrbit() == null) {
            return null;
        }
        MissionAllInternal.OrbitInfo orbit = data.getOrbit();
        EvoOrbitMission mission = new EvoOrbitMissionWithUpdate();
        readCommon(data, mission);
        // The shared finish_action number is decoded with the orbit enum, because isType has
        // confirmed that this is an orbit.
        mission.finishedAction = OrbitFinishedAction.find(data.getFMUMissionInfo().finish_action);
        mission.latitude = orbit.latitude;
        mission.longitude = orbit.longitude;
        mission.altitude = orbit.altitude;
        // Both forms are filled: the float keeps the stored value and the int is truncated, so a
        // stored radius of 12.5 gives oRadius 12.5 and radius 12, and writing it back picks 12.5
        // again. Speed works the same way.
        mission.oRadius = orbit.radius;
        mission.radius = (int) orbit.radius;
        mission.oSpeed = orbit.speed;
        mission.speed = (int) orbit.speed;
        mission.cycles = (short) orbit.cycles;
        mission.remainDegree = orbit.remain_degree;
        mission.mEntryDirection = OrbitEntryDirection.find(orbit.entry);
        mission.mHeadingDirection = OrbitHeadingDirection.find(orbit.heading);
        mission.mRotateDirection = OrbitRotateDirection.find(orbit.rotate);
        return mission;
    }

    // ---------- EVO waypoint ----------

    public static MissionAllInternal getEvoWaypointMission(EvoWaypointMission mission) {
        MissionAllInternal data = getMission(mission);
        List<WaypointBean> beans = new ArrayList<>();
        // wpList must not be null here; EvoWaypointMissionManager.prepareMission rejects a null or
        // empty list before calling this.
        for (EvoWaypoint waypoint : mission.wpList) {
            WaypointBean bean = new WaypointBean();
            // Sequence numbers start at 1 and follow list order: the first waypoint gets 1, the
            // third gets 3.
            bean.seq = beans.size() + 1;
            writeLocation(bean, waypoint);
            // A null waypoint type is sent as COMMON.
            bean.type = valueOf(waypoint.waypointType);
            // As for orbits, a positive wSpeed wins over the integer speed: wSpeed 0 with speed 5
            // sends 5.
            bean.speed = waypoint.wSpeed > 0 ? waypoint.wSpeed : waypoint.speed;
            // A null heading mode is sent as INVALID, and a null Bezier mode (next lines) as
            // DISABLE.
            bean.heading_mode = waypoint.headingMode == null ? WaypointHeadingMode.INVALID.getValue() : waypoint.headingMode.getValue();
            bean.heading = waypoint.customHeadingDirection;
            bean.bezier = waypoint.bezierMode == null ? WaypointBezierMode.DISABLE.getValue() : waypoint.bezierMode.getValue();
            bean.altitude_priority = waypoint.isAltitudePriority ? 1 : 0;
            bean.camera_pitch = waypoint.cameraPitch;
            bean.camera_yaw = waypoint.cameraYaw;
            beans.add(bean);
        }
        data.setWaypoints(beans);
        return data;
    }

    public static EvoWaypointMission getEvoWaypointMission(MissionAllInternal data) {
        // A waypoint mission with a null list reads back as null; an empty list gives a mission
        // with no waypoints.
        if (!isType(data, MissionType.WAYPOINT) || data.getWaypoints() == null) {
            return null;
        }
        EvoWaypointMission mission = new EvoWaypointMission();
        readCommon(data, mission);
        mission.finishedAction = EvoWaypointFinishedAction.find(data.getFMUMissionInfo().finish_action);
        mission.wpList = new ArrayList<>();
        for (WaypointBean bean : data.getWaypoints()) {
            // Each waypoint read back has a location, built from the bean's coordinates.
            EvoWaypoint waypoint = new EvoWaypoint(new IxtetoCoordinate3D(bean.latitude, bean.longitude, bean.altitude));
            waypoint.waypointType = WaypointType.find(bean.type);
            waypoint.wSpeed = bean.speed;
            // The int speed is the truncated float: a stored 4.8 gives wSpeed 4.8 and speed 4.
            waypoint.speed = (int) bean.speed;
            waypoint.headingMode = WaypointHeadingMode.find(bean.heading_mode);
            waypoint.customHeadingDirection = bean.heading;
            waypoint.bezierMode = WaypointBezierMode.find(bean.bezier);
            // Only 1 means altitude priority; any other stored value reads as false.
            waypoint.isAltitudePriority = bean.altitude_priority == 1;
            waypoint.focusLatitude = bean.focus_latitude;
            waypoint.focusLongitude = bean.focus_longitude;
            waypoint.focusAltitude = bean.focus_altitude;
            waypoint.cameraPitch = bean.camera_pitch;
            waypoint.cameraYaw = bean.camera_yaw;
            mission.wpList.add(waypoint);
        }
        return mission;
    }

    // ---------- cruiser waypoint ----------

    public static MissionAllInternal getCruiserWaypointMission(CruiserWaypointMission mission) {
        // The non-EVO form, in which the speed keeps its fraction.
        return getCruiserWaypointMission(mission, false);
    }

    /**
     * The EVO form: the speed each waypoint is set to (wSpeed), in whole m/s.
     */
    public static MissionAllInternal getCruiserWaypointMissionForEvo(CruiserWaypointMission mission) {
        return getCruiserWaypointMission(mission, true);
    }

    /**
     * This reader serves both cruiser forms; besides the EVO waypoint fields it also restores the
     * seven params and the action list.
     */
    public static CruiserWaypointMission getCruiserWaypointMission(MissionAllInternal data) {
        if (!isType(data, MissionType.WAYPOINT) || data.getWaypoints() == null) {
            return null;
        }
        CruiserWaypointMission mission = new CruiserWaypointMission();
        readCommon(data, mission);
        // finish_action is decoded as a cruiser finished action.
        mission.finishedAction = CruiserWaypointFinishedAction.find(data.getFMUMissionInfo().finish_action);
        mission.wpList = new ArrayList<>();
        for (WaypointBean bean : data.getWaypoints()) {
            CruiserWaypoint waypoint = new CruiserWaypoint(new IxtetoCoordinate3D(bean.latitude, bean.longitude, bean.altitude));
            waypoint.waypointType = WaypointType.find(bean.type);
            waypoint.wSpeed = bean.speed;
            waypoint.speed = (int) bean.speed;
            waypoint.headingMode = WaypointHeadingMode.find(bean.heading_mode);
            waypoint.customHeadingDirection = bean.heading;
            waypoint.bezierMode = WaypointBezierMode.find(bean.bezier);
            waypoint.isAltitudePriority = bean.altitude_priority == 1;
            waypoint.focusLatitude = bean.focus_latitude;
            waypoint.focusLongitude = bean.focus_longitude;
            waypoint.focusAltitude = bean.focus_altitude;
            waypoint.cameraPitch = bean.camera_pitch;
            waypoint.cameraYaw = bean.camera_yaw;
            waypoint.param1 = bean.param1;
            waypoint.param2 = bean.param2;
            waypoint.param3 = bean.param3;
            waypoint.param4 = bean.param4;
            waypoint.param5 = bean.param5;
            waypoint.param6 = bean.param6;
            waypoint.param7 = bean.param7;
            // A bean without actions leaves the waypoint's actions at the CruiserWaypoint default
            // instead of an empty list.
            if (bean.actions != null) {
                waypoint.actions = new ArrayList<>();
                for (WaypointBean.ActionBean action : bean.actions) {
                    waypoint.actions.add(new WaypointAction(action.actionType, action.actionParam));
                }
            }
            mission.wpList.add(waypoint);
        }
        return mission;
    }

    /**
     * The EVO form reads back the same way: the aircraft returns one speed per waypoint.
     */
    public static CruiserWaypointMission getCruiserWaypointMissionForEvo(MissionAllInternal data) {
        return getCruiserWaypointMission(data);
    }

    private static MissionAllInternal getCruiserWaypointMission(CruiserWaypointMission mission, boolean wholeSpeed) {
        MissionAllInternal data = getMission(mission);
        List<WaypointBean> beans = new ArrayList<>();
        for (CruiserWaypoint waypoint : mission.wpList) {
            WaypointBean bean = new WaypointBean();
            bean.seq = beans.size() + 1;
            writeLocation(bean, waypoint);
            bean.type = valueOf(waypoint.waypointType);
            // With wholeSpeed the chosen speed is truncated: wSpeed 3.7 is sent as 3 to EVO and as
            // 3.7 otherwise, and wSpeed 0 falls back to speed in both forms.
            bean.speed = wholeSpeed ? (int) (waypoint.wSpeed > 0 ? waypoint.wSpeed : waypoint.speed) : (waypoint.wSpeed > 0 ? waypoint.wSpeed : waypoint.speed);
            bean.heading_mode = waypoint.headingMode == null ? WaypointHeadingMode.INVALID.getValue() : waypoint.headingMode.getValue();
            bean.heading = waypoint.customHeadingDirection;
            bean.bezier = waypoint.bezierMode == null ? WaypointBezierMode.DISABLE.getValue() : waypoint.bezierMode.getValue();
            bean.altitude_priority = waypoint.isAltitudePriority ? 1 : 0;
            bean.camera_pitch = waypoint.cameraPitch;
            bean.camera_yaw = waypoint.cameraYaw;
            bean.param1 = waypoint.param1;
            bean.param2 = waypoint.param2;
            bean.param3 = waypoint.param3;
            bean.param4 = waypoint.param4;
            bean.param5 = waypoint.param5;
            bean.param6 = waypoint.param6;
            bean.param7 = waypoint.param7;
            // A null action list stays null in the bean; an empty one is sent as an empty list.
            if (waypoint.actions != null) {
                bean.actions = new ArrayList<>();
                for (WaypointAction action : waypoint.actions) {
                    WaypointBean.ActionBean actionBean = new WaypointBean.ActionBean();
                    actionBean.actionType = action.actionType;
                    actionBean.actionParam = action.actionParam;
                    bean.actions.add(actionBean);
                }
            }
            beans.add(bean);
        }
        data.setWaypoints(beans);
        return data;
    }

    // ---------- helpers ----------

    /**
     * Location and point of interest, which waypoints of both kinds keep in EvoWaypoint.
     */
    private static void writeLocation(WaypointBean bean, EvoWaypoint waypoint) {
        // Without a location3D the bean's coordinates keep their defaults; the point of interest
        // is written either way.
        if (waypoint.location3D != null) {
            bean.latitude = waypoint.location3D.getLatitude();
            bean.longitude = waypoint.location3D.getLongitude();
            // Altitudes are narrowed from double to float for the bean.
            bean.altitude = (float) waypoint.location3D.getAltitude();
        }
        bean.focus_latitude = waypoint.focusLatitude;
        bean.focus_longitude = waypoint.focusLongitude;
        bean.focus_altitude = (float) waypoint.focusAltitude;
    }

    private static int valueOf(WaypointType type) {
        return type == null ? WaypointType.COMMON.getValue() : type.getValue();
    }

    private static MissionType typeOf(IxtetoMission mission) {
        // An explicit type other than UNKNOWN always wins over the class.
        if (mission.missionType != null && mission.missionType != MissionType.UNKNOWN) {
            return mission.missionType;
        }
        if (mission instanceof EvoWaypointMission || mission instanceof CruiserWaypointMission) {
            return MissionType.WAYPOINT;
        }
        // Other missions without an explicit type are written as UNKNOWN, which no reader in this
        // class accepts on download.
        return MissionType.UNKNOWN;
    }

    private static boolean isType(MissionAllInternal data, MissionType type) {
        // False for null data or a missing common part, which also keeps readCommon from reading a
        // null info.
        return data != null && data.getFMUMissionInfo() != null && data.getFMUMissionInfo().mission_type == type.getValue();
    }

    /**
     * Callers must pass the isType check first, since info is read without a null check.
     */
    private static void readCommon(MissionAllInternal data, IxtetoMission mission) {
        MissionAllInternal.MissionSingleInfo info = data.getFMUMissionInfo();
        mission.missionId = info.mission_id;
        mission.missionType = MissionType.find(info.mission_type);
        mission.finishReturnHeight = info.return_height;
        if (mission instanceof EvoMission) {
            EvoMission evoMission = (EvoMission) mission;
            // Stored numbers go back through each enum's find, the reverse of the getValue calls
            // in getMissionSingleInfo.
            evoMission.avoidanceMode = ObstacleAvoidanceMode.find(info.avoidance_mode);
            evoMission.obstacleAvoidanceTimeout = info.avoidance_timeout;
            evoMission.remoteControlLostSignalAction = RemoteControlLostSignalAction.find(info.rc_lost_action);
        }
    }
}
