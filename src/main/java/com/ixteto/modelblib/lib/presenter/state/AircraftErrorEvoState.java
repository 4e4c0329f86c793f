/*
 * Keeps the latest fly-controller, remote-controller, battery, compass, magnetometer,
 * visual-warning and gimbal readings passed in through the setters. Each getWarnBean call folds
 * them into one WarnBean that holds the single most urgent warning. Every check builds a candidate
 * with a level, color and message ID and hands it to compareLevel, which keeps the candidate when
 * its level is lower than or equal to the current one, so a smaller level means a higher priority.
 * getWarnBean starts from level 1000 and runs the checks in a fixed order, and isNormal reflects
 * only the latest call.
 */
package com.ixteto.modelblib.lib.presenter.state;

import com.ixteto.common.battery.BatteryState;
import com.ixteto.common.battery.BatteryWarning;
import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.AttitudeInfo;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.common.flycontroller.MainFlyState;
import com.ixteto.common.flycontroller.VisualWarnState;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.gimbal.GimbalState;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.domain.model.warn.data.WarnBean;
import com.ixteto.modelblib.lib.domain.model.warn.data.WarnBeanMsgID;

/**
 * 飞错状态记忆类
 */


public class AircraftErrorEvoState {

    /**
     * Set only at the end of getWarnBean, so it stays false until the first call and afterwards
     * reports whether that call ended on the safe-to-fly message.
     */
    private boolean isNormal;

    // 最终告警信息
    private WarnBean curWarnBean;

    private GimbalState gimbalState;

    //电池告警信息
    private BatteryState batteryStatus;

    //智能遥控告警信息
    private RemoteControllerInfo remoteControlError;

    //飞控状态
    private EvoFlyControllerInfo flyControlError;

    //飞控状态位
    private ARMWarning armWarning;

    //Compass
    private CalibrateCompassStatus calibrateCompassStatus;

    private MagnetometerState magnetometerState;

    private VisualWarnState visualWarnState;

    /**
     * Read during the checks for the product type and for whether the avoidance system is enabled.
     */
    private final ApplicationState applicationState;

    public AircraftErrorEvoState(ApplicationState state) {
        this.applicationState = state;
    }

