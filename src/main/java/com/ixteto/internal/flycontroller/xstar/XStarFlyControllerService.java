package com.ixteto.internal.flycontroller.xstar;

import com.ixteto.internal.flycontroller.IxtetoFlyControllerService;

/**
 * Combines the public XStar API with the internal fly-controller service contract.
 */
public interface XStarFlyControllerService extends com.ixteto.sdk.flycontroller.XStarFlyController, IxtetoFlyControllerService {
}
