/*
 * Immutable entry that pairs a title string with an integer type id for one flight control
 * setting; the constants below supply the ids it is meant to carry.
 */
package com.ixteto.modelb.view.aircraft.engine;

public class FlyControlSettingModule {
    /**
     * The ids are not declared in numeric order, since BEGINNER_MODE is 2. Taken together they
     * cover 1 to 13, each value once, so a new id must avoid that range.
     */
    public static final int GO_HOME_HEIGHT = 1;  //返航高度
    public static final int HORIZONTAL_SPEED = 3; //水平速度
    public static final int ALTITUDE_LIMIT = 4; //限制高度
    public static final int DISTANCE_LIMIT = 5; //限制距离
    public static final int ADVANCE_SETTING = 6; //高级设置
    public static final int BEGINNER_MODE = 2;//新手模式
    public static final int BEGINNER_SPEED = 7; //初学者速度
    public static final int BEGINNER_ALTITUDE = 8; //初学者高度
    public static final int BEGINNER_DISTANCE = 9; //初学者距离
    public static final int LED_ENABLE = 10;
    public static final int EXP_SETTING = 11; //专家设置
    public static final int BEGINNER_RETURN_HEIGHT = 12;
    public static final int BOAT_MODE = 13;
    private final String strTitle;
    private final int typeId;

    public FlyControlSettingModule(String strTitle, int typeId) {
        this.strTitle = strTitle;
        this.typeId = typeId;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public int getTypeId() {
        return typeId;
    }
}
