package com.ixteto.internal.sdk.flycontroller;

/**
 * State of the aircraft heartbeat: NORMAL while heartbeats arrive, ERROR when they stopped
 * arriving (link lost), STOP when the app closed the link.
 */
public enum HeartBeatStatus {
    NORMAL,
    ERROR,
    STOP
}
