/*
 * Presenter that answers a firmware-upgrade screen's questions about the aircraft by reading the
 * shared ApplicationState. BaseUiController calls createDataRequests with the UI and gets back an
 * anonymous FirmwareUpgradeDataRequest. Each of its three queries reads the state again when
 * called, so the answers never go stale. init and destroy are empty, so the presenter registers no
 * listeners and holds no resources of its own.
 */
package com.ixteto.modelblib.lib.presenter.firmwareupgrade;

import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;

public class FirmwareUpgradePresent extends BaseUiController<FirmwareUpgradePresent.FirmwareUpgradeUi, FirmwareUpgradePresent.FirmwareUpgradeDataRequest> {

    private final ApplicationState applicationState;

    public FirmwareUpgradePresent(ApplicationState applicationState) {

        this.applicationState = applicationState;
    }

    @Override
    protected FirmwareUpgradeDataRequest createDataRequests(FirmwareUpgradeUi ui) {
        return new FirmwareUpgradeDataRequest() {
            @Override
            public boolean isConnect() {
                // Any product type other than UNKNOWN counts as connected.
                return applicationState.getProductType() != IxtetoProductType.UNKNOWN;
            }

            @Override
            public boolean isIdle() {
                // An UNKNOWN work state counts as idle, the same as IDLE itself; every other state
                // makes this false.
                return applicationState.getWorkState() == WorkState.IDLE || applicationState.getWorkState() == WorkState.UNKNOWN;
            }

            @Override
            public boolean isMasterAndSlaverMode() {
                // Delegates to the remote controller matching state held in ApplicationState.
                return applicationState.getRCMatchingState().isMasterAndSlaverMode();
            }
        };
    }

    @Override
    public void init(BaseProduct product) {

    }

    @Override
    public void destroy() {

    }


    public interface FirmwareUpgradeUi extends
            Ui<FirmwareUpgradePresent.FirmwareUpgradeDataRequest>,
            Ui4Notify,
            Ui4ProductConnect{

    }

    public interface FirmwareUpgradeDataRequest {
        boolean isConnect();

        boolean isIdle();

        boolean isMasterAndSlaverMode();
    }
}
