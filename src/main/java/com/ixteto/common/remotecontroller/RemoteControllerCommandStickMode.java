package com.ixteto.common.remotecontroller;

/**
 * Stick layout of the remote controller: USA (mode 2, throttle left), JAPAN (mode 1, throttle
 * right), CHINA (mode 3).
 */
public enum RemoteControllerCommandStickMode {
    USA,
    JAPAN,
    CHINA,
    UNKNOWN
}
