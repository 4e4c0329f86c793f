/*
 * Relays the fly mode and visual setting updates to mission edit screens. onChange for
 * EvoFlyControllerInfo only stores the latest snapshot. doBusiness, run by AbsListenerExecutor,
 * reads the snapshot's fly mode and posts a task to mHandler. onChange for VisualSettingInfo posts
 * a task right away, passing a VisualMainFlyMode built from the info. Both tasks walk the shared
 * mEditUis set, call only the first MissionEditActivityUi it yields, and stop. The set is kept by
 * reference, so UIs added or removed elsewhere take effect at the next posted task.
 */
package com.ixteto.modelblib.lib.presenter.map;

import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.visual.VisualSettingInfo;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualMainFlyMode;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;
import com.ixteto.modelblib.lib.presenter.newMission.MissionEditActivityPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;

import java.util.Set;

public class MissionListenerEvoExecutor extends AbsListenerExecutor
        implements EvoDataExecutor.FlyControllerInfoListener, BaseDataExecutor.RemoteButtonControllerListener, EvoDataExecutor.VisualSettingInfoListener {

    private EvoFlyControllerInfo mFlyControllerInfo;
    private ApplicationState mApplicationState;
    private Set<MissionEditActivityPresenter.MissionEditActivityUi> mEditUis;

    public MissionListenerEvoExecutor(ApplicationState applicationState, Set<MissionEditActivityPresenter.MissionEditActivityUi> editUis) {
        super(true);
        mApplicationState = applicationState;
        mEditUis = editUis;
    }

    @Override
    public void onChange(EvoFlyControllerInfo flyControllerInfo) {
        mFlyControllerInfo = flyControllerInfo;
    }

    @Override
    protected void doBusiness() {
        if (mFlyControllerInfo != null) {
            FlyControllerStatus status = mFlyControllerInfo.getFlyControllerStatus();
            if (status != null) {
                FlyMode flyMode = status.getFlyMode();
                if (flyMode != null) {
                    // The lambda captures flyMode, so the posted task uses the value read in this
                    // run even if a newer update arrives before the task executes.
                    mHandler.post(() -> {
                        // The break stops after one UI, so when several edit UIs are registered
                        // only the one the set's iterator yields first is updated; which one that
                        // is depends on the Set implementation.
                        for (BaseUiController.Ui ui : mEditUis) {
                            if (ui instanceof MissionEditActivityPresenter.MissionEditActivityUi) {
                                ((MissionEditActivityPresenter.MissionEditActivityUi) ui).onFlyModeUpdate(flyMode);
                                break;
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onChange(RemoteControllerNavigateButtonEvent rcControlBtnEvent) {
        switch (rcControlBtnEvent) {
            case CUSTOM_BUTTON_SHORT_A:
                break;
            case CUSTOM_BUTTON_SHORT_B:
                break;
        }
    }

    @Override
    public void onChange(VisualSettingInfo visualSettingInfo) {
        // Every visual setting update posts a task, with no null or change test, and the
        // VisualMainFlyMode is constructed only when the task runs on the handler.
        mHandler.post(() -> {
            for (BaseUiController.Ui ui : mEditUis) {
                if (ui instanceof MissionEditActivityPresenter.MissionEditActivityUi) {
                    ((MissionEditActivityPresenter.MissionEditActivityUi) ui).onVisualMainFlyMode(
                            new VisualMainFlyMode(visualSettingInfo));
                    break;
                }
            }
        });
    }
}
