/*
 * Fronts a Modelc fly controller service that may not exist yet when callers start using this
 * proxy. The constructor gives the base class status and GPS views that read the
 * G2FlyControllerInfoImpl singleton on each call. buildConnection creates the service through
 * FlyControllerFactory, and initListener then re-attaches saved callbacks. Each listener setter
 * records its callback in listenerManager under a string key and forwards it only if the service
 * exists, so a setter's key must equal the key read in initListener. Command methods forward to
 * the service only when checkStateEnable(cb) passes.
 */
package com.ixteto.internal.flycontroller.modelc;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.AircraftHeatBeatManager2;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.visual.TrackingAction;
import com.ixteto.common.camera.visual.TrackingGoalArea;
import com.ixteto.common.camera.visual.ViewPointTargetArea;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.flycontroller.BoatMode;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.FlyLimitAreaWarning;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.FmuParameterEvent;
import com.ixteto.common.flycontroller.GPSInfo;
import com.ixteto.common.flycontroller.MainFlyState;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerParameterRangeManager;
import com.ixteto.common.flycontroller.modelc.TripodParams;
import com.ixteto.common.flycontroller.visual.AvoidanceRadarInfo;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.flycontroller.visual.VisualSettingInfo;
import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.internal.IxtetoModuleService;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.flycontroller.IxtetoFlyControllerInitializeProxy;
import com.ixteto.internal.flycontroller.FlyControllerFactory;
import com.ixteto.internal.flycontroller.evo.bean.G2FlyControllerInfoImpl;
import com.ixteto.sdk.flycontroller.rx.RxModelcFlyController;

import java.util.List;

/**
 * Implements the initialize-side interface, so the IxtetoVersionService contract and toRx come
 * along with the ModelcFlyController methods.
 */
public class ModelcFlyControllerInitializeProxy extends IxtetoFlyControllerInitializeProxy implements ModelcFlyControllerService4Initialize {

    /**
     * Null until buildConnection runs. The command methods reach it only behind a checkStateEnable
     * guard, while getParameterRangeManager and the listener setters test it for null themselves.
     */
    protected ModelcFlyControllerService g2FlyControllerService;
    /**
     * Rx wrapper, built on the first toRx call and returned on every later one.
     */
    private RxModelcFlyController mRxG2FlyController;

    /**
     * createFlyControllerStatus is static because the argument to super is evaluated before this
     * object exists. Neither view copies data, so their answers follow whatever the singleton
     * holds at the moment of the call.
     */
    public ModelcFlyControllerInitializeProxy() {
        super(createFlyControllerStatus(), new GPSInfo() {
            @Override
            public int getGpsCount() {
                // Number of visible satellites, taken from the singleton's GPS record.
                return G2FlyControllerInfoImpl.instance().mG2GpsInfo.getSatellitesVisible();
            }

            @Override
            public IxtetoCoordinate3D getCoordinate() {
                // A new coordinate is built on every call from the current latitude and longitude,
                // read from the singleton one after the other.
                return new IxtetoCoordinate3D(G2FlyControllerInfoImpl.instance().mG2GpsInfo.getLatitude(), G2FlyControllerInfoImpl.instance().mG2GpsInfo.getLongitude());
            }

            @Override
            public int getSatelliteStrength() {
                // Satellite strength is not read from the GPS record; it is always reported as 0.
                return 0;
            }
        });
    }


    @Override
    protected IxtetoModuleService buildConnection(IxtetoServiceVersion serviceVersion) {
        // Storing the same object as flyControllerService lets base-class code drive the service
        // that this class also holds under its Modelc type.
        g2FlyControllerService = FlyControllerFactory.createModelcFlyController(serviceVersion);
        flyControllerService = g2FlyControllerService;
        return g2FlyControllerService;
    }

