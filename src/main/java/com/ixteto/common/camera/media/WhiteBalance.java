package com.ixteto.common.camera.media;

/**
 * White balance: the preset and, for CUSTOM, the colour temperature in kelvin.
 */
public class WhiteBalance {
    public WhiteBalanceType type = WhiteBalanceType.UNKNOWN;
    public int colorTemperature;

    public WhiteBalance() {
    }

    public WhiteBalance(WhiteBalanceType type, int colorTemperature) {
        this.type = type;
        this.colorTemperature = colorTemperature;
    }
}
