/*
 * Fragment base for aircraft warning screens, using the WarnSTATE presenter type and typed on a
 * subclass of the warning request. All view callbacks are empty, and subclasses override the ones
 * they need.
 */
package com.ixteto.modelblib.view.warn;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.warn.WarnPresenter;
import com.ixteto.modelblib.view.base.BaseFragment;

public class AircraftWarnBaseFragment<T extends WarnPresenter.WarnRequest> extends BaseFragment<T, WarnPresenter.WarnRequest> {
    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.WarnSTATE;
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void populateUi() {

    }

    @Override
    public void onFailed(IxtetoError error) {

    }
}
