/*
 * Fragment base bound to the AircraftSTATE presenter; its empty overrides of the loading, failure
 * and populate callbacks let it be used directly or extended, with T narrowing the
 * AircraftStateRequest the presenter hands in through setRequestManager.
 */
package com.ixteto.modelblib.view.aircraft;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.aircraft.AircraftStatePresenter;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.view.base.BaseFragment;

public class AircraftStateBaseFragment<T extends AircraftStatePresenter.AircraftStateRequest> extends BaseFragment<T,
        AircraftStatePresenter.AircraftStateRequest> {
    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void onFailed(IxtetoError ixtetoError) {

    }

    @Override
    public void populateUi() {

    }

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.AircraftSTATE;
    }
}
