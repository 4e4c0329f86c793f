package com.ixteto.internal.remotecontroller;

import com.ixteto.internal.IxtetoVersionService;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;

/**
 * Contract of the remote controller as the product drives it: its API plus its life cycle.
 */
public interface RemoteControllerService4Initialize extends IxtetoRemoteController, IxtetoVersionService {
}
