/*
 * Joins the public IxtetoFlyController API with IxtetoModuleService into one internal controller
 * interface.
 */
package com.ixteto.internal.flycontroller;

import com.ixteto.internal.IxtetoModuleService;
import com.ixteto.sdk.flycontroller.IxtetoFlyController;

public interface IxtetoFlyControllerService extends IxtetoFlyController, IxtetoModuleService {
}
