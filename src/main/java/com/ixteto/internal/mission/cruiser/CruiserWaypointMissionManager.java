/*
 * Drives a cruiser waypoint mission on the aircraft through the shared MissionCommonManager2
 * singleton. prepareMission checks the mission, serializes it and uploads it. startMission,
 * pauseMission, resumeMission and cancelMission send named mission commands, and downloadMission
 * reads the aircraft's mission back. The prepared mission is kept in a field that startMission
 * checks and getCurrentMission returns, so startMission fails until a prepare with a non-empty
 * waypoint list has run. Upload and download each race their reply against a delayed timeout task,
 * and an AtomicBoolean lets only the first of them reach the caller.
 */
package com.ixteto.internal.mission.cruiser;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.AircraftHeatBeatManager2;
import com.ixteto.IxtetoNet2.aircraft.mission.controller.MissionCommonManager2;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.CurrentMission;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionAllInternal;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionOperateInfoInternal;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.WaypointBean;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.MissionExecuteState;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.common.mission.cruiser.CruiserWaypointMission;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.internal.mission.MissionManagerWithState;
import com.ixteto.internal.mission.evo.MissionSerializeUtil;
import com.ixteto.internal.sdk.error.IxtetoErrorUtil;
import com.ixteto.internal.sdk.mission.cruiser.CruiserWaypointRealTimeInfoImpl;
import com.ixteto.internal.sdk.mission.evo.MissionOperateType;
import com.ixteto.internal.sdk.mission.evo.OperateDataType;
import com.ixteto.internal.sdk.product.datapost.MsgPostManager;
import com.ixteto.internal.sdk.product.datapost.PostRunnable;
import com.ixteto.sdk.mission.rx.RxMissionManager;
import com.ixteto.xlog.IxtetoLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CruiserWaypointMissionManager extends MissionManagerWithState {
    /**
     * Both the add and the remove in setRealTimeInfoListener use this one key, so passing null
     * removes the listener that an earlier call registered.
     */
    private static final String WAYPOINT_INFO_LISTENER = "WaypointInfo";

    /**
     * One instance is filled and handed out on every update, so a listener that keeps the
     * reference sees its fields overwritten by the next update.
     */
    private CruiserWaypointRealTimeInfoImpl realTimeInfo = new CruiserWaypointRealTimeInfoImpl();

    /**
     * Assigned only in prepareMission, once the waypoint list is non-empty. Until then it is null,
     * so startMission fails and getCurrentMission returns null.
     */
    CruiserWaypointMission waypointMission;

    public CruiserWaypointMissionManager(FlyControllerStatus flyControllerStatus) {
        super(flyControllerStatus);
    }

    @Override
    public void setRealTimeInfoListener(final CallbackWithOneParam<RealTimeInfo> infoListener) {
        // A null listener means unregister. Nothing is added in that case.
        if(infoListener == null) {
            MissionCommonManager2.getInstance().removeMissionCurrentInfoListener(WAYPOINT_INFO_LISTENER);
            return;
        }

        MissionCommonManager2.getInstance().addMissionCurrentInfoListener(WAYPOINT_INFO_LISTENER, new CallbackWithOneParam<CurrentMission>() {
            @Override
            public void onSuccess(CurrentMission value) {
                // Copies each CurrentMission field into the shared info object before notifying.
                // The arrived and directing flags are numbers, and only 1 counts as true: a value
                // of 2 gives false.
                realTimeInfo.timeStamp = value.getTimeBootMs();
                realTimeInfo.actionSequence = value.getActionSeq();
                realTimeInfo.waypointSequence = value.getWaypointSeq();
                realTimeInfo.executeState = MissionExecuteState.find(value.getStatus());
                realTimeInfo.speed = value.getSpeedSet();
                realTimeInfo.isArrived = value.getArrived() == 1;
                realTimeInfo.isDirecting = value.getDirecting() == 1;

                // The listener receives the shared instance itself, not a snapshot of it.
                infoListener.onSuccess(realTimeInfo);
            }

            @Override
            public void onFailure(IxtetoError error) {
                infoListener.onFailure(error);
            }
        });
    }

    @Override
    public void prepareMission(IxtetoMission value, final CallbackWithOneParamProgress<Boolean> callback) {
        IxtetoLog.b().d("Cruiser Waypoint Mission prepared ------");
        if (value == null) {
            if (callback != null) {
                callback.onFailure(IxtetoError.ALBUM_PARAMS_ARE_NULL);
            }
            return;
        }

        // Stored only after the waypoint list is checked, so a mission that the empty-list branch
        // rejects does not become the current one. A value of another IxtetoMission type fails
        // this cast with ClassCastException.
        CruiserWaypointMission mission = (CruiserWaypointMission) value;
        MissionAllInternal missionAllInternal;
        // A null or empty list reports MISSION_CURRENT_MISSION_IS_NULL and leaves any previously
        // prepared waypointMission in place.
        if (mission.wpList == null || mission.wpList.size() == 0) {
            if (callback != null) {
                callback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
            }
            return;

        } else {
            waypointMission = mission;
            IxtetoLog.b().d("Cruiser Waypoint Mission prepared ");
            // Three paths may finish this call: the upload's success, the upload's failure and the
            // 60-second timer. Each one goes through compareAndSet, so only the first reaches the
            // callback.
            final AtomicBoolean hasCallback = new AtomicBoolean(false);
            // The product type from the latest heartbeat picks the serializer: EVO uses the
            // Evo-specific form, and every other product uses the general one.
            IxtetoProductType ixtetoProductType = AircraftHeatBeatManager2.getInstance().getHeartBeatInfo().getProduct();
            if (IxtetoProductType.EVO == ixtetoProductType) {
                missionAllInternal = MissionSerializeUtil.getCruiserWaypointMissionForEvo(waypointMission);
            } else {
                missionAllInternal = MissionSerializeUtil.getCruiserWaypointMission(waypointMission);
            }

            MissionCommonManager2.getInstance().uploadMission(missionAllInternal, new CallbackWithOneParam<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {

                    // A false upload result is turned into a command-failed error instead of a
                    // success carrying false.
                    if (value) {
                        if (hasCallback.compareAndSet(false, true)) {
                            callback.onSuccess(value);
                        }
                    } else {
                        com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "prepareMission failed prepare callback result is false");
                        if (hasCallback.compareAndSet(false, true)) {
                            callback.onFailure(IxtetoErrorUtil.createCommandFailedError("prepare callback result is false"));
                        }
                    }
                }

                @Override
                public void onFailure(IxtetoError error) {
                    // A COMMON_TIMEOUT from the upload is dropped here. That leaves the timer
                    // below to report the timeout, and the timer also calls
                    // unRegisterUploadMission.
                    if (error != IxtetoError.COMMON_TIMEOUT) {
                        com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "prepareMission failed " + error.getDescription());
                        if (hasCallback.compareAndSet(false, true)) {
                            callback.onFailure(error);
                        }
                    }

                }

            });

            // Runs 60 000 ms after the upload starts and is never cancelled. If a reply already
            // claimed the flag, it does nothing. Otherwise it reports COMMON_TIMEOUT and
            // unregisters the upload.
            MsgPostManager.instance().postDelayed(new PostRunnable() {
                @Override
                protected void task() {
                    if (hasCallback.compareAndSet(false, true)) {
                        callback.onFailure(IxtetoError.COMMON_TIMEOUT);
                        MissionCommonManager2.getInstance().unRegisterUploadMission();
                        com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "prepareMission failed prepare time out");
                    }
                }
            }, 60 * 1000);
        }
    }

    @Override
    public void startMission(final CallbackWithNoParam callback) {
        // This only checks that prepareMission stored a mission. It does not check that the upload
        // succeeded.
        if (waypointMission == null) {
            if (callback != null) {
                callback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
            }
            return;
        }
        // The Boolean reply maps to the caller's result: true becomes onSuccess, and false becomes
        // a command-failed error. pause, resume and cancel handle their replies the same way.
        MissionCommonManager2.getInstance().operateMissionByCmd("MAV_CMD_MISSION_START", new CallbackWithOneParam<Boolean>() {

            @Override
            public void onSuccess(Boolean value) {
                if (value) {
                    callback.onSuccess();
                } else {
                    com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "startMission failed callback result is false");
                    callback.onFailure(IxtetoErrorUtil.createCommandFailedError("start callback result is false"));
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
                com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "startMission failed " + error.getDescription());
            }
        });
    }

    @Override
    public void pauseMission(final CallbackWithNoParam callback) {
        MissionOperateInfoInternal value = new MissionOperateInfoInternal();
        value.setOperateType(MissionOperateType.REQUEST_PAUSE_TASK);
        value.setParam1(OperateDataType.WAYPOINT);
        // Unlike startMission, this sends the pause command without checking whether a mission was
        // prepared.
        MissionCommonManager2.getInstance().operateMissionByCmd("MAV_CMD_MISSION_PAUSE", new CallbackWithOneParam<Boolean>() {

            @Override
            public void onSuccess(Boolean value) {
                if (value) {
                    callback.onSuccess();
                } else {
                    com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "pauseMission failed callback result is false");
                    callback.onFailure(IxtetoErrorUtil.createCommandFailedError("pause callback result is false"));
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
                com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "pauseMission failed " + error.getDescription());
            }
        });


    }

    @Override
    public void resumeMission(final CallbackWithNoParam callback) {
        // Sends the continue command. Like pause, it does not check waypointMission.
        MissionCommonManager2.getInstance().operateMissionByCmd("MAV_CMD_MISSION_CONTINUE", new CallbackWithOneParam<Boolean>() {

            @Override
            public void onSuccess(Boolean value) {
                if (value) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoErrorUtil.createCommandFailedError("resume callback result is false"));
                    com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "resumeMission failed callback result is false");
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
                com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "resumeMission failed " + error.getDescription());
            }
        });
    }

    /**
     * Does nothing. The callback is never invoked, so a caller waiting on it gets no answer.
     */
    @Override
    public void yawRestore(CallbackWithNoParam callback) {

    }

    @Override
    public void cancelMission(final CallbackWithNoParam callback) {
        // With no callback, the stop command is still sent and its result is ignored.
        if (callback == null) {
            cancelMission(new CallbackWithNoParam() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(IxtetoError error) {
                }
            });
            return;
        }

        // Sends the stop command. waypointMission stays set afterwards, so getCurrentMission still
        // returns the cancelled mission.
        MissionCommonManager2.getInstance().operateMissionByCmd("MAV_CMD_MISSION_STOP", new CallbackWithOneParam<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                if (value) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoErrorUtil.createCommandFailedError("cancel callback result is false"));
                    com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "cancelMission failed callback result is false");
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
                com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "cancelMission failed " + error.getDescription());
            }

        });
    }

    @Override
    public void downloadMission(CallbackWithOneParamProgress<IxtetoMission> callback) {
        // Same single-delivery guard as in prepareMission, but raced against a 30-second timer.
        final AtomicBoolean hasDownloadCallback = new AtomicBoolean(false);
        MissionCommonManager2.getInstance().downloadAllMissionInfo(new CallbackWithOneParam<MissionAllInternal>() {
            @Override
            public void onSuccess(MissionAllInternal value) {
                // A success that arrives after the timer has fired is discarded entirely.
                if (hasDownloadCallback.compareAndSet(false, true)) {
                    List<WaypointBean> waypointBeanList = value.getWaypoints();
                    // Only a null waypoint list is rejected with COMMAND_FAILED. An empty list
                    // goes on to the serializer.
                    if(waypointBeanList == null ){
                            callback.onFailure(IxtetoError.COMMAND_FAILED);
                    }else{
                        // The product check mirrors prepareMission, so download parses the same
                        // form that prepare builds for the same product.
                        IxtetoProductType ixtetoProductType = AircraftHeatBeatManager2.getInstance().getHeartBeatInfo().getProduct();
                        if (IxtetoProductType.EVO == ixtetoProductType) {
                            callback.onSuccess(MissionSerializeUtil.getCruiserWaypointMissionForEvo(value));
                        } else {
                            callback.onSuccess(MissionSerializeUtil.getCruiserWaypointMission(value));
                        }
                    }

                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                // As with the upload, a COMMON_TIMEOUT reply is left for the timer to report.
                if (error != IxtetoError.COMMON_TIMEOUT) {
                    if (hasDownloadCallback.compareAndSet(false, true)) {
                        callback.onFailure(error);
                    }
                }

            }
        });

        // Fires 30 000 ms after the request. Unlike the prepare timer, it reports COMMON_TIMEOUT
        // without unregistering anything.
        MsgPostManager.instance().postDelayed(new PostRunnable() {
            @Override
            protected void task() {
                if (hasDownloadCallback.compareAndSet(false, true)) {

                    callback.onFailure(IxtetoError.COMMON_TIMEOUT);
                    com.ixteto.util.log.IxtetoLog.debug_i("missionDebug", "downloadMission failed prepare time out");
                }
            }
        }, 30 * 1000);


    }


    @Override
    public IxtetoMission getCurrentMission() {
        // Returns the mission from the last successful prepare. A downloaded mission is passed to
        // the callback only and never stored here.
        return waypointMission;
    }

    @Override
    public RxMissionManager toRx() {
        // No Rx form is provided, so callers get null and must check for it.
        return null;
    }
}
