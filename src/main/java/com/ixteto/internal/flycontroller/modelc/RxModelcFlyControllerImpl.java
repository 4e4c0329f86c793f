/*
 * Adapts a callback-based ModelcFlyController to the RxModelcFlyController interface. Each
 * one-shot command or query builds an anonymous RxLock whose run() calls the matching controller
 * method and forwards the callback's outcome through setData or setException, and fire() then
 * hands back the Observable. Listener registrations skip this wrapping and pass the caller's
 * callback straight to the controller. The only state is the wrapped controller, which the base
 * class also receives through the constructor.
 */
package com.ixteto.internal.flycontroller.modelc;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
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
import com.ixteto.internal.flycontroller.RxIxtetoFlyControllerImpl;
import com.ixteto.internal.sdk.rx.RxLock;
import com.ixteto.sdk.flycontroller.ModelcFlyController;
import com.ixteto.sdk.flycontroller.rx.RxModelcFlyController;

import io.reactivex.Observable;

import java.util.List;

/**
 * Adds the model-specific commands on top of the shared ones from RxIxtetoFlyControllerImpl; no
 * method here holds logic beyond choosing which value to emit, so argument checks and command
 * behaviour belong to the wrapped controller.
 */
public class RxModelcFlyControllerImpl extends RxIxtetoFlyControllerImpl implements RxModelcFlyController {

    /**
     * Typed reference used for every model-specific call below; the same object is also given to
     * the base class, so both layers drive one controller.
     */
    private ModelcFlyController flyController;

    public RxModelcFlyControllerImpl(ModelcFlyController flyController) {
        // The Java language requires super to run first, so the field is assigned only after the
        // base class has taken the controller.
        super(flyController);
        this.flyController = flyController;
    }


    @Override
    public void setFlyControllerParameterChangedListener(CallbackWithTwoParams<FmuParameterEvent , Float> callback) {
        // Parameter changes arrive as a pair of the FmuParameterEvent that changed and its new
        // float value; the callback is registered unchanged, with no Observable in between.
        flyController.setFlyControllerParameterChangedListener(callback);
    }

    @Override
    public void setTrackingTargetListener(CallbackWithOneParam<List<TrackingGoalArea>> callback) {
        // Each callback delivers a whole List of TrackingGoalArea, so several tracked targets can
        // be reported in one event.
        flyController.setTrackingTargetListener(callback);
    }

