package com.ixteto.modelblib.lib.domain.model.warn.data;

/**
 * One row of the self-check list: the state text shown and its color code.
 */
public class SelfCheckingBean {
    private String state;
    private int color;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
