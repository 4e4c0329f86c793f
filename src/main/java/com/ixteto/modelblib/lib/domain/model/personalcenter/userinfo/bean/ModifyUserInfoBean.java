/*
 * Carries five string fields of a user-profile change, with an empty constructor, an all-fields
 * constructor, and a getter and setter for each field. No field is checked or defaulted, so any of
 * them may be null. The fields are package-private, so classes in the same package can also read
 * and write them without the accessors.
 */
package com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean;

public class ModifyUserInfoBean {

    String actCode;

    String code;

    String userCountry;

    String userGender;

    String userName;

    public ModifyUserInfoBean() {
        super();
    }

    /**
     * Each argument is stored as given, with no trimming or validation.
     */
    public ModifyUserInfoBean(String actCode, String code, String userCountry, String userGender, String userName) {
        this.actCode = actCode;
        this.code = code;
        this.userCountry = userCountry;
        this.userGender = userGender;
        this.userName = userName;
    }

    public String getActCode() {
        return actCode;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes. For example, with only userName set to
        // pilot, the output is ModifyUserInfoBean{actCode='null', code='null', userCountry='null',
        // userGender='null', userName='pilot'}.
        return "ModifyUserInfoBean{" +
                "actCode='" + actCode + '\'' +
                ", code='" + code + '\'' +
                ", userCountry='" + userCountry + '\'' +
                ", userGender='" + userGender + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
