/*
 * Activity base binding a firmware-upgrade request type to the FIRMWARE_UPGRADE presenter kind,
 * with empty view callbacks for subclasses to override and the navigation bar hidden on each
 * resume.
 */
package com.ixteto.modelblib.view.firmwareupgrade;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.firmwareupgrade.FirmwareUpgradePresent;
import com.ixteto.modelblib.view.base.BaseActivity;

public class FirmwareUpgradeBaseActivity<T extends FirmwareUpgradePresent.FirmwareUpgradeDataRequest> extends BaseActivity<T, FirmwareUpgradePresent.FirmwareUpgradeDataRequest> {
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
        // super.onResume() runs first to keep the lifecycle chain intact; hiding the navigation
        // bar afterward repeats on every resume, so the bar is hidden again each time the activity
        // returns to the foreground.
        super.onResume();
        hideNavigationBar();
    }

    @Override
    protected PresenterManager.PresenterType initPresenterID() {
        return PresenterManager.PresenterType.FIRMWARE_UPGRADE;
    }
}
