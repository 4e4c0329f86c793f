/*
 * Custom view base for camera mode controls, bound to the CAMERA presenter through BaseView. The
 * three constructors forward to RelativeLayout's, covering creation in code, XML inflation and a
 * default style attribute. UI callbacks are empty, so a host must still call onResume, onPause and
 * onDestroy for the view to be attached to and released from the presenter.
 */
package com.ixteto.modelblib.view.camera.setting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.view.base.BaseView;

public class CameraModeBaseView<T extends CameraPresenter.CameraDataRequest> extends BaseView<T,
        CameraPresenter.CameraDataRequest> {

    public CameraModeBaseView(Context context) {
        super(context);
    }

    public CameraModeBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraModeBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
    @Override
    public void populateUi() {

    }

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.CAMERA;
    }
}
