/*
 * Holds the home screen's telemetry values and video flag, written by listener callbacks and read
 * by the periodic executor. The fields are volatile, so a write on one thread is visible to
 * readers on another. Each field is updated on its own, so a reader may see values from different
 * pushes. Until set, the numbers read 0 and the video flag reads false.
 */
package com.ixteto.modelblib.lib.presenter.autelhome;

import com.ixteto.modelblib.lib.presenter.state.HomeState;

public class HomeStateImpl implements HomeState {
    private volatile int remoteControllerBatteryPercent;
    private volatile int droneBatteryPercent;
    private volatile int gpsCount;
    private volatile boolean videoStarted;

    @Override
    public boolean isVideoStarted() {
        return videoStarted;
    }

    @Override
    public void setVideoStarted(boolean isStarted) {
        videoStarted = isStarted;
    }

    @Override
    public void setDroneBatteryPercent(int droneBatteryPercent) {
        this.droneBatteryPercent = droneBatteryPercent;
    }

    @Override
    public void setRemoteControllerBatteryPercent(int remoteControllerBatteryPercent) {
        this.remoteControllerBatteryPercent = remoteControllerBatteryPercent;
    }

    @Override
    public void setGpsCount(int gpsCount) {
        this.gpsCount = gpsCount;
    }

    @Override
    public int getGpsCount() {
        return gpsCount;
    }

    @Override
    public int getDroneBatteryPercent() {
        return droneBatteryPercent;
    }

    @Override
    public int getRemoteControllerBatteryPercent() {
        return remoteControllerBatteryPercent;
    }

}
