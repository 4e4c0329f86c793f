/*
 * Camera capture and recording modes, each with an int code set in the constructor; the code is
 * private, and the enum offers no accessor or lookup for it.
 */
package com.ixteto.modelblib.lib.domain.model.camera.bean;

public enum CameraMediaModeType {
    SINGLE(0),
    Burst_3(0xD),
    Burst_5(0xF),
    Burst_7(0x11),
    Burst_10(0x6E),
    Burst_14(0x72),
    AEB_3(0x17),
    AEB_5(0x19),
    TIMELAPSE_ING(0x1E),
    TIMELAPSE_2(0x20),
    TIMELAPSE_5(0x23),
    TIMELAPSE_7(0x25),
    TIMELAPSE_10(0x136),
    TIMELAPSE_20(0x140),
    TIMELAPSE_30(0x14A),
    TIMELAPSE_60(0x168),
    RECORD(0x4),//normal video
    RECORDING(0x5),//record video
    RECORDING_NO_PIV(0X1F4),
    RECORDING_PIV_5(0x1F9),
    RECORDING_PIV_10(0x1FE),
    RECORDING_PIV_30(0x212),
    RECORDING_PIV_60(0x230),
    UNKNOWN(0x6);
    private final int value;

    CameraMediaModeType(int v) {
        value = v;
    }


}
