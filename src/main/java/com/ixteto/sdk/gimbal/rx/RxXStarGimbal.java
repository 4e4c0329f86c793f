package com.ixteto.sdk.gimbal.rx;

import com.ixteto.common.gimbal.GimbalRollAngleAdjust;
import com.ixteto.common.gimbal.GimbalWorkMode;

import io.reactivex.Observable;

/**
 * Rx form of the X-Star gimbal. Its roll is tuned in steps: setRollAdjustData answers the roll
 * offset after the step (QUERY only reads it).
 */
public interface RxXStarGimbal {
    Observable<GimbalWorkMode> getGimbalWorkMode();

    Observable<Boolean> setGimbalWorkMode(GimbalWorkMode mode);

    Observable<Double> setRollAdjustData(GimbalRollAngleAdjust adjust);

    void setGimbalAngle(int pitch);

    void setGimbalAngleWithSpeed(int speed);
}
