package com.ixteto.internal.sdk.heartbeat;

import com.ixteto.common.product.IxtetoProductInfo;
import com.ixteto.internal.sdk.flycontroller.HeartBeatStatus;

/**
 * Told on each heartbeat state of the connected product.
 */
public interface IIxtetoHeartBeatListener {
    void onHeartBeatStatus(HeartBeatStatus status, IxtetoProductInfo info);
}
