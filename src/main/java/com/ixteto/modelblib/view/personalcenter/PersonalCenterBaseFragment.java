/*
 * Fragment base binding a personal-center request type to the PERSONAL_CENTER presenter kind, the
 * same kind BindSnBaseActivity uses, with empty loading, failure and populate callbacks that a
 * concrete fragment may override.
 */
package com.ixteto.modelblib.view.personalcenter;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.personalcenter.PersonalCenterPresenter;
import com.ixteto.modelblib.view.base.BaseFragment;

public class PersonalCenterBaseFragment<T extends PersonalCenterPresenter.PersonalCenterBaseRequest> extends BaseFragment<T, PersonalCenterPresenter.PersonalCenterBaseRequest> {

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
