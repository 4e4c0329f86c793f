/*
 * Activity base for firmware version screens that, unlike the upgrade base, uses the
 * aircraft-setting request type and the SettingSTATE presenter kind and supplies empty view
 * callbacks; it does not hide the navigation bar on resume.
 */
package com.ixteto.modelblib.view.firmwareupgrade;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.view.base.BaseActivity;

public class FirmwareVersionBaseActivity<T extends AircraftSettingPresenter.AircraftSettingRequest> extends BaseActivity<T, AircraftSettingPresenter.AircraftSettingRequest> {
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
        return PresenterManager.PresenterType.SettingSTATE;
    }
}
