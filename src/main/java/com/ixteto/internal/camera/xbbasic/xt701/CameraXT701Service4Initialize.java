package com.ixteto.internal.camera.xbbasic.xt701;

import com.ixteto.internal.IxtetoVersionService;
import com.ixteto.sdk.camera.IxtetoXT701;

/**
 * XT701 camera API plus version handling: the contract of the initializing proxy.
 */
public interface CameraXT701Service4Initialize extends IxtetoXT701, IxtetoVersionService {
}
