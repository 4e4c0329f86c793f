/*
 * Base for album screens that bind to the camera presenter: it picks the CAMERA presenter type,
 * leaves the loading, populate and failure callbacks empty for subclasses to override, and hides
 * the navigation bar each time the activity resumes.
 */
package com.ixteto.modelb.view.album.activity;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.view.base.BaseActivity;

public abstract class AlbumBaseActivity<T extends CameraPresenter.CameraDataRequest> extends BaseActivity<T, CameraPresenter.CameraDataRequest> {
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

    @Override
    public void onFailed(IxtetoError error) {

    }

    @Override
    public void onResume() {
        super.onResume();
        hideNavigationBar();
    }
}
