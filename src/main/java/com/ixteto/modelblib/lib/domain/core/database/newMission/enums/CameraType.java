/*
 * Lists the camera kinds a mission can use, each with an integer code; find turns a stored code
 * back into its constant.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

public enum CameraType {
    /**
     * SonyA7相机
     */
    SONY_A7(1),

    /**
     * 10通道多光谱
     */
    MULTISPECTRAL_10(2),

    /**
     * 20通道多光谱
     */
    MULTISPECTRAL_20(3),

    /**
     * 未知
     */
    UNKNOWN(-1);

    private int value;

    CameraType(int value) {
        this.value = value;
    }

    /**
     * Codes 1, 2 and 3 map to their constants and anything else, including 0, yields UNKNOWN; e.g.
     * find(2) gives MULTISPECTRAL_10.
     */
    public static CameraType find(int value) {
        CameraType type;
        switch (value) {
            case 1:
                type = SONY_A7;
                break;
            case 2:
                type = MULTISPECTRAL_10;
                break;
            case 3:
                type = MULTISPECTRAL_20;
                break;
            default:
                type = UNKNOWN;
                break;
        }

        return type;
    }

    public int getValue() {
        return value;
    }
}
