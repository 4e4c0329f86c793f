/*
 * Feeds battery, flight-controller, remote-controller, arm-warning, compass, gimbal and SD-card
 * callbacks into a shared WarnToastState. The periodic doBusiness pass reads that state back to
 * update the warn UIs. Two beginner-mode alerts are raised directly from callbacks and posted
 * through mHandler, each limited to once per 5000 ms by its own timestamp field.
 */
package com.ixteto.modelblib.lib.presenter.warn;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.XStarDataExecutor;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.WarnToastState;

import java.util.Set;

public class WarnListenerExecutor extends AbsListenerExecutor implements XStarDataExecutor.BatteryListener ,  XStarDataExecutor.FlyControllerInfoListener
        , BaseDataExecutor.RemoteControllerInfoListener , BaseDataExecutor.FlyWarningListener, XStarDataExecutor.CalibrateCompassListener,  BaseDataExecutor.GimbalStateListener
        , BaseDataExecutor.SDCardStateListener {

    private final WarnToastState mWarnToastState;

    private final Set<WarnPresenter.WarnUi> mUIs;

    private final ApplicationState applicationState;

    private int remoteControllerBatteryPercent;

    /**
     * Millisecond times of the last no-GPS and GPS beginner alerts; they are 0 at start, so the
     * first of each passes the throttle immediately.
     */
    private long showBeginnerModeNoGpsToast;
    private long showBeginnerModeGpsToast;

    public WarnListenerExecutor(ApplicationState applicationState, WarnToastState warnToastState, Set<WarnPresenter.WarnUi> uis) {
        super(true);
        SCHEDULE_TIMELAPSE = 2000;
        mWarnToastState = warnToastState;
        mUIs = uis;
        this.applicationState = applicationState;
    }

    @Override
    public void onChange(BatteryState batteryState) {
        mWarnToastState.setBatteryState(batteryState);
    }

    @Override
    public void onChange(RemoteControllerInfo info) {
        mWarnToastState.setRemoteControlError(info);
    }

    @Override
    public void onChange(FlyControllerInfo info) {
        mWarnToastState.setFlyControlError(info);
        // Fires on any report while the mode is TAKEOFF with valid GPS, not only on entering it,
        // so the 5000 ms throttle is what keeps a take-off spanning several reports from repeating
        // the toast; a null beginner-mode setting counts as off.
        if (info.getFlyControllerStatus().getFlyMode() == FlyMode.TAKEOFF && info.getFlyControllerStatus().isGpsValid()) {
            Boolean beginnerMode = applicationState.getAircraftSettingState().getBeginnerMode();
            if (beginnerMode != null && beginnerMode) {
                if (System.currentTimeMillis() - showBeginnerModeGpsToast > 5 * 1000) {
                    showBeginnerModeGpsToast = System.currentTimeMillis();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (WarnPresenter.WarnUi item : mUIs) {
                                if (item instanceof WarnPresenter.WarnToastUi) {
                                    ((WarnPresenter.WarnToastUi) item).showBeginnerModeGPSTakeOffToast();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onWarning(ARMWarning warning, MagnetometerState magnetometerState) {
        // Every warning is stored first; only BEGINNER_NO_GPS raises an immediate alert, and the
        // other warnings reach the UI only through the state read in doBusiness.
        mWarnToastState.setFlyControlWarnError(warning, magnetometerState);
        if (warning == ARMWarning.BEGINNER_NO_GPS) {
            // Example of the throttle: with the last alert at 20000, a warning at 24000 gives 4000
            // and is dropped, while one at 25001 gives 5001 and shows both dialog and toast.
            if (System.currentTimeMillis() - showBeginnerModeNoGpsToast > 5 * 1000) {
                showBeginnerModeNoGpsToast = System.currentTimeMillis();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (WarnPresenter.WarnUi item : mUIs) {
                            if (item instanceof WarnPresenter.WarnToastUi) {
                                ((WarnPresenter.WarnToastUi) item).showBeginnerModeNoGPSTakeOffDialog();
                                ((WarnPresenter.WarnToastUi) item).showBeginnerModeNoGPSTakeOffToast();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onChange(CalibrateCompassStatus info) {
        mWarnToastState.setCalibrateCompassStatus(info);
    }

    @Override
    public void onChange(GimbalState info) {
        mWarnToastState.setGimbalState(info);
    }

    @Override
    public void onChange(SDCardState info) {
        // SD-card state is kept in the shared state for the next doBusiness pass rather than sent
        // to the UIs at once.
        mWarnToastState.setSDCardState(info);
    }

    @Override
    protected void doBusiness() {
        // Toast UIs get the aircraft warn bean; self-checking UIs get only the self-check list,
        // both built from the same state.
        for (WarnPresenter.WarnUi item : mUIs) {
            if (item instanceof WarnPresenter.WarnToastUi) {
                item.showWarnState(mWarnToastState.getAircraftErrorState().getWarnBean());
            }
            if (item instanceof WarnPresenter.SelfCheckingUi) {
                ((WarnPresenter.SelfCheckingUi) item).showSelfCheckingState(mWarnToastState.getSelfCheckingState().getSelfCheckingList());
            }
        }
    }
}
