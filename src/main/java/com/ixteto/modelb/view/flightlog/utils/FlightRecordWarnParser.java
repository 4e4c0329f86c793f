/*
 * Decodes one packed integer drone warning word into separate battery, limit, GPS, home point,
 * compass, remote-control, airport, magnetic, temperature and take-off flags. parseDroneWarning is
 * the only public entry point, and it runs every field extractor against the same word. Each
 * extractor masks its own bit or bit group and stores the result in a field. The fields keep their
 * values between calls until the next word or clearData overwrites them. The getters return
 * whatever the most recent call decoded.
 */
package com.ixteto.modelb.view.flightlog.utils;

import com.MAVLink.Messages.MAVLinkMessage;
import com.MAVLink.Messages.ardupilotmega.msg_sys_status;
import com.ixteto.util.log.IxtetoLog;

public class FlightRecordWarnParser {
    /**
     * Holds the two-bit battery level from bits 0 and 1, so its value is always between 0 and 3.
     */
    private int batteryWarning;  //  电池告警

    private boolean isReachMaxHeight; //  是否达到最大高度告警

    private boolean isReachMaxRange;  //  是否达到最大范围告警

    private boolean isGpsValid;    //  gps 可用告警

    private boolean isHomePointValid; //  返航点可用告警

    /**
     * Starts as true, unlike the other flags, and clearData restores it to true, so compass is
     * reported valid before any word is parsed.
     */
    private boolean isCompassValid = true; //  指南针告警

    private boolean isRcDisconnection; //  遥控丢失告警

    private int airportWarning; // 机场告警

    private int magState;// 磁场干扰

    private boolean isBatHot;  //  电池过热告警

    private boolean isOneClickTakeOffValid; //  一键起飞可用

    /**
     * True when bit 19 of the last word was clear, because this flag is inverted.
     */
    private boolean isTakeOffAble;

    /**
     * True when bit 31, the sign bit, of the last word was clear.
     */
    private boolean isWarmingUp;

    private boolean isFCHot;

    /**
     * Each extractor reads its own bits of the same word, so the call order does not change the
     * result. For example, 0x1A5 gives battery 1, max height true, max range false, GPS false,
     * home true, compass false, RC lost true and airport 1.
     */
    public void parseDroneWarning(int droneWarning) {

        parseBetteryWarningCode(droneWarning);

        parseReachMaxHeightWarningCode(droneWarning);

        parseReachMaxRangeWarningCode(droneWarning);

        parseGpsAbleWarningCode(droneWarning);

        parseHomeAbleWarningCode(droneWarning);

        parseCompassAbleWarningCode(droneWarning);

        parseRcDisconnectionWarningCode(droneWarning);

        parseAirportWarningWarningCode(droneWarning);

        parseMagStateWarningCode(droneWarning);

        parseBatterytHotWarningCode(droneWarning);

        parseFCHotWarningCode(droneWarning);

        parseOneKeyHopOffAbleWarningCode(droneWarning);

        parseHopOffAbleWarningCode(droneWarning);

        parseWarmUpingWarningCode(droneWarning);
    }

    /**
     * Masking with 0x0003 keeps only bits 0 and 1, so the stored value stays in the range 0 to 3
     * whatever the upper bits hold.
     */
    private void parseBetteryWarningCode(int droneWarning) {
        //  warning code
        // 电池告警
        int flag = droneWarning & 0x0003;// 取出低2个bit的值
        //  判断是否有变更，有变更设置新值
        if (batteryWarning != flag) {
            batteryWarning = flag;
            // Each case, including default, only breaks, so the field assignment above is the only
            // effect of this method.
            switch (batteryWarning) {
                case 0:
                    // 无告警
                    break;
                case 1:
                    // 电量低
                    break;
                case 2:
                    // 电量非常低
                    break;
                case 3:
                    // 强制降落
                    break;
                default:
                    break;
            }
        }
    }

    private void parseReachMaxHeightWarningCode(int droneWarning) {
        boolean flag = ((droneWarning >> 2) & 0x01) == 1;
        if (isReachMaxHeight != flag) {
            isReachMaxHeight = flag;
        }
    }

    private void parseReachMaxRangeWarningCode(int droneWarning) {
        boolean flag = ((droneWarning >> 3) & 0x01) == 1;
        if (isReachMaxRange != flag) {
            isReachMaxRange = flag;
        }
    }

    private void parseGpsAbleWarningCode(int droneWarning) {
        boolean flag = ((droneWarning >> 4) & 0x01) == 1;
        if (isGpsValid != flag) {
            isGpsValid = flag;
        }
    }

