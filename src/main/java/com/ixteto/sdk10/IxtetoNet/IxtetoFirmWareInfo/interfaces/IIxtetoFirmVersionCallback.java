/*
 * Receives the outcome of a firmware version query: parsed info or an IxtetoError.
 */
package com.ixteto.sdk10.IxtetoNet.IxtetoFirmWareInfo.interfaces;

import com.ixteto.common.error.IxtetoError;

public interface IIxtetoFirmVersionCallback<T> {
    void onReceiveVersion(T versionInfo);

    void onFailure(IxtetoError error);
}
