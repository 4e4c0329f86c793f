package com.ixteto.common.remotecontroller;

/**
 * State of the remote controller pushed by it (fields named as the keys of the JSON body):
 * battery, control link and image link quality in percent, stick calibration state.
 */
public class RemoteControllerInfo {
    private int batteryCapacityPercentage;
    private int controllerSignalPercentage;
    private int DSPPercentage;
    private RemoteControllerStickCalibration stickCalibration = RemoteControllerStickCalibration.NO_CALIBRATE;

    public int getBatteryCapacityPercentage() {
        return batteryCapacityPercentage;
    }

    public int getControllerSignalPercentage() {
        return controllerSignalPercentage;
    }

    public int getDSPPercentage() {
        return DSPPercentage;
    }

    public RemoteControllerStickCalibration getStickCalibration() {
        return stickCalibration;
    }
}
