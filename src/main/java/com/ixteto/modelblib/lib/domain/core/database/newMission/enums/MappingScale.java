/*
 * Enumerates map scales with integer codes 0 to 3 plus UNKNOWN at -1; getValue encodes a constant
 * and find decodes a code.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

public enum MappingScale {
    /**
     * 1:500
     */
    MAPPING_SCALE_1_500(0),

    /**
     * 1:1000
     */
    MAPPING_SCALE_1_1000(1),

    /**
     * 1:2000
     */
    MAPPING_SCALE_1_2000(2),

    /**
     * 1:5000
     */
    MAPPING_SCALE_1_5000(3),

    /**
     * 未知
     */
    UNKNOWN(-1);

    private int value;

    MappingScale(int value) {
        this.value = value;
    }

    /**
     * Codes here start at 0, unlike CameraType's 1; any code outside 0–3, e.g. find(4), returns
     * UNKNOWN, and find(getValue()) gives back every constant.
     */
    public static MappingScale find(int value) {
        MappingScale type;
        switch (value) {
            case 0:
                type = MAPPING_SCALE_1_500;
                break;
            case 1:
                type = MAPPING_SCALE_1_1000;
                break;
            case 2:
                type = MAPPING_SCALE_1_2000;
                break;
            case 3:
                type = MAPPING_SCALE_1_5000;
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
