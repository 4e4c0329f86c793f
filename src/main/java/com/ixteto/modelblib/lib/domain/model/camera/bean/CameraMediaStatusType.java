package com.ixteto.modelblib.lib.domain.model.camera.bean;

/**
 * Codes are private with no accessor here. Declaration order does not follow code order. For
 * example BURST_START_10 (0x19A) is declared before BURST_STOP (0x05), so ordinal must not be used
 * as the code.
 */
public enum CameraMediaStatusType {
    SINGLE_START(0x0),
    SINGLE_STOP(0x01),
    BURST_START_3(0x02),
    BURST_START_5(0x03),
    BURST_START_7(0x04),
    BURST_START_10(0x19A),
    BURST_START_14(0x19E),
    BURST_STOP(0x05),
    AEB_START_3(0x06),
    AEB_START_5(0x07),
    AEB_STOP(0x08),
    TIME_LAPSE_START(0x09),//time lapse
    TIME_LAPSE_STOP_2(0x66),//time lapse stop
    TIME_LAPSE_STOP_5(0x69),//time lapse stop
    TIME_LAPSE_STOP_7(0x6B),//time lapse stop
    TIME_LAPSE_STOP_10(0x6E),//time lapse stop
    TIME_LAPSE_STOP_20(0x78),//time lapse stop
    TIME_LAPSE_STOP_30(0x82),//time lapse stop
    TIME_LAPSE_STOP_60(0xA0),//time lapse stop
    /**
     * Paired with PHOTO_STOP_RECORDING for photo capture while a recording is running.
     */
    PHOTO_START_RECORDING(0xB),//video photo can capture signal which is call when is start record video
    PHOTO_STOP_RECORDING(0xC),
    /**
     * The RECORD_START variants below all signal a recording start and differ only in their code.
     */
    RECORD_START(0xD),//video recording status signal which is call when is start record video
    RECORD_START_PIV_5(0x519),//video recording status signal which is call when is start record video
    RECORD_START_PIV_10(0x51E),//video recording status signal which is call when is start record video
    RECORD_START_PIV_30(0x532),//video recording status signal which is call when is start record video
    RECORD_START_PIV_60(0x550),//video recording status signal which is call when is start record video
    RECORD_START_PIV_NO(0x514),//video recording status signal which is call when is start record video
    /**
     * The stop variants come in CARD_NORMAL and CARD_ABNORMAL pairs for each stop outcome.
     */
    RECORD_STOP_CARD_NORMAL(0xE),//video recording status signal which is call when is stop record video
    RECORD_STOP_CARD_ABNORMAL(0xF),//video recording status signal which is call when is stop record video
    RECORD_STOP_ERROR_CARD_NORMAL(0x10),//video recording status signal which is call when is stop record video
    RECORD_STOP_ERROR_CARD_ABNORMAL(0x11),//video recording status signal which is call when is stop record video
    RECORD_STOP_BUFFER_CARD_NORMAL(0x12),//video recording status signal which is call when is stop record video
    RECORD_STOP_BUFFER_CARD_ABNORMAL(0x13),//video recording status signal which is call when is stop record video
    PHOTO_SAVE_OK(0x14),
    TIME_LAPSE_PHOTO_OK(0x15),
    CAMERA_RECOVER_START(0x16),
    CAMERA_RECOVER_FINISH(0x17),
    UNKNOWN(0x18);

    private final int value;

    CameraMediaStatusType(int v) {
        value = v;
    }
}