    @Override
    protected void initListener() {
        // The base class restores its own listeners first; the block below adds the
        // Modelc-specific ones that this class's setters stored in listenerManager.
        super.initListener();
        // Without a service nothing is attached, but the saved callbacks stay in listenerManager
        // for a later call.
        if (g2FlyControllerService != null) {
            Object infoListener = listenerManager.get("FlyControllerInfoListener");
            // A missing or null entry fails the instanceof test and is skipped. The cast cannot
            // check the generic parameter, so it relies on the matching setter having stored the
            // right callback type.
            if (infoListener instanceof CallbackWithOneParam) {
                g2FlyControllerService.setFlyControllerInfoListener((CallbackWithOneParam<EvoFlyControllerInfo>) infoListener);
            }
            Object visualWarnListener = listenerManager.get("setVisualWarnListener");
            if (visualWarnListener instanceof CallbackWithOneParam) {
                g2FlyControllerService.setVisualWarnListener((CallbackWithOneParam<VisualWarningInfo>) visualWarnListener);
            }
            Object avoidanceRadarListener = listenerManager.get("setAvoidanceRadarInfoListener");
            if (avoidanceRadarListener instanceof CallbackWithOneParam) {
                g2FlyControllerService.setAvoidanceRadarInfoListener((CallbackWithOneParam<AvoidanceRadarInfo>) avoidanceRadarListener);
            }
            Object visualSettingListener = listenerManager.get("setVisualSettingInfoListener");
            if (visualSettingListener instanceof CallbackWithOneParam) {
                g2FlyControllerService.setVisualSettingInfoListener((CallbackWithOneParam<VisualSettingInfo>) visualSettingListener);
            }
            // This key must match the one written by setViewpointInfoListener exactly, spelling
            // included, or that listener is never restored.
            Object viewpointListener = listenerManager.get("setVisualViewpoingListener");
            if (viewpointListener instanceof CallbackWithOneParam) {
                g2FlyControllerService.setViewpointInfoListener((CallbackWithOneParam<ViewPointTargetArea>) viewpointListener);
            }
            Object parameterChangedListener = listenerManager.get("FlyControllerParameterChangedListener");
            // A parameter change carries two values, the event and a Float, so this entry is
            // tested against CallbackWithTwoParams instead.
            if (parameterChangedListener instanceof CallbackWithTwoParams) {
                g2FlyControllerService.setFlyControllerParameterChangedListener((CallbackWithTwoParams<FmuParameterEvent, Float>) parameterChangedListener);
            }
            Object trackingTargetListener = listenerManager.get("setTrackingTargetListener");
            if (trackingTargetListener instanceof CallbackWithOneParam) {
                g2FlyControllerService.setTrackingTargetListener((CallbackWithOneParam<List<TrackingGoalArea>>) trackingTargetListener);
            }
        }
    }


    @Override
    public void setFlyControllerInfoListener(CallbackWithOneParam<EvoFlyControllerInfo> infoEvoFlyControllerListener) {
        // Saved before forwarding so initListener can re-attach it once a connection is built. A
        // call made before buildConnection is only saved.
        listenerManager.put("FlyControllerInfoListener", infoEvoFlyControllerListener);
        if (g2FlyControllerService != null) {
            g2FlyControllerService.setFlyControllerInfoListener(infoEvoFlyControllerListener);
        }
    }

    @Override
    public void setFlyControllerParameterChangedListener(CallbackWithTwoParams<FmuParameterEvent, Float> flyControllerParameterChangedListener) {
        listenerManager.put("FlyControllerParameterChangedListener", flyControllerParameterChangedListener);
        if (g2FlyControllerService != null) {
            g2FlyControllerService.setFlyControllerParameterChangedListener(flyControllerParameterChangedListener);
        }
    }

    @Override
    public void setVisualWarnListener(CallbackWithOneParam<VisualWarningInfo> cb) {
        listenerManager.put("setVisualWarnListener", cb);
        if (g2FlyControllerService != null) {
            g2FlyControllerService.setVisualWarnListener(cb);
        }
    }

