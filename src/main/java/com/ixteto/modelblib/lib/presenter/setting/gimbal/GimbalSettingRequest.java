/*
 * Fetches and changes the gimbal work mode and pitch speed, and starts calibration, keeping
 * results in the shared AircraftSettingState and showing them on the first registered
 * GimbalSettingUi. All work-mode reads share one callback: a known mode is cached and shown, an
 * UNKNOWN reply schedules a refetch after 2000 ms, and a failure refetches at once, with both
 * kinds of retry bounded by one counter. setGimbalWorkMode maps GimbalConstant codes to
 * GimbalWorkMode values, and showGimbalWorkMode maps them back.
 */
package com.ixteto.modelblib.lib.presenter.setting.gimbal;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.gimbal.GimbalWorkMode;
import com.ixteto.modelblib.lib.domain.model.setting.GimbalSettingReducer;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingState;

import java.util.Set;

public class GimbalSettingRequest implements AircraftSettingPresenter.AircraftSettingRequest {
    private final AircraftSettingState aircraftSettingState;
    private final Set<AircraftSettingPresenter.AircraftSettingUi> uis;
    private final GimbalSettingReducer gimbalSettingReducer;

    public GimbalSettingRequest(AircraftSettingState aircraftSettingState, Set<AircraftSettingPresenter.AircraftSettingUi> uis, GimbalSettingReducer gimbalSettingReducer) {
        this.aircraftSettingState = aircraftSettingState;
        this.uis = uis;
        this.gimbalSettingReducer = gimbalSettingReducer;
    }

