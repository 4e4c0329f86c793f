package com.ixteto.common.camera.xb015;

/**
 * Photos while recording (picture in video): taken by hand, or automatically at an interval.
 * The setting lists use the constant names.
 */
public enum PIVMode {
    Manual,
    Auto
}
