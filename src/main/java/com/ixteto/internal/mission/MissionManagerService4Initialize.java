package com.ixteto.internal.mission;

import com.ixteto.internal.IxtetoVersionService;
import com.ixteto.sdk.mission.MissionManager;

/**
 * The product's mission manager together with the version service contract.
 */
public interface MissionManagerService4Initialize extends MissionManager, IxtetoVersionService {
}
