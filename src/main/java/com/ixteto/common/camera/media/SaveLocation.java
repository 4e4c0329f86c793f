package com.ixteto.common.camera.media;

/**
 * Where the camera stores photos and videos. value20 is the camera's HTTP protocol StorageType.
 */
public enum SaveLocation {
    SD_CARD(0, "SDCard"),
    FLASH_MEMORY_CARD(1, "FMC"),
    UNKNOWN(-1, "Unknown");

    private final int value;
    private final String value20;

    SaveLocation(int value, String value20) {
        this.value = value;
        this.value20 = value20;
    }

    public int value() {
        return value;
    }

    public String value20() {
        return value20;
    }

    public static SaveLocation find(int value) {
        return SD_CARD.value == value ? SD_CARD : FLASH_MEMORY_CARD.value == value ? FLASH_MEMORY_CARD : UNKNOWN;
    }

    /**
     * Matches the value20 name (ignoring case) or the number as text.
     */
    public static SaveLocation find(String value20) {
        for (SaveLocation location : values()) {
            if (location.value20.equalsIgnoreCase(value20) || String.valueOf(location.value).equals(value20)) {
                return location;
            }
        }
        return UNKNOWN;
    }
}
