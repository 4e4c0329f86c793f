/*
 * Base activity for mission screens. It hides the navigation bar on every resume, selects the
 * MISSION_EDIT presenter type, and gives empty bodies to the loading, populate and failure
 * callbacks, which subclasses may override.
 */
package com.ixteto.modelb.view.newMission.home;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.view.base.BaseActivity;

public class MissionBaseActivity<T> extends BaseActivity<T,T> {

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigationBar();
    }

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.MISSION_EDIT;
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
