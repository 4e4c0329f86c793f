/*
 * Gathers flight-controller, battery, remote-controller and camera callbacks into fields, and on
 * each doBusiness run pushes the cached telemetry to a VRTelemetryUi or shows a pending warning on
 * another UI. The flight-controller, remote-controller, battery and camera-info callbacks only
 * store values. The SD-card, media-status and navigate-button callbacks skip the cache and post
 * straight to the telemetry UI through the inherited mHandler. onWarning and the battery callback
 * share warningString and icon, where ICON_SUCCESS means there is nothing to show.
 */
package com.ixteto.modelblib.lib.presenter.vr;

import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.xb015.XB015CameraInfo;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.evo.LocalCoordinateInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.XB015DataExecutor;
import com.ixteto.modelblib.util.DistanceUtils;
import com.ixteto.util.log.IxtetoLog;

import java.util.Set;

public class VRListenerEvoExecutor extends AbsListenerExecutor implements
        BaseDataExecutor.FlyWarningListener,
        EvoDataExecutor.BatteryListener,
        BaseDataExecutor.RemoteControllerInfoListener,
        EvoDataExecutor.FlyControllerInfoListener,
        BaseDataExecutor.SDCardStateListener,
        BaseDataExecutor.MediaStateListener,
        XB015DataExecutor.CameraInfoListener,
        BaseDataExecutor.RemoteButtonControllerListener {
    /**
     * Each loop over this set stops at the first UI it calls, so every update reaches at most one
     * UI.
     */
    private final Set<VRPresenter.AircraftVRActivityUi> uis;
    /**
     * Bearing from the aircraft to home, 0 to 359, refreshed by each flight-controller report.
     */
    private int mCompassRead;
    private LocalCoordinateInfo localCoordinateInfo;
    private int gpsCount;
    private int distance;
    private int yaw;
    private int batteryPercent;
    private int rcSignal;
    private int dspSignal;

    private String warningString = "";
    private ToastBeanIcon icon = ToastBeanIcon.ICON_SUCCESS;
    /**
     * Volatile so a value written by onChange(XB015CameraInfo) is seen by doBusiness even if they
     * run on different threads.
     */
    private volatile long currentRecordTime;

    public VRListenerEvoExecutor(boolean cyclicity, Set<VRPresenter.AircraftVRActivityUi> uis) {
        super(cyclicity);
        this.SCHEDULE_TIMELAPSE = 1000;
        this.uis = uis;
        // The UI receives -1 for GPS and battery until the first report arrives. Distance is
        // withheld entirely until localCoordinateInfo exists.
        gpsCount = -1;
        batteryPercent = -1;
        distance = -1;
    }

    @Override
    protected void doBusiness() {
        for (VRPresenter.AircraftVRActivityUi ui : uis) {
            if (ui instanceof VRTelemetryUi) {
                // A record time of zero or less produces no record-time call on that run.
                if (currentRecordTime > 0) {
                    ((VRTelemetryUi) ui).updateRecordTime(currentRecordTime);
                }
                // Altitude, speed and distance wait for the first flight-controller report,
                // because all three depend on localCoordinateInfo set there.
                if (localCoordinateInfo != null) {
                    ((VRTelemetryUi) ui).updateAltitude(localCoordinateInfo.getAltitude());
                    ((VRTelemetryUi) ui).updateSpeed(localCoordinateInfo.getSpeed());
                    ((VRTelemetryUi) ui).updateDistance(distance);
                }
                ((VRTelemetryUi) ui).updateGPS(gpsCount);
                ((VRTelemetryUi) ui).updateCurrentDirectory(mCompassRead);
                ((VRTelemetryUi) ui).updateHomeLocation(yaw);
                ((VRTelemetryUi) ui).updateBattery(batteryPercent);
                ((VRTelemetryUi) ui).updateRC(rcSignal);
                ((VRTelemetryUi) ui).updateDSP(dspSignal);
                break;
            }else {
                // A non-telemetry UI is only called while a warning or failure is pending. With
                // ICON_SUCCESS the loop moves on, so a telemetry UI later in the set still gets
                // its update.
                if (icon != ToastBeanIcon.ICON_SUCCESS) {
                    ui.showVRWarning(warningString, icon);
                    break;
                }
            }
        }

    }

    @Override
    public void onWarning(ARMWarning warning, MagnetometerState magnetometerState) {
        //告警
        if (warning != ARMWarning.NORMAL) {
            // ARM warnings are checked first, so when both states are abnormal only the ARM
            // description is shown.
            warningString = warning.getDescription();
            icon = ToastBeanIcon.ICON_FAIL;

        } else if (magnetometerState != MagnetometerState.CORRECT) {
            warningString = magnetometerState.getDescription();
            icon = ToastBeanIcon.ICON_FAIL;
        } else {
            // Only the icon is reset. The old warningString stays but is not shown while the icon
            // is ICON_SUCCESS.
            icon = ToastBeanIcon.ICON_SUCCESS;
        }
    }

    @Override
    public void onChange(EvoBatteryInfo batteryState) {
        batteryPercent = batteryState.getRemainingPercent();
        BatteryWarning batteryWarning = batteryState.getBatteryWarning();
        // A battery warning never replaces a pending ARM or magnetometer failure. The first report
        // of a new description sets ICON_WARN. The next identical report sets ICON_SUCCESS, and
        // further identical reports leave it there until different text arrives.
        if (batteryWarning != BatteryWarning.NORMAL && icon != ToastBeanIcon.ICON_FAIL) {
            if (warningString.equals(batteryWarning.getDescription())) {
                icon = ToastBeanIcon.ICON_SUCCESS;
            } else {
                warningString = batteryWarning.getDescription();
                icon = ToastBeanIcon.ICON_WARN;
            }
        }
    }

    @Override
    public void onChange(RemoteControllerInfo info) {
        rcSignal = info.getControllerSignalPercentage();
        dspSignal = info.getDSPPercentage();
    }

    @Override
    public void onChange(EvoFlyControllerInfo info) {
        localCoordinateInfo = info.getLocalCoordinateInfo();
        yaw = (int) info.getAttitudeInfo().getYaw();
        gpsCount = info.getGpsInfo().getSatellitesVisible();
        FlyControllerStatus status = info.getFlyControllerStatus();
        // -50 is kept when the home point, compass or GPS is invalid, and the UI receives it in
        // place of a bearing.
        int compassRead = -50;
        if (status.isHomePointValid() && status.isCompassValid() && status.isGpsValid()) {
            compassRead = this.calculateDegree(localCoordinateInfo);
        }
        mCompassRead = compassRead;
        // Distance is recomputed on every report, even when the validity checks above fail.
        distance = DistanceUtils.distanceBetweenPoints(localCoordinateInfo.getHomeLatitude(), localCoordinateInfo.getHomeLongitude(),
                localCoordinateInfo.getLatitude(), localCoordinateInfo.getLongitude());
    }

    /**
     * Bearing to home measured clockwise from north, using atan2 of the longitude difference over
     * the latitude difference. For example, home due east gives atan2(positive, 0) = 90, and home
     * due west gives -90, which is shifted to 270.
     */
    private int calculateDegree(LocalCoordinateInfo localCoordinateInfo) {
        double compassReading = Math.atan2(
                localCoordinateInfo.getHomeLongitude() - localCoordinateInfo.getLongitude(),
                localCoordinateInfo.getHomeLatitude() - localCoordinateInfo.getLatitude()
        ) * (180 / Math.PI);

        if (compassReading < 0) {
            compassReading += 360;
        }
        return (int) compassReading;
    }

    @Override
    public void onChange(final SDCardState info) {
        // Only the first VRTelemetryUi gets the card state, posted through mHandler.
        for (BaseUiController.Ui ui : uis) {
            if (ui instanceof VRTelemetryUi) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((VRTelemetryUi) ui).updateSDCardState(info);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onChange(final MediaStatus status,String value) {
        IxtetoLog.e("Record Time",status.name());
        for (BaseUiController.Ui ui : uis) {
            if (ui instanceof VRTelemetryUi) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((VRTelemetryUi) ui).updateMediaStatus(status);
                    }
                });
                break;
            }
        }
    }

    @Override
    public void onChange(XB015CameraInfo info) {
        // Only cached here. doBusiness delivers it on its next run if it is positive.
        this.currentRecordTime = info.getCurrentRecordTime();
    }

    @Override
    public void onChange(final RemoteControllerNavigateButtonEvent rcControlBtnEvent) {
        for (BaseUiController.Ui ui : uis) {
            if (ui instanceof VRTelemetryUi) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((VRTelemetryUi) ui).updateRCBtnInfo(rcControlBtnEvent);
                    }
                });
                break;
            }
        }
    }

}
