/*
 * Mutable bean describing one camera setting entry: an item and a parameter with their display
 * strings, an icon, colours, a view type and flags for selection, enablement and rank. Every field
 * is read and written through plain getters and setters, with no checks.
 */
package com.ixteto.modelblib.lib.domain.model.camera.bean;

public class CameraSettingData {
    private String item;
    private String itemUiStr;
    private String parameter;
    private String parameterUiStr;
    /**
     * The int fields such as the icon and colours default to 0, and the strings to null, until
     * their setters run.
     */
    private int parameterUiIcon;
    private String parentParameterUiStr;
    /**
     * Stored as given with no range check; callers decide what each number means.
     */
    private int viewType;
    private int parameterUiStrColor;
    private boolean selected;
    /**
     * Starts true, unlike every other flag, so a new entry counts as enabled until
     * setEnabled(false) is called.
     */
    private boolean isEnabled = true;
    private boolean isPhotoOrVideo;
    private boolean isThirdRank;
    private boolean isFourRank;
    private boolean hasThirdRank;
    private boolean hasFourRank;

    public boolean isPhotoOrVideo() {
        return isPhotoOrVideo;
    }

    public void setPhotoOrVideo(boolean photoOrVideo) {
        isPhotoOrVideo = photoOrVideo;
    }

    public boolean isThirdRank() {
        return isThirdRank;
    }

    public void setThirdRank(boolean thirdRank) {
        isThirdRank = thirdRank;
    }

    public boolean isFourRank() {
        return isFourRank;
    }

    public void setFourRank(boolean fourRank) {
        isFourRank = fourRank;
    }

    /**
     * For the has flags the getter adds an is prefix, so hasThirdRank is read with isHasThirdRank,
     * while isThirdRank is read with isThirdRank and set with setThirdRank.
     */
    public boolean isHasThirdRank() {
        return hasThirdRank;
    }

    public void setHasThirdRank(boolean hasThirdRank) {
        this.hasThirdRank = hasThirdRank;
    }

    public boolean isHasFourRank() {
        return hasFourRank;
    }

    public void setHasFourRank(boolean hasFourRank) {
        this.hasFourRank = hasFourRank;
    }

    /**
     * Declared here among the methods, but like the other ints it stays 0 until set.
     */
    private int itemUiStrColor;

    @Override
    public String toString() {
        // Omits itemUiStrColor and the four rank flags, so two entries that differ only in those
        // print the same.
        return "CameraSettingData{" +
                "item='" + item + '\'' +
                ", itemUiStr='" + itemUiStr + '\'' +
                ", parameter='" + parameter + '\'' +
                ", parameterUiStr='" + parameterUiStr + '\'' +
                ", parameterUiIcon=" + parameterUiIcon +
                ", parentParameterUiStr='" + parentParameterUiStr + '\'' +
                ", viewType=" + viewType +
                ", parameterUiStrColor=" + parameterUiStrColor +
                ", selected=" + selected +
                ", isEnabled=" + isEnabled +
                ", isPhotoOrVideo=" + isPhotoOrVideo +
                '}';
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public int getParameterUiStrColor() {
        return parameterUiStrColor;
    }

    public int getItemUiStrColor() {
        return itemUiStrColor;
    }

    public void setItemUiStrColor(int itemUiStrColor) {
        this.itemUiStrColor = itemUiStrColor;
    }

    public void setParameterUiStrColor(int parameterUiStrColor) {
        this.parameterUiStrColor = parameterUiStrColor;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getParentParameterUiStr() {
        return parentParameterUiStr;
    }

    public void setParentParameterUiStr(String parentParameterUiStr) {
        this.parentParameterUiStr = parentParameterUiStr;
    }

    public String getItemUiStr() {
        return itemUiStr;
    }

    public void setItemUiStr(String itemUiStr) {
        this.itemUiStr = itemUiStr;
    }

    /**
     * Only stores the flag; it does not clear selection on any other entry.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getParameterUiStr() {
        return parameterUiStr;
    }

    public void setParameterUiStr(String parameterUiStr) {
        this.parameterUiStr = parameterUiStr;
    }

    public int getParameterUiIcon() {
        return parameterUiIcon;
    }

    public void setParameterUiIcon(int parameterUiIcon) {
        this.parameterUiIcon = parameterUiIcon;
    }
}
