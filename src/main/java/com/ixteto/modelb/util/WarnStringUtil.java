package com.ixteto.modelb.util;

import com.ixteto.modelb.R;

/**
 * Maps warning message ids from the warn bean to string resource ids for display.
 */
public class WarnStringUtil {

    /**
     * Ids 1 to 30 each have a string resource. Any other id, including 0 and negatives, returns 0.
     * That is not a valid resource id, so callers must check for 0 before passing the result to
     * getString or setText.
     */
    public static int getWarnString(int warnBeanMsgID) {
        // Stays 0 for any id that has no case below.
        int errorStrID = 0;
        switch (warnBeanMsgID) {
            case 1:
                errorStrID = R.string.warn_safe_to_fly;
                break;
            case 2:
                errorStrID = R.string.warn_device_disconnected;
                break;
            case 3:
                errorStrID = R.string.warn_rc_lost;
                break;
            case 4:
                errorStrID = R.string.fly_warn_unknown_battery;
                break;
            case 5:
                errorStrID = R.string.fly_warn_warming_up;
                break;
            case 6:
                errorStrID = R.string.fly_warn_compass_warn;
                break;
            case 7:
                errorStrID = R.string.warn_compass_calibrating;
                break;
            case 8:
                errorStrID = R.string.compass_warn_second_part_one_event;
                break;
            case 9:
                errorStrID = R.string.warn_battery_overheated;
                break;
            case 10:
                errorStrID = R.string.warn_battery_low_temperature;
                break;
            case 11:
                errorStrID = R.string.warn_battery_critical;
                break;
            case 12:
                errorStrID = R.string.warn_battery_low;
                break;
            case 13:
                errorStrID = R.string.warn_rc_battery_low;
                break;
            case 14:
                errorStrID = R.string.aircraft_fly_state_signal_no;
                break;
            case 15:
                errorStrID = R.string.aircraft_fly_state_pzt_abnormal;
                break;
            case 16:
                errorStrID = R.string.warn_self_checking;
                break;
            case 17:
                errorStrID = R.string.aircraft_warn_state_atti;
                break;
            case 18:
                errorStrID = R.string.warn_gimbal_calibration_fail;
                break;
            case 19:
                errorStrID = R.string.warn_gimbal_visual_warn;
                break;
            case 20:
                errorStrID = R.string.warn_home_point_location_not_good_when_gohome;
                break;
            case 21:
                errorStrID = R.string.airport_around;
                break;
            case 22:
                errorStrID = R.string.fly_warn_airport_height_restrict;
                break;
            case 23:
                errorStrID = R.string.fly_warn_airport_height_restrict_maxheight;
                break;
            case 24:
                errorStrID = R.string.fly_warn_airport_no_flying;
                break;
            case 25:
                errorStrID = R.string.aircraft_self_check_wide_voltage_difference;
                break;
            case 26:
                errorStrID = R.string.aircraft_warn_too_low_tem;
                break;
            case 27:
                errorStrID = R.string.visual_warning_62;
                break;
            case 28:
                errorStrID = R.string.visual_warning_63;
                break;
            case 29:
                errorStrID = R.string.visual_warning_64;
                break;
            case 30:
                errorStrID = R.string.warn_home_point_location_not_good_when_takeoff;
                break;
            // Unknown ids fall through here and keep the 0 result.
            default:
                break;
        }
        return errorStrID;
    }
}
