package com.ixteto.internal.flycontroller.evo;

import com.ixteto.internal.IxtetoVersionService;

/**
 * Contract for the initializing proxy: the EVO API plus version handling.
 */
public interface EvoFlyControllerService4Initialize extends com.ixteto.sdk.flycontroller.EvoFlyController, IxtetoVersionService {
}
