/*
 * Lists the mission-list row kinds with the int view types the adapter registers layouts under.
 * find maps a view-type int back to its constant.
 */
package com.ixteto.modelb.view.newMission.home.adapter;

public enum TaskListType {
    NEW_TASK_TITLE(0),
    NEW_TASK_ITEM(1),
    HISTORY_TASK_TITLE(2),
    HISTORY_TASK_ITEM(3),
    /**
     * Fallback constant returned by find for any unmatched value.
     */
    UNKNOWN(-1);

    private int value;

    TaskListType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * For example, find(2) returns HISTORY_TASK_TITLE, and any value outside 0 to 3, including -1,
     * returns UNKNOWN.
     */
    public static TaskListType find(int value) {
        TaskListType type;
        switch (value) {
            case 0:
                type = NEW_TASK_TITLE;
                break;
            case 1:
                type = NEW_TASK_ITEM;
                break;
            case 2:
                type = HISTORY_TASK_TITLE;
                break;
            case 3:
                type = HISTORY_TASK_ITEM;
                break;
            default:
                type = UNKNOWN;
        }
        return type;
    }
}
