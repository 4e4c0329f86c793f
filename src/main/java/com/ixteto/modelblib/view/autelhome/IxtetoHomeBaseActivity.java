package com.ixteto.modelblib.view.autelhome;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.autelhome.IxtetoHomePresenter;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.view.base.BaseActivity;

/**
 * Base for home screens, bound to IXTETO_HOME. BaseActivity's locale receiver skips instances of
 * this class, so they are not finished on a language change.
 */
public abstract class IxtetoHomeBaseActivity<T extends IxtetoHomePresenter.IxtetoHomeDataRequest> extends BaseActivity<T,
        IxtetoHomePresenter.IxtetoHomeDataRequest> {

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.IXTETO_HOME;
    }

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
    protected void onResume() {
        // The navigation bar is hidden again on each resume so the screen stays full-screen.
        super.onResume();
        hideNavigationBar();
    }
}
