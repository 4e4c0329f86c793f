/*
 * Response body for the newbie guide request; SchCloud passes the result of getGuide straight
 * downstream.
 */
package com.ixteto.modelblib.lib.domain.model.school.bean;

import java.util.List;

public class NewGuideJson extends JsonInfo {
    private List<NewGuideItem> guide;

    public List<NewGuideItem> getGuide() {
        return guide;
    }

    public void setGuide(List<NewGuideItem> guide) {
        this.guide = guide;
    }
}