    /**
     * Bound to the main looper, so delayed retries run on the main thread whichever thread
     * delivered the reply.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Shared by UNKNOWN and failure retries and not reset in this class. The post-increment test
     * passes for old values 0 to 14, so an instance gets at most 15 retries in total.
     */
    int gimbalModeRetryTime = 0;
    /**
     * A single instance serves every work-mode fetch, including the retries it starts itself.
     */
    CallbackWithOneParam<GimbalWorkMode> gimbalWorkModeCallbackWithOneParam = new CallbackWithOneParam<GimbalWorkMode>() {
        @Override
        public void onSuccess(GimbalWorkMode gimbalWorkMode) {
            if (gimbalWorkMode != GimbalWorkMode.UNKNOWN) {
                aircraftSettingState.setGimbalWorkMode(gimbalWorkMode);
                GimbalSettingUi gimbalSettingUi = findUi();
                if (null != gimbalSettingUi) {
                    showGimbalWorkMode(gimbalSettingUi, gimbalWorkMode);
                }
            } else {
                // An UNKNOWN reply is not cached. The counter is checked when the runnable runs,
                // 2000 ms later, not when it is posted.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gimbalModeRetryTime++ < 15) {
                            fetchGimbalWorkMode();
                        }
                    }
                }, 2000);

            }
        }

        @Override
        public void onFailure(IxtetoError ixtetoError) {
            // Failures retry immediately with no delay and use up the same 15-retry budget as
            // UNKNOWN replies.
            if (gimbalModeRetryTime++ < 15) {
                fetchGimbalWorkMode();
            }
        }
    };

    /**
     * Does nothing when no GimbalSettingUi is registered, which also ends any retry chain that
     * calls back into it. Otherwise it first shows the cached mode, where null displays as
     * GIMBAL_MODE_UNKNOWN, and then requests a fresh value from the reducer whether or not a
     * cached one existed.
     */
    public void fetchGimbalWorkMode() {
        GimbalSettingUi gimbalSettingUi = findUi();

        if (null != gimbalSettingUi) {
            GimbalWorkMode gimbalWorkMode = aircraftSettingState.getGimbalWorkMode();
            if (null != gimbalWorkMode) {
                showGimbalWorkMode(gimbalSettingUi, gimbalWorkMode);
                gimbalSettingReducer.fetchGimbalWorkModel(gimbalWorkModeCallbackWithOneParam);
            } else {
                showGimbalWorkMode(gimbalSettingUi, gimbalWorkMode);
                gimbalSettingReducer.fetchGimbalWorkModel(gimbalWorkModeCallbackWithOneParam);
            }
        }
    }

    /**
     * Acts only on GIMBAL_MODE_FOLLOW, which is sent as STABILIZED, and GIMBAL_MODE_FPV; any other
     * code, including GIMBAL_MODE_UNKNOWN, is ignored. State and UI change only after the reducer
     * reports success, and a failure leaves both as they were.
     */
    public void setGimbalWorkMode(int gimbalWorkMode) {
        switch (gimbalWorkMode) {
            case GimbalConstant.GIMBAL_MODE_FOLLOW: {
                gimbalSettingReducer.setGimbalWorkMode(GimbalWorkMode.STABILIZED, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        aircraftSettingState.setGimbalWorkMode(GimbalWorkMode.STABILIZED);
                        GimbalSettingUi gimbalSettingUi = findUi();
                        if (null != gimbalSettingUi) {
                            showGimbalWorkMode(gimbalSettingUi, aircraftSettingState.getGimbalWorkMode());
                        }
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {

                    }
                });
            }
            break;
            case GimbalConstant.GIMBAL_MODE_FPV: {
                gimbalSettingReducer.setGimbalWorkMode(GimbalWorkMode.FPV, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        aircraftSettingState.setGimbalWorkMode(GimbalWorkMode.FPV);
                        GimbalSettingUi gimbalSettingUi = findUi();
                        if (null != gimbalSettingUi) {
                            showGimbalWorkMode(gimbalSettingUi, aircraftSettingState.getGimbalWorkMode());
                        }
                    }

                    @Override
                    public void onFailure(IxtetoError ixtetoError) {

                    }
                });
            }
            break;
        }
    }

    /**
     * Converts an enum value to the integer the UI takes; for example, STABILIZED is shown as
     * GIMBAL_MODE_FOLLOW, which is 1. Null is handled first because switching on a null enum
     * throws NullPointerException. An enum value not listed in the cases leaves the UI untouched.
     */
    private void showGimbalWorkMode(GimbalSettingUi gimbalSettingUi, GimbalWorkMode gimbalWorkMode) {
        if (null == gimbalWorkMode) {
            gimbalSettingUi.showGimbalWorkModeUi(GimbalConstant.GIMBAL_MODE_UNKNOWN);
            return;
        }
        switch (gimbalWorkMode) {
            //状态未知
            case UNKNOWN: {
                gimbalSettingUi.showGimbalWorkModeUi(GimbalConstant.GIMBAL_MODE_UNKNOWN);
            }
            break;
            //follow模式
            case STABILIZED: {
                gimbalSettingUi.showGimbalWorkModeUi(GimbalConstant.GIMBAL_MODE_FOLLOW);
            }
            break;
            //第一视角模式
            case FPV: {
                gimbalSettingUi.showGimbalWorkModeUi(GimbalConstant.GIMBAL_MODE_FPV);
            }
            break;
        }
    }

    /**
     * Synchronized on this instance. Returns the first GimbalSettingUi in the set's iteration
     * order, or null if there is none.
     */
    private synchronized GimbalSettingUi findUi() {
        GimbalSettingUi needUi = null;
        for (AircraftSettingPresenter.AircraftSettingUi ui : uis) {
            if (ui instanceof GimbalSettingUi) {
                needUi = (GimbalSettingUi) ui;
                break;
            }
        }
        return needUi;
    }

    /**
     * Caches the requested speed only after the reducer reports success; the UI is not refreshed
     * here.
     */
    public void setGimbalPitchSpeed(final int gimbalPitchSpeed) {

        gimbalSettingReducer.setGimbalPitchSpeed(gimbalPitchSpeed, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                aircraftSettingState.setGimbalPitchSpeed(gimbalPitchSpeed);
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });

    }

    /**
     * Shows the cached speed if one exists, then always asks the reducer. The fresh value only
     * updates the cache, so the UI shows it on the next call.
     */
    public void fetchGimbalPitchSpeed() {
        if (aircraftSettingState.getGimbalPitchSpeed() != null) {
            GimbalSettingUi gimbalSettingUi = findUi();
            if (gimbalSettingUi != null) {
                gimbalSettingUi.showGimbalPitchSpeed(aircraftSettingState.getGimbalPitchSpeed());
            }
        }

        gimbalSettingReducer.fetchGimbalPitchSpeed(new CallbackWithOneParam<Integer>() {
            @Override
            public void onSuccess(Integer pitchSpeed) {
                aircraftSettingState.setGimbalPitchSpeed(pitchSpeed);
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    /**
     * No callback is passed, so this class neither stores nor shows the calibration outcome.
     */
    public void gimbalCalibrate()
    {
        gimbalSettingReducer.gimbalCalibrate();
    }
}
