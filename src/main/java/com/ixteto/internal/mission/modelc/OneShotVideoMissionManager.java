/*
 * Binds the upload-once manager to one-shot video missions: prepareMission casts to
 * OneShotVideoMissionWithUpdate, and downloads are read back with
 * MissionSerializeUtil.getOneShotVideoMission.
 */
package com.ixteto.internal.mission.modelc;

import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionAllInternal;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.internal.mission.evo.MissionSerializeUtil;
import com.ixteto.internal.sdk.mission.modelc.OneShotVideoMissionWithUpdate;

/**
 * Mission manager for OneShotVideoMission, uploaded once and driven on the aircraft.
 */
public class OneShotVideoMissionManager extends UploadOnceMissionManager {

    public OneShotVideoMissionManager(FlyControllerStatus flyControllerStatus) {
        // prepareMission casts to the class passed here, so a mission of another class throws
        // ClassCastException.
        super(flyControllerStatus, OneShotVideoMissionWithUpdate.class);
    }

    @Override
    protected IxtetoMission readDownloaded(MissionAllInternal data) {
        return MissionSerializeUtil.getOneShotVideoMission(data);
    }
}
