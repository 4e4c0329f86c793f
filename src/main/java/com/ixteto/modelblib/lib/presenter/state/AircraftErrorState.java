/*
 * Keeps the latest fly-controller, remote-controller, battery, compass, magnetometer and gimbal
 * readings passed in through the setters. Each getWarnBean call reduces them to a single WarnBean,
 * starting from level 1000. compareLevel keeps any candidate whose level is lower than or equal to
 * the current one, so smaller levels take priority and equal levels go to the later check. Apart
 * from isNormal, the only state carried between calls is the battery low-temperature flag, which
 * adds hysteresis to that warning.
 */
package com.ixteto.modelblib.lib.presenter.state;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.battery.xstar.XStarBatteryInfo;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.flycontroller.MainFlyState;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.domain.model.warn.data.WarnBean;
import com.ixteto.modelblib.lib.domain.model.warn.data.WarnBeanMsgID;

/**
 * 飞错状态记忆类
 */


public class AircraftErrorState {

    /**
     * Updated only by getWarnBean, so it is false until the first call.
     */
    private boolean isNormal;

    /**
     * Persists across getWarnBean calls so that readings between 19.5 and 20 keep the previous
     * decision.
     */
    private boolean isBatteryTemperatureLow;

    // 最终告警信息
    private WarnBean curWarnBean;

    private GimbalState gimbalState;

    //电池告警信息
    private BatteryState batteryStatus;

    //智能遥控告警信息
    private RemoteControllerInfo remoteControlError;

    //飞控状态
    private FlyControllerInfo flyControlError;

    //飞控状态位
    private ARMWarning armWarning;

    //Compass
    private CalibrateCompassStatus calibrateCompassStatus;

    private MagnetometerState magnetometerState;

    private final ApplicationState applicationState;

    public AircraftErrorState(ApplicationState state) {
        this.applicationState = state;
    }

    /**
     * Example: a LOW battery (80) followed by a known product type (safe-to-fly at 150) leaves the
     * battery warning, because 80 is not replaced by a larger level. An unknown product type (10)
     * would replace it instead.
     */
    public WarnBean getWarnBean() {
        //初始化最终告警信息
        curWarnBean = new WarnBean();
        //初始化优先级depth为最大值
        curWarnBean.setLevel(1000);
        //检查飞控告警
        checkFlyControlError(curWarnBean);
        //检查无线器告警
        checkRemoteControlError(curWarnBean);
        //检查电池告警
        checkBatteryStatus(curWarnBean);
        //检查连接状态
        checkConnectStatus(curWarnBean);
        //检查云台
        checkGimbalStatus(curWarnBean);

        // Every warning level here is below 150, so this is true only when the product is known
        // and no other check matched.
        isNormal = curWarnBean.getWarnBeanMsgID() == WarnBeanMsgID.WARN_SAFE_TO_FLY;
        return curWarnBean;
    }

