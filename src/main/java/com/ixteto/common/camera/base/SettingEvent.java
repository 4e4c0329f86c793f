package com.ixteto.common.camera.base;

/**
 * Tells that a camera setting was changed on the camera side; the name is the setting's
 * protocol name.
 */
public class SettingEvent {
    private final String name;

    public SettingEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "SettingEvent{" + name + "}";
    }
}
