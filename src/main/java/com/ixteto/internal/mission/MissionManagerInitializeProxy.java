/*
 * Routes mission calls to whichever type-specific manager is current. prepareMission asks
 * MissionManagerFactory20 for a manager that matches the mission, installs it through use and
 * forwards the prepare to it. Start, pause, resume, cancel and yawRestore go to the current
 * manager, or fail with MISSION_CURRENT_MISSION_IS_NULL when there is none. The real-time listener
 * is held here and moved from the old manager to the new one on every switch. With no current
 * manager, downloadMission reads the aircraft's stored mission, decodes it, and adopts a matching
 * manager only if none was installed in the meantime.
 */
package com.ixteto.internal.mission;

import com.ixteto.IxtetoNet2.aircraft.mission.controller.MissionCommonManager2;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionAllInternal;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.ixteto.IIxtetoStateManager;
import com.ixteto.internal.mission.evo.MissionManagerFactory20;
import com.ixteto.internal.mission.evo.MissionSerializeUtil;
import com.ixteto.sdk.mission.MissionManager;
import com.ixteto.sdk.mission.rx.RxMissionManager;

/**
 * The product's one mission manager. prepareMission picks the manager of the mission's type
 * (MissionManagerFactory20) and the other calls go to it until the next prepare; the real-time
 * listener moves along to each new manager. With no mission prepared, download reads back
 * whatever mission the aircraft holds and takes its manager.
 */
public class MissionManagerInitializeProxy implements MissionManagerService4Initialize {

    /**
     * Volatile so that the unsynchronized forwarding methods see the manager set by use; each of
     * them reads it once into a local, so a switch cannot happen between the null check and the
     * call.
     */
    private volatile MissionManager current;
    /**
     * Read and written only inside methods that hold this object's lock.
     */
    private CallbackWithOneParam<RealTimeInfo> realTimeInfoListener;
    /**
     * Wraps the proxy rather than any single manager, so the one wrapper keeps following manager
     * switches.
     */
    private final RxMissionManager rxMissionManager = new RxMissionManagerImpl(this);

    @Override
    public synchronized void setRealTimeInfoListener(CallbackWithOneParam<RealTimeInfo> listener) {
        // Kept even when no manager exists yet, so that use can hand it to the next manager.
        realTimeInfoListener = listener;
        if (current != null) {
            current.setRealTimeInfoListener(listener);
        }
    }

    @Override
    public void prepareMission(IxtetoMission mission, CallbackWithOneParamProgress<Boolean> callback) {
        // A null mission never reaches the factory; a null result from the factory means no
        // manager accepts the mission.
        MissionManager manager = mission == null ? null : MissionManagerFactory20.createMissionManager(mission);
        if (manager == null) {
            if (callback != null) {
                // prepareMission(null, cb) fails with MISSION_CURRENT_MISSION_IS_NULL, and a
                // mission the factory turns down fails with COMMAND_PARAMS_ARE_INVALID; in both
                // cases the current manager is left unchanged.
                callback.onFailure(mission == null ? IxtetoError.MISSION_CURRENT_MISSION_IS_NULL : IxtetoError.COMMAND_PARAMS_ARE_INVALID);
            }
            return;
        }
        // The manager becomes current before its upload runs, so it stays current even if that
        // prepare later fails.
        use(manager);
        manager.prepareMission(mission, callback);
    }

    @Override
    public void startMission(CallbackWithNoParam callback) {
        // Every command below follows this pattern: take a single snapshot of current, then either
        // fail or forward to it.
        MissionManager manager = current;
        if (manager == null) {
            failNoMission(callback);
        } else {
            manager.startMission(callback);
        }
    }

    @Override
    public void pauseMission(CallbackWithNoParam callback) {
        MissionManager manager = current;
        if (manager == null) {
            failNoMission(callback);
        } else {
            manager.pauseMission(callback);
        }
    }

    @Override
    public void resumeMission(CallbackWithNoParam callback) {
        MissionManager manager = current;
        if (manager == null) {
            failNoMission(callback);
        } else {
            manager.resumeMission(callback);
        }
    }

