/*
 * Manages the follow mission. prepareMission stores the mission and attaches a listener that
 * forwards every location passed to the mission's update to
 * MissionCommonManager2.sendFollowLocation. It then uploads the serialized mission through the
 * base class, which sets PREPARE on success. yawRestore sends its command without changing the
 * execute state. Downloads are refused, and real-time listeners are ignored.
 */
package com.ixteto.internal.mission.evo;

import android.location.Location;

import com.ixteto.IxtetoNet2.aircraft.mission.controller.MissionCommonManager2;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.common.mission.xstar.FollowMission;
import com.ixteto.internal.mission.MissionManagerWithState;
import com.ixteto.internal.mission.RxMissionManagerImpl;
import com.ixteto.internal.sdk.mission.FollowMissionWithUpdate;
import com.ixteto.internal.sdk.mission.evo.EvoFollowMissionWithUpdate;
import com.ixteto.sdk.mission.rx.RxMissionManager;

/**
 * Follow mission: prepare uploads the mission and from then on every location given to the
 * mission's update(Location) goes to the aircraft (AU_MAV_FMU_GPS_TRACE_INFO). yawRestore sends
 * MAV_CMD_MISSION_YAW_RESTORE, which turns the nose back to the phone.
 */
public class EvoFollowMissionManager extends MissionManagerWithState {

    /**
     * Passed as the command name to operateMission and echoed in the command-failed message when
     * the aircraft refuses it.
     */
    public static final String MAV_CMD_MISSION_YAW_RESTORE = "MAV_CMD_MISSION_YAW_RESTORE";

    /**
     * Replaced on every prepare, even one whose upload later fails; getCurrentMission returns it.
     */
    private FollowMission followMission;

    public EvoFollowMissionManager(FlyControllerStatus flyControllerStatus) {
        super(flyControllerStatus);
    }

    @Override
    public void setRealTimeInfoListener(CallbackWithOneParam<RealTimeInfo> realTimeInfoListener) {
        // 跟随任务无实时信息 The aircraft reports no progress of a follow mission.
    }

    @Override
    public void prepareMission(IxtetoMission mission, CallbackWithOneParamProgress<Boolean> callback) {
        if (mission == null) {
            if (callback != null) {
                callback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
            }
            return;
        }
        // Throws a ClassCastException for any mission that is not a FollowMission, before a
        // listener is attached or an upload is made.
        followMission = (FollowMission) mission;
        // The Evo type is tested first, so a mission matching both types gets the Evo listener; a
        // mission matching neither is still uploaded, but its locations are never forwarded.
        if (followMission instanceof EvoFollowMissionWithUpdate) {
            ((EvoFollowMissionWithUpdate) followMission).setUpdateListener(new EvoFollowMissionWithUpdate.UpdateListener() {
                @Override
                public void update(Location location) {
                    // Forwarding starts as soon as the listener is attached, before the upload
                    // result is known.
                    MissionCommonManager2.getInstance().sendFollowLocation(location);
                }
            });
        } else if (followMission instanceof FollowMissionWithUpdate) {
            ((FollowMissionWithUpdate) followMission).setUpdateListener(new FollowMissionWithUpdate.UpdateListener() {
                @Override
                public void update(Location location) {
                    MissionCommonManager2.getInstance().sendFollowLocation(location);
                }
            });
        }
        uploadMission(MissionSerializeUtil.getMission(followMission), callback);
    }

    @Override
    public void yawRestore(CallbackWithNoParam callback) {
        // A null state leaves the execute state as it is; a refusal fails with a command-failed
        // error that names this command.
        operateMission(MAV_CMD_MISSION_YAW_RESTORE, null, callback);
    }

    @Override
    public void downloadMission(CallbackWithOneParamProgress<IxtetoMission> callback) {
        if (callback != null) {
            // Fails every download, so when this manager is current the proxy's read-back of the
            // aircraft's mission is never reached.
            callback.onFailure(IxtetoError.MISSION_FOLLOW_NEED_NOT_DOWNLOAD_FILE);
        }
    }

    @Override
    public IxtetoMission getCurrentMission() {
        return followMission;
    }

    @Override
    public RxMissionManager toRx() {
        // Builds a new wrapper on each call, unlike the proxy, which keeps a single one.
        return new RxMissionManagerImpl(this);
    }
}
