/*
 * Names the editable user info fields with int values 0 to 2, plus UNKNOWN at -1.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.enums;

public enum UserInfoType {

    NAME(0),GENDER(1),COUNTRY(2),UNKNOWN(-1);

    public final int value;

    private UserInfoType(int value) {
        this.value = value;
    }

    /**
     * Maps 0, 1 and 2 to NAME, GENDER and COUNTRY; every other int gives UNKNOWN.
     */
    public static UserInfoType getUserInfoType(int index) {
        switch (index) {
            case 0:
                return UserInfoType.NAME;
            case 1:
                return UserInfoType.GENDER;
            case 2:
                return UserInfoType.COUNTRY;
            default:
                return UserInfoType.UNKNOWN;
        }
    }
}
