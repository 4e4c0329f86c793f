/*
 * Pairs a message id string with a ToastBeanIcon; both are fixed in the constructor and there are
 * no setters, so they can only be read back.
 */
package com.ixteto.modelblib.lib.domain.model.warn.data;

public class ToastBean {
    private final String msgId;
    private final ToastBeanIcon icon;

    public String getMsgId() {
        return msgId;
    }

    public ToastBeanIcon getIcon() {
        return icon;
    }

    public ToastBean(String msgId, ToastBeanIcon icon) {
        this.msgId = msgId;
        this.icon = icon;
    }
}
