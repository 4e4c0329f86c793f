/*
 * Fragment base for camera settings bound to the CAMERA presenter, with empty loading, failure and
 * populate callbacks; T narrows the CameraDataRequest stored in mRequestManager, so subclasses
 * read their own request type without casting.
 */
package com.ixteto.modelblib.view.camera.setting;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.view.base.BaseFragment;

public class CameraSettingBaseFragment<T extends CameraPresenter.CameraDataRequest> extends BaseFragment<T,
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
