package com.ixteto.internal.flycontroller.evo;

import com.ixteto.internal.flycontroller.IxtetoFlyControllerService;

/**
 * Combines the public EVO API with the internal fly-controller service contract.
 */
public interface EvoFlyControllerService extends com.ixteto.sdk.flycontroller.EvoFlyController, IxtetoFlyControllerService {
}
