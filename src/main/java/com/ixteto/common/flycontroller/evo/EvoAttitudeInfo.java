package com.ixteto.common.flycontroller.evo;

import com.ixteto.common.flycontroller.AttitudeInfo;

/**
 * Attitude of the EVO-class aircraft in degrees (pitch, roll, yaw of AttitudeInfo).
 */
public interface EvoAttitudeInfo extends AttitudeInfo {
}
