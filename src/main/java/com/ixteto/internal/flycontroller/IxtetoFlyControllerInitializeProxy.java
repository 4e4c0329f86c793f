/*
 * Guards and routes flight controller calls for one product across reconnects. init stores the
 * state manager. connect builds, initialises and connects a version-specific service, then
 * reattaches stored listeners. destroy tears the service down and clears the state, so init must
 * run again. Each command except setWarningListener first runs checkStateEnable, and home point
 * and compass calls add their own flight-state checks. A failing check reports one error to the
 * callback instead of forwarding the call. The warning listener is the one piece of caller state
 * kept from service to service.
 */
package com.ixteto.internal.flycontroller;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.FailedCallback;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.ARMWarning;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.GPSInfo;
import com.ixteto.common.flycontroller.LedPilotLamp;
import com.ixteto.common.flycontroller.MagnetometerState;
import com.ixteto.internal.IxtetoListenerManager;
import com.ixteto.internal.IxtetoModuleService;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.ixteto.IIxtetoStateManager;

/**
 * Base of the flight controller proxies that the product hands out. The proxy lives as long as the
 * product; on each connect the model's proxy builds a new service (buildConnection), and the
 * listeners kept in listenerManager are attached to it again (initListener). Commands pass the
 * state check first and are then forwarded to flyControllerService; the status and GPS given at
 * construction let the compass calibration and the home point be refused early when the aircraft
 * is in no state for them.
 */
public abstract class IxtetoFlyControllerInitializeProxy implements IxtetoFlyControllerService4Initialize {

    /**
     * Outlives every service. setWarningListener and initListener must use the same
     * "WarningListener" key string.
     */
    protected final IxtetoListenerManager listenerManager = new IxtetoListenerManager();
    /**
     * These fields hold references, so every check reads the mode, GPS flag and satellite count
     * from these objects at the moment of the call.
     */
    protected final FlyControllerStatus flyControllerStatus;
    protected final GPSInfo gpsInfo;
    protected IIxtetoStateManager stateManager;
    /**
     * True only between init and destroy. While it is false, checkStateEnable refuses every
     * command.
     */
    protected boolean hasInit;
    /** The current service, set by buildConnection; null before the first connect. */
    protected IxtetoFlyControllerService flyControllerService;

    protected IxtetoFlyControllerInitializeProxy(FlyControllerStatus flyControllerStatus, GPSInfo gpsInfo) {
        this.flyControllerStatus = flyControllerStatus;
        this.gpsInfo = gpsInfo;
    }

    /** Builds the service for the version, publishes it as flyControllerService and returns it. */
    protected abstract IxtetoModuleService buildConnection(IxtetoServiceVersion serviceVersion);

    @Override
    public void init(IIxtetoStateManager stateManager) {
        this.stateManager = stateManager;
        hasInit = true;
    }

    @Override
    public void connect(IxtetoServiceVersion version) {
        // buildConnection must set flyControllerService before it returns. initListener and every
        // forwarded command read that field, not the returned value.
        IxtetoModuleService service = buildConnection(version);
        // Passes whatever init stored; before init this is null.
        service.init(stateManager);
        service.connect();
        // Runs last so the stored listener reaches the service that was just connected.
        initListener();
    }

    @Override
    public void disconnect() {
        if (flyControllerService != null) {
            // The service reference is kept. After disconnect the first test in checkStateEnable
            // still passes, and the product-connected test decides instead.
            flyControllerService.disconnect();
        }
    }

    @Override
    public void destroy() {
        if (flyControllerService != null) {
            flyControllerService.destroy();
        }
        // Clearing these makes checkStateEnable fail with the not-initialised error until init and
        // connect run again.
        hasInit = false;
        stateManager = null;
        flyControllerService = null;
    }

