/*
 * Fragment base binding a map request type to the MapSTATE presenter kind, with empty loading,
 * failure and populate callbacks that concrete map fragments may override; errors passed to
 * onFailed are dropped unless a subclass handles them.
 */
package com.ixteto.modelblib.view.map;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.map.MapPresenter;
import com.ixteto.modelblib.view.base.BaseFragment;

public class MapBaseFragment<T extends MapPresenter.MapBaseRequest> extends BaseFragment<T, MapPresenter.MapBaseRequest> {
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
        return PresenterManager.PresenterType.MapSTATE;
    }
}
