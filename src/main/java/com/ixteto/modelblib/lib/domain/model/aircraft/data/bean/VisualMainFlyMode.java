/*
 * Keeps a snapshot of the visual flight settings taken from VisualSettingInfo: the point-fly
 * flags, main fly state, tracking mode and speed. isDataChanged compares two snapshots, so a
 * caller can keep the last one and act only when something differs. The no-argument constructor
 * gives UNKNOWN states, false flags and speed 0.
 */
package com.ixteto.modelblib.lib.domain.model.aircraft.data.bean;

import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.flycontroller.visual.VisualMainFlyState;
import com.ixteto.common.flycontroller.visual.VisualSettingInfo;

public class VisualMainFlyMode {

    private boolean isPointFlyMode;
    private boolean isPointFlyInsideMode;
    private VisualMainFlyState flyState = VisualMainFlyState.UNKNOWN;
    private DynamicTrackMode dynamicTrackMode = DynamicTrackMode.UNKNOWN;
    private int speed;

    public VisualMainFlyMode() {
    }

    public VisualMainFlyMode(VisualSettingInfo visualSettingInfo) {
        isPointFlyMode = visualSettingInfo.isPointFlyMode();
        isPointFlyInsideMode = visualSettingInfo.isPointFlyInsideMode();
        flyState = visualSettingInfo.getVisualMainFlyState();
        dynamicTrackMode = visualSettingInfo.getFollowMode();
        speed = visualSettingInfo.getSpeed();
    }

    public boolean isPointFlyMode() {
        // Either point-fly flag counts, so this is true in outer or inside point-fly mode.
        return isPointFlyMode || isPointFlyInsideMode;
    }

    public DynamicTrackMode getDynamicTrackMode() {
        return dynamicTrackMode;
    }

    public VisualMainFlyState getVisualMainFlyState() {
        return flyState;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Compares all five stored fields, with the two point-fly flags checked separately. Moving
     * from outer to inside point-fly therefore counts as a change even though isPointFlyMode stays
     * true. The argument must not be null.
     */
    public boolean isDataChanged(VisualMainFlyMode flyMode) {
        return isPointFlyMode != flyMode.isPointFlyMode
                || isPointFlyInsideMode != flyMode.isPointFlyInsideMode
                || flyState != flyMode.flyState
                || dynamicTrackMode != flyMode.dynamicTrackMode
                || speed != flyMode.speed;
    }
}
