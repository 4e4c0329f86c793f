/*
 * Names the kinds of route point, each with an integer code and a display text looked up from
 * string resources.
 */
package com.ixteto.modelblib.lib.domain.core.database.newMission.enums;

import com.ixteto.modelblib.R;
import com.ixteto.modelblib.util.ResourcesUtils;

public enum PointType {

    /**
     * Each text is read once, when the enum is first loaded, and is then kept in desc for the life
     * of the class.
     */
    HOME_POINT(0, ResourcesUtils.getString(R.string.home_point)),
    TAKE_OFF_POINT(1, ResourcesUtils.getString(R.string.take_off_point)),
    UP_HOVER_POINT(2, ResourcesUtils.getString(R.string.up_hover_point)),
    DOWN_HOVER_POINT(3, ResourcesUtils.getString(R.string.down_hover_point)),
    NORMAL_POINT(4, ResourcesUtils.getString(R.string.normal_point)),
    UNKNOWN(-1, ResourcesUtils.getString(R.string.unknown));

    private int value;
    private String desc;

    PointType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns the constant's name, such as HOME_POINT, not desc.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
