/*
 * Turns the callback methods of a MissionManager into Observables built on RxLock. In each one,
 * run() makes the call, the success path stores the result with setData, the failure path stores
 * the error with setException, and fire() returns the Observable. Prepare and download use
 * anonymous progress callbacks that ignore progress. The five plain commands use CommandLock,
 * which is itself the callback and stores true on success. The listener setter and
 * getCurrentMission pass straight through.
 */
package com.ixteto.internal.mission;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.internal.sdk.rx.RxLock;
import com.ixteto.sdk.mission.MissionManager;
import com.ixteto.sdk.mission.rx.RxMissionManager;

import io.reactivex.Observable;

/**
 * Rx wrapper over a MissionManager: each command becomes a single-result Observable through
 * RxLock; commands without a result emit true.
 */
public class RxMissionManagerImpl implements RxMissionManager {

    /**
     * Either the proxy or a single-type manager; the wrapper keeps no state of its own.
     */
    private final MissionManager missionManager;

    public RxMissionManagerImpl(MissionManager missionManager) {
        this.missionManager = missionManager;
    }

    @Override
    public void setRealTimeInfoListener(CallbackWithOneParam<RealTimeInfo> realTimeInfoListener) {
        // Passed straight through with no Observable, so the listener's reports do not become an
        // Observable stream.
        missionManager.setRealTimeInfoListener(realTimeInfoListener);
    }

    @Override
    public Observable<Boolean> prepareMission(final IxtetoMission mission) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                missionManager.prepareMission(mission, new CallbackWithOneParamProgress<Boolean>() {
                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        // Carries the manager's Boolean, which is true after a manager based on
                        // MissionManagerWithState has stored the upload.
                        setData(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> startMission() {
        return new CommandLock() {
            @Override
            protected void run() {
                // The lock itself is passed as the CallbackWithNoParam, so success and failure
                // feed back into the lock that fired.
                missionManager.startMission(this);
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> pauseMission() {
        return new CommandLock() {
            @Override
            protected void run() {
                missionManager.pauseMission(this);
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> resumeMission() {
        return new CommandLock() {
            @Override
            protected void run() {
                missionManager.resumeMission(this);
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> cancelMission() {
        return new CommandLock() {
            @Override
            protected void run() {
                missionManager.cancelMission(this);
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> yawRestore() {
        return new CommandLock() {
            @Override
            protected void run() {
                // A manager that keeps the base yawRestore of MissionManagerWithState refuses
                // this, so the Observable carries COMMAND_UNKNOWN.
                missionManager.yawRestore(this);
            }
        }.fire();
    }

    @Override
    public Observable<IxtetoMission> downloadMission() {
        return new RxLock<IxtetoMission>() {
            @Override
            protected void run() {
                // When the manager is the proxy with nothing prepared, this read-back can install
                // a manager as a side effect.
                missionManager.downloadMission(new CallbackWithOneParamProgress<IxtetoMission>() {
                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onSuccess(IxtetoMission data) {
                        setData(data);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public IxtetoMission getCurrentMission() {
        return missionManager.getCurrentMission();
    }

    /**
     * A command without result: success emits true, failure the error.
     */
    private abstract static class CommandLock extends RxLock<Boolean> implements CallbackWithNoParam {
        @Override
        public void onSuccess() {
            // Emits true because the command itself returns nothing.
            setData(true);
        }

        @Override
        public void onFailure(IxtetoError error) {
            setException(error);
        }
    }
}
