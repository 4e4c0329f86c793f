/*
 * Turns calendar values and second counts into display text. getSysTime reads the day of month,
 * the zero-based month and the day of week from the default time zone. Its second and third
 * entries are the kind of values getMonth and getWeekDay accept, and those two map Calendar
 * constants to string resources from the app context. The two duration formatters work
 * independently, splitting a count of seconds into hours, minutes and seconds.
 */
package com.ixteto.modelb.view.autelhome.utils;

import com.ixteto.modelb.R;
import com.ixteto.modelblib.lib.IxtetoConfigManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class TimeHelper {

  /**
   * Expects a Calendar month constant, which is zero-based, so 0 gives January's string; any other
   * value, such as 12, returns null.
   */
  public static String getMonth(int month) {
    String month_str = null;
    switch (month) {
      case Calendar.JANUARY:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_jan);
        break;
      case Calendar.FEBRUARY:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_feb);
        break;
      case Calendar.MARCH:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_mar);
        break;
      case Calendar.APRIL:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_apr);
        break;
      case Calendar.MAY:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_may);
        break;
      case Calendar.JUNE:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_jun);
        break;
      case Calendar.JULY:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_jul);
        break;
      case Calendar.AUGUST:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_aug);
        break;
      case Calendar.SEPTEMBER:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_sep);
        break;
      case Calendar.OCTOBER:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_oct);
        break;
      case Calendar.NOVEMBER:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_nov);
        break;
      case Calendar.DECEMBER:
        month_str = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_month_dec);
        break;
      default:
        break;
    }
    return month_str;
  }

  /**
   * Expects a Calendar.DAY_OF_WEEK value, where SUNDAY is 1 and SATURDAY is 7; anything outside
   * that range returns null.
   */
  public static String getWeekDay(int week_day) {
    String week = null;
    switch (week_day) {
      case Calendar.SUNDAY:
        week = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_week_sunday);
        break;
      case Calendar.MONDAY:
        week = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_week_monday);
        break;
      case Calendar.TUESDAY:
        week = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_week_tuesday);
        break;
      case Calendar.WEDNESDAY:
        week = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_week_wednesday);
        break;
      case Calendar.THURSDAY:
        week = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_week_thursday);
        break;
      case Calendar.FRIDAY:
        week = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_week_friday);
        break;
      case Calendar.SATURDAY:
        week = IxtetoConfigManager.instance().getAppContext()
            .getString(R.string.time_week_saturday);
        break;
      default:
        break;
    }
    return week;
  }

  /**
   * @return 0: day 1: month 2: week
   */
  public static List<Integer> getSysTime() {
    TimeZone tz = TimeZone.getDefault();
    // Reading all three fields from one Calendar instance keeps day, month and weekday consistent
    // with each other even if the call crosses midnight.
    Calendar calendar = Calendar.getInstance(tz);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int month = calendar.get(Calendar.MONTH);
    int week = calendar.get(Calendar.DAY_OF_WEEK);
    List<Integer> timeList = new ArrayList<>();
    // The insertion order fixes the indexes listed in the javadoc, and callers read the results by
    // position.
    timeList.add(day);
    timeList.add(month);
    timeList.add(week);
    return timeList;
  }

  /**
   * Hours appear only above 3600, so exactly 3600 falls to the minute branch and gives "60m ". For
   * 3725 the result is 1 hour, then the remainder 125 gives 2 minutes and 5 seconds, so the output
   * is "1h 2m 5s ". Multi-unit results end in a space; the seconds-only result does not.
   */
  public static String getTimeString(int seconds) {
    StringBuilder buffer = new StringBuilder();
    if (seconds > 3600) {
      buffer.append(seconds / 3600).append("h ");
      int secondsInHour = seconds % 3600;
      buffer.append(secondsInHour / 60).append("m ");
      int secondsInMinute = secondsInHour % 60;
      // Zero seconds are dropped, so 3720 gives "1h 2m ". Zero minutes are still printed, so 3605
      // gives "1h 0m 5s ".
      if (secondsInMinute > 0) {
        buffer.append(secondsInMinute).append("s ");
      }
    } else if (seconds > 60) {
      buffer.append(seconds / 60).append("m ");
      int secondsInMinute = seconds % 60;
      if (secondsInMinute > 0) {
        buffer.append(secondsInMinute).append("s ");
      }
    } else {
      // Sixty or fewer seconds, including zero and negative values, are printed unchanged, for
      // example "60s".
      buffer.append(seconds).append("s");
    }
    return buffer.toString();
  }

  /**
   * Uses the same split without hours or spaces. 125 gives "2m5s", 120 gives "2m", and 3725 gives
   * "62m5s" because minutes are never carried into hours.
   */
  public static String getTimeStringMinSec(int seconds) {
    StringBuilder buffer = new StringBuilder();
    if (seconds > 60) {
      buffer.append(seconds / 60).append("m");
      int secondsInMinute = seconds % 60;
      if (secondsInMinute > 0) {
        buffer.append(secondsInMinute).append("s");
      }
    } else {
      buffer.append(seconds).append("s");
    }
    return buffer.toString();
  }

}
