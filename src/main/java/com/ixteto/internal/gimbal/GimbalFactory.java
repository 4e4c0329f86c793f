/*
 * Hands out a new gimbal object on each call: createG2Gimbal returns an EvoGimbalImpl and
 * createXStarGimbal returns an XStarGimbalImpl. Each is typed as the initialize contract that the
 * product drives.
 */
package com.ixteto.internal.gimbal;

import com.ixteto.internal.gimbal.evo.EvoGimbalImpl;
import com.ixteto.internal.gimbal.evo.EvoGimbalService4Initialize;
import com.ixteto.internal.gimbal.xstar.XStarGimbalImpl;
import com.ixteto.internal.gimbal.xstar.XStarGimbalService4Initialize;

/**
 * Builds the gimbal component of a product.
 */
public class GimbalFactory {

    public static EvoGimbalService4Initialize createG2Gimbal() {
        return new EvoGimbalImpl();
    }

    public static XStarGimbalService4Initialize createXStarGimbal() {
        return new XStarGimbalImpl();
    }
}