    @Override
    public void setAvoidanceRadarInfoListener(CallbackWithOneParam<AvoidanceRadarInfo> cb) {
        listenerManager.put("setAvoidanceRadarInfoListener", cb);
        if (g2FlyControllerService != null) {
            g2FlyControllerService.setAvoidanceRadarInfoListener(cb);
        }
    }

    @Override
    public void setVisualSettingInfoListener(CallbackWithOneParam<VisualSettingInfo> cb) {
        listenerManager.put("setVisualSettingInfoListener", cb);
        if (g2FlyControllerService != null) {
            g2FlyControllerService.setVisualSettingInfoListener(cb);
        }
    }

    @Override
    public void setViewpointInfoListener(CallbackWithOneParam<ViewPointTargetArea> cb) {
        listenerManager.put("setVisualViewpoingListener", cb);
        if (g2FlyControllerService != null) {
            g2FlyControllerService.setViewpointInfoListener(cb);
        }
    }


    @Override
    public void droneArmed(CallbackWithNoParam cb) {
        // Arming is sent only when checkStateEnable accepts cb; otherwise the service is not
        // called.
        if (checkStateEnable(cb)) {
            g2FlyControllerService.droneArmed(cb);
        }

    }

    @Override
    public void droneDisarmed(CallbackWithNoParam cb) {
        if (checkStateEnable(cb)) {
            g2FlyControllerService.droneDisarmed(cb);
        }
    }


    @Override
    public EvoFlyControllerParameterRangeManager getParameterRangeManager() {
        // Null until buildConnection has created the service.
        return g2FlyControllerService == null ? null : g2FlyControllerService.getParameterRangeManager();
    }

    @Override
    public void setAircraftHeadingDirection(int direct, CallbackWithNoParam cb) {
        // direct is passed to the service as given, with no range check here.
        if (checkStateEnable(cb)) {
            g2FlyControllerService.setAircraftHeadingDirection(direct, cb);
        }
    }

    @Override
    public void setBoatMode(BoatMode boatMode, CallbackWithNoParam cb) {
        if (checkStateEnable(cb)) {
            g2FlyControllerService.setBoatMode(boatMode, cb);
        }
    }

    @Override
    public void getBoatMode(CallbackWithOneParam<BoatMode> cb) {
        // The boat mode comes back through cb from the service, not as a return value.
        if (checkStateEnable(cb)) {
            g2FlyControllerService.getBoatMode(cb);
        }
    }

    @Override
    public boolean isSupportBoatMode() {
        // Depends only on the latest heartbeat, not on whether the service is connected: a version
        // id of 1 gives false, and 2 gives true.
        return AircraftHeatBeatManager2.getInstance().getHeartBeatInfo().getVersionId() > 1;
    }

    @Override
    public void setTripodParams(TripodParams tripodParams, CallbackWithNoParam cb) {
        if (checkStateEnable(cb)) {
            // tripodParams is forwarded unchanged.
            g2FlyControllerService.setTripodParams(tripodParams, cb);
        }
    }


    @Override
    public RxModelcFlyController toRx() {
        // Created once and cached. The wrapper is built around this proxy rather than around the
        // service.
        if (mRxG2FlyController == null) {
            mRxG2FlyController = new RxModelcFlyControllerImpl(this);
        }
        return mRxG2FlyController;
    }


    /**
     * The anonymous class is created in a static method, so it keeps no reference to the proxy.
     * Each getter forwards to the singleton's mFlyControllerStatus at call time, so the returned
     * object never needs refreshing.
     */
    private static FlyControllerStatus createFlyControllerStatus() {
        return new FlyControllerStatus() {
            @Override
            public MainFlyState getMainFlyState() {
                // mFlyControllerStatus is read afresh on each call, so if the singleton replaces
                // that object, the new one is used.
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.getMainFlyState();
            }

            @Override
            public FlyMode getFlyMode() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.getFlyMode();
            }

            @Override
            public boolean isReachMaxHeight() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isReachMaxHeight();
            }

