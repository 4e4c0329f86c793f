/*
 * Manages the orbit mission within the state handling of MissionManagerWithState. prepareMission
 * keeps the EvoOrbitMission, connects its location updates to
 * MissionCommonManager2.sendFollowLocation, and uploads the mission's serialized form through
 * uploadMission. downloadMission reads the aircraft's stored missions back through
 * MissionSerializeUtil. setRealTimeInfoListener adds or removes one orbit-report listener under a
 * fixed key. getCurrentMission returns the mission that prepareMission last kept.
 */
package com.ixteto.internal.mission.evo;

import android.location.Location;

import com.ixteto.IxtetoNet2.aircraft.mission.controller.MissionCommonManager2;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionAllInternal;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithOneParamProgress;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.common.mission.RealTimeInfo;
import com.ixteto.common.mission.evo.EvoOrbitMission;
import com.ixteto.internal.mission.MissionManagerWithState;
import com.ixteto.internal.mission.RxMissionManagerImpl;
import com.ixteto.internal.sdk.mission.FollowMissionWithUpdate;
import com.ixteto.internal.sdk.mission.IxtetoOrbit;
import com.ixteto.internal.sdk.mission.evo.EvoOrbitMissionWithUpdate;
import com.ixteto.sdk.mission.rx.RxMissionManager;

/**
 * Orbit mission: uploads center, radius, speed and directions; the aircraft's orbit reports
 * (AU_MAV_FMU_ORBIT_INFO) reach the real-time listener as EvoOrbitRealTimeInfo. Locations given
 * to the mission's update(Location) (orbiting the phone) go to the aircraft.
 */
public class EvoOrbitMissionManager extends MissionManagerWithState {

    /**
     * Key under which the orbit listener is added and later removed; both calls use this same
     * string, so a null listener removes the one added before.
     */
    private static final String ORBIT_INFO_LISTENER = "EvoOrbitInfo";

    /**
     * Set by prepareMission before the upload result arrives, so getCurrentMission returns it even
     * while the upload is pending or after the upload fails.
     */
    private EvoOrbitMission orbitMission;

    public EvoOrbitMissionManager(FlyControllerStatus flyControllerStatus) {
        super(flyControllerStatus);
    }

    @Override
    public void setRealTimeInfoListener(final CallbackWithOneParam<RealTimeInfo> realTimeInfoListener) {
        // A null listener means stop: the listener held under the key is removed and nothing new
        // is added.
        if (realTimeInfoListener == null) {
            MissionCommonManager2.getInstance().removeOrbitInfoListener(ORBIT_INFO_LISTENER);
            return;
        }
        MissionCommonManager2.getInstance().addOrbitInfoListener(ORBIT_INFO_LISTENER, new CallbackWithOneParam<IxtetoOrbit>() {
            @Override
            public void onSuccess(IxtetoOrbit orbit) {
                // Each orbit report is passed on unchanged, since an IxtetoOrbit is accepted where
                // a RealTimeInfo is expected.
                realTimeInfoListener.onSuccess(orbit);
            }

            @Override
            public void onFailure(IxtetoError error) {
                realTimeInfoListener.onFailure(error);
            }
        });
    }

    @Override
    public void prepareMission(IxtetoMission mission, CallbackWithOneParamProgress<Boolean> callback) {
        if (mission == null) {
            if (callback != null) {
                callback.onFailure(IxtetoError.MISSION_CURRENT_MISSION_IS_NULL);
            }
            return;
        }
        // A mission that is not an EvoOrbitMission throws ClassCastException here instead of
        // reaching the callback.
        orbitMission = (EvoOrbitMission) mission;
        // Only the WithUpdate form can stream locations; each Location it reports goes straight to
        // the aircraft as a follow location.
        if (orbitMission instanceof EvoOrbitMissionWithUpdate) {
            ((EvoOrbitMissionWithUpdate) orbitMission).setUpdateListener(new FollowMissionWithUpdate.UpdateListener() {
                @Override
                public void update(Location location) {
                    MissionCommonManager2.getInstance().sendFollowLocation(location);
                }
            });
        }
        // The mission is converted into MissionAllInternal before the upload; getOrbitMission
        // decides which radius and speed are sent and fills in defaults for directions that are
        // not set.
        uploadMission(MissionSerializeUtil.getOrbitMission(orbitMission), callback);
    }

    @Override
    public void downloadMission(final CallbackWithOneParamProgress<IxtetoMission> callback) {
        MissionCommonManager2.getInstance().downloadAllMissionInfo(new CallbackWithOneParam<MissionAllInternal>() {
            @Override
            public void onSuccess(MissionAllInternal data) {
                EvoOrbitMission mission = MissionSerializeUtil.getOrbitMission(data);
                // Null when the aircraft holds a mission of another type or has no orbit block;
                // that case is reported as COMMAND_FAILED.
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
        return orbitMission;
    }

    @Override
    public RxMissionManager toRx() {
        return new RxMissionManagerImpl(this);
    }
}
