/*
 * Holds the data for one personal center list row, and nothing changes it after construction. The
 * adapter uses the type as the row's view tag so click handlers can tell rows apart, and uses the
 * resource ids for the row's two icons and its label.
 */
package com.ixteto.modelb.view.personalcenter;

import com.ixteto.modelb.view.personalcenter.userinfo.enums.PersonalCenterType;

public class PersonalCenterBean {

    private PersonalCenterType type;
    private int leftImgResId;
    /**
     * A string resource id passed to setText(int), not literal text.
     */
    private int contentStrId;
    private int rightImgResId;

    public PersonalCenterBean(PersonalCenterType type, int leftImgResId, int contentStrId, int rightImgResId) {
        this.type = type;
        this.leftImgResId = leftImgResId;
        this.contentStrId = contentStrId;
        this.rightImgResId = rightImgResId;
    }

    public PersonalCenterType getType() {
        return type;
    }

    public int getLeftImgResId() {
        return leftImgResId;
    }

    public int getContentStrId() {
        return contentStrId;
    }

    public int getRightImgResId() {
        return rightImgResId;
    }

}