    @Override
    public void cancelMission(CallbackWithNoParam callback) {
        MissionManager manager = current;
        if (manager == null) {
            failNoMission(callback);
        } else {
            manager.cancelMission(callback);
        }
    }

    @Override
    public void yawRestore(CallbackWithNoParam callback) {
        MissionManager manager = current;
        if (manager == null) {
            failNoMission(callback);
        } else {
            manager.yawRestore(callback);
        }
    }

    @Override
    public void downloadMission(final CallbackWithOneParamProgress<IxtetoMission> callback) {
        // An installed manager answers the download itself, and the follow manager refuses it.
        MissionManager manager = current;
        if (manager != null) {
            manager.downloadMission(callback);
            return;
        }
        // On this path the callback must not be null, because both outcomes call it directly.
        MissionCommonManager2.getInstance().downloadAllMissionInfo(new CallbackWithOneParam<MissionAllInternal>() {
            @Override
            public void onSuccess(MissionAllInternal data) {
                IxtetoMission mission = decode(data);
                // If nothing decodes, or no manager matches the decoded type, the download fails
                // with MISSION_CURRENT_MISSION_IS_NULL.
                MissionManager found = mission == null ? null : MissionManagerFactory20.createMissionManager(mission);
                if (found == null) {
                    callback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
                } else {
                    // Locked and checked again because a prepareMission may have installed a
                    // manager while the download was in flight; that manager then stays, and the
                    // downloaded mission is returned only as data.
                    synchronized (MissionManagerInitializeProxy.this) {
                        if (current == null) {
                            use(found);
                        }
                    }
                    // The mission is delivered whether or not its manager was adopted.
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
        MissionManager manager = current;
        // Returns null until a prepare or a download has installed a manager.
        return manager == null ? null : manager.getCurrentMission();
    }

    @Override
    public RxMissionManager toRx() {
        return rxMissionManager;
    }

    @Override
    public void connect(IxtetoServiceVersion serviceVersion) {
        // The managers talk through MissionCommonManager2, which needs no per-version setup.
    }

    @Override
    public void disconnect() {
        // A mission survives a lost link: the aircraft keeps flying it.
    }

    @Override
    public void init(IIxtetoStateManager stateManager) {
        // Nothing to keep: MissionCommonManager2 reports a missing link itself.
    }

    @Override
    public synchronized void destroy() {
        // The outgoing manager's listener is cleared so it stops reporting into the caller's
        // listener.
        if (current != null) {
            current.setRealTimeInfoListener(null);
        }
        current = null;
        realTimeInfoListener = null;
    }

    private synchronized void use(MissionManager manager) {
        // Detaching is needed only while a listener is set; once it is null,
        // setRealTimeInfoListener has already cleared it on the current manager.
        if (current != null && realTimeInfoListener != null) {
            current.setRealTimeInfoListener(null);
        }
        current = manager;
        if (realTimeInfoListener != null) {
            manager.setRealTimeInfoListener(realTimeInfoListener);
        }
    }

    /**
     * The mission held on the aircraft, by its stored type; null for a type no manager reads back.
     */
    private static IxtetoMission decode(MissionAllInternal data) {
        // The first reader that returns a mission wins, tried in this order: waypoint, orbit,
        // tripod, image stability, one-shot video.
        IxtetoMission mission = MissionSerializeUtil.getEvoWaypointMission(data);
        if (mission == null) {
            mission = MissionSerializeUtil.getOrbitMission(data);
        }
        if (mission == null) {
            mission = MissionSerializeUtil.getTripodMission(data);
        }
        if (mission == null) {
            mission = MissionSerializeUtil.getImageStabilityMission(data);
        }
        if (mission == null) {
            mission = MissionSerializeUtil.getOneShotVideoMission(data);
        }
        return mission;
    }

    private static void failNoMission(CallbackWithNoParam callback) {
        // Commands accept a null callback, in which case the failure is simply dropped.
        if (callback != null) {
            callback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
        }
    }
}
