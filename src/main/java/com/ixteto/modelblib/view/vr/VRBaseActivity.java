/*
 * Abstract base activity for VR screens, using the VisualReality presenter type and typed on a
 * subclass of the VR data request. Because it is abstract, it can only be used through subclasses,
 * which supply the real view callbacks.
 */
package com.ixteto.modelblib.view.vr;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.vr.VRPresenter;
import com.ixteto.modelblib.view.base.BaseActivity;

public abstract class VRBaseActivity<T extends VRPresenter.VRDataRequest> extends BaseActivity<T, VRPresenter.VRDataRequest> {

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

    @Override
    public void onFailed(IxtetoError error) {

    }

    @Override
    public void onResume() {
        super.onResume();//强制隐藏虚拟导航按键
        // This runs on every resume, after the base class has handled it.
        hideNavigationBar();
    }
}
