package com.ixteto.internal.mission;

import com.ixteto.IxtetoNet2.aircraft.mission.controller.MissionCommonManager2;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionAllInternal;
import com.ixteto.IxtetoNet2.constant.FmuCmdConstant;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.mission.MissionExecuteState;
import com.ixteto.internal.sdk.error.IxtetoErrorUtil;
import com.ixteto.sdk.mission.MissionManager;

/**
 * Base of the mission managers of one mission type: keeps the execute state of the mission and
 * the flight controller status. start, pause, resume and cancel send the MAV_CMD_MISSION_*
 * commands through MissionCommonManager2 and set the state when the aircraft accepts them.
 */
public abstract class MissionManagerWithState implements MissionManager {

    protected final FlyControllerStatus flyControllerStatus;

    protected MissionExecuteState missionExecuteState = MissionExecuteState.UNKNOWN;

    public MissionManagerWithState(FlyControllerStatus flyControllerStatus) {
        this.flyControllerStatus = flyControllerStatus;
    }

    public MissionExecuteState getMissionExecuteState() {
        return missionExecuteState;
    }

    @Override
    public void startMission(CallbackWithNoParam callback) {
        operateMission(FmuCmdConstant.MAV_CMD_MISSION_START, MissionExecuteState.RUNNING, callback);
    }

    @Override
    public void pauseMission(CallbackWithNoParam callback) {
        operateMission(FmuCmdConstant.MAV_CMD_MISSION_PAUSE, MissionExecuteState.PAUSE, callback);
    }

    @Override
    public void resumeMission(CallbackWithNoParam callback) {
        operateMission(FmuCmdConstant.MAV_CMD_MISSION_CONTINUE, MissionExecuteState.RUNNING, callback);
    }

    @Override
    public void cancelMission(CallbackWithNoParam callback) {
        operateMission(FmuCmdConstant.MAV_CMD_MISSION_STOP, MissionExecuteState.CANCEL, callback);
    }

    /**
     * Only a follow mission turns its nose back to the phone; the other missions refuse.
     */
    @Override
    public void yawRestore(CallbackWithNoParam callback) {
        if (callback != null) {
            callback.onFailure(IxtetoError.COMMAND_UNKNOWN);
        }
    }

    /**
     * Sends the command; when the aircraft accepts it the state becomes newState (null: kept).
     * A refusal fails with a command-failed error. The callback is optional.
     */
    protected void operateMission(final String command, final MissionExecuteState newState, final CallbackWithNoParam callback) {
        MissionCommonManager2.getInstance().operateMissionByCmd(command, new CallbackWithOneParam<Boolean>() {
            @Override
            public void onSuccess(Boolean accepted) {
                if (accepted) {
                    if (newState != null) {
                        missionExecuteState = newState;
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onFailure(IxtetoErrorUtil.createCommandFailedError(command + " refused"));
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Uploads the mission; when the aircraft stores it the state becomes PREPARE and the callback
     * (optional) gets true, a refusal fails with a command-failed error.
     */
    protected void uploadMission(MissionAllInternal data, final CallbackWithOneParamProgress<Boolean> callback) {
        MissionCommonManager2.getInstance().uploadMission(data, new CallbackWithOneParam<Boolean>() {
            @Override
            public void onSuccess(Boolean stored) {
                if (stored) {
                    missionExecuteState = MissionExecuteState.PREPARE;
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } else if (callback != null) {
                    callback.onFailure(IxtetoErrorUtil.createCommandFailedError("prepare callback result is false"));
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }
}
