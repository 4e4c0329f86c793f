/*
 * Immutable entry that pairs an integer title id with an integer type id; the three constants give
 * type ids 1 to 3, but the constructor does not check that range.
 */
package com.ixteto.modelb.view.aircraft.engine;

public class GimbalSettingModule {
    public static final int GIMBAL_SETTING_TYPE_ONE = 1;
    public static final int GIMBAL_SETTING_TYPE_TWO = 2;
    public static final int GIMBAL_SETTING_TYPE_THREE = 3;
    private final int strTitleId;
    private final int typeId;

    public GimbalSettingModule(int strTitleId, int typeId) {
        this.strTitleId = strTitleId;
        this.typeId = typeId;
    }

    public int getStrTitleId() {
        return strTitleId;
    }

    public int getTypeId() {
        return typeId;
    }
}
