/*
 * Immutable entry that pairs an integer type code with a display name for one remote controller
 * setting; the codes run 0 to 5, and the constructor accepts any int.
 */
package com.ixteto.modelb.view.aircraft.engine;

public class RemoteSettingModule {

    public static final int TYPE_CALIBRATE = 0;
    public static final int TYPE_STICKMODE = 1;
    public static final int TYPE_BUTTON_CUSTOM = 2;
    public static final int TYPE_BIND = 3;
    public static final int TYPE_BIND_TEACHER_NOTE = 4;
    public static final int TYPE_BIND_STUDENT_NOTE = 5;

    public final int type;
    public final String name;

    public RemoteSettingModule(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
