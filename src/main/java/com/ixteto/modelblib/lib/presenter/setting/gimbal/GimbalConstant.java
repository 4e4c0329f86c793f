/*
 * Integer codes for gimbal work modes shown in the settings UI, zero meaning unknown.
 */
package com.ixteto.modelblib.lib.presenter.setting.gimbal;

public class GimbalConstant {

    public final static int GIMBAL_MODE_UNKNOWN = 0;
    public final static int GIMBAL_MODE_FOLLOW = 1;
    public final static int GIMBAL_MODE_FPV = 2;
}
