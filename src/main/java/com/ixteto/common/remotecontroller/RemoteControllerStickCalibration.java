package com.ixteto.common.remotecontroller;

/**
 * Stick calibration: START and COMPLETE are the steps the app sends; the remote controller
 * reports CALIBRATING while it runs, NO_CALIBRATE when none runs.
 */
public enum RemoteControllerStickCalibration {
    START,
    CALIBRATING,
    COMPLETE,
    NO_CALIBRATE,
    UNKNOWN
}
