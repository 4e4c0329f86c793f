/*
 * Holds the latest telemetry pushed in through the setters and turns it into self-check rows on
 * demand. The setters only store values. The work happens in getSelfCheckingList: when no product
 * type is known it resets every row to the not-available placeholder, and otherwise it runs each
 * check. Each check overwrites only its own row, and only when its input is present, so rows whose
 * input is missing keep whatever they last showed. The battery temperature row also keeps a
 * low-temperature flag across calls, so its verdict depends on earlier readings.
 */
package com.ixteto.modelblib.lib.presenter.state;

import android.text.TextUtils;
import android.text.format.Formatter;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.battery.xstar.XStarBatteryInfo;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.warn.data.SelfCheckingBean;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a fixed ten-row self-check list, one slot per item: 0 compass, 1 flight mode, 2 IMU, 3
 * stick mode, 4 remote battery, 5 aircraft battery, 6 battery temperature, 7 DSP, 8 gimbal, 9 SD
 * card. Color 1 marks abnormal rows, 2 normal rows, 3 low battery.
 */
public class SelfCheckingState {
    /**
     * Source of the connected product type; getSelfCheckingList resets every row while it reports
     * UNKNOWN.
     */
    private final ApplicationState applicationState;
    private CalibrateCompassStatus calibrateCompassStatus;
    private FlyControllerInfo flyControlError;
    private ARMWarning armWarning;
    private MagnetometerState magnetometerState;
    private BatteryState batteryStatus;
    private RemoteControllerInfo remoteControlError;
    private GimbalState gimbalState;
    /**
     * Starts as UNKNOWN so the SD card row keeps its placeholder until a real state arrives.
     */
    private SDCardState sdCardState = SDCardState.UNKNOWN;
    /**
     * Card capacity in bytes as decimal text; it is parsed with Long.parseLong when the card is
     * ready, so non-numeric text throws NumberFormatException there.
     */
    private String sdCardCapacity;
    private RemoteControllerCommandStickMode remoteControllerCommandStickMode;
    /**
     * Holds exactly ten rows indexed by the slots in the class comment; outside
     * initDataDisconnected rows are only replaced in place with set, and getSelfCheckingList hands
     * out this same list object.
     */
    private final List<SelfCheckingBean> selfCheckingList = new ArrayList<>();
    /**
     * Hysteresis flag for the battery temperature row, kept between calls so readings between 19.5
     * and 20 keep the previous verdict.
     */
    private boolean isBatteryTemperatureLow;

    public SelfCheckingState(ApplicationState applicationState) {
        this.applicationState = applicationState;
        // Fills all ten rows before any telemetry arrives so the index-based set calls in the
        // checks never go out of range.
        initDataDisconnected();
    }

