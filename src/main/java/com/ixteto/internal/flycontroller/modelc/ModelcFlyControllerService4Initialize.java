/*
 * Joins the public Modelc controller API with version-service support, adding nothing itself.
 */
package com.ixteto.internal.flycontroller.modelc;

import com.ixteto.internal.IxtetoVersionService;

public interface ModelcFlyControllerService4Initialize extends com.ixteto.sdk.flycontroller.ModelcFlyController, IxtetoVersionService {
}
