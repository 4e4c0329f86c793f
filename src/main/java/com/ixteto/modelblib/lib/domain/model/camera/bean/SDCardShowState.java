/*
 * Lists how the SD card state is shown, each constant holding a fixed code from 0 to 10.
 */
package com.ixteto.modelblib.lib.domain.model.camera.bean;

public enum SDCardShowState {
    CARD_OK_SHOW(0),
    CARD_OK_SHOW_RECORDING(1),
    CARD_OK_SHOW_CAPTURE(2),
    CARD_NO_SHOW(3),
    CARD_ERROR_SHOW(4),
    CARD_NOT_SUPPORT_SHOW(5),
    CARD_UNKNOWN_FILE_SYSTEM_FAT_SHOW(6),
    CARD_PROTECT_SHOW(7),
    CARD_FULL_OK_SHOW(8),
    CARD_OK_SHOW_TIMELAPSE(9),
    UNKNOWN(10);

    /**
     * Set only by the constructor, and private, so code outside the enum cannot read it.
     */
    private final int value;

    private SDCardShowState(int value) {
        this.value = value;
    }
}
