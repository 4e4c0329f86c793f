/*
 * Seven constants naming messages for a device activation screen; no behavior attached.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.enums;

public enum ActivateMessage {
    TO_NEXT_PAGE,
    UPDATE_SN,
    TOAST,
    TO_SPECIFIC_PAGE,
    ACTIVATING,
    ACTIVATE_FAILED,
    REFRESH_PAGE;

}