    @Override
    public Observable<Boolean> setTrackingMode(TrackingAction trackingAction) {
        // Each call builds a fresh RxLock, so the tracking command is only sent from this RxLock's
        // run(), when fire() triggers it, and each call sends its own command.
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // trackingAction is forwarded without any check; a null or unsupported action is
                // left for the controller to reject through onFailure.
                flyController.setTrackingMode(trackingAction, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        // Commands with no result report true on success. A failure never emits
                        // false; it arrives as the IxtetoError via setException.
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });

            }

        }.fire();
    }

    @Override
    public void setAvoidanceRadarInfoListener(CallbackWithOneParam<AvoidanceRadarInfo> listener) {
        flyController.setAvoidanceRadarInfoListener(listener);
    }

    @Override
    public void setVisualSettingInfoListener(CallbackWithOneParam<VisualSettingInfo> listener) {
        flyController.setVisualSettingInfoListener(listener);
    }

    @Override
    public void setViewpointInfoListener(CallbackWithOneParam<ViewPointTargetArea> listener) {
        flyController.setViewpointInfoListener(listener);
    }

    @Override
    public void setRadarInfoListener(CallbackWithOneParam<AvoidanceRadarInfo> callback) {
        // Routes to the same setAvoidanceRadarInfoListener call as the method above, so both
        // register their callback through one controller setter.
        flyController.setAvoidanceRadarInfoListener(callback);
    }

    @Override
    public void setFlyControllerInfoListener(CallbackWithOneParam<EvoFlyControllerInfo> callback) {
        flyController.setFlyControllerInfoListener(callback);
    }

    @Override
    public Observable<Boolean> droneArmed() {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // Sends no arguments; like setTrackingMode, the Observable gets true when the
                // controller reports success and the IxtetoError when it reports failure.
                flyController.droneArmed(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });

            }

        }.fire();
    }
    
    @Override
    public void setVisualWarnListener(CallbackWithOneParam<VisualWarningInfo> listener) {
        flyController.setVisualWarnListener(listener);
    }

    @Override
    public Observable<Boolean> droneDisarmed() {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // Mirrors droneArmed with the disarm command: true on success, the controller's
                // IxtetoError on failure.
                flyController.droneDisarmed(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });

            }

        }.fire();
    }

    @Override
    public Observable<Boolean> setVisualSettingEnable(final VisualSettingSwitchblade visualSettingSwitchblade,
                                                      final boolean enable) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The switch and the flag go through unchanged, so passing false for a switch asks
                // the controller to turn that one visual feature off, with the same true-or-error
                // outcome.
                flyController.setVisualSettingEnable(visualSettingSwitchblade, enable, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });

            }

        }.fire();
    }

    @Override
    public Observable<VisualSettingInfo> getVisualSettingInfo() {
        return null;
    }

    @Override
    public Observable<VisualSettingInfo> isVisualSettingEnable() {
        // Despite the Boolean-sounding name, this emits the whole VisualSettingInfo fetched by the
        // controller's getVisualSettingInfo, leaving the caller to read the state of each switch
        // from it.
        return new RxLock<VisualSettingInfo>() {
            @Override
            protected void run() {
                // A query rather than a command, so the callback carries a result and setData
                // emits that object as received.
                flyController.getVisualSettingInfo(new CallbackWithOneParam<VisualSettingInfo>() {
                    @Override
                    public void onSuccess(VisualSettingInfo visualSettingInfo) {
                        setData(visualSettingInfo);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });

            }

        }.fire();
    }

    @Override
    public Observable<Boolean> setAircraftHeadingDirection(final int direct) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The int heading value is passed through with no range check or unit conversion
                // here.
                flyController.setAircraftHeadingDirection(direct,new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }

        }.fire();
    }

    @Override
    public Observable<Boolean> setBoatMode(final BoatMode boatMode) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // Callers can check isSupportBoatMode first; this method does not check it and
                // relies on the controller to fail unsupported requests.
                flyController.setBoatMode(boatMode, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<BoatMode> getBoatMode() {
        return new RxLock<BoatMode>() {
            @Override
            protected void run() {
                // Emits whichever BoatMode the controller reports, as received.
                flyController.getBoatMode(new CallbackWithOneParam<BoatMode>() {
                    @Override
                    public void onSuccess(BoatMode boatMode) {
                        setData(boatMode);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setTripodParams(final TripodParams params) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The TripodParams object is forwarded as-is, so any validation of its fields
                // happens in the controller.
                flyController.setTripodParams(params, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public boolean isSupportBoatMode() {
        // Answered synchronously from the controller, with no RxLock or Observable, so a caller
        // can decide before subscribing to setBoatMode.
        return flyController.isSupportBoatMode();
    }

    @Override
    public Observable<Boolean> setVisualFollowMode(final DynamicTrackMode followMode) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The DynamicTrackMode is forwarded unchanged, and success maps to true as in the
                // other commands.
                flyController.setVisualFollowMode(followMode, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setVisualViewPointCoordinate(final float viewX, final float viewY, final float radian) {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // viewX, viewY and radian pass through in the same order with no scaling here, so
                // callers must already use the units the controller expects; the angle is named
                // radian rather than degrees.
                flyController.setVisualViewPointCoordinate(viewX, viewY, radian, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> updateVisualResolutionAngle() {
        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // Takes no arguments and only asks the controller to refresh its visual resolution
                // angle; the Observable carries success, not the angle.
                flyController.updateVisualResolutionAngle(new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<Boolean> setVisualViewPointSpeed(final float speed) {

        return new RxLock<Boolean>() {
            @Override
            protected void run() {
                // The speed float is forwarded without clamping, so its range is enforced, if at
                // all, by the controller.
                flyController.setVisualViewPointSpeed(speed, new CallbackWithNoParam() {
                    @Override
                    public void onSuccess() {
                        setData(true);
                    }

                    @Override
                    public void onFailure(IxtetoError error) {
                        setException(error);
                    }
                });
            }
        }.fire();
    }

    @Override
    public Observable<EvoFlyControllerParameterRangeManager> getParameterRangeManager() {
        // Unlike the other queries, this one reads the range manager synchronously inside run()
        // rather than waiting for a callback.
        return new RxLock<EvoFlyControllerParameterRangeManager>() {
            @Override
            protected void run() {
                // When the constructor received null, the Observable gets COMMAND_FAILED rather
                // than a NullPointerException thrown inside run(); no other method here makes this
                // check.
                if (flyController == null) {
                    setException(IxtetoError.COMMAND_FAILED);
                } else {
                    // The manager is emitted as returned by the controller, with no copy or check
                    // made here.
                    EvoFlyControllerParameterRangeManager rangeManager = flyController.getParameterRangeManager();
                    setData(rangeManager);
                }
            }
        }.fire();
    }
}
