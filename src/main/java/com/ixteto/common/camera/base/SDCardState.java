package com.ixteto.common.camera.base;

/**
 * State of the camera's memory card (SD card or on-board flash card).
 */
public enum SDCardState {
    CARD_READY(0),
    NO_CARD(1),
    CARD_FULL(2),
    CARD_ERROR(3),
    LOW_SPEED_CARD(4),
    /** the card is not of a kind the camera can use */
    CARD_NOT_SUPPORT(5),
    /** the card's file system is not FAT */
    UNKNOWN_FILE_SYSTEM_FAT(6),
    /** the card is write-protected */
    CARD_PROTECT(7),
    UNKNOWN(-1);

    private final int value;

    SDCardState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static SDCardState find(int value) {
        for (SDCardState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
