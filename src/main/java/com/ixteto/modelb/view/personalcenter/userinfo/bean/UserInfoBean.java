/*
 * Carries one row of user information in one of two shapes: a header row with photo URL, name,
 * country text and an int country flag, or a plain row with a left title and right content. Each
 * constructor fills only its own fields, and the rest keep their Java defaults, null for strings
 * and 0 for the flag. Setters let either shape be filled in or changed later.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.bean;

public class UserInfoBean {

    private String leftTitle;
    private String rightContent;
    private String userInfoPhotoUrl;
    private String userInfoName;
    private String userInfoCountry;
    private int userCountryFlag;

    /**
     * Header shape: leftTitle and rightContent stay null until set.
     */
    public UserInfoBean(String userInfoPhotoUrl, String userInfoName, String userInfoCountry, int userCountryFlag) {
        this.userInfoPhotoUrl = userInfoPhotoUrl;
        this.userInfoName = userInfoName;
        this.userInfoCountry = userInfoCountry;
        this.userCountryFlag = userCountryFlag;
    }

    /**
     * Title and content shape: the photo URL, name and country stay null and the country flag
     * stays 0.
     */
    public UserInfoBean(String leftTitle, String rightContent) {
        this.leftTitle = leftTitle;
        this.rightContent = rightContent;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getRightContent() {
        return rightContent;
    }

    public void setRightContent(String rightContent) {
        this.rightContent = rightContent;
    }

    public String getUserInfoPhotoUrl() {
        return userInfoPhotoUrl;
    }

    public void setUserInfoPhotoUrl(String userInfoPhotoUrl) {
        this.userInfoPhotoUrl = userInfoPhotoUrl;
    }

    public int getUserCountryFlag() {
        return userCountryFlag;
    }

    public void setUserCountryFlag(int userCountryFlag) {
        this.userCountryFlag = userCountryFlag;
    }

    public String getUserInfoName() {
        return userInfoName;
    }

    public void setUserInfoName(String userInfoName) {
        this.userInfoName = userInfoName;
    }

    public String getUserInfoCountry() {
        return userInfoCountry;
    }

    public void setUserInfoCountry(String userInfoCountry) {
        this.userInfoCountry = userInfoCountry;
    }

    /**
     * The country flag is not included, so rows that differ only in flag print alike.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "leftTitle='" + leftTitle + '\'' +
                ", rightContent='" + rightContent + '\'' +
                ", userInfoPhotoUrl='" + userInfoPhotoUrl + '\'' +
                ", userInfoName='" + userInfoName + '\'' +
                ", userInfoCountry='" + userInfoCountry + '\'' +
                '}';
    }
}
