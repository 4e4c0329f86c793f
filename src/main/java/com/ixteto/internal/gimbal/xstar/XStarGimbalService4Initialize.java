package com.ixteto.internal.gimbal.xstar;

import com.ixteto.internal.IxtetoVersionService;
import com.ixteto.sdk.gimbal.XStarGimbal;

/**
 * Contract of the X-Star gimbal as the product drives it: the XStarGimbal API plus its life cycle.
 */
public interface XStarGimbalService4Initialize extends XStarGimbal, IxtetoVersionService {
}
