/*
 * Holds one remembered sign-in email with its order value; sorting by order from high to low lists
 * the most recently used email first.
 */
package com.ixteto.modelblib.lib.domain.model.personalcenter.userinfo.bean;

/**
 * One remembered sign-in email (t_emailcache); a higher order is a more recent use.
 */
public class EmailCache {
    private String email;
    /**
     * Defaults to 0 until set; the two spare strings stay null unless a caller sets them.
     */
    private int order;
    private String spare1;
    private String spare2;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getSpare1() {
        return spare1;
    }

    public void setSpare1(String spare1) {
        this.spare1 = spare1;
    }

    public String getSpare2() {
        return spare2;
    }

    public void setSpare2(String spare2) {
        this.spare2 = spare2;
    }
}
