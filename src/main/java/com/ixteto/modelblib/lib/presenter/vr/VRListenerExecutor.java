/*
 * Remote-controller changes and battery percentages are posted at once to the first VRTelemetryUi
 * through the inherited mHandler. ARM, magnetometer and battery warnings are kept in warningString
 * and icon and shown by doBusiness on each run. The constructor replaces SCHEDULE_TIMELAPSE with
 * 2000 and starts both signal values at 0.
 */
package com.ixteto.modelblib.lib.presenter.vr;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.XStarDataExecutor;

import java.util.Set;

public class VRListenerExecutor extends AbsListenerExecutor implements
        BaseDataExecutor.FlyWarningListener,
     XStarDataExecutor.BatteryListener,
          BaseDataExecutor.RemoteControllerInfoListener,
          XStarDataExecutor.FlyControllerInfoListener {


    private String warningString = "";
    private ToastBeanIcon icon = ToastBeanIcon.ICON_SUCCESS;

    private final Set<VRPresenter.AircraftVRActivityUi> uis;

    private final int  batteryValue;

    private int rcSignal;
    private int dspSignal;

    public VRListenerExecutor(boolean cyclicity, Set<VRPresenter.AircraftVRActivityUi> uis) {
        super(cyclicity);
        this.SCHEDULE_TIMELAPSE = 2000;
        this.uis = uis;
        batteryValue =  0;
        rcSignal = 0;
        dspSignal = 0;
    }

    @Override
    public void onChange(RemoteControllerInfo info) {
        // Posts only when the percentage differs from the stored one, so unchanged signals cause
        // no UI work. A first report of 0 is never posted.
        if (rcSignal != info.getControllerSignalPercentage()) {
            rcSignal = info.getControllerSignalPercentage();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BaseUiController.Ui ui : uis) {
                        if (ui instanceof VRTelemetryUi) {
                            ((VRTelemetryUi) ui).updateRC(rcSignal / 20);
                            break;
                        }
                    }
                }
            });
        }
        
        if (dspSignal != info.getDSPPercentage()) {
            dspSignal = info.getDSPPercentage();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (BaseUiController.Ui ui : uis) {
                        if (ui instanceof VRTelemetryUi) {
                            ((VRTelemetryUi) ui).updateDSP(dspSignal / 20);
                            break;
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onChange(final BatteryState batteryState) {
        // The battery percentage is posted on every report, unscaled and without the change check
        // used for the signals.
        for (BaseUiController.Ui ui : uis) {
            if (ui instanceof VRTelemetryUi) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((VRTelemetryUi) ui).updateBattery(batteryState.getRemainingPercent());
                    }
                });
                break;
            }
        }
        BatteryWarning batteryWarning = batteryState.getBatteryWarning();
        // A battery warning never replaces a pending ARM or magnetometer failure. Nothing here
        // clears it, so ICON_WARN stays until onWarning sees both states normal.
        if (batteryWarning != BatteryWarning.NORMAL && icon != ToastBeanIcon.ICON_FAIL) {
            warningString = batteryWarning.getDescription();
            icon = ToastBeanIcon.ICON_WARN;
        }
    }

    @Override
    public void onChange(FlyControllerInfo info) {

    }

    /**
     * ARM warnings win over the magnetometer. Normal values in both set ICON_SUCCESS, which also
     * clears a pending battery warning.
     */
    @Override
    public void onWarning(ARMWarning warning, MagnetometerState magnetometerState) {
        //告警
        if (warning != ARMWarning.NORMAL) {
            warningString = warning.getDescription();
            icon = ToastBeanIcon.ICON_FAIL;

        } else if (magnetometerState != MagnetometerState.CORRECT) {
            warningString = magnetometerState.getDescription();
            icon = ToastBeanIcon.ICON_FAIL;
        } else {
            icon = ToastBeanIcon.ICON_SUCCESS;
        }
    }

    @Override
    protected void doBusiness() {
        // Shows the pending warning on the first UI in the set and stops. No call is made while
        // the icon is ICON_SUCCESS, and the same warning is shown again on each run until it
        // clears.
        for (VRPresenter.AircraftVRActivityUi ui : uis) {
            if (ui instanceof VRPresenter.AircraftVRActivityUi) {
                if (icon != ToastBeanIcon.ICON_SUCCESS) {
                    ui.showVRWarning(warningString, icon);
                    break;
                }
            }
        }
    }
}
