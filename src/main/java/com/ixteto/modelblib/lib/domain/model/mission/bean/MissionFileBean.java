package com.ixteto.modelblib.lib.domain.model.mission.bean;

/**
 * A saved waypoint file in the file list, with its selection state.
 */
public class MissionFileBean {

    /**
     * File name, extension included.
     */
    private String name;

    private boolean checkState;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheckState() {
        return checkState;
    }

    public void setCheckState(boolean checkState) {
        this.checkState = checkState;
    }
}
