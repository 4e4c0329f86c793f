/*
 * Two modes for mission settings, normal and advanced.
 */
package com.ixteto.modelblib.view.map;

public enum MissionSettingMode {

    NORMAL, ADVANCED
}
