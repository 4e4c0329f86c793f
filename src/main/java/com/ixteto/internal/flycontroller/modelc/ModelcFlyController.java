/*
 * Adapts the aircraft's flight-controller, mission and vision managers to the
 * ModelcFlyControllerService calls. Most methods forward to the FlyControllerManager2,
 * MissionCommonManager2 or VisualModelManager singletons and turn their replies into the public
 * types, with isSuccess() true or an ack of 0 read as success and anything else reported as
 * IxtetoError.COMMAND_FAILED (or COMMAND_UNKNOWN for heading). Listener setters register under
 * fixed tag strings and remove under the same tag when given null. Three pieces of state are
 * shared: the visualSettingInfo object reused by both heartbeat listeners, the fields of the
 * G2FlyControllerInfoImpl singleton, and the static camera hardware instance, which the viewpoint
 * and resolution-angle calls swap to XB015 hardware before reading its angles.
 */
package com.ixteto.internal.flycontroller.modelc;

import android.util.Log;

import com.ixteto.IxtetoNet2.aircraft.engine.BoatModeInfo;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.AircraftHeatBeatManager2;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.FlyControllerManager2;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.AttitudeInfoInternal;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.CommandInfoInternal;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.ImuStateInfoImpl;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.engine.LocalCoordinateInfoImpl;
import com.ixteto.IxtetoNet2.aircraft.flycontroller.parser.GPSInfoInternal;
import com.ixteto.IxtetoNet2.aircraft.mission.controller.MissionCommonManager2;
import com.ixteto.IxtetoNet2.aircraft.mission.engine.TripodInfo;
import com.ixteto.IxtetoNet2.aircraft.mission.enmus.ArmStatus;
import com.ixteto.IxtetoNet2.aircraft.visual.VisualModelManager;
import com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity.ObstacleAvoidance;
import com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity.ViewpointInfo;
import com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity.VisualHeartInfo;
import com.ixteto.IxtetoNet2.aircraft.visual.obstacleAvoidance.entity.VisualSettingAckInfo;
import com.ixteto.IxtetoNet2.aircraft.visual.tracking.entity.ReportGoalArea;
import com.ixteto.IxtetoNet2.aircraft.visual.tracking.entity.VisualWarningInfoImpl;
import com.ixteto.camera.hardware.BaseCameraAndGimbalHardware;
import com.ixteto.camera.hardware.XB015CameraAndGimbalHardware;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.RangePair;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.visual.TargetType;
import com.ixteto.common.camera.visual.TrackingAction;
import com.ixteto.common.camera.visual.TrackingGoalArea;
import com.ixteto.common.camera.visual.ViewPointTargetArea;
import com.ixteto.common.camera.visual.VisualWarningInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.BoatMode;
import com.ixteto.common.flycontroller.FmuParameterEvent;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerParameterRangeManager;
import com.ixteto.common.flycontroller.modelc.TripodParams;
import com.ixteto.common.flycontroller.visual.AvoidanceRadarInfo;
import com.ixteto.common.flycontroller.visual.DynamicTrackMode;
import com.ixteto.common.flycontroller.visual.VisualSettingInfo;
import com.ixteto.common.flycontroller.visual.VisualSettingSwitchblade;
import com.ixteto.internal.flycontroller.IxtetoFlyController20;
import com.ixteto.internal.flycontroller.evo.bean.G2FlyControllerInfoImpl;
import com.ixteto.internal.sdk.camera.data.model.CameraXB015Data;
import com.ixteto.internal.sdk.flycontroller.VisualSettingInfoImpl;
import com.ixteto.sdk.flycontroller.rx.RxModelcFlyController;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends IxtetoFlyController20 for the common controller behaviour, and fills in the Modelc
 * service through the managers below.
 */
public class ModelcFlyController extends IxtetoFlyController20  implements ModelcFlyControllerService {

    /**
     * Tags under which the flight-data and tracking listeners are registered. Adding and removing
     * must use the same string, so these constants are the only link between a set call and the
     * later null call that removes it.
     */
    private final static String GPS_INFO_TAG = "addGPSInfoListenerTag";
    private final static String IMU_STATE_TAG = "addImuStatusListenerTag";
    private final static String ATTITUDE_INFO_TAG = "addAttitudeInfoListenerTag";
    private final static String LOCAL_COORDINATE_TAG = "LocalCoordinateInfoListenerTag";
    private final static String  TRACKING_TARGET_TAG = "setTrackingTargetListener";

