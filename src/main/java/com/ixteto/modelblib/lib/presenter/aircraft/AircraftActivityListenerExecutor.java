/*
 * Relays visual-setting changes to the activity UI. When onChange receives a VisualSettingInfo, it
 * posts a task to mHandler that wraps the info in a VisualMainFlyMode and hands it to the first
 * AircraftActivityUi in the UI set. The presenter that builds this executor supplies that set.
 * doBusiness is empty, so this is the only work the executor does.
 */
package com.ixteto.modelblib.lib.presenter.aircraft;

import com.ixteto.common.flycontroller.visual.VisualSettingInfo;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualMainFlyMode;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;

import java.util.Set;

/**
 * AircraftActivityListenerExecutor
 */
public class AircraftActivityListenerExecutor extends AbsListenerExecutor
        implements EvoDataExecutor.VisualSettingInfoListener {
    private ApplicationState applicationState;
    private Set<AircraftActivityPresenter.AircraftActivityUi> mUIs;

    /**
     * AircraftActivityListenerExecutor
     * @param applicationState applicationState
     * @param uis uis
     */
    public AircraftActivityListenerExecutor(ApplicationState applicationState, Set<AircraftActivityPresenter.AircraftActivityUi> uis) {
        super(false);
        this.applicationState = applicationState;
        this.mUIs = uis;
    }

    @Override
    protected void doBusiness() {

    }

    @Override
    public void onChange(VisualSettingInfo visualSettingInfo) {
        // The loop runs inside the posted task, so it sees the UI set as it is when the handler
        // runs the task, not as it was when the change arrived.
        mHandler.post(() -> {
            for (BaseUiController.Ui ui : mUIs) {
                if (ui instanceof AircraftActivityPresenter.AircraftActivityUi) {
                    ((AircraftActivityPresenter.AircraftActivityUi) ui).onVisualMainFlyMode(new VisualMainFlyMode(visualSettingInfo));
                    // break stops after the first match, so if several UIs are registered only one
                    // receives the mode.
                    break;
                }
            }
        });
    }
}
