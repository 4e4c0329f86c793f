/*
 * Base activity for aircraft screens that binds every subclass to the AIRCRAFT presenter and
 * leaves the loading, failure and populate callbacks as no-ops for subclasses to override.
 */
package com.ixteto.modelblib.view.aircraft;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.aircraft.AircraftActivityPresenter;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.view.base.BaseActivity;

public abstract class AircraftBaseActivity<T extends AircraftActivityPresenter.AircraftActivityDataRequest>
        extends BaseActivity<T, AircraftActivityPresenter.AircraftActivityDataRequest> {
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
        return PresenterManager.PresenterType.AIRCRAFT;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so BaseActivity's resume handling comes first, and the
        // immersive flags are reapplied each time the screen returns to the foreground.
        hideNavigationBar();
    }
}
