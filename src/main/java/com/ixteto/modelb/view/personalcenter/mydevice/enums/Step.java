/*
 * Seven constants naming steps of a serial-number sign-in and binding flow; no behavior.
 */
package com.ixteto.modelb.view.personalcenter.mydevice.enums;

public enum Step {
    GET_SN,
    GET_SN_SIGNED_IN,
    SIGN_IN,
    BIND_SN,
    BINDING_SN,
    BIND_SN_FAILED,
    BIND_SN_SUCCEED
}
