package com.ixteto.internal.sdk.upgrade;

import com.ixteto.common.CallbackWithOneParam;

/**
 * Callback of a firmware upgrade: onProgress for each report, then onSuccess or onFailure.
 */
public interface CallBackWithOneParamProgressFirmwareUpgrade<T> extends CallbackWithOneParam<T> {
    void onProgress(T status);
}
