/*
 * Base activity for aircraft setting screens. It is typed on a subclass of the setting request and
 * uses the SettingSTATE presenter type. Its view callbacks do nothing until a subclass overrides
 * them.
 */
package com.ixteto.modelblib.view.setting;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.view.base.BaseActivity;

public class AircraftSettingBaseActivity<T extends AircraftSettingPresenter.AircraftSettingRequest> extends BaseActivity<T,AircraftSettingPresenter.AircraftSettingRequest> {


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

    @Override
    public void onFailed(IxtetoError error) {

    }

    @Override
    public void onResume() {
        super.onResume();//强制隐藏虚拟导航按键
        // This runs after super.onResume, so the bar is hidden again each time the activity
        // returns to the foreground.
        hideNavigationBar();
    }

}
