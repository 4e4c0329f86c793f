/*
 * Converts a self-check warning code from WarnBeanMsgID into the string resource ID of the text to
 * show for it. One switch does all the work with no state, so a new warning needs both a constant
 * and a case here, or it silently gets 0. Some codes use warn_* strings and others reuse
 * aircraft_self_check_* or fly_warn_* strings, so the resource name does not follow the constant
 * name.
 */
package com.ixteto.modelb.util;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.domain.model.warn.data.WarnBeanMsgID;

public class SelfCheckingStringUtil {

    /**
     * 自检消息ID转提示文字资源ID，未知ID返回0
     */
    public static int getWarnString(int id) {
        // The WarnBeanMsgID codes 1 to 30 each map to one fixed string. Any code outside 1 to 30
        // falls through to the default.
        switch (id) {
            // Case labels must be distinct compile-time constants, so a reused value in
            // WarnBeanMsgID stops the build instead of shadowing an earlier case.
            case WarnBeanMsgID.WARN_SAFE_TO_FLY:
                return R.string.warn_safe_to_fly;
            case WarnBeanMsgID.WARN_DEVICE_DISCONNECTED:
                return R.string.warn_device_disconnected;
            case WarnBeanMsgID.WARN_RC_LOST:
                return R.string.warn_rc_lost;
            case WarnBeanMsgID.WARN_BATTERY_UNKNOWN:
                return R.string.warn_battery_unknown;
            case WarnBeanMsgID.WARN_WARMING_UP:
                return R.string.warn_warming_up;
            case WarnBeanMsgID.WARN_COMPASS_ABNORMAL:
                return R.string.warn_compass_abnormal;
            case WarnBeanMsgID.WARN_COMPASS_CALIBRATING:
                return R.string.warn_compass_calibrating;
            case WarnBeanMsgID.WARN_COMPASS_INTERFERENCE:
                return R.string.warn_compass_interference;
            case WarnBeanMsgID.WARN_BATTERY_OVERHEATED:
                return R.string.aircraft_self_check_fly_state_tem_hot;
            case WarnBeanMsgID.WARN_BATTERY_LOW_TEMPERATURE:
                return R.string.aircraft_self_check_fly_state_low_tem;
            case WarnBeanMsgID.WARN_BATTERY_CRITICAL:
                return R.string.aircraft_self_check_fly_state_air_bat_serious;
            case WarnBeanMsgID.WARN_BATTERY_LOW:
                return R.string.aircraft_self_check_fly_state_low_bat;
            case WarnBeanMsgID.WARN_RC_BATTERY_LOW:
                return R.string.aircraft_self_check_fly_state_rc_bat_serious;
            case WarnBeanMsgID.WARN_RC_DSP_SIGNAL_WEAK:
                return R.string.warn_rc_dsp_signal_weak;
            case WarnBeanMsgID.WARN_GIMBAL_ABNORMAL:
                return R.string.warn_gimbal_abnormal;
            case WarnBeanMsgID.WARN_SELF_CHECKING:
                return R.string.warn_self_checking;
            case WarnBeanMsgID.WARN_FLY_STATE_ATTI:
                return R.string.aircraft_self_check_fly_state_atti;
            case WarnBeanMsgID.WARN_GIMBAL_CALIBRATION_FAIL:
                return R.string.warn_gimbal_calibration_fail;
            case WarnBeanMsgID.WARN_GIMBAL_VISUAL_WARN:
                return R.string.aircraft_self_checking_gimbal_visual_warn;
            // The general home-point code returns the go-home wording, while takeoff has its own
            // code with the takeoff wording.
            case WarnBeanMsgID.WARN_HOME_POINT_LOCATION_NOT_GOOD:
                return R.string.warn_home_point_location_not_good_when_gohome;
            case WarnBeanMsgID.WARN_AIRPORT_AROUND:
                return R.string.airport_around;
            case WarnBeanMsgID.WARN_AIRPORT_HEIGHT_RESTRICT_AREA:
                return R.string.fly_warn_airport_height_restrict;
            case WarnBeanMsgID.WARN_AIRPORT_HEIGHT_RESTRICT_MAXHEIGHT:
                return R.string.fly_warn_airport_height_restrict_maxheight;
            case WarnBeanMsgID.WARN_AIRPORT_NO_FLYING:
                return R.string.fly_warn_airport_no_flying;
            case WarnBeanMsgID.WARN_BATTERY_WIDE_VOLTAGE_DIFFERENCE:
                return R.string.aircraft_self_check_wide_voltage_difference;
            case WarnBeanMsgID.WARN_BATTERY_TOO_LOW_TEMPERATURE:
                return R.string.aircraft_self_check_too_low_tem;
            // The three visual exception codes map to numbered strings, and the combined
            // front-and-below case has its own string instead of joining the two single messages.
            case WarnBeanMsgID.WARN_VISUAL_FONT_MODEL_EXCEPTION:
                return R.string.visual_warning_self_check_62;
            case WarnBeanMsgID.WARN_VISUAL_BELOW_MODEL_EXCEPTION:
                return R.string.visual_warning_self_check_63;
            case WarnBeanMsgID.WARN_VISUAL_FONT_AND_BELOW_MODEL_EXCEPTION:
                return R.string.visual_warning_self_check_64;
            case WarnBeanMsgID.WARN_HOME_POINT_LOCATION_NOT_GOOD_WHEN_TAKEOFF:
                return R.string.warn_home_point_location_not_good_when_takeoff;

            default:
                // Android never assigns 0 as a resource ID, so callers can test for it before
                // calling getString, which would otherwise throw Resources.NotFoundException.
                return 0;
        }


    }
}
