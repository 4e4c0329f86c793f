/*
 * Serves as the listener executor for the sample presenter and implements both the fly-warning and
 * flight-controller-info listener interfaces. It stores the SampleState and UI set handed to it,
 * but onWarning, onChange and doBusiness have empty bodies, so events that reach it change neither
 * state nor UI.
 */
package com.ixteto.modelblib.lib.presenter.sample;

import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.XStarDataExecutor;
import com.ixteto.modelblib.lib.presenter.state.SampleState;

import java.util.Set;

public class SampleListenerExecutor extends AbsListenerExecutor implements BaseDataExecutor.FlyWarningListener,
        XStarDataExecutor.FlyControllerInfoListener {

    /**
     * Both fields come from SamplePresenter's constructor, and no method shown here reads them.
     */
    private final SampleState mSampleState;
    private final Set<SamplePresenter.SampleUi> mUIs;

    public SampleListenerExecutor(SampleState dashboardState, Set<SamplePresenter.SampleUi> uis) {
        super(Boolean.FALSE);

        mSampleState = dashboardState;
        mUIs = uis;
    }

    @Override
    public void onWarning(ARMWarning armWarning, MagnetometerState magnetometerState) {

    }

    @Override
    protected void doBusiness() {

    }

    @Override
    public void onChange(FlyControllerInfo flyControllerInfo) {

    }
}
