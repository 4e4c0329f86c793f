/*
 * Presenter for the aircraft header status. The constructor builds an AircraftStateEvoManager and
 * an AircraftListenerEvoExecutor with start set to false; the executor writes into that manager
 * and redraws header UIs. Only AircraftHeaderUi clients get a request object. Through it they
 * pause or resume the executor, either directly or according to whether a product type is known,
 * and read the obstacle-avoidance, RC pairing and boat-mode flags from ApplicationState.
 */
package com.ixteto.modelblib.lib.presenter.aircraft;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftBatteryHeaderData;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftFlyControlHeaderData;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftFlyControlHeaderEvoData;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.AircraftRemoteHeaderData;
import com.ixteto.modelblib.lib.domain.model.dsp.RCMatchingState;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;

/**
 * AircraftStatePresenter
 */
public class AircraftStatePresenter extends BaseUiController<AircraftStatePresenter.AircraftStateUi,
        AircraftStatePresenter.AircraftStateRequest> {
    private final ApplicationState applicationState;
    private boolean enable;
    private int hashCode;
    private AircraftStateEvoManager aircraftHeaderStateManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * AircraftStatePresenter
     *
     * @param applicationState applicationState
     */
    public AircraftStatePresenter(ApplicationState applicationState) {
        this.applicationState = applicationState;
        this.aircraftHeaderStateManager = new AircraftStateEvoManager(applicationState);
        // The executor shares this presenter's manager and the set returned by getUis(), so its
        // updates reach the UIs registered here.
        mAbsListenerExecutor = new AircraftListenerEvoExecutor(aircraftHeaderStateManager, getUis(), false);

    }

    @Override
    public void init(BaseProduct baseProduct) {
    }

    @Override
    public void destroy() {
        // Passing null removes every pending callback and message on this main-looper handler, so
        // nothing queued on it runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected AircraftStateRequest createDataRequests(AircraftStateUi ui) {
        // Any other AircraftStateUi gets null as its request, so such callers must check for null
        // before use.
        if (ui instanceof AircraftHeaderUi) {
            return new AircraftHeaderDataRequest() {
                @Override
                public void setReceiveDataEnable(boolean enable) {
                    if (enable) {
                        mAbsListenerExecutor.resumeListener();
                    } else {
                        mAbsListenerExecutor.pauseListener();
                    }
                }

                @Override
                public void fetchConnectState() {
                    // Any product type other than UNKNOWN resumes the executor; UNKNOWN pauses it.
                    if (applicationState.getProductType() != IxtetoProductType.UNKNOWN) {
                        mAbsListenerExecutor.resumeListener();
                    } else {
                        mAbsListenerExecutor.pauseListener();
                    }
                }

                @Override
                public boolean getObstacleAvoidState() {
                    // Short-circuits on UNKNOWN, so getVisualSettingInfo is not called when no
                    // product type is known. With a known type, that call must return non-null.
                    return applicationState.getProductType() != IxtetoProductType.UNKNOWN &&
                            applicationState.getVisualSettingInfo().isAvoidanceSystemEnable();
                }

                @Override
                public RCMatchingState fetchRCMatchingState() {
                    return applicationState.getRCMatchingState();
                }

                @Override
                public boolean isBoatMode() {
                    // Each Boolean is null-checked before it is unboxed, so a missing setting
                    // state, support flag or boat-mode value gives false instead of throwing. The
                    // result is true only when boat mode is both supported and on.
                    return applicationState.getAircraftSettingState() != null &&
                            applicationState.getAircraftSettingState().isSupportBoatMode() != null &&
                            applicationState.getAircraftSettingState().isSupportBoatMode() &&
                            applicationState.getAircraftSettingState().getBoatMode() != null &&
                            applicationState.getAircraftSettingState().getBoatMode();
                }
            };

        }
        return null;
    }

    /**
     * AircraftStateRequest
     */
    public interface AircraftStateRequest {

    }

    /**
     * AircraftStateUi
     */
    public interface AircraftStateUi extends BaseUiController.Ui<AircraftStateRequest>, BaseUiController.Ui4Notify,
            BaseUiController.Ui4ProductConnect {

    }

    /**
     * AircraftHeaderDataRequest
     */
    public interface AircraftHeaderDataRequest extends AircraftStateRequest {

        void setReceiveDataEnable(boolean enable);

        void fetchConnectState();

        boolean getObstacleAvoidState();

        RCMatchingState fetchRCMatchingState();

        boolean isBoatMode();
    }

    /**
     * AircraftHeaderUi
     */
    public interface AircraftHeaderUi extends AircraftStateUi {
        void showBatteryStatusHeaderData(AircraftBatteryHeaderData aircraftBatteryHeaderData);

        void showRemoteStatusHeaderData(AircraftRemoteHeaderData aircraftRemoteHeaderData);

        void showFlyControllerHeaderData(AircraftFlyControlHeaderData aircraftFlyControlHeaderData);

        /**
         * Overload for the Evo variant. Java picks between the two showFlyControllerHeaderData
         * overloads at compile time, by the static type of the argument the caller passes.
         */
        void showFlyControllerHeaderData(AircraftFlyControlHeaderEvoData aircraftFlyControlHeaderData);

        void notifyFlyMode(FlyMode flyMode);
    }
}
