/*
 * Binds the upload-once manager to image stability missions: prepareMission casts to
 * ImageStabilityMissionWithUpdate, and downloads are read back with
 * MissionSerializeUtil.getImageStabilityMission.
 */
package com.ixteto.internal.mission.modelc;

import com.ixteto.IxtetoNet2.aircraft.mission.engine.MissionAllInternal;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.mission.IxtetoMission;
import com.ixteto.internal.mission.evo.MissionSerializeUtil;
import com.ixteto.internal.sdk.mission.modelc.ImageStabilityMissionWithUpdate;

/**
 * Mission manager for ImageStabilityMission, uploaded once and driven on the aircraft.
 */
public class ImageStabilityMissionManager extends UploadOnceMissionManager {

    public ImageStabilityMissionManager(FlyControllerStatus flyControllerStatus) {
        // prepareMission casts to the class passed here, so a mission of another class throws
        // ClassCastException.
        super(flyControllerStatus, ImageStabilityMissionWithUpdate.class);
    }

    @Override
    protected IxtetoMission readDownloaded(MissionAllInternal data) {
        return MissionSerializeUtil.getImageStabilityMission(data);
    }
}
