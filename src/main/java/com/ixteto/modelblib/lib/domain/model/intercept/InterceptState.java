/*
 * Lists the two intercept states, CAMERA and MAP.
 */
package com.ixteto.modelblib.lib.domain.model.intercept;

public enum InterceptState {
    CAMERA,
    MAP
}
