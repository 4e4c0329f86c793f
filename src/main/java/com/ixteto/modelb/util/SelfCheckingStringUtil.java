package com.ixteto.modelb.util;

import com.ixteto.modelb.R;

/**
 * Maps self-check message codes to string resource ids.
 */
public class SelfCheckingStringUtil {

    /**
     * 自检消息ID转提示文字资源ID，未知ID返回0
     */
    public static int getWarnString(int id) {
        // Codes 1 to 30 each map to one fixed string, so changing a case number changes which
        // message that code shows. Any code outside 1 to 30 falls through to the default.
        switch (id) {
            case 1:
                return R.string.warn_safe_to_fly;
            case 2:
                return R.string.warn_device_disconnected;
            case 3:
                return R.string.warn_rc_lost;
            case 4:
                return R.string.warn_battery_unknown;
            case 5:
                return R.string.warn_warming_up;
            case 6:
                return R.string.warn_compass_abnormal;
            case 7:
                return R.string.warn_compass_calibrating;
            case 8:
                return R.string.warn_compass_interference;
            case 9:
                return R.string.aircraft_self_check_fly_state_tem_hot;
            case 10:
                return R.string.aircraft_self_check_fly_state_low_tem;
            case 11:
                return R.string.aircraft_self_check_fly_state_air_bat_serious;
            case 12:
                return R.string.aircraft_self_check_fly_state_low_bat;
            case 13:
                return R.string.aircraft_self_check_fly_state_rc_bat_serious;
            case 14:
                return R.string.warn_rc_dsp_signal_weak;
            case 15:
                return R.string.warn_gimbal_abnormal;
            case 16:
                return R.string.warn_self_checking;
            case 17:
                return R.string.aircraft_self_check_fly_state_atti;
            case 18:
                return R.string.warn_gimbal_calibration_fail;
            case 19:
                return R.string.aircraft_self_checking_gimbal_visual_warn;
            case 20:
                return R.string.warn_home_point_location_not_good_when_gohome;
            case 21:
                return R.string.airport_around;
            case 22:
                return R.string.fly_warn_airport_height_restrict;
            case 23:
                return R.string.fly_warn_airport_height_restrict_maxheight;
            case 24:
                return R.string.fly_warn_airport_no_flying;
            case 25:
                return R.string.aircraft_self_check_wide_voltage_difference;
            case 26:
                return R.string.aircraft_self_check_too_low_tem;
            case 27:
                return R.string.visual_warning_self_check_62;
            case 28:
                return R.string.visual_warning_self_check_63;
            case 29:
                return R.string.visual_warning_self_check_64;
            case 30:
                return R.string.warn_home_point_location_not_good_when_takeoff;

            // 0 is never a valid Android resource id, so callers must test for it. Passing 0 to
            // getString throws Resources.NotFoundException.
            default:
                return 0;
        }


    }
}
