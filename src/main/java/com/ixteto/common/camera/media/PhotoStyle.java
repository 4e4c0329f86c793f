package com.ixteto.common.camera.media;

/**
 * Photo style as the camera reports it: the preset and its adjustments (each -3 to 3).
 */
public class PhotoStyle {
    public PhotoStyleType type = PhotoStyleType.UNKNOWN;
    public int contrast;
    public int saturation;
    public int sharpness;
    public int brightness;
    public int hue;
}