    /**
     * Resets the list to ten not-available rows in the normal color; one bean instance fills every
     * slot, and the checks replace slots with new beans instead of editing it.
     */
    private void initDataDisconnected(){
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_na));
        selfCheckingBean.setColor(2);
        selfCheckingList.clear();
        for(int i=0;i<10;i++){
            selfCheckingList.add(selfCheckingBean);
        }
    }

    public void setFlyControlError(FlyControllerInfo flyControlError){
        this.flyControlError = flyControlError;
    }

    public void setBatteryStatus(BatteryState batteryStatus){
        this.batteryStatus = batteryStatus;
    }

    public void setRemoteControlError(RemoteControllerInfo remoteControlError){
        this.remoteControlError = remoteControlError;
    }

    public void setGimbalState(GimbalState gimbalState){
        this.gimbalState = gimbalState;
    }

    public void setRCMode(RemoteControllerCommandStickMode commandStickMode){
        this.remoteControllerCommandStickMode = commandStickMode;
    }

    public void setSdCardState(SDCardState state){
        sdCardState = state;
    }

    public void setSdCardCapacity(String sdCardCapacity){
        this.sdCardCapacity = sdCardCapacity;
    }


    /**
     * Rebuilds rows from the stored telemetry and returns the live list, which later calls keep
     * mutating; with no known product every row reverts to not available, and otherwise each check
     * updates only the rows whose input has been set.
     */
    public List<SelfCheckingBean> getSelfCheckingList(){
        if(applicationState.getProductType() == IxtetoProductType.UNKNOWN){
            initDataDisconnected();
        }else {
            checkFlyControlError();
            checkBatteryStatus();
            checkRemoteControlStatus();
            checkDspStatus();
            checkGimbalStatus();
            checkRCMode();
            checkSDCardState();
        }
        return selfCheckingList;
    }

    /**
     * Flight mode, IMU and compass rows (1, 2, 0) all come from one FlyControllerStatus; with no
     * info or no status they keep their earlier values.
     */
    private void checkFlyControlError(){
        if (flyControlError != null) {
            FlyControllerStatus flyControllerStatus = flyControlError.getFlyControllerStatus();
            if (flyControllerStatus != null) {
                checkFlightMode(flyControllerStatus);
                checkIMUState(flyControllerStatus);
                checkCompassState(flyControllerStatus);
            }
        }
    }

    /**
     * Without a battery state, both the remaining-charge row 5 and the temperature row 6 are left
     * as they were.
     */
    private void checkBatteryStatus(){
        if(batteryStatus != null){
            checkABatteryRemaining();
            checkBatteryTemState();
        }
    }

    private void checkCompassState(FlyControllerStatus flyControllerStatus){
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        // Row 0 is abnormal only when the status reports the compass as not valid.
        if(!flyControllerStatus.isCompassValid()){
            selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_abnormal));
            selfCheckingBean.setColor(1);
        }else{
            selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_normal));
            selfCheckingBean.setColor(2);
        }
        selfCheckingList.set(0,selfCheckingBean);
    }

    private void checkIMUState(FlyControllerStatus flyControllerStatus){
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        // The IMU row is abnormal while the flight controller reports warming up, and normal once
        // it stops.
        if(flyControllerStatus.isWarmingUp()){
            selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_abnormal));
            selfCheckingBean.setColor(1);
        }else{
            selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_normal));
            selfCheckingBean.setColor(2);
        }
        selfCheckingList.set(2,selfCheckingBean);
    }


    private void checkFlightMode(FlyControllerStatus flyControllerStatus){
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        // GPS, STAR_POINT and IOC count as normal; ATTITUDE, UNKNOWN and any other mode are shown
        // in the abnormal color.
        switch (flyControllerStatus.getMainFlyState()){
            case GPS:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_flight_mode_gps));
                selfCheckingBean.setColor(2);
                break;
            case STAR_POINT:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_flight_mode_starpoint));
                selfCheckingBean.setColor(2);
                break;
            case IOC:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_flight_mode_ioc));
                selfCheckingBean.setColor(2);
                break;
            case ATTITUDE:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_flight_mode_atti));
                selfCheckingBean.setColor(1);
                break;
            case UNKNOWN:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_flight_mode_unknown));
                selfCheckingBean.setColor(1);
                break;
            default:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_na));
                selfCheckingBean.setColor(1);
                break;

        }
        selfCheckingList.set(1,selfCheckingBean);
    }

    private void checkABatteryRemaining(){
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        // CRITICAL gives color 1, LOW the low-battery color 3, and anything else normal; for
        // example, 18 percent with warning LOW shows "18%" in color 3.
        switch (batteryStatus.getBatteryWarning()){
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
        selfCheckingBean.setState(batteryStatus.getRemainingPercent()+"%");
        selfCheckingList.set(5,selfCheckingBean);
    }


    private void checkBatteryTemState(){
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        float temperature = batteryStatus.getTemperature();
        // A reading of exactly 0, or of -150 or lower, is skipped, so row 6 and the hysteresis
        // flag both stay as they were.
        if(temperature == 0 || temperature <= -150){
            return;
        }
        // Hysteresis: becomes low below 19.5, clears only at 20 or above
        if (temperature < 19.5 || (temperature < 20.0 && isBatteryTemperatureLow)) {
            // For example, after a reading of 19.0 the flag is set, and a later 19.8 keeps it set;
            // starting from a cleared flag, 19.8 leaves it cleared, since neither branch matches.
            isBatteryTemperatureLow = true;
        }else if(temperature >= 20.0){
            isBatteryTemperatureLow = false;
        }

        // The cast requires the battery state to be an XStarBatteryInfo; either overheating or the
        // low flag makes the row abnormal.
        if (((XStarBatteryInfo) batteryStatus).isBatteryOverHeated() || isBatteryTemperatureLow) {
            selfCheckingBean.setColor(1);
        }else{
            selfCheckingBean.setColor(2);
        }
        // Float concatenation keeps the decimal, so a reading of 25 degrees shows as "25.0℃".
        selfCheckingBean.setState(temperature+"℃");

        selfCheckingList.set(6,selfCheckingBean);
    }

    private void checkRemoteControlStatus(){
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        if(remoteControlError != null){
            // Remote battery at 10 percent or less is abnormal, so 10 gives color 1 and 11 gives
            // color 2; the same percentage is shown as the text of row 4.
            if (remoteControlError.getBatteryCapacityPercentage() <= 10) {
                selfCheckingBean.setColor(1);
            }else{
                selfCheckingBean.setColor(2);
            }
            selfCheckingBean.setState(remoteControlError.getBatteryCapacityPercentage() +"%");
            selfCheckingList.set(4,selfCheckingBean);
        }
    }

    private void checkDspStatus(){
        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        if(remoteControlError != null){
            // Only a signal strictly between 0 and 50 counts as weak; 0, and anything from 50
            // upwards, shows as strong.
            if(remoteControlError.getDSPPercentage() < 50 && remoteControlError.getDSPPercentage() > 0){
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_dsp_weak));
                selfCheckingBean.setColor(1);
            }else{
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_dsp_strong));
                selfCheckingBean.setColor(2);
            }
            selfCheckingList.set(7,selfCheckingBean);
        }
    }

    private void checkGimbalStatus(){
        if(gimbalState != null){
            SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
            // SLEEP and ANGLE_LIMIT are the only gimbal states shown as abnormal in row 8.
            if(gimbalState == GimbalState.SLEEP || gimbalState == GimbalState.ANGLE_LIMIT){
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_abnormal));
                selfCheckingBean.setColor(1);
            }else{
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_normal));
                selfCheckingBean.setColor(2);
            }
            selfCheckingList.set(8,selfCheckingBean);
        }
    }

    private void checkRCMode(){
        if(remoteControllerCommandStickMode != null){
            SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
            // JAPAN, CHINA and USA get named labels; any other stick mode shows not available in
            // the abnormal color.
            switch (remoteControllerCommandStickMode) {
                case JAPAN:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_rc_mode_japan));
                    selfCheckingBean.setColor(2);
                    break;
                case CHINA:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_rc_mode_china));
                    selfCheckingBean.setColor(2);
                    break;
                case USA:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_rc_mode_usa));
                    selfCheckingBean.setColor(2);
                    break;
                default:
                    selfCheckingBean.setState(ResourcesUtils.getString(R.string.self_checking_na));
                    selfCheckingBean.setColor(1);
                    break;

            }
            selfCheckingList.set(3,selfCheckingBean);
        }
    }

    private void checkSDCardState(){
        // Until a known card state is set, row 9 keeps its placeholder or its last value.
        if(sdCardState == SDCardState.UNKNOWN)
            return;

        SelfCheckingBean selfCheckingBean = new SelfCheckingBean();
        switch (sdCardState) {

            // Error, unsupported, missing and unknown-FAT cards all share the no-card label in the
            // abnormal color.
            case CARD_ERROR:
            case CARD_NOT_SUPPORT:
            case NO_CARD:
            case UNKNOWN_FILE_SYSTEM_FAT:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_no_sdcard));
                selfCheckingBean.setColor(1);
                break;
            case CARD_FULL:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_full));
                selfCheckingBean.setColor(1);
                break;
            case CARD_READY:
            case LOW_SPEED_CARD:
                // A ready or low-speed card with no capacity yet returns early, leaving row 9
                // unchanged; otherwise the byte count is formatted as a short human-readable size.
                if(!TextUtils.isEmpty(sdCardCapacity)) {
                    selfCheckingBean.setState(Formatter.formatShortFileSize(IxtetoConfigManager.instance().getAppContext(), Long.parseLong(sdCardCapacity)));
                    selfCheckingBean.setColor(2);
                } else {
                    return;
                }
                break;
            case CARD_PROTECT:
                selfCheckingBean.setState(ResourcesUtils.getString(R.string.aircraft_self_check_sdcard_protect));
                selfCheckingBean.setColor(1);
                break;
        }
        selfCheckingList.set(9,selfCheckingBean);
    }
}
