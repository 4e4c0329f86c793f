/*
 * Abstract activity base binding a sample request type to the SAMPLE presenter kind with empty
 * loading and failure callbacks; unlike the other bases it does not implement populateUi here, so
 * that comes from the superclass or a subclass.
 */
package com.ixteto.modelblib.view.sample;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.sample.SamplePresenter;
import com.ixteto.modelblib.view.base.BaseActivity;

public abstract class SampleBaseActivity<T extends SamplePresenter.SampleDataRequest> extends BaseActivity<T, SamplePresenter.SampleDataRequest> {

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.SAMPLE;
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

}
