/*
 * Keeps one version string per firmware module in a list indexed by the FirmwareVersionModuleType
 * constants, with every slot starting as N/A. Each of the 22 slots has exactly one setter, which
 * overwrites only that slot. getFirmwareVersionList returns the live list itself, so callers see
 * later updates and any change they make shows up here too.
 */
package com.ixteto.modelblib.lib.presenter.setting.general;

import java.util.ArrayList;
import java.util.List;

import static com.ixteto.modelblib.lib.presenter.setting.general.FirmwareVersionModuleType.*;

public class FirmwareVersionStateManager {

    /**
     * The size is fixed by the constructor, because the setters only replace entries and never add
     * or remove them.
     */
    private final List<String> versionList;

    public FirmwareVersionStateManager() {
        versionList = new ArrayList<>();
        // Runs while i is at most ESC4 (21), so it adds 22 entries, indexes 0 through 21.
        for (int i = 0; i <= ESC4; i++) {
            versionList.add("N/A");
        }
    }

    /**
     * Returns the field itself rather than a copy.
     */
    public List<String> getFirmwareVersionList() {
        return versionList;
    }

    public void setFlightControlVersion(String flightControlVersion) {
        // A null argument is stored as null and replaces N/A.
        versionList.set(FLIGHT_CONTROL, flightControlVersion);
    }

    public void setCameraVersion(String cameraVersion) {
        versionList.set(CAMERA, cameraVersion);
    }

    public void setDspVersion(String dspVersion) {
        versionList.set(DSP, dspVersion);
    }

    public void setRouterVersion(String routerVersion) {
        versionList.set(ROUTER, routerVersion);
    }

    public void setGimbalVersion(String gimbalVersion) {
        versionList.set(GIMBAL, gimbalVersion);
    }

    public void setGimbalBootloaderVersion(String gimbalBootloaderVersion) {
        versionList.set(GIMBAL_BOOTLOADER, gimbalBootloaderVersion);
    }

    public void setGimbalPitchESCVersion(String gimbalPitchESCVersion) {
        versionList.set(GIMBAL_PITCH, gimbalPitchESCVersion);
    }

    public void setGimbalRollESCVersion(String gimbalRollESCVersion) {
        versionList.set(GIMBAL_ROLL, gimbalRollESCVersion);
    }

    public void setGimbalYawESCVersion(String gimbalYawESCVersion) {
        versionList.set(GIMBAL_YAW, gimbalYawESCVersion);
    }

    public void setRcVersion(String rcVersion) {
        versionList.set(REMOTE_CONTROLLER, rcVersion);
    }

    public void setRcDspVersion(String rcDspVersion) {
        versionList.set(REMOTE_CONTROLLER_DSP, rcDspVersion);
    }

    public void setRepeaterVersion(String repeaterVersion) {
        versionList.set(REPEATER, repeaterVersion);
    }

    /**
     * The setter order differs from the slot order; the list position comes only from the constant
     * (RF_TRANSMITTER 16, RF_RECEIVER 15).
     */
    public void setRFTXVersion(String rftxVersion) {
        versionList.set(RF_TRANSMITTER, rftxVersion);
    }

    public void setRFRXVersion(String rfrxVersion) {
        versionList.set(RF_RECEIVER, rfrxVersion);
    }

    public void setBatteryVersion(String batteryVersion) {
        versionList.set(BATTERY, batteryVersion);
    }

    public void setOpticalFlowVersion(String opticalFlowVersion) {
        versionList.set(OPTICAL_FLOW, opticalFlowVersion);
    }

    public void setSonarVersion(String sonarVersion) {
        versionList.set(SONAR, sonarVersion);
    }

    public void setTransferBoardVersion(String transferBoardVersion) {
        versionList.set(TRANSFER_BOARD, transferBoardVersion);
    }


    /**
     * The four ESC setters fill the last four slots, 18 to 21.
     */
    public void setESCVersion_1(String escVersion) {
        versionList.set(ESC1, escVersion);
    }

    public void setESCVersion_2(String escVersion) {
        versionList.set(ESC2, escVersion);
    }
    public void setESCVersion_3(String escVersion) {
        versionList.set(ESC3, escVersion);
    }
    public void setESCVersion_4(String escVersion) {
        versionList.set(ESC4, escVersion);
    }
}
