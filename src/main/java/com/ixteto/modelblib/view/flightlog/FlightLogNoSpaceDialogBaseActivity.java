/*
 * Activity base for the flight-log no-space dialog: it uses the no-space request type but the same
 * FLIGHT_LOG presenter kind as the flight-log base, supplies empty view callbacks and hides the
 * navigation bar on each resume.
 */
package com.ixteto.modelblib.view.flightlog;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.flightlog.FlightLogPresent;
import com.ixteto.modelblib.view.base.BaseActivity;

public class FlightLogNoSpaceDialogBaseActivity<T extends FlightLogPresent.FlightLogNoSpaceDataRequest> extends BaseActivity<T, FlightLogPresent.FlightLogNoSpaceDataRequest> {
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
    public void setRequestManager(FlightLogPresent.FlightLogNoSpaceDataRequest requestManager) {
        // Adds nothing beyond the superclass call; the parameter is fixed to the no-space request
        // type by the second type argument.
        super.setRequestManager(requestManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideNavigationBar();
    }

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.FLIGHT_LOG;
    }
}
