/*
 * Drives a tripod mission on the aircraft through the shared MissionCommonManager2 singleton.
 * prepareMission turns the given mission into a MissionAllInternal and uploads it. Start, pause,
 * resume and cancel each send a named mission command. downloadMission rebuilds a TripodMission
 * from the info stored on the aircraft. Each command callback changes the inherited
 * missionExecuteState only when the aircraft answers true, then passes the result to the caller's
 * callback if one was given. getCurrentMission returns whatever mission prepareMission last
 * stored.
 */
package com.ixteto.internal.mission.modelc;

import android.location.Location;

import com.ixteto.IxtetoNet2.aircraft.mission.controller.MissionCommonManager2;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionAllInternal;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.MissionExecuteState;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.common.mission.evo.TripodMission;
import com.ixteto.internal.mission.MissionManagerWithState;
import com.ixteto.internal.mission.evo.MissionSerializeUtil;
import com.ixteto.internal.sdk.error.IxtetoErrorUtil;
import com.ixteto.internal.sdk.mission.FollowMissionWithUpdate;
import com.ixteto.internal.sdk.mission.modelc.TripodMissionWithUpdate;
import com.ixteto.sdk.mission.rx.RxMissionManager;

public class TripodMissionManager extends MissionManagerWithState {

    private static final String orbitInfoListenerTag = "OrbitInfoListener";
    /**
     * Holds the mission last passed to prepareMission, and getCurrentMission returns it. It is
     * null until the first prepare call. It is assigned before the upload, so it keeps the new
     * mission even if the upload fails or answers false.
     */
    TripodMissionWithUpdate missionWithUpdate;




    /**
     * The fly-controller status goes to the base class, which also owns missionExecuteState.
     */
    public TripodMissionManager(FlyControllerStatus flyControllerStatus){
        super(flyControllerStatus);
    }


    /**
     * The listener is dropped, so no real-time info reaches callers through this manager.
     */
    @Override
    public void setRealTimeInfoListener(CallbackWithOneParam<RealTimeInfo> realTimeInfoListener) {
    //无需实现
    }

