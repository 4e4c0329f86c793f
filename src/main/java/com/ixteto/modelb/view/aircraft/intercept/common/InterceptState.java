/*
 * Two values, CAMERA and MAP, naming the intercept content shown.
 */
package com.ixteto.modelb.view.aircraft.intercept.common;

public enum InterceptState {

    CAMERA,
    MAP
}
