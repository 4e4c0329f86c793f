/*
 * Describes one visual setting entry. It has a fixed title and an integer type, plus a display
 * value that can be changed and starts out empty.
 */
package com.ixteto.modelb.view.aircraft.engine;

public class VisualSettingModule {

    /**
     * The codes jump from 2 to 10, leaving 3 to 9 unused; any new code must not collide with the
     * existing ones.
     */
    public static final int ENABLE_VISUAL_OBSTACLE_SYSTEM = 0;
    public static final int ENABLE_RADAR = 1;
    public static final int ADVANCED_SETTING = 2;
    public static final int ENABLE_DOWNWARD_VISION_POSITIONING = 10;
    public static final int ENABLE_LANDING_PROTECTION = 11;
    public static final int ENABLE_ACCURATE_LANDING = 12;
    public static final int ENABLE_GO_HOME_CHECK = 13;

    private final int type;
    private final String title;
    private String value;

    public VisualSettingModule(String title, int type) {
        this.type = type;
        this.title = title;
        // The value starts as an empty string rather than null, so getValue returns null only
        // after setValue has been passed null.
        this.value = "";
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
