/*
 * Abstract fragment base bound to the CAMERA presenter. It leaves onFailed unimplemented, so
 * concrete subclasses must supply their own failure handling, while the loading and populate
 * callbacks default to no-ops.
 */
package com.ixteto.modelblib.view.camera;

import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.view.base.BaseFragment;

public abstract class CameraRightBaseFragment<T extends CameraPresenter.CameraDataRequest> extends BaseFragment<T,
        CameraPresenter.CameraDataRequest> {

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.CAMERA;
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
}
