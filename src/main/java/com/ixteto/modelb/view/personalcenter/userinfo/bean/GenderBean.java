/*
 * Pairs a gender's display title with a tag string and a selection state, all changeable; nothing
 * here checks the values or ties the tag to the title.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.bean;

public class GenderBean {
    private String genderTitle;
    private String genderTag;
    private boolean selected;

    public GenderBean(String genderTitle, String genderTag, boolean selected) {
        this.genderTitle = genderTitle;
        this.genderTag = genderTag;
        this.selected = selected;

    }

    @Override
    public String toString() {
        return "GenderBean{" +
                "genderTitle='" + genderTitle + '\'' +
                ", genderTag='" + genderTag + '\'' +
                ", selected=" + selected +
                '}';
    }

    public String getGenderTitle() {
        return genderTitle;
    }

    public void setGenderTitle(String genderTitle) {
        this.genderTitle = genderTitle;
    }

    public String getGenderTag() {
        return genderTag;
    }

    public void setGenderTag(String genderTag) {
        this.genderTag = genderTag;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this instance; nothing here clears the selection on other GenderBean objects,
     * so keeping a single choice across a list is up to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
