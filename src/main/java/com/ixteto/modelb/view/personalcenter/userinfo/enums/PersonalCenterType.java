/*
 * Names the personal center entries, each with a fixed int value from 0 to 5, plus UNKNOWN at -1
 * for anything else.
 */
package com.ixteto.modelb.view.personalcenter.userinfo.enums;

public enum PersonalCenterType {

    MEDIA(0),COLLECTIONS(1),COLLEGE(2),BACKUP(3),DEVICE(4),FLIGHT_LOG(5),UNKNOWN(-1);

    public final int value;

    private PersonalCenterType(int value) {
        this.value = value;
    }

    /**
     * Maps 0 to 5 onto the constant with that value; any other int, including -1 and numbers above
     * 5, gives UNKNOWN.
     */
    public static PersonalCenterType getPersonalCenterType(int index) {
        switch (index) {
            case 0:
                return PersonalCenterType.MEDIA;
            case 1:
                return PersonalCenterType.COLLECTIONS;
            case 2:
                return PersonalCenterType.COLLEGE;
            case 3:
                return PersonalCenterType.BACKUP;
            case 4:
                return PersonalCenterType.DEVICE;
            case 5:
                return PersonalCenterType.FLIGHT_LOG;
            default:
                return PersonalCenterType.UNKNOWN;
        }
    }
}