    /**
     * Runs after the connection check, so level 120 here replaces safe-to-fly at 150 but nothing
     * below 120.
     */
    private void checkGimbalStatus(WarnBean curWarnBean) {
        WarnBean newWarnBean = new WarnBean();
        if (gimbalState == GimbalState.SLEEP || gimbalState == GimbalState.ANGLE_LIMIT) {
            newWarnBean.setLevel(120);
            newWarnBean.setColor(3);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_GIMBAL_ABNORMAL);
            compareLevel(curWarnBean, newWarnBean);
        }
    }

    /**
     * A known product offers safe-to-fly at 150, which survives only if no check matched. An
     * unknown product offers disconnected at 10, below every other level, so no check can outrank
     * it.
     */
    private void checkConnectStatus(WarnBean curWarnBean) {

        WarnBean newWarnBean = new WarnBean();
        if (applicationState.getProductType() != IxtetoProductType.UNKNOWN) {
            newWarnBean.setLevel(150);
            newWarnBean.setColor(2);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_SAFE_TO_FLY);
            compareLevel(curWarnBean, newWarnBean);
        } else {
            newWarnBean.setLevel(10);
            newWarnBean.setColor(1);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_DEVICE_DISCONNECTED);
            compareLevel(curWarnBean, newWarnBean);
        }
    }

    private void checkBatteryStatus(WarnBean curWarnBean) {
        // The whole battery check is skipped when either armWarning or batteryStatus is unset.
        // Overheating applies only to an XStarBatteryInfo, while the charge and temperature checks
        // apply to any BatteryState.
        if (armWarning == null || batteryStatus == null) {
            return;
        }
        WarnBean newWarnBean = new WarnBean();
        if (batteryStatus instanceof XStarBatteryInfo
                && ((XStarBatteryInfo)batteryStatus).isBatteryOverHeated()) {
            //电池高温
            newWarnBean.setLevel(60);
            newWarnBean.setColor(1);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_BATTERY_OVERHEATED);
            compareLevel(curWarnBean, newWarnBean);
        }
        //电池电量严重不足
        if (batteryStatus.getBatteryWarning() == BatteryWarning.CRITICAL) {
            newWarnBean.setLevel(70);
            newWarnBean.setColor(1);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_BATTERY_CRITICAL);
            compareLevel(curWarnBean, newWarnBean);
        }
        //电池电量低
        if (batteryStatus.getBatteryWarning() == BatteryWarning.LOW) {
            newWarnBean.setLevel(80);
            newWarnBean.setColor(3);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_BATTERY_LOW);
            compareLevel(curWarnBean, newWarnBean);
        }

        // Low-temperature flag with hysteresis between 19.5 and 20 degrees
        float temperature = batteryStatus.getTemperature();
        // Readings of exactly 0 or at most -150 skip both the flag update and the warning, leaving
        // the flag as it was. Example sequence: 19.4 sets the flag, 19.8 keeps it set, 20.0 clears
        // it, and a later 19.8 keeps it cleared because neither branch runs.
        if (temperature != 0f && !(temperature<=-150f)) {
            if (temperature < 19.5f || (temperature < 20f && isBatteryTemperatureLow)) {
                isBatteryTemperatureLow = true;
            } else if (temperature >= 20f) {
                isBatteryTemperatureLow = false;
            }
            // The warning comes from the stored flag, not from the current reading, so it
            // continues through the 19.5 to 20 band once it has been raised.
            if (isBatteryTemperatureLow) {
                newWarnBean.setLevel(100);
                newWarnBean.setColor(3);
                newWarnBean.setMsg(WarnBeanMsgID.WARN_BATTERY_LOW_TEMPERATURE);
                compareLevel(curWarnBean, newWarnBean);
            }
        }
    }

    /**
     * A capacity below 10 percent gives level 90. A DSP percentage strictly between 0 and 50 gives
     * level 110, so a reading of 0 raises nothing.
     */
    private void checkRemoteControlError(WarnBean curWarnBean) {
        if (remoteControlError == null) {
            return;
        }

        WarnBean newWarnBean = new WarnBean();
        //无线遥控器电池电量低
        if (remoteControlError.getBatteryCapacityPercentage() < 10) {
            newWarnBean.setLevel(90);
            newWarnBean.setColor(3);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_RC_BATTERY_LOW);
            compareLevel(curWarnBean, newWarnBean);
        }

        //消音蜂鸣器
        if (remoteControlError.getDSPPercentage() < 50 && remoteControlError.getDSPPercentage() > 0) {
            newWarnBean.setLevel(110);
            newWarnBean.setColor(3);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_RC_DSP_SIGNAL_WEAK);
            compareLevel(curWarnBean, newWarnBean);
        }
    }

    private void checkFlyControlError(WarnBean curWarnBean) {
        WarnBean newWarnBean = new WarnBean();
        // Returns without a candidate when the controller info or its status is missing, which
        // also skips the compass-calibration and magnetometer checks that only run here.
        if (flyControlError == null) {
            return;
        }

        FlyControllerStatus flyControllerStatus = flyControlError.getFlyControllerStatus();
        if (flyControllerStatus == null) {
            return;
        }
        //飞控丢失遥控器信号
        if (flyControllerStatus.isFlightControllerLostRemoteControllerSignal()) {
            newWarnBean.setLevel(20);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_RC_LOST);
            newWarnBean.setColor(1);
            compareLevel(curWarnBean, newWarnBean);
        }

        //等待起飞
        if (flyControllerStatus.isWarmingUp()) {
            newWarnBean.setLevel(40);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_WARMING_UP);
            newWarnBean.setColor(1);
            compareLevel(curWarnBean, newWarnBean);
        }

        //校准指南针
        if (!flyControllerStatus.isCompassValid()) {
            // The three compass checks share level 50, so when several hold, the last matching one
            // in source order is kept.
            newWarnBean.setLevel(50);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_COMPASS_ABNORMAL);
            newWarnBean.setColor(1);
            compareLevel(curWarnBean, newWarnBean);
        }

        if (calibrateCompassStatus != null
                && calibrateCompassStatus != CalibrateCompassStatus.NORMAL
                && calibrateCompassStatus != CalibrateCompassStatus.UNKNOWN) {
            newWarnBean.setLevel(50);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_COMPASS_CALIBRATING);
            newWarnBean.setColor(1);
            compareLevel(curWarnBean, newWarnBean);
        }

        //指南针干扰严重
        if (magnetometerState == MagnetometerState.INTERFERENCE_WARN_FIRST || magnetometerState == MagnetometerState.INTERFERENCE_WARN_SECOND) {
            newWarnBean.setLevel(50);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_COMPASS_INTERFERENCE);
            newWarnBean.setColor(1);
            compareLevel(curWarnBean, newWarnBean);
        }

        // Attitude mode at level 130 outranks only safe-to-fly at 150.
        if(flyControllerStatus.getMainFlyState() == MainFlyState.ATTITUDE) {
        newWarnBean.setLevel(130);
        newWarnBean.setMsg(WarnBeanMsgID.WARN_FLY_STATE_ATTI);
        newWarnBean.setColor(3);
        compareLevel(curWarnBean, newWarnBean);
    }


    }


    /**
     * The setters only store references; the values are read at the next getWarnBean call.
     */
    public void setFlyControlError(FlyControllerInfo flyControlError) {
        this.flyControlError = flyControlError;
    }

    public void setRemoteControlError(RemoteControllerInfo remoteControlError) {
        this.remoteControlError = remoteControlError;
    }

    public void setBatteryStatus(BatteryState batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setFlyControlWarnError(ARMWarning armWarning, MagnetometerState magnetometerState) {
        this.armWarning = armWarning;
        this.magnetometerState = magnetometerState;
    }

    public void setCalibrateCompassStatus(CalibrateCompassStatus calibrateCompassStatus) {
        this.calibrateCompassStatus = calibrateCompassStatus;
    }

    public void setGimbalState(GimbalState gimbalState) {
        this.gimbalState = gimbalState;
    }

    /**
     * The >= test lets an equal-level later candidate replace the current one. The values are
     * copied through setters, so one candidate object can be reused for several conditions without
     * changing the result.
     */
    private void compareLevel(WarnBean curWarnBean, WarnBean newWarnBean) {
        if (curWarnBean.getLevel() >= newWarnBean.getLevel()) {
            curWarnBean.setMsg(newWarnBean.getWarnBeanMsgID());
            curWarnBean.setLevel(newWarnBean.getLevel());
            curWarnBean.setColor(newWarnBean.getColor());
        }
    }

    public boolean isNormal() {
        return isNormal;
    }
}
