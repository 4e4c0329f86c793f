/*
 * Builds a ten-row pre-flight self-check list for an aircraft and copies a few summary values into
 * the shared ApplicationState. Setters cache the latest flight-controller, battery,
 * remote-controller, gimbal, stick-mode, compass-calibration and SD-capacity readings, and several
 * of them also push display strings to ApplicationState at once. getSelfCheckingList then rebuilds
 * rows from those cached values, writing a new SelfCheckingBean into a fixed slot index per check,
 * unless the product type is UNKNOWN, in which case every row falls back to N/A. Rows whose source
 * is still null keep their previous bean.
 */
package com.ixteto.modelblib.lib.presenter.state;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.warn.data.SelfCheckingBean;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfCheckingEvoState {

    /**
     * Holds exactly ten rows at all times: only initDataDisconnected adds, after clearing, and the
     * checks replace by index 0 to 9, so slot numbers are the row order.
     */
    private final List<SelfCheckingBean> selfCheckingList = new ArrayList<>();
    private EvoFlyControllerInfo flyControlError;
    /**
     * Receives compass, IMU, GPS, image-transmission, battery and SD-capacity summaries from the
     * setters, and supplies the product type and SD-card state that the checks read.
     */
    private final ApplicationState applicationState;
    private CalibrateCompassStatus calibrateCompassStatus;
    private RemoteControllerCommandStickMode remoteControllerCommandStickMode;
    /**
     * Free-space byte count kept as decimal text; it is parsed with Long.parseLong each time it is
     * shown.
     */
    private String sdCardCapacity;
    private RemoteControllerInfo remoteControlError;
    private ARMWarning armWarning;
    private BatteryState batteryStatus;
    private GimbalState gimbalState;
    private MagnetometerState magnetometerState;

    public SelfCheckingEvoState(ApplicationState applicationState) {
        this.applicationState = applicationState;
        // Filling the rows here means the index-based set calls in the checks never run against an
        // empty list.
        initDataDisconnected();
    }

    // Fills all ten check items with "N/A" while no aircraft is connected
    private void initDataDisconnected(){
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_na));
        selfCheckingBean.setColor(2);
        // Clearing first keeps the list at ten rows when getSelfCheckingList calls this again for
        // an UNKNOWN product.
        selfCheckingList.clear();
        for (int i = 0; i < 10; i++) {
            // One bean instance fills every slot; this works because checks replace rows with new
            // beans instead of changing an existing one.
            selfCheckingList.add(selfCheckingBean);
        }
    }

    public void setFlyControlError(EvoFlyControllerInfo flyControlError) {
        this.flyControlError = flyControlError;
        // A null reading is still cached but leaves the ApplicationState summaries unchanged.
        if (null != flyControlError) {
            String status;
            if(flyControlError.getFlyControllerStatus().isCompassValid()){
                status = ResourcesUtils.getString(R.string.self_checking_normal);
            }else{
                status = ResourcesUtils.getString(R.string.self_checking_abnormal);
            }
            applicationState.setCompassStatus(status);
            if(flyControlError.getFlyControllerStatus().isWarmingUp()){
                applicationState.setIMUStatus(ResourcesUtils.getString(R.string.self_checking_abnormal));
            }else{
                applicationState.setIMUStatus(ResourcesUtils.getString(R.string.self_checking_normal));
            }

            // Fewer than eight visible satellites counts as weak: 7 gives the weak text, 8 the
            // strong one.
            if(flyControlError.getGpsInfo().getSatellitesVisible() < 8){
                applicationState.setGpsSignalStrength(ResourcesUtils.getString(R.string.aircraft_self_check_dsp_weak));
            }
            else{
                applicationState.setGpsSignalStrength(ResourcesUtils.getString(R.string.aircraft_self_check_dsp_strong));
            }
        }
    }

    public void setBatteryStatus(BatteryState batteryStatus) {
        this.batteryStatus = batteryStatus;
        // Cached for the battery rows and also pushed straight to ApplicationState as the
        // remaining percent.
        applicationState.setBatteryRemainingPercent(batteryStatus.getRemainingPercent());
    }

    public void setRemoteControlError(RemoteControllerInfo remoteControlError) {
        this.remoteControlError = remoteControlError;

        // Only 1 to 49 percent counts as weak; 0 and anything from 50 up show strong, the same
        // rule checkDspStatus applies to slot 7.
        if (remoteControlError.getDSPPercentage() < 50
                && remoteControlError.getDSPPercentage() > 0) {
            applicationState.setImageTransmission(ResourcesUtils.getString(R.string.aircraft_self_check_dsp_weak));
        } else {
            applicationState.setImageTransmission(ResourcesUtils.getString(R.string.aircraft_self_check_dsp_strong));
        }
    }

    public void setGimbalState(GimbalState gimbalState) {
        this.gimbalState = gimbalState;
    }

    public void setRCMode(RemoteControllerCommandStickMode remoteControllerCommandStickMode) {
        this.remoteControllerCommandStickMode = remoteControllerCommandStickMode;
    }

    public void setSdCardCapacity(String sdCardCapacity) {
        this.sdCardCapacity = sdCardCapacity;
        // The string is read as a byte count and turned into a compact size string for the app
        // context; text that is not a whole number makes parseLong throw NumberFormatException.
        applicationState.setSdCardCapacity(android.text.format.Formatter.formatShortFileSize(IxtetoConfigManager.instance().getAppContext(), Long.parseLong(sdCardCapacity)));
    }

    public void setCalibrateCompassStatus(CalibrateCompassStatus calibrateCompassStatus) {
        this.calibrateCompassStatus = calibrateCompassStatus;
    }

    public List<SelfCheckingBean> getSelfCheckingList() {
        // For an UNKNOWN product every row is reset to N/A on each call, while the cached readings
        // stay in their fields for when a product is known again.
        if(applicationState.getProductType() == IxtetoProductType.UNKNOWN){
            initDataDisconnected();
        }else{
            // Each check writes only its own slots and skips when its source is null, so these
            // calls are independent of each other's order.
            checkFlyControlError();
            checkBatteryStatus();
            checkRemoteControlStatus();
            checkDspStatus();
            checkGimbalStatus();
            checkRCMode();
            checkSDCardState();
        }

        // Returns the internal list itself, not a copy, so a caller's reference changes on later
        // calls.
        return selfCheckingList;
    }

    private void checkFlyControlError() {
        if (null != flyControlError) {
            FlyControllerStatus flyControllerStatus = flyControlError.getFlyControllerStatus();
            // Fills flight mode in slot 1, IMU in slot 2 and compass in slot 0.
            if(null != flyControllerStatus){
                checkFlightMode(flyControllerStatus);
                checkIMUState(flyControllerStatus);
                checkCompassState(flyControllerStatus);
            }
        }
    }

    private void checkBatteryStatus() {
        if (null != batteryStatus) {
            // Fills remaining charge in slot 5 and temperature in slot 6.
            checkABatteryRemaining();
            checkBatteryTemState();
        }
    }

    private void checkCompassState(FlyControllerStatus flyControllerStatus) {
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        if (!flyControllerStatus.isCompassValid()) {
            selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_abnormal));
            selfCheckingBean.setColor(1);
        } else  {
            // A valid compass with a calibration status other than NORMAL or UNKNOWN is shown as
            // calibrating in colour 1; a null status counts as normal.
            if(null != calibrateCompassStatus && calibrateCompassStatus != CalibrateCompassStatus.NORMAL
                    && calibrateCompassStatus != CalibrateCompassStatus.UNKNOWN){
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_warn_compass_calibrating));
                selfCheckingBean.setColor(1);
            }else{
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_normal));
                selfCheckingBean.setColor(2);
            }
        }
        // Compass is row 0.
        selfCheckingList.set(0, selfCheckingBean);
    }

    private void checkIMUState(FlyControllerStatus flyControllerStatus) {
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        // A warming-up IMU is shown as abnormal, matching the IMU summary that setFlyControlError
        // writes to ApplicationState.
        if(flyControllerStatus.isWarmingUp()){
            selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_abnormal));
            selfCheckingBean.setColor(1);
        }else{
            selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_normal));
            selfCheckingBean.setColor(2);
        }
        selfCheckingList.set(2, selfCheckingBean);
    }

    private void checkFlightMode(FlyControllerStatus flyControllerStatus) {
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        // GPS, IOC and STAR_POINT get colour 2; UNKNOWN, ATTITUDE and any other main fly state get
        // colour 1.
        switch (flyControllerStatus.getMainFlyState()) {
            case UNKNOWN:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_flight_mode_unknown));
                selfCheckingBean.setColor(1);
                break;
            case ATTITUDE:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_flight_mode_atti));
                selfCheckingBean.setColor(1);
                break;
            case GPS:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_flight_mode_gps));
                selfCheckingBean.setColor(2);
                break;
            case IOC:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_flight_mode_ioc));
                selfCheckingBean.setColor(2);
                break;
            case STAR_POINT:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_flight_mode_starpoint));
                selfCheckingBean.setColor(2);
                break;
            default:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_na));
                selfCheckingBean.setColor(1);
                break;
        }
        selfCheckingList.set(1, selfCheckingBean);
    }

    private void checkABatteryRemaining() {
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        // For Evo batteries, a cell-voltage exception or out-of-service flag replaces the
        // percentage with a voltage-difference message in colour 1.
        if(null != batteryStatus && batteryStatus instanceof EvoBatteryInfo &&
                (((EvoBatteryInfo)batteryStatus).isCellVoltageExceptional() ||
                 ((EvoBatteryInfo)batteryStatus).isBatteryOutOfService())){
              selfCheckingBean.setColor(1);
              selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_wide_voltage_difference));
        }else{
            // Colour 1 for CRITICAL, 3 only for LOW, 2 otherwise; the text is the percentage, so
            // 35 becomes "35%".
            switch(batteryStatus.getBatteryWarning()){
                case CRITICAL:
                    selfCheckingBean.setColor(1);
                    break;
                case LOW:
                    selfCheckingBean.setColor(3);
                    break;
                default:
                    selfCheckingBean.setColor(2);
                    break;
            }
            selfCheckingBean.setState(batteryStatus.getRemainingPercent() + "%");
        }
        selfCheckingList.set(5, selfCheckingBean);
    }

    private void checkBatteryTemState() {
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        float batteryTemperature = batteryStatus.getTemperature();
        // Only Evo batteries carry the over- and under-temperature flags; any other BatteryState
        // gets colour 2 here.
        if((batteryStatus instanceof EvoBatteryInfo) && ( ((EvoBatteryInfo) batteryStatus).isOverTemperatureForDischarge()
                || ((EvoBatteryInfo) batteryStatus).isUnderTemperatureForDischarge()
                || ((EvoBatteryInfo) batteryStatus).isUnderTemperatureForDischarge2())){
            selfCheckingBean.setColor(1);
        }else{
            selfCheckingBean.setColor(2);
        }

        // Metric units show Celsius with one decimal, so 25.0f gives "25.0" before the unit
        // suffix; English units convert to Fahrenheit first.
        selfCheckingBean.setState((TransformUtils.isEnUnit() ? TransformUtils.centigrade2Fahrenheit(batteryTemperature)
                : TransformUtils.getDecimalFormatValue(batteryTemperature, "#0.0")) + TransformUtils.getTemperatureUnit());
        selfCheckingList.set(6, selfCheckingBean);
    }

    private void checkRemoteControlStatus() {
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        if (null != remoteControlError) {
            // Remote-controller battery at 10 percent or below gets colour 1: 10 gives colour 1,
            // 11 gives colour 2. The text is the percentage.
            if (remoteControlError.getBatteryCapacityPercentage() <= 10) {
                selfCheckingBean.setColor(1);
            } else {
                selfCheckingBean.setColor(2);
            }
            selfCheckingBean.setState(remoteControlError.getBatteryCapacityPercentage() + "%");
            selfCheckingList.set(4, selfCheckingBean);
        }
    }

    private void checkDspStatus() {
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        if (null != remoteControlError) {
            // Same weak range as setRemoteControlError: only 1 to 49 percent is weak in colour 1,
            // everything else strong in colour 2.
            if (remoteControlError.getDSPPercentage() < 50
                    && remoteControlError.getDSPPercentage() > 0) {
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_dsp_weak));
                selfCheckingBean.setColor(1);
            } else {
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_dsp_strong));
                selfCheckingBean.setColor(2);
            }
            selfCheckingList.set(7, selfCheckingBean);
        }
    }

    private void checkGimbalStatus() {
        if (null != gimbalState) {
            SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
            // SLEEP, ANGLE_LIMIT and CALIBRATION_FAIL count as abnormal; every other gimbal state
            // is normal.
            if (gimbalState == GimbalState.SLEEP || gimbalState == GimbalState.ANGLE_LIMIT || gimbalState == GimbalState.CALIBRATION_FAIL) {
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_abnormal));
                selfCheckingBean.setColor(1);
            } else {
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_normal));
                selfCheckingBean.setColor(2);
            }
            selfCheckingList.set(8, selfCheckingBean);
        }
    }

    private void checkRCMode() {
        if (null != remoteControllerCommandStickMode) {
            SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
            // USA, CHINA and JAPAN stick modes show their own text in colour 2; any other mode
            // shows N/A in colour 1. The result goes to row 3.
            switch (remoteControllerCommandStickMode) {
                case USA:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_rc_mode_usa));
                    selfCheckingBean.setColor(2);
                    break;
                case CHINA:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_rc_mode_china));
                    selfCheckingBean.setColor(2);
                    break;
                case JAPAN:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_rc_mode_japan));
                    selfCheckingBean.setColor(2);
                    break;
                default:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_na));
                    selfCheckingBean.setColor(1);
                    break;
            }
            selfCheckingList.set(3, selfCheckingBean);
        }
    }

    /**
     * Slot 9. UNKNOWN, and a ready or low-speed card with no capacity yet, leave the row as it
     * was. A state not listed below still replaces the row, but with a bean whose state and colour
     * were never set.
     */
    private void checkSDCardState() {
        // Card state comes from ApplicationState, not from a field on this class, while free space
        // comes from the cached sdCardCapacity.
        SDCardState sDCardState = applicationState.getSDCardState();
        if(sDCardState != SDCardState.UNKNOWN){
            SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
            switch (sDCardState) {
                case CARD_READY:
                case LOW_SPEED_CARD:
                    if (!TextUtils.isEmpty(sdCardCapacity)) {
                        selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_remaining) + " " +
                                Formatter.formatShortFileSize(IxtetoConfigManager.instance().getAppContext(), Long.parseLong(sdCardCapacity)));
                        selfCheckingBean.setColor(2);
                    } else {
                        return;
                    }
                    break;
                case CARD_FULL:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_full));
                    selfCheckingBean.setColor(1);
                    break;
                case CARD_PROTECT:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_protect));
                    selfCheckingBean.setColor(1);
                    break;
                case CARD_ERROR:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_error));
                    selfCheckingBean.setColor(1);
                    break;
                case CARD_NOT_SUPPORT:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_no_support));
                    selfCheckingBean.setColor(1);
                    break;
                case UNKNOWN_FILE_SYSTEM_FAT:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_unknown));
                    selfCheckingBean.setColor(1);
                    break;
                case NO_CARD:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_no_sdcard));
                    selfCheckingBean.setColor(1);
                    break;
            }
            selfCheckingList.set(9, selfCheckingBean);
        }
    }
}