    /** Attaches the stored base listeners to the current service. */
    @SuppressWarnings("unchecked")
    protected void initListener() {
        if (flyControllerService == null) {
            return;
        }
        // The stored value is untyped. instanceof also skips a null stored by
        // setWarningListener(null), so in that case the new service gets no listener.
        Object warningListener = listenerManager.get("WarningListener");
        if (warningListener instanceof CallbackWithTwoParams) {
            flyControllerService.setWarningListener((CallbackWithTwoParams<ARMWarning, MagnetometerState>) warningListener);
        }
    }

    /**
     * Reports the first reason the flight controller can't be used now to the callback (if any)
     * and returns false; true when the command may go.
     */
    protected boolean checkStateEnable(FailedCallback callback) {
        // The tests run in order and only the first failure is reported. For example, an
        // uninitialised proxy with no aircraft gets SDK_MODULE_SERVICE_HAS_NOT_BEEN_INITIALIZED,
        // not the not-connected error.
        IxtetoError error = null;
        if (!hasInit || stateManager == null || flyControllerService == null) {
            error = IxtetoError.SDK_MODULE_SERVICE_HAS_NOT_BEEN_INITIALIZED;
        } else if (!stateManager.isSdkValidate()) {
            error = IxtetoError.SDK_AUTHOR_NEED_MORE_THAN_DISABLE;
        } else if (!stateManager.isProductConnected()) {
            error = IxtetoError.SDK_HAS_NOT_CONNECT_TO_AIRCRAFT;
        }
        return pass(error, callback);
    }

    private static boolean pass(IxtetoError error, FailedCallback callback) {
        if (error != null) {
            // A null callback still blocks the command; the error is simply not delivered.
            if (callback != null) {
                callback.onFailure(error);
            }
            return false;
        }
        return true;
    }

    /**
     * A new home point needs the aircraft flying on a valid GPS and neither running a mission nor
     * returning home.
     */
    private boolean checkHomePointEnable(CallbackWithNoParam callback) {
        FlyMode mode = flyControllerStatus.getFlyMode();
        IxtetoError error = null;
        // Disarm and landing are tested before GPS, so a disarmed aircraft without GPS gets the
        // disarm error.
        if (mode == FlyMode.DISARM || mode == FlyMode.LANDING) {
            error = IxtetoError.MISSION_LOCATION_AS_HOME_FAILED_WITH_DISARM_OR_LANDING;
        } else if (!flyControllerStatus.isGpsValid()) {
            error = IxtetoError.MISSION_LOCATION_AS_HOME_FAILED_WITH_GPS;
        } else if (mode == FlyMode.WAYPOINT_MODE || mode == FlyMode.WAYPOINT_MODE_HOLD || mode == FlyMode.ORBIT_ORBIT
                || mode == FlyMode.ORBIT_HOLD || mode == FlyMode.FOLLOW_FOLLOW || mode == FlyMode.FOLLOW_HOLD) {
            error = IxtetoError.MISSION_LOCATION_AS_HOME_FAILED_SHOULD_NOT_ON_MISSION_MODE;
        } else if (mode == FlyMode.GO_HOME || mode == FlyMode.NORMAL_GO_HOME || mode == FlyMode.LOW_BATTERY_GO_HOME
                || mode == FlyMode.EXCEED_RANGE_GO_HOME || mode == FlyMode.RC_LOST_GO_HOME || mode == FlyMode.MISSION_GO_HOME) {
            error = IxtetoError.MISSION_LOCATION_AS_HOME_FAILED_SHOULD_NOT_ON_GO_HOME_STATE;
        }
        return pass(error, callback);
    }

    @Override
    public void takeOff(CallbackWithNoParam callback) {
        // The same callback receives either a rejection here or the service's own result later.
        if (checkStateEnable(callback)) {
            flyControllerService.takeOff(callback);
        }
    }

