package com.ixteto.modelblib.lib.domain.model.warn.data;

/**
 * The aircraft's current warning: its priority level (WarnBeanLevel, a lower value wins), the
 * display color code and the message id (WarnBeanMsgID).
 */
public class WarnBean {
    private int level;
    private int color;
    private int msg;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getWarnBeanMsgID() {
        return msg;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }
}
