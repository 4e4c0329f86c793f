/*
 * Merges the public Modelc controller API with the internal service contract, adding nothing.
 */
package com.ixteto.internal.flycontroller.modelc;

import com.ixteto.internal.flycontroller.IxtetoFlyControllerService;

public interface ModelcFlyControllerService extends com.ixteto.sdk.flycontroller.ModelcFlyController, IxtetoFlyControllerService {
}