    @Override
    public void prepareMission(final IxtetoMission orbitMission, final CallbackWithOneParamProgress<Boolean> callback) {
        // A null mission fails at once with ALBUM_PARAMS_ARE_NULL. The stored mission and the
        // state stay unchanged.
        if (orbitMission == null) {
            if (callback != null) {
                callback.onFailure(IxtetoError.ALBUM_PARAMS_ARE_NULL);
            }
            return;
        }

        // The mission must be a TripodMissionWithUpdate. Any other IxtetoMission throws
        // ClassCastException here, before any upload.
        missionWithUpdate = (TripodMissionWithUpdate) orbitMission;

        // Location updates from the mission are ignored, so nothing needs refreshing after the
        // upload.
        missionWithUpdate.setUpdateListener(new FollowMissionWithUpdate.UpdateListener() {
            @Override
            public void update(Location location) {
                //无需实现实时更新
            }
        });

        // Both parts of the upload payload come from the same mission: the single-mission info and
        // the tripod parameters.
        final MissionAllInternal missionAllInternal = new MissionAllInternal();
        missionAllInternal.setFMUMissionInfo(MissionSerializeUtil.getMissionSingleInfo(missionWithUpdate));
        missionAllInternal.setTripod(MissionSerializeUtil.getTripodInfo(missionWithUpdate));

        MissionCommonManager2.getInstance().uploadMission(missionAllInternal, new CallbackWithOneParam<Boolean>() {

            @Override
            public void onSuccess(Boolean data) {
                // The state becomes PREPARE only when the aircraft stored the mission.
                if (Boolean.TRUE.equals(data)) {
                    missionExecuteState = MissionExecuteState.PREPARE;
                }
                // The state is updated before this early return, so it still follows the
                // aircraft's answer when the caller passes no callback.
                if (callback == null) {
                    return;
                }
                if (data) {
                    callback.onSuccess(data);
                } else {
                    // A false answer leaves the state as it was and is turned into a
                    // command-failed error carrying this message.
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

    @Override
    public void startMission(final CallbackWithNoParam callback) {
        // A true answer moves the state to RUNNING. A false answer or a transport failure leaves
        // the state unchanged. The pause, resume and cancel methods below follow the same pattern
        // and differ only in the command string and target state.
        MissionCommonManager2.getInstance().operateMissionByCmd("MAV_CMD_MISSION_START", new CallbackWithOneParam<Boolean>() {

            @Override
            public void onSuccess(Boolean data) {
                if (Boolean.TRUE.equals(data)) {
                    missionExecuteState = MissionExecuteState.RUNNING;
                }
                if (callback == null) {
                    return;
                }
                if (data) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoErrorUtil.createCommandFailedError("start callback result is false"));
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

    @Override
    public void pauseMission(final CallbackWithNoParam callback) {
        // On true the state becomes PAUSE. Example: RUNNING, then a true answer to the pause
        // command, gives PAUSE, and a later resume returns it to RUNNING.
        MissionCommonManager2.getInstance().operateMissionByCmd("MAV_CMD_MISSION_PAUSE", new CallbackWithOneParam<Boolean>() {

            @Override
            public void onSuccess(Boolean data) {
                if (Boolean.TRUE.equals(data)) {
                    missionExecuteState = MissionExecuteState.PAUSE;
                }
                if (callback == null) {
                    return;
                }
                if (data) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoErrorUtil.createCommandFailedError("pause callback result is false"));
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

    @Override
    public void resumeMission(final CallbackWithNoParam callback) {
        // Resume sets RUNNING, the same state startMission sets, so the state alone does not show
        // whether the mission was ever paused.
        MissionCommonManager2.getInstance().operateMissionByCmd("MAV_CMD_MISSION_CONTINUE", new CallbackWithOneParam<Boolean>() {

            @Override
            public void onSuccess(Boolean data) {
                if (Boolean.TRUE.equals(data)) {
                    missionExecuteState = MissionExecuteState.RUNNING;
                }
                if (callback == null) {
                    return;
                }
                if (data) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoErrorUtil.createCommandFailedError("resume callback result is false"));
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

    @Override
    public void cancelMission(final CallbackWithNoParam callback) {
        // A true answer sets CANCEL. missionWithUpdate is not cleared, so getCurrentMission still
        // returns the cancelled mission afterwards.
        MissionCommonManager2.getInstance().operateMissionByCmd("MAV_CMD_MISSION_STOP", new CallbackWithOneParam<Boolean>() {

            @Override
            public void onSuccess(Boolean data) {
                if (Boolean.TRUE.equals(data)) {
                    missionExecuteState = MissionExecuteState.CANCEL;
                }
                if (callback == null) {
                    return;
                }
                if (data) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoErrorUtil.createCommandFailedError("cancel callback result is false"));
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
     * The body is empty, so the callback passed in is never called.
     */
    @Override
    public void yawRestore(CallbackWithNoParam cancelCallback) {
    }

    @Override
    public void downloadMission(final CallbackWithOneParamProgress<IxtetoMission> downloadCallback) {

        // The download touches neither missionWithUpdate nor missionExecuteState; it only reports
        // what the aircraft holds.
        MissionCommonManager2.getInstance().downloadAllMissionInfo(new CallbackWithOneParam<MissionAllInternal>() {
            @Override
            public void onSuccess(MissionAllInternal data) {
                TripodMission evoOrbitMission = MissionSerializeUtil.getTripodMission(data);
                // If the downloaded info cannot be turned into a TripodMission, the result is
                // reported as COMMAND_FAILED instead of passing null to onSuccess.
                if (evoOrbitMission == null) {
                    downloadCallback.onFailure(IxtetoError.COMMAND_FAILED);
                } else {
                    downloadCallback.onSuccess(evoOrbitMission);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                downloadCallback.onFailure(error);
            }
        });

    }

    @Override
    public IxtetoMission getCurrentMission() {
        return missionWithUpdate;
    }

    /**
     * Returns null, so this manager offers no Rx wrapper.
     */
    @Override
    public RxMissionManager toRx() {
        return null;
    }

}
