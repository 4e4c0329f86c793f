package com.ixteto.internal.camera.xbbasic.xt701;

import com.ixteto.internal.IxtetoModuleService;
import com.ixteto.sdk.camera.IxtetoXT701;

/**
 * XT701 camera API joined with the module service contract: what the proxy forwards to.
 */
public interface CameraXT701Service extends IxtetoXT701, IxtetoModuleService {
}
