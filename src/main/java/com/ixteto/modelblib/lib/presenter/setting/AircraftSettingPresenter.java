/*
 * Connects the aircraft settings screens to their data sources. The constructor builds one reducer
 * per settings area plus a shared AircraftSettingState, and createDataRequests picks a request
 * object for each UI by its interface type. init loads that state from the product, publishes it
 * to ApplicationState and initialises every reducer. Live device updates reach the UIs through the
 * Evo listener executor installed in the constructor. The total settings screen reads beginner
 * mode and the range limit from the shared state on demand.
 */
package com.ixteto.modelblib.lib.presenter.setting;

import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.dsp.RCMatchingState;
import com.ixteto.modelblib.lib.domain.model.setting.BatterySettingReducer;
import com.ixteto.modelblib.lib.domain.model.setting.DspSettingReducer;
import com.ixteto.modelblib.lib.domain.model.setting.FlyControlSettingReducer;
import com.ixteto.modelblib.lib.domain.model.setting.GeneralSettingReducer;
import com.ixteto.modelblib.lib.domain.model.setting.GimbalRollAdjustReducer;
import com.ixteto.modelblib.lib.domain.model.setting.GimbalSettingReducer;
import com.ixteto.modelblib.lib.domain.model.setting.RCSettingReducer;
import com.ixteto.modelblib.lib.domain.model.setting.VisualSettingReducer;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.setting.battery.BatterySettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.battery.BatterySettingUi;
import com.ixteto.modelblib.lib.presenter.setting.dsp.DspSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.dsp.DspSettingUi;
import com.ixteto.modelblib.lib.presenter.setting.flycontrol.FlyControlSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.flycontrol.FlyControlSettingUi;
import com.ixteto.modelblib.lib.presenter.setting.general.GeneralSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.general.GeneralSettingUi;
import com.ixteto.modelblib.lib.presenter.setting.gimbal.GimbalRollAdjustSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.gimbal.GimbalRollAdjustUi;
import com.ixteto.modelblib.lib.presenter.setting.gimbal.GimbalSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.gimbal.GimbalSettingUi;
import com.ixteto.modelblib.lib.presenter.setting.remote.RCSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.remote.RCSettingUi;
import com.ixteto.modelblib.lib.presenter.setting.visual.VisualSettingRequest;
import com.ixteto.modelblib.lib.presenter.setting.visual.VisualSettingUi;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;

public class AircraftSettingPresenter extends BaseUiController<AircraftSettingPresenter.AircraftSettingUi, AircraftSettingPresenter.AircraftSettingRequest> {

    private final ApplicationState applicationState;
    private final VisualSettingReducer visualReducer;

    private final GimbalSettingReducer gimbalSettingReducer;

    private final GimbalRollAdjustReducer gimbalRollAdjustReducer;

    private final FlyControlSettingReducer flyControlReducer;

    private final BatterySettingReducer batteryReducer;

    private final RCSettingReducer rcReducer;

    private final DspSettingReducer dspReducer;

    private final GeneralSettingReducer generalReducer;

    /**
     * One state object shared by the fly-control, gimbal and roll-adjust requests and the total
     * settings request; init fills it from the product.
     */
    private final AircraftSettingState aircraftSettingState;

    public AircraftSettingPresenter(ApplicationState applicationState) {
        this.applicationState = applicationState;
        this.aircraftSettingState = new AircraftSettingState();

        // Reducers built with getUis() receive the presenter's UI collection here. The gimbal,
        // roll-adjust and fly-control reducers get none, and are reached only through their
        // requests.
        this.visualReducer = new VisualSettingReducer(getUis(), this.applicationState);
        this.gimbalSettingReducer = new GimbalSettingReducer();
        this.gimbalRollAdjustReducer = new GimbalRollAdjustReducer();
        this.flyControlReducer = new FlyControlSettingReducer();
        this.batteryReducer = new BatterySettingReducer(getUis(), this.applicationState);
        this.rcReducer = new RCSettingReducer(this.applicationState, getUis());
        this.dspReducer = new DspSettingReducer(this.applicationState, getUis());
        this.generalReducer = new GeneralSettingReducer(this.applicationState, getUis());
        // The Evo executor is installed here unconditionally, before any product is passed to
        // init.
        mAbsListenerExecutor = new AircraftSettingListenerEvoExecutor(getUis());

    }

    /**
     * Hash of the last AircraftTotalSettingUi passed to createDataRequests. fetchAllSettingData
     * looks the UI up again by this value instead of holding the UI itself.
     */
    private int hashCode;

