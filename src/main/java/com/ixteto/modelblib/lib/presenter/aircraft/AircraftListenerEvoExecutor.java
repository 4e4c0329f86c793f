/*
 * Feeds battery, remote-controller and Evo flight-controller updates into a shared
 * AircraftEvoState and refreshes header UIs. Battery and remote updates only store their data. A
 * flight-controller update stores its data and then posts a task that pushes the current battery,
 * remote and flight-controller header data, plus the fly mode, to each AircraftHeaderUi. As a
 * result, header screens repaint only on flight-controller updates, showing whatever battery and
 * remote values were stored last.
 */
package com.ixteto.modelblib.lib.presenter.aircraft;

import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;
import com.ixteto.modelblib.lib.presenter.state.AircraftEvoState;

import java.util.Set;

/**
 * AircraftListenerEvoExecutor
 */
public class AircraftListenerEvoExecutor extends AbsListenerExecutor
        implements EvoDataExecutor.BatteryListener,
        EvoDataExecutor.FlyControllerInfoListener,
        BaseDataExecutor.RemoteControllerInfoListener {
    private final AircraftEvoState mAircraftState;
    private final Set<AircraftStatePresenter.AircraftStateUi> mUIs;

    private int remoteControllerBatteryPercent;

    /**
     * AircraftListenerEvoExecutor
     * @param aircraftState aircraftState
     * @param uis uis
     * @param start start
     */
    public AircraftListenerEvoExecutor(AircraftEvoState aircraftState,
                                       Set<AircraftStatePresenter.AircraftStateUi> uis, boolean start) {
        super(start);
        this.mAircraftState = aircraftState;
        this.mUIs = uis;
        // Sets the inherited SCHEDULE_TIMELAPSE field to 200 after the base constructor has run.
        SCHEDULE_TIMELAPSE = 200;
    }

    @Override
    public void onChange(EvoBatteryInfo batteryState) {
        mAircraftState.setBatteryStatus(batteryState);
    }

    @Override
    public void onChange(RemoteControllerInfo info) {
        mAircraftState.setRemoteStatus(info);
    }

    @Override
    protected void doBusiness() {
    }

    @Override
    public void onChange(EvoFlyControllerInfo info) {
        // The state is updated before posting, so the posted task reads header data that already
        // includes this info.
        mAircraftState.setFlyControlInfo(info);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AircraftStatePresenter.AircraftStateUi item : mUIs) {
                    // Only AircraftHeaderUi entries are refreshed; other AircraftStateUi kinds in
                    // the set are skipped. The fly mode comes from the info captured by this call,
                    // but the header data is read from the state when the task runs, so it may
                    // already reflect a later update.
                    if (item instanceof AircraftStatePresenter.AircraftHeaderUi) {
                        ((AircraftStatePresenter.AircraftHeaderUi) item).showBatteryStatusHeaderData(mAircraftState.getAircraftHeaderStateData().getAircraftBatteryHeaderData());
                        ((AircraftStatePresenter.AircraftHeaderUi) item).showRemoteStatusHeaderData(mAircraftState.getAircraftHeaderStateData().getAircraftRemoteHeaderData());
                        ((AircraftStatePresenter.AircraftHeaderUi) item).showFlyControllerHeaderData(mAircraftState.getAircraftHeaderStateData().getAircraftFlyControlHeaderData());
                        ((AircraftStatePresenter.AircraftHeaderUi) item).notifyFlyMode(info.getFlyControllerStatus().getFlyMode());
                    }
                }

            }
        });
    }
}
