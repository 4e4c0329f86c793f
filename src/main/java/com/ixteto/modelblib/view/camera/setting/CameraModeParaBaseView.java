/*
 * Custom view base for camera mode parameter controls, tied to the CAMERA presenter. Constructors
 * pass straight to RelativeLayout so the view can be built in code or inflated from XML, with or
 * without a style attribute. Loading, failure and populate callbacks do nothing until a subclass
 * overrides them, and attachment still depends on the host calling the BaseView lifecycle methods.
 */
package com.ixteto.modelblib.view.camera.setting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.view.base.BaseView;

public class CameraModeParaBaseView<T extends CameraPresenter.CameraDataRequest> extends BaseView<T,
        CameraPresenter.CameraDataRequest> {

    public CameraModeParaBaseView(Context context) {
        super(context);
    }

    public CameraModeParaBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraModeParaBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
