/*
 * Activity base binding a personal-center request type to the PERSONAL_CENTER presenter kind, with
 * empty loading, failure and populate callbacks for subclasses to override; it shares that
 * presenter kind with the personal-center fragment base and does not touch the navigation bar.
 */
package com.ixteto.modelblib.view.personalcenter;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.view.base.BaseActivity;

public class BindSnBaseActivity<T extends  PersonalCenterPresenter.PersonalCenterBaseRequest> extends BaseActivity<T,  PersonalCenterPresenter.PersonalCenterBaseRequest> {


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
        return PresenterManager.PresenterType.PERSONAL_CENTER;
    }
}
