/*
 * Describes one entry in a camera settings list: a text key, a value of any type, an integer item
 * type and an enabled flag. Every field can be changed after construction through its setter.
 */
package com.ixteto.modelblib.lib.domain.model.aircraft.data.bean;

public class CameraGeneralSettingItemData {
    private String settingKey;
    private Object settingValue;
    private int itemType;
    private boolean enable;

    /**
     * New items always start enabled; call setEnable(false) afterwards to grey one out.
     */
    public CameraGeneralSettingItemData(String settingKey, Object settingValue, int itemType) {
        this.settingKey = settingKey;
        this.settingValue = settingValue;
        this.itemType = itemType;
        this.enable = true;
    }

    @Override
    public String toString() {
        return "BottomMoreSettingItemData{" +
                "settingKey='" + settingKey + '\'' +
                ", settingValue='" + settingValue + '\'' +
                '}';
    }

    public String getSettingKey() {
        return settingKey;
    }

    public void setSettingKey(String settingKey) {
        this.settingKey = settingKey;
    }

    public Object getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(Object settingValue) {
        this.settingValue = settingValue;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
