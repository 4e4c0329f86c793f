/*
 * Runs a visual tracking mission by sending commands through VisualModelManager.instance() and
 * mapping each acknowledgement to a callback. prepareMission must come first: it stores the
 * mission, moves the inherited missionExecuteState to PREPARE and installs the listener through
 * which the mission object locks or unlocks a target and switches follow mode. startMission and
 * resumeMission send the mission's follow mode, pauseMission sends mode 0, and cancelMission sends
 * the STOP tracking action and drops the mission. In every command an ack of 0 counts as success
 * and any other ack reports COMMAND_FAILED; start, pause, resume and cancel change
 * missionExecuteState only on success.
 */
package com.ixteto.internal.mission.modelc;

import com.ixteto.IxtetoNet2.aircraft.visual.VisualModelManager;
import com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity.VisualSettingAckInfo;
import com.ixteto.IxtetoNet2.aircraft.visual.tracking.entity.UploadGoalArea;
import com.ixteto.camera.protocol.protocol20.util.TrackingUtils;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.camera.visual.TrackingAction;
import com.ixteto.common.camera.visual.TrackingArea;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.MissionExecuteState;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.internal.mission.MissionManagerWithState;
import com.ixteto.internal.sdk.mission.evo.EvoFollowRealTimeInfoImpl;
import com.ixteto.internal.sdk.mission.modelc.ModelcTrackingMissionWithUpdate;
import com.ixteto.sdk.mission.rx.RxMissionManager;

import java.util.concurrent.LinkedBlockingDeque;

public class ModelcTrackingMissionManager extends MissionManagerWithState {

    /**
     * Set by prepareMission and cleared by a successful cancelMission. startMission, resumeMission
     * and a RUNNING switchFollowMode dereference it without a null check, so they need a prepared
     * mission.
     */
    ModelcTrackingMissionWithUpdate mTrackingMission;

    /**
     * A single instance is reused for every tracking update. Each update overwrites its tracking
     * area and passes the same object on, so a listener that keeps a reference will see later
     * values.
     */
    private EvoFollowRealTimeInfoImpl realTimeInfo = new EvoFollowRealTimeInfoImpl();

    private LinkedBlockingDeque<TrackingArea> trackingList = new LinkedBlockingDeque<>();
    private boolean isTrackingCache = TrackingUtils.isCacheTracking();

    public ModelcTrackingMissionManager(FlyControllerStatus flyController) {
        super(flyController);
    }

    @Override
    public void setRealTimeInfoListener(final CallbackWithOneParam<RealTimeInfo> infoListener) {
        // A null listener unregisters the tracking listener added under the same key, so the key
        // string must match in both calls.
        if (infoListener == null) {
            VisualModelManager.instance().removeTrackingListener("setRealTimeInfoListener");
        } else {
            VisualModelManager.instance().registerTrackingListener("setRealTimeInfoListener", new CallbackWithOneParam<UploadGoalArea>() {
                @Override
                public void onSuccess(UploadGoalArea data) {
                    // The area is written before the listener runs, so the listener reads the
                    // update that triggered it.
                    realTimeInfo.mTrackingArea = data;
                    infoListener.onSuccess(realTimeInfo);
                }

                @Override
                public void onFailure(IxtetoError error) {
                    infoListener.onFailure(error);
                }
            });
        }

    }

