/*
 * Process-wide holder for the latest aircraft data: battery info, flight-controller info in both
 * Evo and generic forms, a warning-state integer, camera, remote-controller and gimbal-angle info,
 * and an int array named rockData. Callers reach the one shared object through getInstance and
 * then read or replace each field through its getter/setter pair. Nothing is computed, merged or
 * validated. A getter returns whatever the last setter stored.
 */
package com.ixteto.modelblib.lib.presenter;

import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.camera.xb015.XB015CameraInfo;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.gimbal.evo.EvoAngleInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;

public class EvoFlightData {

    /**
     * Stays null until the first getInstance call creates the object.
     */
    private static EvoFlightData instance = null;

    /**
     * Every reference field starts as null and warningState starts at 0, so readers must handle
     * these defaults before any setter has run.
     */
    private EvoBatteryInfo evoBatteryInfo;
    /**
     * FlyController告警状态
     */
    private EvoFlyControllerInfo evoFlyControllerInfo;
    /**
     * 告警类型
     */
    private int warningState;

    private XB015CameraInfo xb015CameraInfo;

    private RemoteControllerInfo remoteControllerInfo;

    private EvoAngleInfo evoAngleInfo;

    /**
     * The array is kept by reference. If a caller changes the array it passed in, getRockData
     * returns the changed contents.
     */
    private int[] rockData;

    private FlyControllerInfo flyControllerInfo;


    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static EvoFlightData getInstance() {
        if (instance == null) {
            instance = new EvoFlightData();
        }
        return instance;
    }

    public EvoBatteryInfo getEvoBatteryInfo() {
        return evoBatteryInfo;
    }

    public void setEvoBatteryInfo(EvoBatteryInfo evoBatteryInfo) {
        this.evoBatteryInfo = evoBatteryInfo;
    }

    public EvoFlyControllerInfo getEvoFlyControllerInfo() {
        return evoFlyControllerInfo;
    }

    public void setEvoFlyControllerInfo(EvoFlyControllerInfo evoFlyControllerInfo) {
        this.evoFlyControllerInfo = evoFlyControllerInfo;
    }

    public int getWarningState() {
        return warningState;
    }

    /**
     * Any int is stored as given; it is not checked against the warning constants.
     */
    public void setWarningState(int warningState) {
        this.warningState = warningState;
    }

    public XB015CameraInfo getXb015CameraInfo() {
        return xb015CameraInfo;
    }

    public void setXb015CameraInfo(XB015CameraInfo xb015CameraInfo) {
        this.xb015CameraInfo = xb015CameraInfo;
    }

    public RemoteControllerInfo getRemoteControllerInfo() {
        return remoteControllerInfo;
    }

    public void setRemoteControllerInfo(RemoteControllerInfo remoteControllerInfo) {
        this.remoteControllerInfo = remoteControllerInfo;
    }

    public EvoAngleInfo getEvoAngleInfo() {
        return evoAngleInfo;
    }

    public void setEvoAngleInfo(EvoAngleInfo evoAngleInfo) {
        this.evoAngleInfo = evoAngleInfo;
    }

    public int[] getRockData() {
        return rockData;
    }

    public void setRockData(int[] rockData) {
        this.rockData = rockData;
    }

    public FlyControllerInfo getFlyControllerInfo() {
        return flyControllerInfo;
    }

    public void setFlyControllerInfo(FlyControllerInfo flyControllerInfo) {
        this.flyControllerInfo = flyControllerInfo;
    }
}
