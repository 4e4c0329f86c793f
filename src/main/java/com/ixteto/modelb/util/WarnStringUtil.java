/*
 * Turns a warning code from WarnBeanMsgID into the Android string resource that describes it,
 * through one static lookup that holds no state. Callers pass the code and get back a resource ID
 * for the text, or 0 when the code has no entry.
 */
package com.ixteto.modelb.util;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.warn.data.WarnBeanMsgID;

public class WarnStringUtil {

    /**
     * Resolves the code with a switch on int constants. Java requires each case label to be a
     * distinct compile-time constant, so two WarnBeanMsgID constants that share a value could not
     * both be listed here.
     */
    public static int getWarnString(int warnBeanMsgID) {
        // 0 is the result for unmapped codes. Android never assigns 0 to a resource, so 0 can mean
        // no text, and passing it to getString would throw Resources.NotFoundException.
        int errorStrID = 0;
        switch (warnBeanMsgID) {
            case WarnBeanMsgID.WARN_SAFE_TO_FLY:
                errorStrID = R.string.warn_safe_to_fly;
                break;
            case WarnBeanMsgID.WARN_DEVICE_DISCONNECTED:
                errorStrID = R.string.warn_device_disconnected;
                break;
            case WarnBeanMsgID.WARN_RC_LOST:
                errorStrID = R.string.warn_rc_lost;
                break;
            case WarnBeanMsgID.WARN_BATTERY_UNKNOWN:
                errorStrID = R.string.fly_warn_unknown_battery;
                break;
            case WarnBeanMsgID.WARN_WARMING_UP:
                errorStrID = R.string.fly_warn_warming_up;
                break;
            case WarnBeanMsgID.WARN_COMPASS_ABNORMAL:
                errorStrID = R.string.fly_warn_compass_warn;
                break;
            case WarnBeanMsgID.WARN_COMPASS_CALIBRATING:
                errorStrID = R.string.warn_compass_calibrating;
                break;
            case WarnBeanMsgID.WARN_COMPASS_INTERFERENCE:
                errorStrID = R.string.compass_warn_second_part_one_event;
                break;
            case WarnBeanMsgID.WARN_BATTERY_OVERHEATED:
                errorStrID = R.string.warn_battery_overheated;
                break;
            case WarnBeanMsgID.WARN_BATTERY_LOW_TEMPERATURE:
                errorStrID = R.string.warn_battery_low_temperature;
                break;
            case WarnBeanMsgID.WARN_BATTERY_CRITICAL:
                errorStrID = R.string.warn_battery_critical;
                break;
            case WarnBeanMsgID.WARN_BATTERY_LOW:
                errorStrID = R.string.warn_battery_low;
                break;
            case WarnBeanMsgID.WARN_RC_BATTERY_LOW:
                errorStrID = R.string.warn_rc_battery_low;
                break;
            case WarnBeanMsgID.WARN_RC_DSP_SIGNAL_WEAK:
                errorStrID = R.string.aircraft_fly_state_signal_no;
                break;
            case WarnBeanMsgID.WARN_GIMBAL_ABNORMAL:
                errorStrID = R.string.aircraft_fly_state_pzt_abnormal;
                break;
            case WarnBeanMsgID.WARN_SELF_CHECKING:
                errorStrID = R.string.warn_self_checking;
                break;
            case WarnBeanMsgID.WARN_FLY_STATE_ATTI:
                errorStrID = R.string.aircraft_warn_state_atti;
                break;
            case WarnBeanMsgID.WARN_GIMBAL_CALIBRATION_FAIL:
                errorStrID = R.string.warn_gimbal_calibration_fail;
                break;
            case WarnBeanMsgID.WARN_GIMBAL_VISUAL_WARN:
                errorStrID = R.string.warn_gimbal_visual_warn;
                break;
            // There are two home-point codes: this one selects the return-home wording, and the
            // takeoff code further down selects the takeoff wording.
            case WarnBeanMsgID.WARN_HOME_POINT_LOCATION_NOT_GOOD:
                errorStrID = R.string.warn_home_point_location_not_good_when_gohome;
                break;
            case WarnBeanMsgID.WARN_AIRPORT_AROUND:
                errorStrID = R.string.airport_around;
                break;
            case WarnBeanMsgID.WARN_AIRPORT_HEIGHT_RESTRICT_AREA:
                errorStrID = R.string.fly_warn_airport_height_restrict;
                break;
            case WarnBeanMsgID.WARN_AIRPORT_HEIGHT_RESTRICT_MAXHEIGHT:
                errorStrID = R.string.fly_warn_airport_height_restrict_maxheight;
                break;
            case WarnBeanMsgID.WARN_AIRPORT_NO_FLYING:
                errorStrID = R.string.fly_warn_airport_no_flying;
                break;
            case WarnBeanMsgID.WARN_BATTERY_WIDE_VOLTAGE_DIFFERENCE:
                errorStrID = R.string.aircraft_self_check_wide_voltage_difference;
                break;
            case WarnBeanMsgID.WARN_BATTERY_TOO_LOW_TEMPERATURE:
                errorStrID = R.string.aircraft_warn_too_low_tem;
                break;
            // Front, below and both-directions visual exceptions each have their own resource; the
            // combined case is one string, not the two single strings joined.
            case WarnBeanMsgID.WARN_VISUAL_FONT_MODEL_EXCEPTION:
                errorStrID = R.string.visual_warning_62;
                break;
            case WarnBeanMsgID.WARN_VISUAL_BELOW_MODEL_EXCEPTION:
                errorStrID = R.string.visual_warning_63;
                break;
            case WarnBeanMsgID.WARN_VISUAL_FONT_AND_BELOW_MODEL_EXCEPTION:
                errorStrID = R.string.visual_warning_64;
                break;
            case WarnBeanMsgID.WARN_HOME_POINT_LOCATION_NOT_GOOD_WHEN_TAKEOFF:
                errorStrID = R.string.warn_home_point_location_not_good_when_takeoff;
                break;
            // Any code without a case, including any WarnBeanMsgID constant not listed above,
            // keeps the initial 0.
            default:
                break;
        }
        // Each matched case breaks out right after its assignment, so only one resource ID is ever
        // set.
        return errorStrID;
    }
}
