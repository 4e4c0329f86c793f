/*
 * Presenter shell for flight-log screens: createDataRequests returns an empty
 * FlightLogDataRequest, and init and destroy do nothing. The no-space request and dialog types
 * extend the base request and UI types without adding methods.
 */
package com.ixteto.modelblib.lib.presenter.flightlog;

import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;

public class FlightLogPresent extends BaseUiController<FlightLogPresent.FlightLogUi, FlightLogPresent.FlightLogDataRequest> {

    private final ApplicationState applicationState;

    public FlightLogPresent(ApplicationState applicationState) {
        this.applicationState = applicationState;
    }

    @Override
    protected FlightLogDataRequest createDataRequests(FlightLogUi ui) {
        return new FlightLogDataRequest() {

        };
    }

    @Override
    public void init(BaseProduct product) {


    }


    @Override
    public void destroy() {

    }

    public interface FlightLogUi extends
            Ui<FlightLogDataRequest>,
            Ui4Notify,
            Ui4ProductConnect{
    }

    public interface FlightLogDataRequest {

    }

    /**
     * Adds no methods, so an implementation of this type also satisfies FlightLogDataRequest.
     */
    public interface FlightLogNoSpaceDataRequest extends FlightLogDataRequest {
    }

    /**
     * Adds no methods, so a no-space dialog UI is handled exactly as any FlightLogUi.
     */
    public interface FlightLogNoSpaceDialogUi extends FlightLogUi {
    }
}