            @Override
            public boolean isReachMaxRange() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isReachMaxRange();
            }

            @Override
            public boolean isGpsValid() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isGpsValid();
            }

            @Override
            public boolean isHomePointValid() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isHomePointValid();
            }

            @Override
            public boolean isCompassValid() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isCompassValid();
            }

            @Override
            public boolean isFlightControllerLostRemoteControllerSignal() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isFlightControllerLostRemoteControllerSignal();
            }

            @Override
            public boolean isFlightControllerOverHeated() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isFlightControllerOverHeated();
            }

            @Override
            public boolean isOneClickTakeOffValid() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isOneClickTakeOffValid();
            }

            @Override
            public boolean isTakeOffAble() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isTakeOffAble();
            }

            @Override
            public boolean isWarmingUp() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isWarmingUp();
            }

            @Override
            public boolean isHomePointLocationGood() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isHomePointLocationGood();
            }

            @Override
            public boolean isGoHomePending() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isGoHomePending();
            }

            @Override
            public FlyLimitAreaWarning getFlyLimitAreaWarning() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.getFlyLimitAreaWarning();
            }

            @Override
            public boolean isStickLimited() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isStickLimited();
            }

            @Override
            public boolean isNearRangeLimit() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isNearRangeLimit();
            }

            @Override
            public boolean isWindTooBig() {
                return G2FlyControllerInfoImpl.instance().mFlyControllerStatus.isWindTooBig();
            }

        };
    }

    @Override
    public void setVisualSettingEnable(VisualSettingSwitchblade visualSettingSwitchblade, boolean isEnable, CallbackWithNoParam cb) {
        if (checkStateEnable(cb)) {
            g2FlyControllerService.setVisualSettingEnable(visualSettingSwitchblade, isEnable, cb);
        }
    }

    @Override
    public void getVisualSettingInfo(CallbackWithOneParam<VisualSettingInfo> cb) {
        if (checkStateEnable(cb)) {
            // The result is delivered through cb by the service.
            g2FlyControllerService.getVisualSettingInfo(cb);
        }
    }

    @Override
    public void setVisualFollowMode(DynamicTrackMode dynamicTrackMode, CallbackWithNoParam cb) {
        if (checkStateEnable(cb)) {
            g2FlyControllerService.setVisualFollowMode(dynamicTrackMode, cb);
        }
    }

    @Override
    public void setVisualViewPointCoordinate(float x, float y, float angle, CallbackWithNoParam cb) {
        if (checkStateEnable(cb)) {
            g2FlyControllerService.setVisualViewPointCoordinate(x, y, angle, cb);
        }
    }

    @Override
    public void setVisualViewPointSpeed(float speed, CallbackWithNoParam cb) {
        if (checkStateEnable(cb)) {
            // speed is forwarded as given, without limits in this class.
            g2FlyControllerService.setVisualViewPointSpeed(speed, cb);
        }
    }

    @Override
    public void updateVisualResolutionAngle(CallbackWithNoParam cb) {
        if (checkStateEnable(cb)) {
            g2FlyControllerService.updateVisualResolutionAngle(cb);
        }
    }

    @Override
    public void setTrackingMode(TrackingAction trackingMode, CallbackWithNoParam cb) {
        // trackingMode is forwarded unchanged.
        if (checkStateEnable(cb)) {
            g2FlyControllerService.setTrackingMode(trackingMode, cb);
        }
    }

    @Override
    public void setTrackingTargetListener(CallbackWithOneParam<List<TrackingGoalArea>> listener) {
        // Unlike the other listener setters, this one goes through checkStateEnable. It is stored
        // in listenerManager first, so initListener re-attaches it.
        listenerManager.put("setTrackingTargetListener", listener);
        if (checkStateEnable(listener)) {
            g2FlyControllerService.setTrackingTargetListener(listener);
        }
    }

}
