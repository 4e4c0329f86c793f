/*
 * Connects an EvoAircraft's battery, flight controller, remote controller, gimbal and DSP
 * callbacks to the app. Most callbacks first store the latest value in the EvoFlightData singleton
 * or the shared ApplicationState. They then walk listenerDataExecutors and pass the value to each
 * executor that implements the matching EvoDataExecutor or BaseDataExecutor interface and reports
 * isListenable. The init hooks that the base class's init() calls do the registration, and the
 * destroy hooks called by destroy() remove it. The fly controller and remote controller hooks call
 * super first, so the base class's listeners are registered as well, and every onFailure here is
 * empty.
 */
package com.ixteto.modelblib.lib.presenter.base.listener;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.IxtetoNet2.aircraft.flycontroller.AircraftHeatBeatManager2;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.interfaces.IHeartBeatListener;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.parser.HeartBeatInfo;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.battery.evo.EvoBatteryInfo;
import com.ixteto.common.camera.visual.ViewPointTargetArea;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.dsp.AppAction;
import com.ixteto.common.dsp.AppActionParam;
import com.ixteto.common.dsp.evo.EvoDspInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.flycontroller.FlyControllerStatus;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.FmuParameterEvent;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.visual.AvoidanceRadarInfo;
import com.ixteto.common.flycontroller.visual.VisualSettingInfo;
import com.ixteto.common.gimbal.evo.EvoAngleInfo;
import com.ixteto.common.remotecontroller.RemoteControllerInfo;
import com.ixteto.internal.sdk.flycontroller.HeartBeatStatus;
import com.ixteto.modelblib.lib.domain.model.dsp.RCMatchingState;
import com.ixteto.modelblib.lib.domain.model.flightlog.manager.FlightLogGetDataManager;
import com.ixteto.modelblib.lib.presenter.EvoFlightData;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.AbsListenerExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.BaseDataExecutor;
import com.ixteto.modelblib.lib.presenter.base.listener.executor.EvoDataExecutor;
import com.ixteto.modelblib.lib.presenter.map.FindMyDroneManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.battery.EvoBattery;
import com.ixteto.sdk.dsp.rx.RxEvoDsp;
import com.ixteto.sdk.flycontroller.EvoFlyController;
import com.ixteto.sdk.gimbal.EvoGimbal;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;
import com.ixteto.util.log.IxtetoLog;

public class EvoListenerManager extends ProductListenerManager {

    private final EvoAircraft mEvoAircraft;
    private final ApplicationState applicationState;
    /**
     * Key under which the heartbeat listener is registered with AircraftHeatBeatManager2;
     * destroyFlyControllerListener removes it by this same key, so both calls must use this value.
     */
    private final String TAG = "EvoListenerManager000";

    /**
     * The same aircraft goes to the base class as mBaseProduct, so the base-class hooks and the
     * overrides here register on one product's components.
     */
    public EvoListenerManager(EvoAircraft evoAircraft, ApplicationState applicationState) {
        super(evoAircraft);
        this.mEvoAircraft = evoAircraft;
        this.applicationState = applicationState;
    }