    @Override
    public void prepareMission(IxtetoMission mission, CallbackWithOneParamProgress<Boolean> prepareMissionCallback) {
        if (mission == null) {
            if (prepareMissionCallback != null) {
                prepareMissionCallback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
            }
            return;
        }
        // The cast throws ClassCastException for any mission that is not a
        // ModelcTrackingMissionWithUpdate. That exception escapes to the caller and never reaches
        // prepareMissionCallback.
        mTrackingMission = (ModelcTrackingMissionWithUpdate) mission;
        mTrackingMission.setUpdateListener(new ModelcTrackingMissionWithUpdate.UpdateListener() {
            @Override
            public void lockTarget(TrackingTarget trackingTarget, final CallbackWithNoParam callback) {
                VisualModelManager.instance().setTrackingGoalArea(trackingTarget, new CallbackWithOneParam<VisualSettingAckInfo>() {
                    @Override
                    public void onSuccess(VisualSettingAckInfo ackInfo) {
                        // A failure reported by VisualModelManager is passed on with its own
                        // error, while a nonzero ack is turned into COMMAND_FAILED.
                        if (ackInfo.getAck() == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(IxtetoError.COMMAND_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        callback.onFailure(error);
                    }
                });

            }

            @Override
            public void unlockTarget(final CallbackWithNoParam callback) {
                VisualModelManager.instance().setVisualTrackingAction(TrackingAction.STOP.getValue(), new CallbackWithOneParam<VisualSettingAckInfo>() {
                    @Override
                    public void onSuccess(VisualSettingAckInfo ackInfo) {
                        if (ackInfo.getAck() == 0) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure(IxtetoError.COMMAND_FAILED);
                        }
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        callback.onFailure(error);
                    }
                });

            }

            @Override
            public void switchFollowMode(DynamicTrackMode followMode, final CallbackWithNoParam callback) {
                // Only a running mission sends the new mode to the aircraft
                if (missionExecuteState == MissionExecuteState.RUNNING) {
                    // The mode sent is read from the mission object at call time, the same value
                    // that startMission and resumeMission send.
                    VisualModelManager.instance().setVisualTrackingFightMode(mTrackingMission.getVisualFollowMode().getMode(), new CallbackWithOneParam<VisualSettingAckInfo>() {
                        @Override
                        public void onSuccess(VisualSettingAckInfo visualSettingAckInfo) {
                            if (callback != null) {
                                if (visualSettingAckInfo.getAck() == 0) {
                                    callback.onSuccess();
                                } else {
                                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                                }
                            }
                        }

                        @Override
                        public void onFailure(IxtetoError error) {
                            if (callback != null) {
                                callback.onFailure(error);
                            }
                        }
                    });
                } else {
                    // In any other state the switch is reported as successful without contacting
                    // the aircraft. The mission's mode then goes out with the next startMission or
                    // resumeMission.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }
        });
        // Preparing sends nothing to the aircraft, so success is reported at once on the calling
        // thread.
        missionExecuteState = MissionExecuteState.PREPARE;
        if (prepareMissionCallback != null) {
            prepareMissionCallback.onSuccess(Boolean.TRUE);
        }
    }

    @Override
    public void downloadMission(CallbackWithOneParamProgress downloadCallback) {
        if (downloadCallback != null) {
            // Nothing is fetched: every call reports MISSION_FOLLOW_NEED_NOT_DOWNLOAD_FILE when a
            // callback is given.
            downloadCallback.onFailure(IxtetoError.MISSION_FOLLOW_NEED_NOT_DOWNLOAD_FILE);
        }
    }

    @Override
    public void startMission(final CallbackWithNoParam startCallback) {
        // Starting does not check missionExecuteState. In any state it sends the mission's follow
        // mode and moves to RUNNING when the ack is 0.
        VisualModelManager.instance().setVisualTrackingFightMode(mTrackingMission.getVisualFollowMode().getMode(), new CallbackWithOneParam<VisualSettingAckInfo>() {
            @Override
            public void onSuccess(VisualSettingAckInfo ackInfo) {
                if (ackInfo.getAck() == 0) {
                    missionExecuteState = MissionExecuteState.RUNNING;
                    startCallback.onSuccess();
                } else {
                    startCallback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                // Unlike cancelMission, this replaces the underlying error with COMMAND_FAILED, so
                // callers cannot tell a rejected ack from a failed send here.
                startCallback.onFailure(IxtetoError.COMMAND_FAILED);
            }
        });


    }

    @Override
    public void pauseMission(final CallbackWithNoParam pauseCallback) {
        // Mode 0 is sent in place of the mission's mode, and resumeMission later sends the
        // mission's mode again.
        VisualModelManager.instance().setVisualTrackingFightMode(0, new CallbackWithOneParam<VisualSettingAckInfo>() {
            @Override
            public void onSuccess(VisualSettingAckInfo ackInfo) {
                if (ackInfo.getAck() == 0) {
                    missionExecuteState = MissionExecuteState.PAUSE;
                    pauseCallback.onSuccess();
                } else {
                    pauseCallback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                pauseCallback.onFailure(IxtetoError.COMMAND_FAILED);
            }
        });
    }

    @Override
    public void resumeMission(final CallbackWithNoParam resumeCallback) {
        // Resume sends the same value as startMission, so a follow mode changed while paused takes
        // effect here.
        VisualModelManager.instance().setVisualTrackingFightMode(mTrackingMission.getVisualFollowMode().getMode(), new CallbackWithOneParam<VisualSettingAckInfo>() {
            @Override
            public void onSuccess(VisualSettingAckInfo ackInfo) {
                if (ackInfo.getAck() == 0) {
                    missionExecuteState = MissionExecuteState.RUNNING;
                    resumeCallback.onSuccess();
                } else {
                    resumeCallback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                resumeCallback.onFailure(IxtetoError.COMMAND_FAILED);
            }
        });
    }

    @Override
    public void cancelMission(final CallbackWithNoParam callback) {
        // Cancel uses the STOP tracking action, the same command unlockTarget sends, rather than a
        // follow mode.
        VisualModelManager.instance().setVisualTrackingAction(TrackingAction.STOP.getValue(), new CallbackWithOneParam<VisualSettingAckInfo>() {
            @Override
            public void onSuccess(VisualSettingAckInfo ackInfo) {
                if (ackInfo.getAck() == 0) {
                    // The state, the update listener and the mission change only after a 0 ack. A
                    // failed cancel leaves the mission prepared and its listener still attached.
                    missionExecuteState = MissionExecuteState.CANCEL;
                    if (mTrackingMission != null) {
                        // Removes the listener that prepareMission installed before the mission
                        // reference is dropped.
                        mTrackingMission.setUpdateListener(null);
                    }
                    // After this, startMission or resumeMission throw NullPointerException until
                    // prepareMission runs again.
                    mTrackingMission = null;
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void yawRestore(final CallbackWithNoParam callback) {
    }

    @Override
    public IxtetoMission getCurrentMission() {
        // Null before the first prepareMission and after a successful cancel.
        return mTrackingMission;
    }

    @Override
    public RxMissionManager toRx() {
        return null;
    }
}
