/*
 * Presenter for the aircraft activity screen. It owns an AircraftActivityReducer and an
 * AircraftActivityListenerExecutor, and both are built from the same ApplicationState. Each UI
 * gets a request object whose methods read or write that state, forward notifications to
 * PresenterManager, or ask the reducer to cancel a return home. init passes the product on to the
 * reducer; destroy does nothing.
 */
package com.ixteto.modelblib.lib.presenter.aircraft;

import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.modelblib.lib.domain.model.aircraft.AircraftActivityReducer;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualMainFlyMode;
import com.ixteto.modelblib.lib.domain.model.dsp.RCMatchingState;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;

/**
 * AircraftActivityPresenter
 */
public class AircraftActivityPresenter extends BaseUiController<AircraftActivityPresenter.AircraftActivityUi,
        AircraftActivityPresenter.AircraftActivityDataRequest> {
    private ApplicationState applicationState;
    private AircraftActivityReducer reducer;

    /**
     * AircraftActivityPresenter
     *
     * @param applicationState applicationState
     */
    public AircraftActivityPresenter(ApplicationState applicationState) {
        this.applicationState = applicationState;
        this.reducer = new AircraftActivityReducer(applicationState);
        // Fills the inherited mAbsListenerExecutor field with an executor given the shared state
        // and the set returned by getUis().
        mAbsListenerExecutor = new AircraftActivityListenerExecutor(applicationState, getUis());
    }

    @Override
    public void init(BaseProduct product) {
        reducer.init(product);
    }

    @Override
    protected AircraftActivityDataRequest createDataRequests(AircraftActivityUi ui) {
        return new AircraftActivityDataRequest() {
            @Override
            public void switchNotificationType(NotificationType type, long t) {
                // The primitive long is boxed into a Long before PresenterManager receives it.
                PresenterManager.instance().notification(type, Long.valueOf(t));
            }

            @Override
            public void setModuleType(ModuleType type) {
                applicationState.setModuleType(type);
            }

            @Override
            public boolean isGoingHome() {
                // A null fly mode counts as not going home. Checking first avoids calling equals
                // on null.
                if (applicationState.getFlyMode() == null) {
                    return false;
                }
                FlyMode flyMode = applicationState.getFlyMode();
                // True for five go-home modes: normal, low battery, exceeded range, mission and RC
                // lost. For example, LOW_BATTERY_GO_HOME gives true; any other mode gives false.
                return flyMode.equals(FlyMode.NORMAL_GO_HOME) || flyMode.equals(FlyMode.LOW_BATTERY_GO_HOME)
                        || flyMode.equals(FlyMode.EXCEED_RANGE_GO_HOME) || flyMode.equals(FlyMode.MISSION_GO_HOME) || flyMode.equals(FlyMode.RC_LOST_GO_HOME);
            }

            @Override
            public void cancelReturn() {
                reducer.cancelReturn();
            }

            @Override
            public RCMatchingState getRCMatchingState() {
                return applicationState.getRCMatchingState();
            }
        };
    }

    @Override
    public void destroy() {

    }


    /**
     * AircraftActivityUi
     */
    public interface AircraftActivityUi extends BaseUiController.Ui<AircraftActivityDataRequest>, BaseUiController.Ui4Notify {
        /**
         * AircraftActivityListenerExecutor calls this on its handler, passing a mode built from
         * the latest VisualSettingInfo.
         */
        void onVisualMainFlyMode(VisualMainFlyMode visualMainFlyMode);
    }

    /**
     * AircraftActivityDataRequest
     */
    public interface AircraftActivityDataRequest {
        void switchNotificationType(NotificationType type, long t);

        void setModuleType(ModuleType type);

        boolean isGoingHome();

        void cancelReturn();

        RCMatchingState getRCMatchingState();
    }
}
