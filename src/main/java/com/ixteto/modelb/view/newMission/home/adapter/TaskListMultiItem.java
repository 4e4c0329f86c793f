/*
 * Row model for the mission list. It holds a title, an icon drawable id, a screenshot path, a
 * subtitle, a row type and an icon-enabled flag. Three constructors cover title rows, new-task
 * entries and history entries. getItemType passes the type's int to the multi-item adapter, which
 * uses it to pick the layout.
 */
package com.ixteto.modelb.view.newMission.home.adapter;

import android.support.annotation.DrawableRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TaskListMultiItem implements MultiItemEntity {

    /**
     * title
     */
    private String title;
    /**
     * 缩略图路径
     */
    private String mapScreenshotPath;
    /**
     * title icon
     */
    @DrawableRes
    private int titleIcon;

    /**
     * Shown as the update-time text on history rows.
     */
    private String subTitle;

    /**
     * Must not be null, because getItemType dereferences it.
     */
    private TaskListType type;

    /**
     * Starts false, so title icons are disabled until setIconEnabled(true) is called.
     */
    private boolean iconEnabled;

    /**
     * Leaves titleIcon at 0 and the path and subtitle null; this suits title rows, which bind
     * neither.
     */
    public TaskListMultiItem(String title, TaskListType type) {
        this.title = title;
        this.type = type;
    }

    /**
     * For history rows the adapter also reads this icon id to pick the type colour.
     */
    public TaskListMultiItem(String title, int titleIcon, TaskListType type) {
        this.type = type;
        this.title = title;
        this.titleIcon = titleIcon;
    }

    public TaskListMultiItem(String title, int titleIcon, String mapScreenshotPath, String subTitle, TaskListType type) {
        this.type = type;
        this.title = title;
        this.titleIcon = titleIcon;
        this.mapScreenshotPath = mapScreenshotPath;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(int titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getMapScreenshotPath() {
        return mapScreenshotPath;
    }

    public void setMapScreenshotPath(String mapScreenshotPath) {
        this.mapScreenshotPath = mapScreenshotPath;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public TaskListType getType() {
        return type;
    }

    public void setType(TaskListType type) {
        this.type = type;
    }

    /**
     * Throws NullPointerException if the type was never set or was set to null.
     */
    @Override
    public int getItemType() {
        return type.getValue();
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    public void setIconEnabled(boolean iconEnabled) {
        this.iconEnabled = iconEnabled;
    }
}