    @Override
    public void land(CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.land(callback);
        }
    }

    @Override
    public void goHome(CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.goHome(callback);
        }
    }

    @Override
    public void cancelReturn(CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.cancelReturn(callback);
        }
    }

    @Override
    public void setWarningListener(CallbackWithTwoParams<ARMWarning, MagnetometerState> listener) {
        // Stored before the null check, so a listener set before the first connect is attached by
        // initListener later. This call is not gated by checkStateEnable.
        listenerManager.put("WarningListener", listener);
        if (flyControllerService != null) {
            flyControllerService.setWarningListener(listener);
        }
    }

    /**
     * The motors must be off and the GPS valid.
     */
    @Override
    public void startCalibrateCompass(CallbackWithOneParam<CalibrateCompassStatus> callback) {
        if (!checkStateEnable(callback)) {
            return;
        }
        IxtetoError error = null;
        // Reached only after checkStateEnable passed. The aircraft must be disarmed, which is the
        // opposite of the home point rule.
        if (flyControllerStatus.getFlyMode() != FlyMode.DISARM) {
            error = IxtetoError.FLY_CALIBRATE_COMPASS_FAILED_AS_NOT_IN_DISARM_MODE;
        } else if (gpsInfo.getGpsCount() == 0 || !flyControllerStatus.isGpsValid()) {
            error = IxtetoError.FLY_CALIBRATE_COMPASS_FAILED_AS_GPS_UNAVAILABLE;
        }
        if (pass(error, callback)) {
            flyControllerService.startCalibrateCompass(callback);
        }
    }

    @Override
    public void setAircraftLocationAsHomePoint(CallbackWithNoParam callback) {
        // && stops at the first failing check. The callback gets at most one error, and the
        // service is called only when both checks pass.
        if (checkStateEnable(callback) && checkHomePointEnable(callback)) {
            flyControllerService.setAircraftLocationAsHomePoint(callback);
        }
    }

    @Override
    public void setLocationAsHomePoint(double latitude, double longitude, CallbackWithNoParam callback) {
        if (checkStateEnable(callback) && checkHomePointEnable(callback)) {
            flyControllerService.setLocationAsHomePoint(latitude, longitude, callback);
        }
    }

    @Override
    public void getSerialNumber(CallbackWithOneParam<String> callback) {
        // Getters pass through the same guard, so a rejected read never reaches the aircraft.
        if (checkStateEnable(callback)) {
            flyControllerService.getSerialNumber(callback);
        }
    }

    @Override
    public void setMaxHeight(double height, CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.setMaxHeight(height, callback);
        }
    }

    @Override
    public void getMaxHeight(CallbackWithOneParam<Float> callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.getMaxHeight(callback);
        }
    }

    @Override
    public void setMaxRange(double range, CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.setMaxRange(range, callback);
        }
    }

    @Override
    public void getMaxRange(CallbackWithOneParam<Float> callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.getMaxRange(callback);
        }
    }

    @Override
    public void setReturnHeight(double height, CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.setReturnHeight(height, callback);
        }
    }

    @Override
    public void getReturnHeight(CallbackWithOneParam<Float> callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.getReturnHeight(callback);
        }
    }

    @Override
    public void setHorizontalSpeed(double speed, CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.setHorizontalSpeed(speed, callback);
        }
    }

    @Override
    public void getMaxHorizontalSpeed(CallbackWithOneParam<Float> callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.getMaxHorizontalSpeed(callback);
        }
    }

    @Override
    public void setBeginnerModeEnable(boolean enable, CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.setBeginnerModeEnable(enable, callback);
        }
    }

    @Override
    public void isBeginnerModeEnable(CallbackWithOneParam<Boolean> callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.isBeginnerModeEnable(callback);
        }
    }

    @Override
    public void setAttitudeModeEnable(boolean enable, CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.setAttitudeModeEnable(enable, callback);
        }
    }

    @Override
    public void isAttitudeModeEnable(CallbackWithOneParam<Boolean> callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.isAttitudeModeEnable(callback);
        }
    }

    @Override
    public void setLedPilotLamp(LedPilotLamp ledPilotLamp, CallbackWithNoParam callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.setLedPilotLamp(ledPilotLamp, callback);
        }
    }

    @Override
    public void getLedPilotLamp(CallbackWithOneParam<LedPilotLamp> callback) {
        if (checkStateEnable(callback)) {
            flyControllerService.getLedPilotLamp(callback);
        }
    }
}
