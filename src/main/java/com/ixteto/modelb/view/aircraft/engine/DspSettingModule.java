/*
 * Immutable entry that pairs an integer type code with a name; the constructor takes any int, not
 * only the five TYPE_ codes from 0 to 4.
 */
package com.ixteto.modelb.view.aircraft.engine;

public class DspSettingModule{

    public static final int TYPE_CHANNEL = 0;
    public static final int TYPE_CHANNEL_CHART = 1;
    public static final int TYPE_BROADBAND = 2;
    public static final int TYPE_TRANSMISSION = 3;
    public static final int TYPE_SDCARD = 4;

    public final int type;
    public final String name;

    public DspSettingModule(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
