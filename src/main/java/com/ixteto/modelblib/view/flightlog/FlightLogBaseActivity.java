/*
 * Activity base binding a flight-log request type to the FLIGHT_LOG presenter kind, with empty
 * view callbacks and the navigation bar hidden on each resume.
 */
package com.ixteto.modelblib.view.flightlog;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.flightlog.FlightLogPresent;
import com.ixteto.modelblib.view.base.BaseActivity;

public class FlightLogBaseActivity<T extends FlightLogPresent.FlightLogDataRequest> extends BaseActivity<T, FlightLogPresent.FlightLogDataRequest> {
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
    protected void onResume() {
        // Calling super first keeps the lifecycle chain intact; the bar is then hidden on every
        // return to the foreground.
        super.onResume();
        hideNavigationBar();
    }

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.FLIGHT_LOG;
    }
}
