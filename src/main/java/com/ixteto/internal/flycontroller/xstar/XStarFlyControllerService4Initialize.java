package com.ixteto.internal.flycontroller.xstar;

import com.ixteto.internal.IxtetoVersionService;

/**
 * Contract for the initializing proxy: the XStar API plus version handling.
 */
public interface XStarFlyControllerService4Initialize extends com.ixteto.sdk.flycontroller.XStarFlyController, IxtetoVersionService {
}
