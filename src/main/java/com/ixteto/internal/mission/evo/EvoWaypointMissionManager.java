/*
 * Manages the EVO waypoint mission. prepareMission checks that waypoints exist, keeps the mission
 * and uploads the WaypointBean form built by MissionSerializeUtil. downloadMission converts the
 * aircraft's stored mission back into an EvoWaypointMission. setRealTimeInfoListener adds or
 * removes one listener under a fixed key and copies each CurrentMission report into a single
 * reused info object before passing it on. getCurrentMission returns the mission that
 * prepareMission last accepted.
 */
package com.ixteto.internal.mission.evo;

import com.ixteto.IxtetoNet2.aircraft.mission.controller.MissionCommonManager2;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.CurrentMission;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionAllInternal;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.MissionExecuteState;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.common.mission.evo.EvoWaypointMission;
import com.ixteto.internal.mission.MissionManagerWithState;
import com.ixteto.internal.mission.RxMissionManagerImpl;
import com.ixteto.internal.sdk.mission.cruiser.CruiserWaypointRealTimeInfoImpl;
import com.ixteto.sdk.mission.rx.RxMissionManager;

/**
 * Waypoint mission of the EVO screens: uploads the waypoints; the aircraft's progress reports
 * (AU_MAV_FMU_MISSION_CURRENT) reach the real-time listener as EvoWaypointRealTimeInfo.
 */
public class EvoWaypointMissionManager extends MissionManagerWithState {

    /**
     * The same key is used to add and to remove, so passing null removes the listener added
     * earlier.
     */
    private static final String WAYPOINT_INFO_LISTENER = "EvoWaypointInfo";

    /**
     * One instance is reused for every report: each new report overwrites its fields, so a
     * listener that keeps the object past the call sees later values unless it copies them.
     */
    private final CruiserWaypointRealTimeInfoImpl realTimeInfo = new CruiserWaypointRealTimeInfoImpl();

    private EvoWaypointMission waypointMission;

    public EvoWaypointMissionManager(FlyControllerStatus flyControllerStatus) {
        super(flyControllerStatus);
    }

    @Override
    public void setRealTimeInfoListener(final CallbackWithOneParam<RealTimeInfo> realTimeInfoListener) {
        if (realTimeInfoListener == null) {
            MissionCommonManager2.getInstance().removeMissionCurrentInfoListener(WAYPOINT_INFO_LISTENER);
            return;
        }
        MissionCommonManager2.getInstance().addMissionCurrentInfoListener(WAYPOINT_INFO_LISTENER, new CallbackWithOneParam<CurrentMission>() {
            @Override
            public void onSuccess(CurrentMission value) {
                realTimeInfo.timeStamp = value.getTimeBootMs();
                realTimeInfo.actionSequence = value.getActionSeq();
                realTimeInfo.waypointSequence = value.getWaypointSeq();
                realTimeInfo.executeState = MissionExecuteState.find(value.getStatus());
                realTimeInfo.speed = value.getSpeedSet();
                // These flags arrive as integers: only 1 counts as true, so 0 or any other value
                // gives false.
                realTimeInfo.isArrived = value.getArrived() == 1;
                realTimeInfo.isDirecting = value.getDirecting() == 1;
                realTimeInfoListener.onSuccess(realTimeInfo);
            }

            @Override
            public void onFailure(IxtetoError error) {
                realTimeInfoListener.onFailure(error);
            }
        });
    }

    /**
     * A null mission or one without waypoints fails at once.
     */
    @Override
    public void prepareMission(IxtetoMission mission, CallbackWithOneParamProgress<Boolean> callback) {
        // The short-circuit || ensures each cast runs only after the null check; a mission of
        // another class throws ClassCastException here.
        if (mission == null || ((EvoWaypointMission) mission).wpList == null || ((EvoWaypointMission) mission).wpList.isEmpty()) {
            if (callback != null) {
                callback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
            }
            return;
        }
        // Kept before the upload result arrives, so getCurrentMission returns it even if the
        // upload later fails.
        waypointMission = (EvoWaypointMission) mission;
        uploadMission(MissionSerializeUtil.getEvoWaypointMission(waypointMission), callback);
    }

    @Override
    public void downloadMission(final CallbackWithOneParamProgress<IxtetoMission> callback) {
        MissionCommonManager2.getInstance().downloadAllMissionInfo(new CallbackWithOneParam<MissionAllInternal>() {
            @Override
            public void onSuccess(MissionAllInternal data) {
                // Null when the aircraft holds a mission of another type or no waypoint list,
                // which is reported as COMMAND_FAILED; an empty stored list still reads back as a
                // mission with no waypoints.
                EvoWaypointMission mission = MissionSerializeUtil.getEvoWaypointMission(data);
                if (mission == null) {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                } else {
                    callback.onSuccess(mission);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public IxtetoMission getCurrentMission() {
        return waypointMission;
    }

    @Override
    public RxMissionManager toRx() {
        return new RxMissionManagerImpl(this);
    }
}
