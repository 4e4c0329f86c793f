/*
 * Carries a visual warning's message text and int color, both public and set through the
 * constructor.
 */
package com.ixteto.modelblib.lib.domain.model.codec;

public class VisualWarningNotificationObject {

    public String message = "";

    public int color = -1;

    public VisualWarningNotificationObject(String message, int color) {
        super();
        this.message = message;
        this.color = color;
    }
}
