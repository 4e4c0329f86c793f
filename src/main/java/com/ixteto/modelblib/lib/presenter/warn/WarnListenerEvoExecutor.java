/*
 * Turns flight-controller, battery, gimbal, remote-controller, compass, SD-card and visual-warning
 * callbacks into warning output for the warn UIs. Most callbacks only copy their data into the
 * shared WarnToastEvoState. The periodic doBusiness pass later reads the aggregated warn bean and
 * self-check list from that state and pushes them to each UI. Arm warnings and flight-controller
 * status also trigger one-off toasts and dialogs, posted through mHandler. Time throttles and
 * previous-value fields keep repeated reports from repeating the alert.
 */
package com.ixteto.modelblib.lib.presenter.warn;

import android.text.TextUtils;

import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.WarnToastEvoState;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.Set;

public class WarnListenerEvoExecutor extends AbsListenerExecutor implements EvoDataExecutor.BatteryListener, EvoDataExecutor.FlyControllerInfoListener
        , BaseDataExecutor.RemoteControllerInfoListener, BaseDataExecutor.FlyWarningListener
        , EvoDataExecutor.CalibrateCompassListener, BaseDataExecutor.GimbalStateListener
        , BaseDataExecutor.SDCardStateListener, EvoDataExecutor.VisualWarningListener {

    private final WarnToastEvoState mWarnToastState;

    /**
     * Iterated on every pass, so the executor always works with whatever UIs the set holds at that
     * moment; WarnToastUi and SelfCheckingUi members are told apart with instanceof.
     */
    private final Set<WarnPresenter.WarnUi> mUIs;

    private final ApplicationState applicationState;

    private int remoteControllerBatteryPercent;

    /**
     * Timestamps in milliseconds of the last beginner-mode no-GPS and GPS take-off alerts;
     * starting at 0 lets the first alert of each kind through at once.
     */
    private long showBeginnerModeNoGpsToast;
    private long showBeginnerModeGpsToast;

    /**
     * Fly mode from the previous flight-controller report, used to detect the step from DISARM to
     * MOTOR_SPINNING; UNKNOWN until the first report arrives.
     */
    private FlyMode currFlyMode = FlyMode.UNKNOWN;

    public WarnListenerEvoExecutor(ApplicationState applicationState, WarnToastEvoState warnToastEvoState, Set<WarnPresenter.WarnUi> uis) {
        super(true);
        SCHEDULE_TIMELAPSE = 2000;
        mWarnToastState = warnToastEvoState;
        mUIs = uis;
        this.applicationState = applicationState;
    }

    @Override
    public void onChange(RemoteControllerInfo info) {
        mWarnToastState.setRemoteControlError(info);
    }

    @Override
    public void onChange(GimbalState info) {
        mWarnToastState.setGimbalState(info);
    }

    @Override
    public void onChange(EvoBatteryInfo batteryState) {
        mWarnToastState.setBatteryState(batteryState);
    }

    /**
     * Go-home-pending flag from the previous report, so the go-home dialog opens only when the
     * flag turns from false to true.
     */
    private boolean isPreGoHomePending;

    @Override
    public void onWarning(final ARMWarning warning, final MagnetometerState magnetometerState) {
        // The warning is stored for every warning type, whether or not an immediate alert follows.
        mWarnToastState.setFlyControlWarnError(warning, magnetometerState);
        if (warning == ARMWarning.BEGINNER_NO_GPS) {
            // Throttles the no-GPS alert to once per 5000 ms: with the last alert at 10000, a
            // warning at 14000 gives 4000 and is skipped, while one at 15001 gives 5001 and shows
            // the dialog and toast again.
            if (System.currentTimeMillis() - showBeginnerModeNoGpsToast > 5 * 1000) {
                showBeginnerModeNoGpsToast = System.currentTimeMillis();
                // UI calls are posted to mHandler so they run on the handler's thread rather than
                // on the thread delivering the callback.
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
        // RED_ZONE opens a dialog with no throttle, so each such warning posts it again.
        if (warning == ARMWarning.RED_ZONE) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (WarnPresenter.WarnUi item : mUIs) {
                        if (item instanceof WarnPresenter.WarnToastUi) {
                            ((WarnPresenter.WarnToastUi) item).showRedZoneWarnDialog();
                        }
                    }
                }
            });
        } else {
            String warningText = "";
            // Only the listed warnings map to text; any other value, including BEGINNER_NO_GPS,
            // leaves the text empty and no toast is posted.
            switch (warning) {
                case IMU_LOSS:
                    warningText = ResourcesUtils.getString(R.string.take_off_warn_imu_loss);
                    break;
                case CRITICAL_BATTERY:
                    warningText = ResourcesUtils.getString(R.string.take_off_warn_critical_battery);
                    break;
                case BARO_LOSS:
                    warningText = ResourcesUtils.getString(R.string.take_off_warn_baro_loss);
                    break;
                case DISARM_TILT_OVER_45DEG:
                    warningText = ResourcesUtils.getString(R.string.take_off_warn_disarm_tilt_over_45deg);
                    break;
                case DISARM_IMU_LOSS:
                    warningText = ResourcesUtils.getString(R.string.take_off_warn_disarm_imu_loss);
                    break;
                case IMU_IS_WARMING_UP:
                    warningText = ResourcesUtils.getString(R.string.take_off_warn_imu_is_warming_up);
                    break;
                case MULTIPLE_SENSORS_ERROR:
                    warningText = ResourcesUtils.getString(R.string.take_off_warn_multiple_sensors_error);
                    break;
                case GIMBAL_IS_NOT_READY:
                    warningText = ResourcesUtils.getString(R.string.take_off_warn_gimbal_is_not_ready);
                    break;
            }
            if (!TextUtils.isEmpty(warningText)) {
                // Copied into a final local because the anonymous Runnable can only capture final
                // variables.
                final String finalWarningText = warningText;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PresenterManager.instance().showToast(finalWarningText, ToastBeanIcon.ICON_WARN);
                    }
                });
            }
        }
    }

    @Override
    public void onChange(final EvoFlyControllerInfo info) {
        mWarnToastState.setFlyControlError(info);


        // The beginner GPS toast fires only on the step from DISARM to MOTOR_SPINNING with valid
        // GPS, not for every report while the motors spin; beginner mode must be explicitly true,
        // and a null setting counts as off.
        if (currFlyMode == FlyMode.DISARM && info.getFlyControllerStatus().getFlyMode() == FlyMode.MOTOR_SPINNING
                && info.getFlyControllerStatus().isGpsValid()) {
            Boolean beginnerMode = applicationState.getAircraftSettingState().getBeginnerMode();
            if (beginnerMode != null && beginnerMode) {
                // Same 5000 ms throttle as the no-GPS alert, with its own timestamp.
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
        // Saved after the check so the next report compares against this one.
        currFlyMode = info.getFlyControllerStatus().getFlyMode();

        // Posted for every report; the runnable reads the flags from the same info object when it
        // runs on the handler thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (WarnPresenter.WarnUi item : mUIs) {
                    if (item instanceof WarnPresenter.WarnToastUi) {
                        // Each set flag produces its own alert for every WarnToastUi in the set;
                        // type 1 is passed for max height and 2 for max range.
                        if (info.getFlyControllerStatus().isReachMaxHeight()) {
                            ((WarnPresenter.WarnToastUi) item).showAircraftWarnToast(1);
                        }
                        if (info.getFlyControllerStatus().isReachMaxRange()) {
                            ((WarnPresenter.WarnToastUi) item).showAircraftWarnToast(2);
                        }
                        if (info.getFlyControllerStatus().isStickLimited()) {
                            ((WarnPresenter.WarnToastUi) item).showStickLimitedToast();

                        }
                        if (info.getFlyControllerStatus().isNearRangeLimit()) {
                            // This toast goes through PresenterManager rather than the UI item, so
                            // it is issued once per WarnToastUi held in the set.
                            String warnStr = ResourcesUtils.getString(R.string.aircraft_warn_maximum_distance);
                            PresenterManager.instance().showToast(warnStr, ToastBeanIcon.ICON_WARN);
                        }
                        if (info.getFlyControllerStatus().isWindTooBig()) {
                            ((WarnPresenter.WarnToastUi) item).showTooBigWindToast();
                        }
                    }
                }
            }
        });
        if (!isPreGoHomePending && info.getFlyControllerStatus().isGoHomePending()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (WarnPresenter.WarnUi item : mUIs) {
                        if (item instanceof WarnPresenter.WarnToastUi) {
                            ((WarnPresenter.WarnToastUi) item).showGoHomePendingDialog();
                        }
                    }
                }
            });
        }
        // Updated after the check on every report, including when it falls back to false, which
        // re-arms the dialog for the next go-home request.
        isPreGoHomePending = info.getFlyControllerStatus().isGoHomePending();
    }

    @Override
    public void onChange(CalibrateCompassStatus info) {
        mWarnToastState.setCalibrateCompassStatus(info);
    }

    @Override
    protected void doBusiness() {
        // Toast UIs receive the aircraft warn bean; self-checking UIs receive the warn bean and
        // the self-check list, all read from the shared state at the time of the pass.
        for (WarnPresenter.WarnUi item : mUIs) {
            if (item instanceof WarnPresenter.WarnToastUi) {
                item.showWarnState(mWarnToastState.getAircraftErrorState().getWarnBean());
            }
            if (item instanceof WarnPresenter.SelfCheckingUi) {
                item.showWarnState(mWarnToastState.getAircraftErrorState().getWarnBean());
                ((WarnPresenter.SelfCheckingUi) item).showSelfCheckingState(mWarnToastState.getSelfCheckingState().getSelfCheckingList());
            }
        }
    }

    @Override
    public void onChange(SDCardState info) {
        // SD-card state is not stored in the shared state; it goes straight to each SelfCheckingUi
        // on the calling thread, without posting to mHandler.
        for (WarnPresenter.WarnUi item : mUIs) {
            if (item instanceof WarnPresenter.SelfCheckingUi) {
                ((WarnPresenter.SelfCheckingUi) item).showSDCardState(info);
            }
        }
    }

    @Override
    public void onChange(VisualWarningInfo visualWarning) {
        // A null visual warning is ignored, and the previous visual warn state stays in place.
        if (visualWarning != null) {
            mWarnToastState.setVisualWarnState(visualWarning.getWarnState());
        }
    }
}