    @Override
    protected AircraftSettingRequest createDataRequests(AircraftSettingUi ui) {
        if (ui instanceof AircraftTotalSettingUi) {
            hashCode = ui.hashCode();
        }
        // The first matching interface wins. A UI implementing both GimbalRollAdjustUi and
        // GimbalSettingUi gets the roll-adjust request, and a UI matching none of the types gets
        // null.
        return (ui instanceof FlyControlSettingUi) ? new FlyControlSettingRequest(aircraftSettingState, applicationState, getUis(), flyControlReducer)
                : (ui instanceof RCSettingUi) ? new RCSettingRequest(rcReducer)
                : (ui instanceof DspSettingUi) ? new DspSettingRequest(dspReducer)
                : (ui instanceof GimbalRollAdjustUi) ? new GimbalRollAdjustSettingRequest(aircraftSettingState, getUis(), gimbalRollAdjustReducer)
                : (ui instanceof GimbalSettingUi) ? new GimbalSettingRequest(aircraftSettingState, getUis(), gimbalSettingReducer)
                : (ui instanceof GeneralSettingUi) ? new GeneralSettingRequest(generalReducer)
                : (ui instanceof BatterySettingUi) ? new BatterySettingRequest(getUis(), batteryReducer)
                : (ui instanceof AircraftTotalSettingUi) ? new AircraftTotalSettingRequest() {
            @Override
            public void fetchAllSettingData() {
                // If findUi does not return an AircraftTotalSettingUi for the stored hash, nothing
                // is updated.
                AircraftSettingUi ui = findUi(hashCode);
                if (ui instanceof AircraftTotalSettingUi) {

                    if (null == aircraftSettingState) {
                        return;
                    }
                    // Each value is applied only when the state holds one, so a setting not yet
                    // fetched leaves the UI unchanged.
                    if (null != aircraftSettingState.getBeginnerMode()) {
                        ((AircraftTotalSettingUi) ui).setBeginnerMode(aircraftSettingState.getBeginnerMode());
                    }
                    // Distance limit mode is on when the maximum range is below 5000. A range of
                    // 3000 turns it on; 5000 or more turns it off.
                    if (null != aircraftSettingState.getMaxRange()) {
                        ((AircraftTotalSettingUi) ui).setDistanceLimitMode(aircraftSettingState.getMaxRange() < 5000);
                    }
                }
            }

            @Override
            public RCMatchingState getRCMatchingState() {
                // Read from ApplicationState on each call rather than cached in the request.
                return applicationState.getRCMatchingState();
            }
        }
                : (ui instanceof VisualSettingUi) ? new VisualSettingRequest(visualReducer, applicationState) : null;
    }

    @Override
    public void init(BaseProduct product) {
        // The setting state is filled and handed to ApplicationState first; then each reducer is
        // initialised with the same product.
        this.aircraftSettingState.fetchSettingData(product);
        this.applicationState.setAircraftSettingState(this.aircraftSettingState);
        this.gimbalSettingReducer.init(product);
        this.batteryReducer.init(product);
        this.gimbalRollAdjustReducer.init(product);
        this.rcReducer.init(product);
        this.dspReducer.init(product);
        this.generalReducer.init(product);
        this.flyControlReducer.init(product);
        this.visualReducer.init(product);
        // Once all reducers are initialised, both battery notify thresholds are requested, with a
        // null argument.
        this.batteryReducer.getCriticalBatteryNotifyThreshold(null);
        this.batteryReducer.getLowBatteryNotifyThreshold(null);

    }

    @Override
    public void destroy() {

    }

    @Override
    protected void initCamera(IxtetoCameraProduct product) {
        super.initCamera(product);
    }

    public interface AircraftTotalSettingUi extends AircraftSettingUi {
        void setBeginnerMode(boolean beginnerMode);

        /**
         * The value received here is the distance limit flag computed in fetchAllSettingData,
         * whatever the parameter name says.
         */
        void setDistanceLimitMode(boolean beginnerMode);
    }

    public interface AircraftSettingUi extends BaseUiController.Ui4ProductConnect, BaseUiController.Ui<AircraftSettingPresenter.AircraftSettingRequest>, Ui4Notify {
        void showSettingToast(String content);
    }

    /**
     * Marker interface with no methods. createDataRequests returns this type, so every request it
     * hands out implements it.
     */
    public interface AircraftSettingRequest {

    }

    /**
     * Request given to the total settings screen. createDataRequests creates it as an anonymous
     * class that reads the shared setting state and ApplicationState.
     */
    public interface AircraftTotalSettingRequest extends AircraftSettingRequest {

        void fetchAllSettingData();

        RCMatchingState getRCMatchingState();
    }
}
