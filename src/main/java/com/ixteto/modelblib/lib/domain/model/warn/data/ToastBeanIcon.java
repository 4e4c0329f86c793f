/*
 * The four icon kinds a ToastBean can carry: tips, success, fail and warn.
 */
package com.ixteto.modelblib.lib.domain.model.warn.data;

public enum ToastBeanIcon {
    ICON_TIPS,
    ICON_SUCCESS,

    ICON_FAIL,
    ICON_WARN;
}