    private void parseHomeAbleWarningCode(int droneWarning) {
        boolean flag = ((droneWarning >> 5) & 0x01) == 1;
        if (isHomePointValid != flag) {
            isHomePointValid = flag;
        }
    }

    private void parseCompassAbleWarningCode(int droneWarning) {
        boolean flag = ((droneWarning >> 6) & 0x01) == 1;
        // Logs the raw word next to the decoded compass bit on every parse.
        IxtetoLog.e("WarnParser", "parseCompassAbleWarningCode:boolean:" + flag + "  flag:" + droneWarning);
        if (isCompassValid != flag) {
            isCompassValid = flag;
        }
    }

    private void parseRcDisconnectionWarningCode(int droneWarning) {
        boolean flag = ((droneWarning >> 7) & 0x01) == 1;
        if (isRcDisconnection != flag) {
            isRcDisconnection = flag;
        }
    }

    private void parseAirportWarningWarningCode(int droneWarning) {
        // Takes the four bits 8 to 11, giving 0 to 15. For example, 0x0300 yields 3.
        int flag = (droneWarning >> 8) & 0x0f;
        if (airportWarning != flag) {
            airportWarning = flag;
        }
    }

    private void parseMagStateWarningCode(int droneWarning) {
        // Takes the four bits 12 to 15, giving 0 to 15. For example, 0x5000 yields 5.
        int flag = (droneWarning >> 12) & 0x0f;
        if (magState != flag) {
            magState = flag;
        }
    }

    private void parseBatterytHotWarningCode(int droneWarning) {
        // Assigns directly without a change check, which gives the same result as the
        // compare-then-set pattern used elsewhere.
        boolean flag = ((droneWarning >> 23) & 0x01) == 1;
        isBatHot = flag;
    }

    private void parseFCHotWarningCode(int droneWarning) {
        boolean flag = ((droneWarning >> 22) & 0x01) == 1;
        isFCHot = flag;
    }

    private void parseOneKeyHopOffAbleWarningCode(int droneWarning) {
        // The flag is inverted, so a clear bit 18 means one-click take-off is available and a set
        // bit means it is not.
        boolean flag = ((droneWarning >> 18) & 0x01) == 0;
        if (isOneClickTakeOffValid != flag) {
            isOneClickTakeOffValid = flag;
        }
    }

    private void parseHopOffAbleWarningCode(int droneWarning) {
        boolean flag = ((droneWarning >> 19) & 0x01) == 0;
        if (isTakeOffAble != flag) {
            isTakeOffAble = flag;
        }
    }

    private void parseWarmUpingWarningCode(int droneWarning) {
        // Shifting right by 31 leaves only the sign bit after masking. Any negative word therefore
        // yields false, and any zero or positive word yields true.
        boolean flag = ((droneWarning >> 31) & 0x01) == 0;
        if (isWarmingUp != flag) {
            isWarmingUp = flag;
        }
    }

    private void parseResultForCalibrateCompassStatus(MAVLinkMessage mavLinkMessage) {
        msg_sys_status sysStatusMessage = (msg_sys_status) mavLinkMessage;
        int flag = (sysStatusMessage.flight_warning >> 24) & 0x07;
    }

    public int getBatteryWarning() {
        return batteryWarning;
    }

    public boolean isReachMaxHeight() {
        return isReachMaxHeight;
    }

    public boolean isReachMaxRange() {
        return isReachMaxRange;
    }

    public boolean isGpsValid() {
        return isGpsValid;
    }

    public boolean isHomePointValid() {
        return isHomePointValid;
    }

    public boolean isCompassValid() {
        return isCompassValid;
    }

    public boolean isRcDisconnection() {
        return isRcDisconnection;
    }

    public int getAirportWarning() {
        return airportWarning;
    }

    public boolean isBatHot() {
        return isBatHot;
    }

    public boolean isOneClickTakeOffValid() {
        return isOneClickTakeOffValid;
    }

    public boolean isTakeOffAble() {
        return isTakeOffAble;
    }

    public boolean isWarmingUp() {
        return isWarmingUp;
    }

    public boolean isFCHot() {
        return isFCHot;
    }

    public int getMagState() {
        return magState;
    }

    /**
     * Resets every decoded field to its initial value, including compass to true, so a new record
     * does not inherit flags from the previous one.
     */
    public void clearData() {
        batteryWarning = 0;
        isReachMaxHeight = false;
        isReachMaxRange = false;
        isGpsValid = false;
        isHomePointValid = false;
        isCompassValid = true;
        isRcDisconnection = false;
        airportWarning = 0;
        isBatHot = false;
        isOneClickTakeOffValid = false;
        isTakeOffAble = false;
        isWarmingUp = false;
        isFCHot = false;
        magState = 0;
    }

}
