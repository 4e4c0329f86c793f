/*
 * Fragment base for VR screens that returns the VisualReality presenter type. Unlike the VR
 * activity, it is not abstract and does not hide the navigation bar.
 */
package com.ixteto.modelblib.view.vr;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.vr.VRPresenter;
import com.ixteto.modelblib.view.base.BaseFragment;

public class VRBaseFragment<T extends VRPresenter.VRDataRequest> extends BaseFragment<T, VRPresenter.VRDataRequest> {
    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.VisualReality;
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

    /**
     * This is empty, so failures reach no UI unless a subclass overrides it.
     */
    @Override
    public void onFailed(IxtetoError error) {

    }
}