    /**
     * Built lazily the first time either heartbeat listener is set. It is then overwritten in
     * place on every heartbeat by both setVisualSettingInfoListener and getVisualSettingInfo, so
     * each listener receives the same mutable object on each call.
     */
    private VisualSettingInfoImpl visualSettingInfo;

    /**
     * Passing null removes the warning listener. Otherwise the caller's listener is wrapped so
     * that each VisualWarningInfoImpl, which the code hands on as a VisualWarningInfo, is
     * forwarded as it is.
     */
    @Override
    public void setVisualWarnListener(CallbackWithOneParam<VisualWarningInfo> visualWarnListener) {
        if (visualWarnListener == null) {
            // The literal tag here must match the one in the set branch below, or the removal
            // would not find the registration.
            VisualModelManager.instance().removeVisualWarningListener("setVisualWarnListener");
        } else {
            VisualModelManager.instance().setVisualWarningListener("setVisualWarnListener",new CallbackWithOneParam<VisualWarningInfoImpl>() {
                @Override
                public void onSuccess(VisualWarningInfoImpl data) {
                    visualWarnListener.onSuccess(data);
                }

                @Override
                public void onFailure(IxtetoError error) {
                    visualWarnListener.onFailure(error);
                }
            });
        }
    }

    /**
     * Combines four telemetry streams into one EvoFlyControllerInfo view. GPS, IMU and attitude
     * updates only store their latest value in the G2FlyControllerInfoImpl singleton. The caller
     * is told only when a local-coordinate update arrives, and it then receives that singleton
     * holding whatever the other three streams last stored. A null listener removes all four
     * registrations.
     */
    @Override
    public void setFlyControllerInfoListener(CallbackWithOneParam<EvoFlyControllerInfo> flyControllerInfoListener) {
        if (flyControllerInfoListener == null) {
            FlyControllerManager2.getInstance().removeGPSInfoListener(GPS_INFO_TAG);
            FlyControllerManager2.getInstance().removeImuStatusListener(IMU_STATE_TAG);
            FlyControllerManager2.getInstance().removeAttitudeInfoListener(ATTITUDE_INFO_TAG);
            FlyControllerManager2.getInstance().removeLocalCoordinateInfoListener(LOCAL_COORDINATE_TAG);
        } else {
            FlyControllerManager2.getInstance().addGPSInfoListener(GPS_INFO_TAG, new CallbackWithOneParam<GPSInfoInternal>() {
                @Override
                public void onSuccess(GPSInfoInternal respInfo) {
                    // Stored silently. The caller does not hear of a GPS update until the next
                    // local-coordinate update, which is the only stream that calls onSuccess.
                    G2FlyControllerInfoImpl.instance().mG2GpsInfo = respInfo;
                }

                @Override
                public void onFailure(IxtetoError error) {
                    // A failure on any of the four streams goes straight to the caller, so one
                    // listener may get failures from several sources.
                    flyControllerInfoListener.onFailure(error);
                }
            });
            FlyControllerManager2.getInstance().addImuStatusListener(IMU_STATE_TAG, new CallbackWithOneParam<ImuStateInfoImpl>() {
                @Override
                public void onSuccess(ImuStateInfoImpl data) {
                    G2FlyControllerInfoImpl.instance().mImuStateInfo = data;
                }

                @Override
                public void onFailure(IxtetoError error) {
                    flyControllerInfoListener.onFailure(error);
                }
            });
            FlyControllerManager2.getInstance().addAttitudeInfoListener(ATTITUDE_INFO_TAG, new CallbackWithOneParam<AttitudeInfoInternal>() {
                @Override
                public void onSuccess(AttitudeInfoInternal data) {
                    G2FlyControllerInfoImpl.instance().mG2AttitudeInfo = data;
                }

                @Override
                public void onFailure(IxtetoError error) {
                    flyControllerInfoListener.onFailure(error);
                }
            });
            FlyControllerManager2.getInstance().addLocalCoordinateInfoListener(LOCAL_COORDINATE_TAG, new CallbackWithOneParam<LocalCoordinateInfoImpl>() {
                @Override
                public void onSuccess(LocalCoordinateInfoImpl data) {
                    // Store first, then notify, so the object handed to the caller already holds
                    // this coordinate. If local-coordinate updates stop, the caller stops getting
                    // updates even while GPS, IMU and attitude data keep arriving.
                    G2FlyControllerInfoImpl.instance().mLocalCoordinateInfo = data;

                    flyControllerInfoListener.onSuccess(G2FlyControllerInfoImpl.instance());
                }

                @Override
                public void onFailure(IxtetoError error) {
                    flyControllerInfoListener.onFailure(error);
                }
            });
        }
    }

