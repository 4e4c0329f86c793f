/*
 * Joins the public IxtetoFlyController API with IxtetoVersionService into one internal interface
 * that adds no members.
 */
package com.ixteto.internal.flycontroller;

import com.ixteto.internal.IxtetoVersionService;
import com.ixteto.sdk.flycontroller.IxtetoFlyController;

public interface IxtetoFlyControllerService4Initialize extends IxtetoFlyController, IxtetoVersionService{
}