    @Override
    protected void initBatteryListener() {
        EvoBattery mEvoBattery = mEvoAircraft.getBattery();
        mEvoBattery.setBatteryStateListener(new CallbackWithOneParam<EvoBatteryInfo>() {
            @Override
            public void onSuccess(EvoBatteryInfo value) {
                EvoFlightData.getInstance().setEvoBatteryInfo(value);
                // ApplicationState gets the battery warning before any executor is called with the
                // full info.
                applicationState.setBatteryWarning(value.getBatteryWarning());
                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof EvoDataExecutor.BatteryListener && listenerDataExecutor.isListenable()) {
                        ((EvoDataExecutor.BatteryListener) listenerDataExecutor).onChange(value);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    @Override
    protected void initFlyControllerListener() {
        // Registers the base class's ARM and magnetometer warning listener first;
        // destroyFlyControllerListener below clears it again.
        super.initFlyControllerListener();
        EvoFlyController mEvoFlyController = mEvoAircraft.getFlyController();
        mEvoFlyController.setFlyControllerInfoListener(new CallbackWithOneParam<EvoFlyControllerInfo>() {
            @Override
            public void onSuccess(EvoFlyControllerInfo flyControllerInfo) {
                EvoFlightData.getInstance().setEvoFlyControllerInfo(flyControllerInfo);
                // Altitude and fly mode are copied only when their sections are present; a missing
                // section leaves ApplicationState untouched by this update.
                if (flyControllerInfo.getLocalCoordinateInfo() != null) {
                    applicationState.setLocalCoordinateAltitude(flyControllerInfo.getLocalCoordinateInfo().getAltitude());
                }
                if (flyControllerInfo.getFlyControllerStatus() != null) {
                    applicationState.setFlyMode(flyControllerInfo.getFlyControllerStatus().getFlyMode());
                }

                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof EvoDataExecutor.FlyControllerInfoListener && listenerDataExecutor.isListenable()) {
                        ((EvoDataExecutor.FlyControllerInfoListener) listenerDataExecutor).onChange(flyControllerInfo);
                    }
                }

                FlyMode flyMode = flyControllerInfo.getFlyControllerStatus().getFlyMode();
                FlyControllerStatus flyControllerStatus = flyControllerInfo.getFlyControllerStatus();

                // Find-my-drone data is saved on each update while the mode is neither DISARM nor
                // UNKNOWN and GPS is valid; for example, flying without a GPS fix saves nothing
                // here but still keeps the flight log running below.
                if (flyMode != FlyMode.DISARM && flyMode != FlyMode.UNKNOWN && flyControllerStatus.isGpsValid()) {
                    FindMyDroneManager.getInstance_().saveFindMyDroneData(flyControllerInfo);
                }

                // This callback drives the flight log: startToSaveFlightLog is called on every
                // update in a flying mode, and stopSaveFlightLog(false) on every DISARM or UNKNOWN
                // update.
                if (flyMode != FlyMode.DISARM && flyMode != FlyMode.UNKNOWN) {
                    FlightLogGetDataManager.getInstance().startToSaveFlightLog(applicationState);
                } else {
                    IxtetoLog.e( "CYK", "initFlyControllerListener:stopFlightLog:isDisconnect:false:flyMode" + flyMode.toString());
                    FlightLogGetDataManager.getInstance().stopSaveFlightLog(false);
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
        AircraftHeatBeatManager2.getInstance().addIIxtetoHeartBeatListener(TAG, new IHeartBeatListener() {
            @Override
            public void onHeartBeatStatus(HeartBeatStatus heartBeatStatus, HeartBeatInfo heartBeatInfo) {
                // Only the first alarm status of each heartbeat is kept, in EvoFlightData;
                // heartBeatStatus is not used.
                EvoFlightData.getInstance().setWarningState(heartBeatInfo.getAlarmStatus1());
            }

        });
        mEvoFlyController.setCalibrateCompassListener(new CallbackWithOneParam<CalibrateCompassStatus>() {
            @Override
            public void onSuccess(CalibrateCompassStatus calibrateCompassStatus) {
                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof EvoDataExecutor.CalibrateCompassListener && listenerDataExecutor.isListenable()) {
                        ((EvoDataExecutor.CalibrateCompassListener) listenerDataExecutor).onChange(calibrateCompassStatus);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
            }
        });
        mEvoFlyController.setAvoidanceRadarInfoListener(new CallbackWithOneParam<AvoidanceRadarInfo>() {
            @Override
            public void onSuccess(AvoidanceRadarInfo info) {
                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof EvoDataExecutor.AvoidanceRadarInfoListener && listenerDataExecutor.isListenable()) {
                        ((EvoDataExecutor.AvoidanceRadarInfoListener) listenerDataExecutor).onChange(info);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError error) {

            }
        });

        mEvoFlyController.setVisualWarnListener(new CallbackWithOneParam<VisualWarningInfo>() {
            @Override
            public void onSuccess(VisualWarningInfo visualWarning) {
                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof EvoDataExecutor.VisualWarningListener && listenerDataExecutor.isListenable()) {
                        ((EvoDataExecutor.VisualWarningListener) listenerDataExecutor).onChange(visualWarning);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });

        mEvoFlyController.setVisualSettingInfoListener(new CallbackWithOneParam<VisualSettingInfo>() {
            @Override
            public void onSuccess(final VisualSettingInfo visualSettingInfo) {

                // Each setter copies one flag into the shared VisualSettingInfo and returns an
                // int; keeping all nine results as ints means every setter runs, where a
                // short-circuiting boolean chain could skip later flags.
                int avoidance = applicationState.getVisualSettingInfo().setAvoidanceSystemEnable(visualSettingInfo.isAvoidanceSystemEnable());
                int radarmap = applicationState.getVisualSettingInfo().setRadarMapEnable(visualSettingInfo.isRadarMapEnable());
                int visualLocation = applicationState.getVisualSettingInfo().setVisualLocationEnable(visualSettingInfo.isVisualLocationEnable());
                int landingAccurately = applicationState.getVisualSettingInfo().setLandingAccuratelyEnable(visualSettingInfo.isLandingAccuratelyEnable());
                int landingProtect = applicationState.getVisualSettingInfo().setLandingProtectEnable(visualSettingInfo.isLandingProtectEnable());
                int detectObstacle = applicationState.getVisualSettingInfo().setDetectObstacleEnableWhenReturn(visualSettingInfo.isDetectObstacleEnableWhenReturn());
                int avoid = applicationState.getVisualSettingInfo().setAvoidanceEnableWhenTracking(visualSettingInfo.isAvoidanceEnableWhenTracking());
                int pullBack = applicationState.getVisualSettingInfo().setPullBackEnableWhenTracking(visualSettingInfo.isPullBackEnableWhenTracking());
                int inHorizontal = applicationState.getVisualSettingInfo().setAvoidInHorizontal(visualSettingInfo.isAvoidInHorizontal());

                // The UI notification fires only when the nine results add up to more than zero;
                // for example, results 1,0,0,0,0,0,0,0,0 sum to 1 and post it, while all zeros
                // post nothing. The executors below are called in either case.
                if ((avoidance + radarmap + visualLocation + landingAccurately + landingProtect + detectObstacle + avoid + pullBack + inHorizontal) > 0) {
                    // A Handler on the main Looper makes the notification run on the main thread
                    // instead of on the callback's thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PresenterManager.instance().notification(NotificationType.VISUAL_SETTING_INFO_UPDATED);
                        }
                    });
                }

                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof EvoDataExecutor.VisualSettingInfoListener && listenerDataExecutor.isListenable()) {
                        ((EvoDataExecutor.VisualSettingInfoListener) listenerDataExecutor).onChange(visualSettingInfo);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });

        mEvoFlyController.setViewpointInfoListener(new CallbackWithOneParam<ViewPointTargetArea>() {
            @Override
            public void onSuccess(ViewPointTargetArea viewPointTargetArea) {
                // An area whose xRatio and yRatio are both exactly 0.0f is dropped; a null area is
                // not caught by this check and is passed on to the executors as is.
                if (viewPointTargetArea != null && viewPointTargetArea.xRatio == 0.0f && viewPointTargetArea.yRatio == 0.0f) {
                    return;
                }
                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof EvoDataExecutor.VisualViewPointTargetListener && listenerDataExecutor.isListenable()) {
                        ((EvoDataExecutor.VisualViewPointTargetListener) listenerDataExecutor).onChange(viewPointTargetArea);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });

        mEvoFlyController.setFlyControllerParameterChangedListener(new CallbackWithTwoParams<FmuParameterEvent, Float>() {
            @Override
            public void onSuccess(FmuParameterEvent fmuParameterEvent, Float value) {
                try {
                    // Switching on a null event, or unboxing a null value in the == 1 checks,
                    // throws NullPointerException; the catch below prints it, and the notification
                    // is then skipped.
                    switch (fmuParameterEvent) {
                        case MaxRange:
                            applicationState.getAircraftSettingState().setMaxRange(value);
                            break;
                        case MaxHeight:
                            applicationState.getAircraftSettingState().setMaxHeight(value);
                            break;
                        case FreshManMode:
                            // value == 1 unboxes the Float, so 1.0 gives true while 0.0 or 2.0
                            // give false.
                            applicationState.getAircraftSettingState().setBeginnerMode(value == 1);
                            break;
                        case ReturnHeight:
                            applicationState.getAircraftSettingState().setReturnHeight(value);
                            break;
                        case HorizontalSpeed:
                            applicationState.getAircraftSettingState().setHorizontalSpeed(value);
                            break;

                        // The two battery thresholds go to the battery info cache, not to the
                        // aircraft setting state.
                        case LOW_BATTERY_WARNING:
                            applicationState.getBatteryInfoCache().setLowBatteryNotifyThreshold(value);
                            break;

                        case CRITICAL_BATTERY_WARNING:
                            applicationState.getBatteryInfoCache().setCriticalBatteryNotifyThreshold(value);
                            break;

                        case AttiModeSwitch:
                            applicationState.getAircraftSettingState().setAttiMode(value == 1);

                        // Events not listed leave ApplicationState unchanged but are still
                        // announced below.
                        default:
                            break;
                    }
                    // Sent for every event, with the event and value joined by two spaces; for
                    // example, MaxHeight with 120.0 gives "MaxHeight  120.0" when the enum keeps
                    // its default toString.
                    PresenterManager.instance().notification(NotificationType.FLYCONTROL_PARAMS_CHANGED, fmuParameterEvent + "  " + value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    @Override
    protected void initRemoteControllerListener() {
        // Adds the base class's navigate-button and control-menu listeners before the info
        // listener below.
        super.initRemoteControllerListener();

        final IxtetoRemoteController remoteController = mEvoAircraft.getRemoteController();

        remoteController.setInfoDataListener(new CallbackWithOneParam<RemoteControllerInfo>() {
            @Override
            public void onSuccess(RemoteControllerInfo value) {
                // The snapshot in EvoFlightData is replaced before the executors receive the same
                // info.
                EvoFlightData.getInstance().setRemoteControllerInfo(value);
                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof BaseDataExecutor.RemoteControllerInfoListener && listenerDataExecutor.isListenable()) {
                        ((BaseDataExecutor.RemoteControllerInfoListener) listenerDataExecutor).onChange(value);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }

    @Override
    protected void initGimbalListener() {
        //监听云台角度信息
        final EvoGimbal mG2Gimbal = mEvoAircraft.getGimbal();
        // One angle update feeds two executor interfaces, the full EvoAngleInfo and just its
        // gimbal state; an executor that implements both gets two calls per update.
        mG2Gimbal.setAngleListener(new CallbackWithOneParam<EvoAngleInfo>() {
            @Override
            public void onSuccess(EvoAngleInfo g2AngleInfo) {
                EvoFlightData.getInstance().setEvoAngleInfo(g2AngleInfo);
                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof EvoDataExecutor.EvoGimbalAngleInfoListener && listenerDataExecutor.isListenable()) {
                        ((EvoDataExecutor.EvoGimbalAngleInfoListener) listenerDataExecutor).onChange(g2AngleInfo);
                    }
                    if (listenerDataExecutor instanceof BaseDataExecutor.GimbalStateListener && listenerDataExecutor.isListenable()) {
                        ((BaseDataExecutor.GimbalStateListener) listenerDataExecutor).onChange(g2AngleInfo.getGimbalState());
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
    }


    @Override
    protected void initDspListener() {
        // Listeners go on the Rx wrapper of the DSP; destroyDspListener clears them on a wrapper
        // it gets the same way.
        RxEvoDsp mDsp = mEvoAircraft.getDsp().toRx();

        mDsp.setDspInfoListener(new CallbackWithOneParam<EvoDspInfo>() {
            @Override
            public void onSuccess(EvoDspInfo value) {
                // RCMatchingState is rebuilt from role and role state only when signal strength
                // info is present; the executors are called even when value is null.
                if (value != null && value.getSignalStrengthInfo() != null) {
                    RCMatchingState info = new RCMatchingState();
                    info.setAircraftRole(value.getSignalStrengthInfo().getAircraftRole());
                    info.setAircraftRoleState(value.getSignalStrengthInfo().getAircraftRoleState());
                    applicationState.setRCMatchingState(info);
                }
                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof EvoDataExecutor.EvoDspInfoListener && listenerDataExecutor.isListenable()) {
                        ((EvoDataExecutor.EvoDspInfoListener) listenerDataExecutor).onChange(value);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });
        mDsp.setSynMsgBroadcastListener(new CallbackWithTwoParams<AppAction, AppActionParam>() {
            @Override
            public void onSuccess(AppAction appAction, AppActionParam appActionParam) {
                // The latest app action is stored before executors receive the action together
                // with its parameter.
                applicationState.setAppAction(appAction);

                for (AbsListenerExecutor listenerDataExecutor : listenerDataExecutors) {
                    if (listenerDataExecutor instanceof EvoDataExecutor.EvoDspAppBroadCastListener && listenerDataExecutor.isListenable()) {
                        ((EvoDataExecutor.EvoDspAppBroadCastListener) listenerDataExecutor).onChange(appAction, appActionParam);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {

            }
        });

    }

    /**
     * Nothing is registered for missions in this class.
     */
    @Override
    protected void initMissionManager() {
    }

    @Override
    protected void destroyGimbalListener() {
        // Setting null replaces the angle listener set in initGimbalListener.
        mEvoAircraft.getGimbal().setAngleListener(null);
    }

    @Override
    protected void destroyBatteryListener() {
        mEvoAircraft.getBattery().setBatteryStateListener(null);
    }

    @Override
    protected void destroyDspListener() {
        // Clears both listeners that initDspListener set on the Rx wrapper.
        RxEvoDsp mDsp = mEvoAircraft.getDsp().toRx();
        mDsp.setDspInfoListener(null);
        mDsp.setSynMsgBroadcastListener(null);
    }

    @Override
    protected void destroyFlyControllerListener() {
        // The warning listener set in the base class, the info listener and the heartbeat entry
        // are cleared here. The other fly controller listeners set in init stay registered.
        EvoFlyController mEvoFlyController = mEvoAircraft.getFlyController();
        mEvoFlyController.setWarningListener(null);
        mEvoFlyController.setFlyControllerInfoListener(null);

        AircraftHeatBeatManager2.getInstance().removeIIxtetoHeartBeatListener(TAG);
    }

    @Override
    void destroyRemoteControllerListener() {
        IxtetoRemoteController remoteController = mEvoAircraft.getRemoteController();
        // Clears the navigate-button and control-menu listeners set in the base class and the
        // info listener.
        remoteController.setRemoteButtonControllerListener(null);
        remoteController.setControlMenuListener(null);
        remoteController.setInfoDataListener(null);
    }

    @Override
    void destroyMissionManager() {
        mEvoAircraft.getMissionManager().setRealTimeInfoListener(null);
    }
}