    /**
     * Listens for flight-controller parameter changes. The caller's two-parameter callback is
     * registered directly under one fixed tag, and null removes it.
     */
    @Override
    public void setFlyControllerParameterChangedListener(CallbackWithTwoParams<FmuParameterEvent, Float> listener) {
        String tag = "FlyControllerParameterChangedListener";
        if (listener != null) {
            FlyControllerManager2.getInstance().addFmuParameterListener(tag, listener);
        } else {
            FlyControllerManager2.getInstance().removeFmuParameterListener(tag);
        }
    }

    /**
     * Sends an ARM command. A reply whose isSuccess() is false becomes COMMAND_FAILED, and
     * transport errors pass through unchanged. A null callback is allowed: the command is still
     * sent and the result is dropped.
     */
    @Override
    public void droneArmed(CallbackWithNoParam callback) {

        FlyControllerManager2.getInstance().DoArmAction(ArmStatus.ARM, new CallbackWithOneParam<CommandInfoInternal>() {
            @Override
            public void onSuccess(CommandInfoInternal data) {
                if (callback != null) {
                    if (data.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(IxtetoError.COMMAND_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Mirrors droneArmed with ArmStatus.DISARM, with the same mapping of the reply and the same
     * handling of a null callback.
     */
    @Override
    public void droneDisarmed(CallbackWithNoParam callback) {

        FlyControllerManager2.getInstance().DoArmAction(ArmStatus.DISARM, new CallbackWithOneParam<CommandInfoInternal>() {
            @Override
            public void onSuccess(CommandInfoInternal data) {
                if (callback != null) {
                    if (data.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(IxtetoError.COMMAND_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Returns a new range manager on each call. Every range is a fixed constant pair that depends
     * on no aircraft state: height 30 to 2000, max range 30 to 10000, horizontal speed 0 to 25,
     * return height 30 to 200.
     */
    @Override
    public EvoFlyControllerParameterRangeManager getParameterRangeManager() {
        return new EvoFlyControllerParameterRangeManager() {
            @Override
            public RangePair<Float> getHeightRange() {
                return new RangePair<Float>() {
                    @Override
                    public Float getValueFrom() {
                        return 30.0f;
                    }

                    @Override
                    public Float getValueTo() {
                        return 2000f;
                    }
                };
            }

            @Override
            public RangePair<Float> getRangeOfMaxRange() {
                return new RangePair<Float>() {
                    @Override
                    public Float getValueFrom() {
                        return 30.0f;
                    }

                    @Override
                    public Float getValueTo() {
                        return 10000.0f;
                    }
                };
            }

            @Override
            public RangePair<Float> getHorizontalSpeedRange() {
                return new RangePair<Float>() {
                    @Override
                    public Float getValueFrom() {
                        return 0f;
                    }

                    @Override
                    public Float getValueTo() {
                        return 25f;
                    }
                };
            }

            @Override
            public RangePair<Float> getReturnHeightRange() {
                return new RangePair<Float>() {
                    @Override
                    public Float getValueFrom() {
                        return 30f;
                    }

                    @Override
                    public Float getValueTo() {
                        return 200f;
                    }
                };
            }
        };
    }

    /**
     * Forwards the heading value to the manager as it is, with no range check here. A false reply
     * is reported as COMMAND_UNKNOWN, unlike the other commands in this class, which report
     * COMMAND_FAILED.
     */
    @Override
    public void setAircraftHeadingDirection(int direct, CallbackWithNoParam callback) {
        FlyControllerManager2.getInstance().setFlightControllerDirect(direct, new CallbackWithOneParam<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (callback != null) {
                    if (success) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(IxtetoError.COMMAND_UNKNOWN);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Sets the boat mode. The reply is read through isSuccess(), false becomes COMMAND_FAILED, and
     * a null callback is tolerated.
     */
    @Override
    public void setBoatMode(BoatMode boatMode, CallbackWithNoParam callback) {
        FlyControllerManager2.getInstance().setBoatMode(boatMode, new CallbackWithOneParam<CommandInfoInternal>() {
            @Override
            public void onSuccess(CommandInfoInternal data) {
                if (callback != null) {
                    if (data.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(IxtetoError.COMMAND_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Reads the boat mode. The raw value in BoatModeInfo.getData() is turned into an enum by
     * BoatMode.find, and a reply that is not successful becomes COMMAND_FAILED.
     */
    @Override
    public void getBoatMode(CallbackWithOneParam<BoatMode> callback) {
        FlyControllerManager2.getInstance().getBoatMode(new CallbackWithOneParam<BoatModeInfo>() {
            @Override
            public void onSuccess(BoatModeInfo data) {
                if (callback != null) {
                    if (data.isSuccess()) {
                        callback.onSuccess(BoatMode.find(data.getData()));
                    } else {
                        callback.onFailure(IxtetoError.COMMAND_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Decided only by the version id in the latest heartbeat: ids 0 and 1 give false, and 2 or
     * higher gives true.
     */
    @Override
    public boolean isSupportBoatMode() {
        return (AircraftHeatBeatManager2.getInstance().getHeartBeatInfo().getVersionId() > 1 );
    }

    /**
     * Copies the horizontal, vertical and rotate speeds and the mission id into a TripodInfo and
     * sends it. Both tripodParams and the callback are used without a null check, so callers must
     * pass non-null values for both.
     */
    @Override
    public void setTripodParams(TripodParams tripodParams, CallbackWithNoParam callback) {
        TripodInfo setting = new TripodInfo();
        setting.setHSpeed(tripodParams.horizontalSpeed);
        setting.setVSpeed(tripodParams.verticalSpeed);
        setting.setRSpeed(tripodParams.rotateSpeed);
        setting.setMissionId(tripodParams.missionId);
        MissionCommonManager2.getInstance().setTripodSetting(setting, new CallbackWithOneParam<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // A Boolean reply of false is reported as COMMAND_FAILED. Any other error from the
                // manager reaches the callback unchanged.
                if (result) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            } @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);

            }
        });

    }


    @Override
    public RxModelcFlyController toRx() {
        return null;
    }

    /**
     * Tears down the shared FlyControllerManager2 singleton. Anything else using that manager is
     * affected too, not just this controller.
     */
    @Override
    public void destroy() {
        FlyControllerManager2.getInstance().destroy();
    }

    @Override
    public void connect() {

    }

    /**
     * Only writes a debug log entry under the "BaseUdpConnection" tag. It does not close anything
     * by itself.
     */
    @Override
    public void disconnect() {
        Log.d("BaseUdpConnection","disconnect g2");
    }

    /**
     * Forwards each ObstacleAvoidance report unchanged as the AvoidanceRadarInfo the caller
     * expects. Null removes the listener under the same literal tag.
     */
    @Override
    public void setAvoidanceRadarInfoListener(CallbackWithOneParam<AvoidanceRadarInfo> listener) {
        if (listener == null) {
            VisualModelManager.instance().removeObstacleAvoidanceListener("setAvoidanceRadarInfoListener");
        } else {
            VisualModelManager.instance().setObstacleAvoidanceListener("setAvoidanceRadarInfoListener", new CallbackWithOneParam<ObstacleAvoidance>() {
                @Override
                public void onSuccess(ObstacleAvoidance data) {
                    listener.onSuccess(data);
                }

                @Override
                public void onFailure(IxtetoError error) {
                    listener.onFailure(error);
                }
            });
        }
    }

    /**
     * Turns each vision heartbeat into a VisualSettingInfo. The boolean flags are copied one to
     * one, the follow mode is derived from three flags, and the speed is scaled down by ten.
     */
    @Override
    public void setVisualSettingInfoListener(CallbackWithOneParam<VisualSettingInfo> listener) {
        String tag = "setVisualSettingInfoListener";
        if (listener == null) {
            VisualModelManager.instance().removeVisualHeartListener(tag);
        } else {
            // Reuses the shared object if getVisualSettingInfo has already created it, so both
            // listeners see the same instance.
            if(visualSettingInfo == null) {
                visualSettingInfo = new VisualSettingInfoImpl();
            }
            VisualModelManager.instance().setVisualHeartListener(tag,new CallbackWithOneParam<VisualHeartInfo>() {
                @Override
                public void onSuccess(VisualHeartInfo data) {
                    visualSettingInfo.isAvoidanceEnableWhenTracking = data.isTrackingAvoidanceEnable();
                    visualSettingInfo.isAvoidanceSystemEnable = data.isAvoidanceEnable();
                    visualSettingInfo.isRadarMapEnable = data.isShowRadar();
                    visualSettingInfo.isPullBackEnableWhenTracking = data.isTrackingBackOffEnable();
                    visualSettingInfo.isLandingProtectEnable = data.isLandingProtectionEnable();
                    visualSettingInfo.isVisualLocationEnable = data.isOdometerEnable();
                    visualSettingInfo.isDetectObstacleEnableWhenReturn =data.isRTHAvoidanceEnable();
                    visualSettingInfo.isLandingAccuratelyEnable = data.isLandingAccurateEnable();
                    visualSettingInfo.isAvoidInHorizontal = data.isPointFlyLeftRightEnable();
                    // The follow mode is picked by priority. Track mode wins, then tripod, then
                    // terrain follow, and STOP_MODE applies when none is set. For example, a
                    // heartbeat with both track and tripod flags set gives COMMON_MODE, and one
                    // with only terrain follow set gives PARALLEL_MODE.
                    DynamicTrackMode followMode = DynamicTrackMode.STOP_MODE;
                    if(data.isTrackMode()){
                        followMode = DynamicTrackMode.COMMON_MODE;
                    }else if (data.isTripodMode()) {
                        followMode = DynamicTrackMode.LOCKED_MODE;
                    } else if (data.isTerrainFollowEnable()) {
                        followMode = DynamicTrackMode.PARALLEL_MODE;
                    }
                    visualSettingInfo.followMode = followMode;
                    visualSettingInfo.visualMainFlyState = data.getVisualMainFlyState();
                    visualSettingInfo.visualWarnState = data.getVisualWarnState();
                    visualSettingInfo.isImageMode = data.isCameraMode();
                    visualSettingInfo.isFixwingMode = data.isFixwingMode();
                    visualSettingInfo.isCalibrationMode = data.isCalibrationMode();
                    visualSettingInfo.isGestureRecognizationMode = data.isGestureRecognizationEnable();
                    visualSettingInfo.isPointFlyMode = data.isPointflyMode();
                    visualSettingInfo.isPointFlyInsideMode = data.isPointflyInsideMode();
                    // The heartbeat speed is divided by ten before it is stored, so callers see a
                    // value ten times smaller than the raw heartbeat field.
                    visualSettingInfo.speed = data.getSpeed()/10;
                    listener.onSuccess(visualSettingInfo);
                }

                @Override
                public void onFailure(IxtetoError error) {
                    listener.onFailure(error);
                }
            });
        }
    }

    /**
     * Each ViewpointInfo becomes a new ViewPointTargetArea holding only the x and y scale values.
     * Nothing else from the report is kept.
     */
    @Override
    public void setViewpointInfoListener(CallbackWithOneParam<ViewPointTargetArea> listener) {
        String tag = "setViewpointInfoListener";
        if (listener == null) {
            VisualModelManager.instance().removeViewpointTargetAreaListener(tag);
        } else {
            VisualModelManager.instance().setViewpointTargetAreaListener(tag,new CallbackWithOneParam<ViewpointInfo>() {
                @Override
                public void onSuccess(ViewpointInfo data) {
                    ViewPointTargetArea area = new ViewPointTargetArea();
                    area.xRatio = data.getPointflyScaleX();
                    area.yRatio = data.getPointflyScaleY();
                    listener.onSuccess(area);
                }

                @Override
                public void onFailure(IxtetoError error) {
                    listener.onFailure(error);
                }
            });
        }
    }

    /**
     * Sends one on/off switch, picked by the switchblade's command value, to the vision module.
     */
    @Override
    public void setVisualSettingEnable(VisualSettingSwitchblade switchblade,boolean isEnable, CallbackWithNoParam callback) {
        VisualModelManager.instance().setVisualSettingSwitchblade(switchblade.getCmdValue(), isEnable, new CallbackWithOneParam<VisualSettingAckInfo>() {
            @Override
            public void onSuccess(VisualSettingAckInfo data) {
                // A null reply counts as failure, and so does any ack other than 0. Errors from
                // the manager are passed on unchanged, and the callback must be non-null.
                if (data != null && data.getAck() ==0 ) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Registers a second, lasting heartbeat listener under its own tag instead of reading a value
     * once, so the caller is called on every heartbeat until it passes null. It fills the same
     * visualSettingInfo object with the same field mapping as setVisualSettingInfoListener.
     */
    @Override
    public void getVisualSettingInfo(CallbackWithOneParam<VisualSettingInfo> listener) {
        if(listener == null) {
            VisualModelManager.instance().removeVisualHeartListener("setVisualHeartListener");
        } else {
            if(visualSettingInfo == null) {
                visualSettingInfo = new VisualSettingInfoImpl();
            }
            // This tag differs from setVisualSettingInfoListener's, so both registrations can be
            // active at once, and removing one leaves the other in place.
            VisualModelManager.instance().setVisualHeartListener("setVisualHeartListener",new CallbackWithOneParam<VisualHeartInfo>() {
                @Override
                public void onSuccess(VisualHeartInfo data) {
                    visualSettingInfo.isAvoidanceEnableWhenTracking = data.isTrackingAvoidanceEnable();
                    visualSettingInfo.isAvoidanceSystemEnable = data.isAvoidanceEnable();
                    visualSettingInfo.isRadarMapEnable = data.isShowRadar();
                    visualSettingInfo.isPullBackEnableWhenTracking = data.isTrackingBackOffEnable();
                    visualSettingInfo.isLandingProtectEnable = data.isLandingProtectionEnable();
                    visualSettingInfo.isVisualLocationEnable = data.isOdometerEnable();
                    visualSettingInfo.isDetectObstacleEnableWhenReturn =data.isRTHAvoidanceEnable();
                    visualSettingInfo.isLandingAccuratelyEnable = data.isLandingAccurateEnable();
                    visualSettingInfo.isAvoidInHorizontal = data.isPointFlyLeftRightEnable();
                    DynamicTrackMode followMode = DynamicTrackMode.STOP_MODE;
                    if(data.isTrackMode()){
                        followMode = DynamicTrackMode.COMMON_MODE;
                    }else if (data.isTripodMode()) {
                        followMode = DynamicTrackMode.LOCKED_MODE;
                    } else if (data.isTerrainFollowEnable()) {
                        followMode = DynamicTrackMode.PARALLEL_MODE;
                    }
                    visualSettingInfo.followMode = followMode;
                    visualSettingInfo.visualMainFlyState = data.getVisualMainFlyState();
                    visualSettingInfo.visualWarnState = data.getVisualWarnState();
                    visualSettingInfo.isImageMode = data.isCameraMode();
                    visualSettingInfo.isFixwingMode = data.isFixwingMode();
                    visualSettingInfo.isCalibrationMode = data.isCalibrationMode();
                    visualSettingInfo.isGestureRecognizationMode = data.isGestureRecognizationEnable();
                    visualSettingInfo.isPointFlyMode = data.isPointflyMode();
                    visualSettingInfo.isPointFlyInsideMode = data.isPointflyInsideMode();
                    visualSettingInfo.speed = data.getSpeed()/10;
                    listener.onSuccess(visualSettingInfo);
                }

                @Override
                public void onFailure(IxtetoError error) {
                    listener.onFailure(error);
                }
            });
        }
    }

    /**
     * Sends the numeric mode of the follow mode. Only ack 0 counts as success.
     */
    @Override
    public void setVisualFollowMode(DynamicTrackMode followMode, CallbackWithNoParam callback) {
        VisualModelManager.instance().setVisualTrackingFightMode(followMode.getMode(), new CallbackWithOneParam<VisualSettingAckInfo>() {
            @Override
            public void onSuccess(VisualSettingAckInfo data) {
                if(data.getAck() ==0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                // The manager's error is not passed on. Every failure here is reported as
                // COMMAND_FAILED.
                callback.onFailure(IxtetoError.COMMAND_FAILED);
            }
        });
    }

    /**
     * Moves the viewpoint target in two steps. First a fly angle is worked out from the camera's
     * current video height, the gimbal pitch and yRatio. Then the x and y ratios are sent as
     * integer percentages. The second command is sent only if the first is acked with 0.
     */
    @Override
    public void setVisualViewPointCoordinate(float xRatio, float yRatio, float pitch, CallbackWithNoParam callback) {
        // All three camera values must be known. If the mode, the main video resolution (a null
        // resolution-and-fps counts as UNKNOWN) or the photo aspect ratio is UNKNOWN, the call
        // fails at once and sends nothing.
        MediaMode currentMode =  MediaMode.find(CameraXB015Data.instance().getCurrentMode());
        VideoResolutionAndFps resolutionAndFps = CameraXB015Data.instance().getVideoMainResolutionAndFps();
        VideoResolution videoResolution = resolutionAndFps == null ? VideoResolution.UNKNOWN : resolutionAndFps.resolution;
        PhotoAspectRatio photoAspectRatio = PhotoAspectRatio.find(CameraXB015Data.instance().getPicResolution(), CameraProduct.XB015);
        if(currentMode == MediaMode.UNKNOWN || videoResolution == VideoResolution.UNKNOWN || photoAspectRatio == PhotoAspectRatio.UNKNOWN) {
            callback.onFailure(IxtetoError.COMMAND_FAILED);
            return;
        }
        // The angle maths below read the shared static hardware instance. It is replaced with
        // XB015 hardware when it is anything else, and that change stays in place for every other
        // user of the static field.
        if (!(BaseCameraAndGimbalHardware._BaseCameraAndGimbalHardwareIMPL instanceof XB015CameraAndGimbalHardware)) {
            BaseCameraAndGimbalHardware._BaseCameraAndGimbalHardwareIMPL = new XB015CameraAndGimbalHardware();
        }
        // The resolution value is split on "*" and the second part is used as the height, so a
        // value of "1920*1080" gives 1080. The UNKNOWN check above runs first, and a value without
        // a "*" would throw here.
        int height = Integer.valueOf(videoResolution.value().split("\\*")[1]);
        // A pitch of exactly -90 (straight down) is raised to -89 before it reaches
        // updateHorizontalLineHeight. Every other pitch passes through unchanged.
        if(pitch == -90) {
            pitch = pitch +1;
        }
        // The fly angle is the hardware's horizon-line value minus yRatio, times the vertical
        // field angle, truncated to an int. For example, a horizon value of 0.5 with yRatio 0.3
        // and a vertical angle of 60 gives (0.2) × 60 = 12.
        int y = (int) ((BaseCameraAndGimbalHardware._BaseCameraAndGimbalHardwareIMPL.updateHorizontalLineHeight(height, pitch) - yRatio) * BaseCameraAndGimbalHardware._BaseCameraAndGimbalHardwareIMPL.getVerticalAngle());
        // The angle is offset by 90 before sending, so the 12 from the example above is sent as
        // 102.
        VisualModelManager.instance().setVisualFlyAngle(y+90, new CallbackWithOneParam<VisualSettingAckInfo>() {
            @Override
            public void onSuccess(VisualSettingAckInfo data) {
                if(data.getAck() == 0) {
                    // The ratios are sent as whole percentages, truncated and not rounded. For
                    // example, xRatio 0.456 is sent as 45, and yRatio 0.999 as 99.
                    VisualModelManager.instance().setVisualViewPointCoord((int) (xRatio * 100), (int) (yRatio * 100), new CallbackWithOneParam<VisualSettingAckInfo>() {
                        @Override
                        public void onSuccess(VisualSettingAckInfo data) {
                            if(data.getAck() == 0) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure(IxtetoError.COMMAND_FAILED);
                            }
                        }

                        @Override
                        public void onFailure(IxtetoError error) {
                            callback.onFailure(IxtetoError.COMMAND_FAILED);
                        }
                    });
                } else {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(IxtetoError.COMMAND_FAILED);
            }
        });
    }

    /**
     * The speed is passed through unscaled. Only ack 0 counts as success, and any error from the
     * manager is reported as COMMAND_FAILED.
     */
    @Override
    public void setVisualViewPointSpeed(float speed, CallbackWithNoParam callback) {
        VisualModelManager.instance().setVisualViewPointSpeed(speed, new CallbackWithOneParam<VisualSettingAckInfo>() {
            @Override
            public void onSuccess(VisualSettingAckInfo data) {
                if (data.getAck() == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(IxtetoError.COMMAND_FAILED);
            }
        });
    }

    /**
     * Reports the camera's horizontal and vertical field angles to the vision module. It first
     * makes sure the shared hardware instance is XB015, as setVisualViewPointCoordinate does.
     */
    @Override
    public void updateVisualResolutionAngle(CallbackWithNoParam callback) {
        if (!(BaseCameraAndGimbalHardware._BaseCameraAndGimbalHardwareIMPL instanceof XB015CameraAndGimbalHardware)) {
            BaseCameraAndGimbalHardware._BaseCameraAndGimbalHardwareIMPL = new XB015CameraAndGimbalHardware();
        }
        // Each angle is multiplied by ten and truncated to an int, keeping one decimal place. For
        // example, 78.46 is sent as 784.
        VisualModelManager.instance().setVisualResolutionAngle((int)(BaseCameraAndGimbalHardware._BaseCameraAndGimbalHardwareIMPL.getHorizontalAngle()*10),(int)(BaseCameraAndGimbalHardware._BaseCameraAndGimbalHardwareIMPL.getVerticalAngle()*10), new CallbackWithOneParam<VisualSettingAckInfo>() {
            @Override
            public void onSuccess(VisualSettingAckInfo data) {
                if(data.getAck() == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(IxtetoError.COMMAND_FAILED);
            }
        });
    }


    /**
     * Sends the tracking action's numeric value. A non-zero ack becomes COMMAND_FAILED, while
     * errors from the manager pass through unchanged.
     */
    @Override
    public void setTrackingMode(TrackingAction trackingAction, CallbackWithNoParam callback) {
        VisualModelManager.instance().setVisualTrackingAction(trackingAction.getValue(), new CallbackWithOneParam<VisualSettingAckInfo>() {
            @Override
            public void onSuccess(VisualSettingAckInfo data) {
                if(data.getAck() ==0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Turns each tracking report into a list of TrackingGoalArea views. Null removes the listener
     * under TRACKING_TARGET_TAG.
     */
    @Override
    public void setTrackingTargetListener(CallbackWithOneParam<List<TrackingGoalArea>> listener) {
        if (listener == null) {
            VisualModelManager.instance().removeTrackingReportListener(TRACKING_TARGET_TAG);
        } else {
            // One list is created per registration and reused for every report. A caller that
            // keeps the list it was given will see it cleared and refilled when the next report
            // arrives.
            List<TrackingGoalArea> areaList = new ArrayList();
            VisualModelManager.instance().setTrackingReportListener(TRACKING_TARGET_TAG, new CallbackWithOneParam<ReportGoalArea>() {
                @Override
                public void onSuccess(ReportGoalArea data) {
                    // Clearing first keeps areas from earlier reports from building up. After this
                    // call the list holds exactly the areas in the current report.
                    areaList.clear();
                    for(int i = 0; i < data.getParams().getArealist().size(); i++) {
                        // The loop index is copied into a final local so the anonymous class below
                        // can capture it. Each area reads its entry from the report when a getter
                        // is called, not when the area is built.
                        int finalI = i;
                        TrackingGoalArea area = new TrackingGoalArea() {
                            @Override
                            public int getId() {
                                // Every area returns id 0, so areas in one report can only be told
                                // apart by their position in the list.
                                return 0;
                            }

                            @Override
                            public float getAreaXRatio() {
                                return data.getParams().getArealist().get(finalI).getStartX();
                            }

                            @Override
                            public float getAreaYRatio() {
                                return data.getParams().getArealist().get(finalI).getStartY();
                            }

                            @Override
                            public float getWidthRatio() {
                                return data.getParams().getArealist().get(finalI).getWidth();
                            }

                            @Override
                            public float getHeightRatio() {
                                return data.getParams().getArealist().get(finalI).getHeight();
                            }

                            @Override
                            public int getStatus() {
                                return data.getParams().getArealist().get(finalI).getStatus();
                            }

                            @Override
                            public float getDistance() {
                                return data.getParams().getArealist().get(finalI).getDistance();
                            }

                            @Override
                            public TargetType getTargetType() {
                                return TargetType.find(data.getParams().getArealist().get(finalI).getTargetType());
                            }

                            @Override
                            public float getConfidence() {
                                return data.getParams().getArealist().get(finalI).getConfidence();
                            }

                            @Override
                            public List<Integer> getTargetInfo() {
                                return data.getParams().getArealist().get(finalI).getTargetInfo();
                            }

                            @Override
                            public long getTimestamp() {
                                // Every area in a report returns that report's one timestamp, not
                                // a value of its own.
                                return data.getParams().getTimestamp();
                            }
                        };
                        areaList.add(area);
                    }
                    // The caller receives the shared list, with one area per entry in the report.
                    // An empty report gives an empty list.
                    listener.onSuccess(areaList);
                }

                @Override
                public void onFailure(IxtetoError error) {
                    listener.onFailure(error);
                }
            });
        }
    }

}
