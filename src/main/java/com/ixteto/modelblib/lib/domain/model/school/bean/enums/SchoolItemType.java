/*
 * Enumerates school item kinds, each tagged with an int code; NONE carries -1 and the others 0 to
 * 4.
 */
package com.ixteto.modelblib.lib.domain.model.school.bean.enums;

public enum SchoolItemType {
    NONE(-1),COMMON(0), INSTRUCTION(1), FLYKNOWLEDGE(2), SIMULATE(3) , ON_BOARDING(4);
    private final int value;

    SchoolItemType(int value) {
        this.value = value;
    }

    private int getValue(){
        return value;
    }

    /**
     * Overloads Object.equals rather than overriding it, so it applies only when the argument's
     * static type is SchoolItemType. It compares codes and returns false for null.
     */
    public boolean equals(SchoolItemType itemType){
        return itemType != null && value == itemType.getValue();
    }

    public boolean isNone(){
        return -1 == value;
    }
}
