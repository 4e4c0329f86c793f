/*
 * Holds two shared string constants used as keys, one for beginner mode and one for the setting
 * entrance.
 */
package com.ixteto.modelb.view.aircraft.engine;

public class AircraftConst {
    public static final String AIRCRAFT_BEGINNER_MODE_KEY = "beginner_mode";
    public static final String AIRCRAFT_SETTING_ENTRANCE_KEY = "setting_entrance";
}
