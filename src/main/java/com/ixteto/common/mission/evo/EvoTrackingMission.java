package com.ixteto.common.mission.evo;

import com.ixteto.common.mission.modelc.ModelcTrackingMission;

/**
 * Tracking mission as the EVO screens use it; see EvoTrackingMissionWithUpdate.
 */
public abstract class EvoTrackingMission extends ModelcTrackingMission {
}
