/*
 * Abstract activity base binding a model-choice request type to the MODEL_CHOICE presenter kind,
 * with empty view callbacks and the navigation bar hidden on each resume.
 */
package com.ixteto.modelblib.view.modelchoice;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.modelchoice.ModelChoicePresenter;
import com.ixteto.modelblib.view.base.BaseActivity;

public abstract class ModelChoiceBaseActivity<T extends ModelChoicePresenter.ModelChoiceDataRequest> extends BaseActivity<T, ModelChoicePresenter.ModelChoiceDataRequest> {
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

    /**
     * This override is public, where the other bases keep onResume protected; super still runs
     * before the bar is hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideNavigationBar();
    }

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.MODEL_CHOICE;
    }

}
