package com.ixteto.internal.gimbal.evo;

import com.ixteto.internal.IxtetoVersionService;
import com.ixteto.sdk.gimbal.EvoGimbal;

/**
 * Contract of the G2 gimbal as the product drives it: the EvoGimbal API plus its life cycle.
 */
public interface EvoGimbalService4Initialize extends EvoGimbal, IxtetoVersionService {
}
