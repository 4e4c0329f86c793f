/*
 * Declares the home screen values as getter and setter pairs: drone and remote-controller battery
 * percent, GPS count, and whether video has started.
 */
package com.ixteto.modelblib.lib.presenter.state;

/**
 * 主页面的数据管理
 */
public interface HomeState {
    int getDroneBatteryPercent();

    int getRemoteControllerBatteryPercent();

    void setDroneBatteryPercent(int droneBatteryPercent);

    void setRemoteControllerBatteryPercent(int remoteControllerBatteryPercent);

    int getGpsCount();

    void setGpsCount(int gpsCount);

    boolean isVideoStarted();

    void setVideoStarted(boolean videoStarted);

}
