package com.ixteto.sdk.gimbal.rx;

import com.ixteto.common.gimbal.GimbalWorkMode;

import io.reactivex.Observable;

/**
 * Rx form of EvoGimbal: each command runs on subscription; failures arrive as RxException.
 */
public interface RxEvoGimbal {
    Observable<GimbalWorkMode> getGimbalWorkMode();

    Observable<Boolean> setGimbalWorkMode(GimbalWorkMode mode);

    Observable<Double> getRollAdjustData();

    Observable<Boolean> setRollAdjustData(float roll);

    Observable<Boolean> setGimbalCalibration();

    void setGimbalAngle(int pitch);

    void setGimbalAngleWithSpeed(int speed);
}
