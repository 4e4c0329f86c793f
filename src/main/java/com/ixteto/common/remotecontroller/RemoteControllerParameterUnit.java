package com.ixteto.common.remotecontroller;

/**
 * Units the remote controller displays: metric (m/s), imperial, metric with km/h.
 */
public enum RemoteControllerParameterUnit {
    METRIC,
    IMPERIAL,
    METRIC_KM_H
}
