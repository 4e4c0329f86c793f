/*
 * Fragment counterpart of the setting base activity. It returns the same SettingSTATE presenter
 * type and leaves the loading, population and failure callbacks empty for subclasses.
 */
package com.ixteto.modelblib.view.setting;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.view.base.BaseFragment;

public class AircraftSettingBaseFragment<T extends AircraftSettingPresenter.AircraftSettingRequest> extends BaseFragment<T, AircraftSettingPresenter.AircraftSettingRequest> {


    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.SettingSTATE;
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

    /**
     * Errors are dropped here, so a subclass must override this to show failures to the user.
     */
    @Override
    public void onFailed(IxtetoError error) {

    }

}