    /**
     * Check order matters only for ties, because an equal-level later candidate replaces an
     * earlier one. Example: a remote-controller battery below 10 percent (level 90) is checked
     * before a LOW aircraft battery (level 80), so the current level goes 1000, then 90, then 80,
     * and the aircraft battery warning wins. A lost remote signal (level 20) would beat both. A
     * new WarnBean is built on each call, so no warning carries over from a previous call.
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
        //检查避障告警
        checkVisualError(curWarnBean);
        //检查电池告警
        checkBatteryStatus(curWarnBean);
        //检查连接状态
        checkConnectStatus(curWarnBean);
        //检查云台
        checkGimbalStatus(curWarnBean);

        // Every warning level used here is below 150, so this is true only when the product type
        // is known and no other check matched.
        isNormal = curWarnBean.getWarnBeanMsgID() == WarnBeanMsgID.WARN_SAFE_TO_FLY;
        return curWarnBean;
    }

    /**
     * Runs after the connection check, so a level-120 gimbal candidate replaces safe-to-fly (150)
     * and the single-side visual faults (125), but not anything below 120. The conditions can
     * overlap: when the pitch condition also holds, its message wins the tie with the state-based
     * one because it comes later.
     */
    private void checkGimbalStatus(WarnBean curWarnBean) {
        WarnBean newWarnBean = new WarnBean();
        if (gimbalState == GimbalState.SLEEP || gimbalState == GimbalState.ANGLE_LIMIT) {
            newWarnBean.setLevel(120);
            newWarnBean.setColor(3);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_GIMBAL_ABNORMAL);
            compareLevel(curWarnBean, newWarnBean);
        }
        if (gimbalState == GimbalState.CALIBRATION_FAIL) {
            newWarnBean.setLevel(120);
            newWarnBean.setColor(3);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_GIMBAL_CALIBRATION_FAIL);
            compareLevel(curWarnBean, newWarnBean);
        }
        //避障飞行云台自检
        if (flyControlError != null) {
            AttitudeInfo attitudeInfo = flyControlError.getAttitudeInfo();
            // Both must hold: the avoidance system is enabled and the absolute pitch is above 25.
            // A pitch of -30 triggers the warning; exactly 25 does not.
            if (attitudeInfo != null
                    && applicationState.getVisualSettingInfo().isAvoidanceSystemEnable()
                    && Math.abs(attitudeInfo.getPitch()) > 25.0) {
                newWarnBean.setLevel(120);
                newWarnBean.setColor(3);
                newWarnBean.setMsg(WarnBeanMsgID.WARN_GIMBAL_VISUAL_WARN);
                compareLevel(curWarnBean, newWarnBean);
            }
        }
    }

    /**
     * Always offers a candidate. A known product offers safe-to-fly at 150, the weakest level
     * used, which survives only if nothing else matched. An unknown product offers disconnected at
     * 10, which is below every other level here, so it beats earlier warnings and the later gimbal
     * check cannot displace it.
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
        // The whole battery check is skipped when either armWarning or batteryStatus has not been
        // set. The Evo-specific flags below apply only when the state is an EvoBatteryInfo, while
        // the CRITICAL and LOW charge checks apply to any BatteryState.
        if (armWarning == null || batteryStatus == null) {
            return;
        }
        WarnBean newWarnBean = new WarnBean();
        // A cell voltage fault or an out-of-service battery ranks at 55, ahead of every other
        // battery warning in this method.
        if (batteryStatus instanceof EvoBatteryInfo
                && (((EvoBatteryInfo)batteryStatus).isCellVoltageExceptional()
                || ((EvoBatteryInfo)batteryStatus).isBatteryOutOfService())) {
            newWarnBean.setLevel(55);
            newWarnBean.setColor(1);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_BATTERY_WIDE_VOLTAGE_DIFFERENCE);
            compareLevel(curWarnBean, newWarnBean);
        }

        // Over-temperature and the second under-temperature flag share level 60, so if both are
        // set, the later under-temperature message wins the tie.
        if (batteryStatus instanceof EvoBatteryInfo
                && ((EvoBatteryInfo)batteryStatus).isOverTemperatureForDischarge()) {
            //电池高温
            newWarnBean.setLevel(60);
            newWarnBean.setColor(1);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_BATTERY_OVERHEATED);
            compareLevel(curWarnBean, newWarnBean);
        }
        if (batteryStatus instanceof EvoBatteryInfo
                && ((EvoBatteryInfo) batteryStatus).isUnderTemperatureForDischarge2()) {
            newWarnBean.setLevel(60);
            newWarnBean.setColor(1);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_BATTERY_TOO_LOW_TEMPERATURE);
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

        // This low-temperature flag sits at level 100, so it yields to any stronger battery
        // warning matched earlier in this method.
        if (batteryStatus instanceof EvoBatteryInfo
                && ((EvoBatteryInfo)batteryStatus).isUnderTemperatureForDischarge()) {
            newWarnBean.setLevel(100);
            newWarnBean.setColor(3);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_BATTERY_LOW_TEMPERATURE);
            compareLevel(curWarnBean, newWarnBean);
        }
    }

    /**
     * Thresholds: a capacity below 10 percent, such as 9, gives level 90. A DSP percentage
     * strictly between 0 and 50 gives level 110, so a reading of exactly 0 raises nothing.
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

    /**
     * 避障系统告警
     * @param curWarnBean
     */
    private void checkVisualError(WarnBean curWarnBean) {
        if (visualWarnState != null) {
            WarnBean newWarnBean = new WarnBean();
            // The states are matched as alternatives. The combined front-and-below fault ranks at
            // 75, well ahead of the single-side faults at 125.
            if (visualWarnState == VisualWarnState.FONT_BELOW_BOTH_MODEL_EXCEPTION) {
                newWarnBean.setLevel(75);
                newWarnBean.setColor(1);
                newWarnBean.setMsg(WarnBeanMsgID.WARN_VISUAL_FONT_AND_BELOW_MODEL_EXCEPTION);
                compareLevel(curWarnBean, newWarnBean);
            }else if (visualWarnState == VisualWarnState.BELOW_MODEL_EXCEPTION) {
                newWarnBean.setLevel(125);
                newWarnBean.setColor(1);
                newWarnBean.setMsg(WarnBeanMsgID.WARN_VISUAL_BELOW_MODEL_EXCEPTION);
                compareLevel(curWarnBean, newWarnBean);
            }else if (visualWarnState == VisualWarnState.FONT_MODEL_EXCEPTION) {
                newWarnBean.setLevel(125);
                newWarnBean.setColor(1);
                newWarnBean.setMsg(WarnBeanMsgID.WARN_VISUAL_FONT_MODEL_EXCEPTION);
                compareLevel(curWarnBean, newWarnBean);
            }
        }

    }

    private void checkFlyControlError(WarnBean curWarnBean) {
        WarnBean newWarnBean = new WarnBean();
        // Returns without a candidate when the controller info or its status is missing. The
        // compass-calibration and magnetometer fields are checked only inside this method, so they
        // are ignored in that case too.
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
            // The three compass checks share level 50, so when several hold, the last one in
            // source order, interference, is the one kept.
            newWarnBean.setLevel(50);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_COMPASS_ABNORMAL);
            newWarnBean.setColor(1);
            compareLevel(curWarnBean, newWarnBean);
        }

        // NORMAL and UNKNOWN count as no calibration in progress; any other non-null value raises
        // the calibrating message.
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

        // Attitude mode at level 130 outranks only the airport zone warnings (140) and safe-to-fly
        // (150).
        if(flyControllerStatus.getMainFlyState() == MainFlyState.ATTITUDE) {
            newWarnBean.setLevel(130);
            newWarnBean.setMsg(WarnBeanMsgID.WARN_FLY_STATE_ATTI);
            newWarnBean.setColor(3);
            compareLevel(curWarnBean, newWarnBean);
        }
        // Both messages use level 95; which one is chosen depends on whether the current fly mode
        // is one of the five go-home modes.
        if (!flyControllerStatus.isHomePointLocationGood()) {
            newWarnBean.setLevel(95);
            FlyMode flyMode = flyControllerStatus.getFlyMode();
            // getFlyMode must return a non-null mode here, because isGoHomeMode calls equals on
            // it.
            if (isGoHomeMode(flyMode)) {
                newWarnBean.setMsg(WarnBeanMsgID.WARN_HOME_POINT_LOCATION_NOT_GOOD);
            } else {
                newWarnBean.setMsg(WarnBeanMsgID.WARN_HOME_POINT_LOCATION_NOT_GOOD_WHEN_TAKEOFF);
            }

            newWarnBean.setColor(3);
            compareLevel(curWarnBean, newWarnBean);
        }

        // All four airport zone warnings share level 140, so they only displace safe-to-fly. Any
        // other zone value falls to default and adds nothing.
        if (flyControllerStatus.getFlyLimitAreaWarning() != null) {
            switch (flyControllerStatus.getFlyLimitAreaWarning()) {
                case AIRPORT_VICINITY: {
                    newWarnBean.setLevel(140);
                    newWarnBean.setMsg(WarnBeanMsgID.WARN_AIRPORT_AROUND);
                    newWarnBean.setColor(3);
                    compareLevel(curWarnBean, newWarnBean);
                }
                break;
                case AIRPORT_NO_FLY_ZONES: {
                    newWarnBean.setLevel(140);
                    newWarnBean.setMsg(WarnBeanMsgID.WARN_AIRPORT_NO_FLYING);
                    newWarnBean.setColor(3);
                    compareLevel(curWarnBean, newWarnBean);
                }
                break;
                case AIRPORT_HEIGHT_RESTRICTED_AREAS: {
                    newWarnBean.setLevel(140);
                    newWarnBean.setMsg(WarnBeanMsgID.WARN_AIRPORT_HEIGHT_RESTRICT_AREA);
                    newWarnBean.setColor(3);
                    compareLevel(curWarnBean, newWarnBean);
                }
                break;
                case AIRPORT_HEIGHT_RESTRICT_MAXHEIGHT: {
                    newWarnBean.setLevel(140);
                    newWarnBean.setMsg(WarnBeanMsgID.WARN_AIRPORT_HEIGHT_RESTRICT_MAXHEIGHT);
                    newWarnBean.setColor(3);
                    compareLevel(curWarnBean, newWarnBean);
                }
                break;
                default:
                    break;
            }
        }
    }

    private boolean isGoHomeMode(FlyMode flyMode) {
        return flyMode.equals(FlyMode.NORMAL_GO_HOME) ||
                flyMode.equals(FlyMode.LOW_BATTERY_GO_HOME) ||
                flyMode.equals(FlyMode.EXCEED_RANGE_GO_HOME) ||
                flyMode.equals(FlyMode.MISSION_GO_HOME) ||
                flyMode.equals(FlyMode.RC_LOST_GO_HOME);
    }

    /**
     * The setters only store the latest reading. Nothing is evaluated until the next getWarnBean
     * call, so the order of setter calls does not matter.
     */
    public void setFlyControlError(EvoFlyControllerInfo flyControlError) {
        this.flyControlError = flyControlError;
    }

    public void setRemoteControlError(RemoteControllerInfo remoteControlError) {
        this.remoteControlError = remoteControlError;
    }

    public void setVisualWarnState(VisualWarnState visualWarnState) {
        this.visualWarnState = visualWarnState;
    }

    public void setBatteryStatus(BatteryState batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    /**
     * Both fields are updated together, and a null armWarning makes checkBatteryStatus return
     * early.
     */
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
     * A lower level means a higher priority, and the >= test lets an equal-level later candidate
     * replace the current one. Example: with the current level at 80, a new candidate at 60 has
     * its message, level and color copied in; with the current level at 60, a new candidate at 80
     * leaves it unchanged. The values are copied through setters, which is why one candidate
     * object can be reused for several conditions.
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
