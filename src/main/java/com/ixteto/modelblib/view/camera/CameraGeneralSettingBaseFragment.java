/*
 * Fragment base for general camera settings, bound to the CAMERA presenter; every UI callback is
 * an empty override, so the class can be created as is and subclasses replace only the callbacks
 * they need.
 */
package com.ixteto.modelblib.view.camera;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.view.base.BaseFragment;

public class CameraGeneralSettingBaseFragment<T extends CameraPresenter.CameraDataRequest> extends BaseFragment<T,
        CameraPresenter.CameraDataRequest> {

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
        return PresenterManager.PresenterType.CAMERA;
    }
}
