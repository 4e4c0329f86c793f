/*
 * Abstract fragment base that ties a codec request type to the CODEC presenter kind and supplies
 * empty implementations of the four view callbacks, so a concrete codec fragment overrides only
 * those it needs.
 */
package com.ixteto.modelblib.view.codec;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.codec.CodecPresenter;
import com.ixteto.modelblib.view.base.BaseFragment;

public abstract class CodecBaseFragment<T extends CodecPresenter.CodecRequest> extends BaseFragment<T, CodecPresenter.CodecRequest> {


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

        return PresenterManager.PresenterType.CODEC;
    }

}
