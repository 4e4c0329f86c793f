/*
 * Lets the flight-control settings screen read and change aircraft limits and modes: beginner
 * mode, ATTI mode, LED lamps, EXP curve, horizontal speed, maximum height, maximum range, return
 * height and boat mode. Each fetch method first looks in the shared AircraftSettingState cache and
 * draws the cached value at once. Only when that value is null does it ask
 * FlyControlSettingReducer, store the answer and then draw it. Each set method sends the new value
 * through the reducer and writes it into the cache only after success; after the retries run out,
 * it redraws the cached value so the widget reverts. Results reach the screen through whichever
 * registered UI is a FlyControlSettingUi.
 */
package com.ixteto.modelblib.lib.presenter.setting.flycontrol;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.BoatMode;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.LedPilotLamp;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelblib.lib.domain.model.aircraft.data.bean.VisualSettingInfoData;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.domain.model.setting.FlyControlSettingReducer;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingState;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.TransformUtils;

import java.util.Set;

/**
 * Implements one settings request for AircraftSettingPresenter; the cache and the UI set come from
 * the constructor and are read and written here, not copied.
 */
public class FlyControlSettingRequest implements AircraftSettingPresenter.AircraftSettingRequest {
    private final AircraftSettingState aircraftSettingState;
    private final Set<AircraftSettingPresenter.AircraftSettingUi> uis;
    private final FlyControlSettingReducer flyControlSettingReducer;
    private final ApplicationState applicationState;
    /**
     * Starts as UNKNOWN and is written only by the stick-mode fetch in setExpListener, so stick
     * events that arrive before that fetch succeeds are not forwarded.
     */
    private RemoteControllerCommandStickMode remoteControllerCommandStickMode = RemoteControllerCommandStickMode.UNKNOWN;

    public FlyControlSettingRequest(AircraftSettingState aircraftSettingState, ApplicationState applicationState, Set<AircraftSettingPresenter.AircraftSettingUi> uis, FlyControlSettingReducer flyControlSettingReducer) {
        this.aircraftSettingState = aircraftSettingState;
        this.uis = uis;
        this.flyControlSettingReducer = flyControlSettingReducer;
        this.applicationState = applicationState;
    }

    public void fetchInitFlyControlData() {

        aircraftSettingState.getBeginnerMode();
        aircraftSettingState.getAttiMode();
        aircraftSettingState.getLedPilotLamp();
        aircraftSettingState.getExpNum();
        aircraftSettingState.getHorizontalSpeed();
        aircraftSettingState.getMaxHeight();
        aircraftSettingState.getMaxRange();
        aircraftSettingState.getReturnHeight();
        aircraftSettingState.getBoatMode();
    }

    public Boolean getBeginnerMode() {
        // A null cache entry, meaning not fetched yet or cleared, is reported as disabled.
        return aircraftSettingState.getBeginnerMode() == null ? false : aircraftSettingState.getBeginnerMode();
    }

    public void setBeginnerMode(final Boolean isEnable) {
        // The flight phase comes from the application-wide state, not from the settings cache.
        FlyMode flyMode = applicationState.getFlyMode();

        // beginner mode cannot be turned on once the aircraft has taken off
        if (flyMode != null && flyMode.getValue() >= FlyMode.TAKEOFF.getValue() && isEnable) {
            showTakeOffCanNoOpenBeginnerMode();
            return;
        }

        flyControlSettingReducer.setBeginnerMode(isEnable, new CallbackWithNoParam() {
            // The counter lives in the anonymous callback, and retries pass this same instance
            // back, so it persists across attempts. The test retryCount++ < 3 passes for 0, 1 and
            // 2, giving three retries and four attempts in total; this pattern repeats throughout
            // the file.
            int retryCount = 0;

            @Override
            public void onSuccess() {
                aircraftSettingState.setBeginnerMode(isEnable);
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                if (retryCount++ < 3) {
                    flyControlSettingReducer.setBeginnerMode(isEnable, this);
                } else {
                    // Redraws the switch from the cached value, not the requested one, so the
                    // toggle goes back to the last confirmed state; nothing is drawn if the cache
                    // is null.
                    showBeginnerModeView();
                }
            }
        });
    }

    private void showTakeOffCanNoOpenBeginnerMode() {
        FlyControlSettingUi ui = findUi();
        if (ui != null) {
            ui.showCanNotOpenBeginnerDialog();
        }
    }

    public void setAttiMode(final boolean isEnable) {
        // Success only updates the cache. After the last retry fails, the cache and the view are
        // left as they are.
        flyControlSettingReducer.setAttiMode(isEnable, new CallbackWithNoParam() {
            int retryCount = 0;

            @Override
            public void onSuccess() {
                aircraftSettingState.setAttiMode(isEnable);
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                if (retryCount++ < 3) {
                    flyControlSettingReducer.setAttiMode(isEnable, this);
                }
            }
        });
    }

    public void fetchLedPilotLamp() {

        if (aircraftSettingState.getLedPilotLamp() != null) {
            // The boolean shown is true only for ALL_ON; every other LedPilotLamp value is drawn
            // as off.
            showLedView(aircraftSettingState.getLedPilotLamp() == LedPilotLamp.ALL_ON);
        } else {
            flyControlSettingReducer.fetchLedPilotLamp(new CallbackWithOneParam<LedPilotLamp>() {
                int retryCount = 0;

                @Override
                public void onSuccess(LedPilotLamp ledPilotLamp) {
                    aircraftSettingState.setLedPilotLamp(ledPilotLamp);
                    showLedView(aircraftSettingState.getLedPilotLamp() == LedPilotLamp.ALL_ON);
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    if (retryCount++ < 3) {
                        flyControlSettingReducer.fetchLedPilotLamp(this);
                    }
                }
            });
        }
    }

    public void setLedPilotLamp(final LedPilotLamp ledPilotLamp) {

        flyControlSettingReducer.setLedPilotLamp(ledPilotLamp, new CallbackWithNoParam() {
            int retryCount = 0;

            @Override
            public void onSuccess() {
                aircraftSettingState.setLedPilotLamp(ledPilotLamp);
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                if (retryCount++ < 3) {
                    flyControlSettingReducer.setLedPilotLamp(ledPilotLamp, this);
                } else {
                    // After four failed attempts, this redraws the previous cached lamp state so
                    // the switch reverts.
                    showLedView(aircraftSettingState.getLedPilotLamp() == LedPilotLamp.ALL_ON);
                }
            }
        });
    }

    public void fetchExpNum() {

        if (aircraftSettingState.getExpNum() != null) {
            showExpView();
        } else {
            // A failed fetch is retried up to three times; after that, nothing is drawn and the
            // cache stays null.
            flyControlSettingReducer.fetchExpNum(new CallbackWithOneParam<Float>() {
                int retryCount = 0;

                @Override
                public void onSuccess(Float value) {
                    aircraftSettingState.setExpNum(value);
                    showExpView();
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    if (retryCount++ < 3) {
                        flyControlSettingReducer.fetchExpNum(this);
                    }
                }
            });
        }
    }

    public void setExpNum(final float value) {
        // Does nothing while no product is connected, which is the same check getConnectStatus
        // uses.
        if (applicationState.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        // Skips the request when the cached value is non-null and equal to the new value. The
        // Float is unboxed before the comparison, so for example a cached 0.3 and a new 0.3 send
        // nothing.
        if (aircraftSettingState.getExpNum() != null && aircraftSettingState.getExpNum() == value) {
            return;
        }
        // Unlike the other setters, this sends once with no retry. On failure it redraws the
        // cached EXP value to undo the slider move.
        flyControlSettingReducer.setExpNum(value, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                aircraftSettingState.setExpNum(value);
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                showExpView();
            }
        });
    }

    public void fetchHorizontalSpeed() {

        if (aircraftSettingState.getHorizontalSpeed() != null) {
            showSpeedView();
        } else {
            flyControlSettingReducer.fetchHorizontalSpeed(new CallbackWithOneParam<Float>() {
                int retryCount = 0;

                @Override
                public void onSuccess(Float value) {
                    aircraftSettingState.setHorizontalSpeed(value);
                    showSpeedView();
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    // This fetch allows five retries instead of three: the counter passes for 0
                    // through 4, giving six attempts in total.
                    if (retryCount++ < 5) {
                        flyControlSettingReducer.fetchHorizontalSpeed(this);
                    }
                }
            });
        }
    }

    public void setHorizontalSpeed(final float value) {
        flyControlSettingReducer.setHorizontalSpeed(value, new CallbackWithNoParam() {
            int retryCount = 0;

            @Override
            public void onSuccess() {
                aircraftSettingState.setHorizontalSpeed(value);
                // Reports success with the requested value. On final failure, the view is first
                // redrawn from the cache and then the same value is reported with false.
                notifySendSpeedSuccess(value, true);
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                if (retryCount++ < 3) {
                    flyControlSettingReducer.setHorizontalSpeed(value, this);
                } else {
                    showSpeedView();
                    notifySendSpeedSuccess(value, false);
                }
            }
        });
    }

    public void fetchMaxHeight() {

        if (aircraftSettingState.getMaxHeight() != null) {
            showAltitudeView();
        } else {
            flyControlSettingReducer.fetchMaxHeight(new CallbackWithOneParam<Float>() {
                int retryCount = 0;

                @Override
                public void onSuccess(Float value) {
                    aircraftSettingState.setMaxHeight(value);
                    showAltitudeView();
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    if (retryCount++ < 3) {
                        flyControlSettingReducer.fetchMaxHeight(this);
                    }
                }
            });
        }
    }

    /**
     * When isConfirmChangeReturnHeight is false and the cached return height would exceed the new
     * maximum, this only asks the user to confirm and sends nothing. Calling again with true
     * lowers the return height to the same value first, then sets the maximum height.
     */
    public void setMaxHeight(final float value, final boolean isConfirmChangeReturnHeight) {

        // The value is converted to meters by getSendValue and then capped at the state's height
        // maximum. For example, in metric units with a maximum of 500, an input of 600 is sent as
        // 500.
        double tempValue = getSendValue(value);
        if (tempValue > aircraftSettingState.getHeightMax()) {
            tempValue = aircraftSettingState.getHeightMax();
        }

        final double sendValue = tempValue;

        // The comparison uses the converted and capped meter value. The dialog, however, receives
        // the raw input truncated to int, which is still in feet when imperial units are active.
        if (aircraftSettingState.getReturnHeight() != null && aircraftSettingState.getReturnHeight() > sendValue
                && !isConfirmChangeReturnHeight) {
            FlyControlSettingUi ui = findUi();
            if (ui != null) {
                ui.showConfirmReturnHeightChangeDialog((int) value);
            }

            return;
        }

        if (isConfirmChangeReturnHeight) {
            // The return height must be lowered before the maximum height is sent, so the two
            // never cross on the aircraft. Maximum height is requested only inside this success
            // branch.
            flyControlSettingReducer.setReturnHeight(sendValue, new CallbackWithNoParam() {
                int retryCount = 0;

                @Override
                public void onSuccess() {
                    flyControlSettingReducer.setMaxHeight(sendValue, new CallbackWithNoParam() {
                        int retryCount = 0;

                        @Override
                        public void onSuccess() {
                            aircraftSettingState.setMaxHeight((float) sendValue);
                            showReturnHeight();
                        }

                        @Override
                        public void onFailure(IxtetoError ixtetoError) {
                            if (retryCount++ < 3) {
                                flyControlSettingReducer.setMaxHeight(sendValue, this);
                            } else {
                                showAltitudeView();
                            }
                        }
                    });
                    // The return-height cache is updated as soon as the return-height request
                    // succeeds. This happens right after the maximum-height request is issued, not
                    // when that request finishes.
                    aircraftSettingState.setReturnHeight((float) sendValue);
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    if (retryCount++ < 3) {
                        flyControlSettingReducer.setReturnHeight(sendValue, this);
                    } else {
                        showReturnHeight();
                    }
                }
            });

            return;
        }

        flyControlSettingReducer.setMaxHeight(sendValue, new CallbackWithNoParam() {
            int retryCount = 0;

            @Override
            public void onSuccess() {
                aircraftSettingState.setMaxHeight((float) sendValue);
                // Redraws the return-height label, not the altitude label, after a successful
                // change; the altitude view is redrawn only on final failure.
                showReturnHeight();

            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                if (retryCount++ < 3) {
                    flyControlSettingReducer.setMaxHeight(sendValue, this);
                } else {
                    showAltitudeView();
                }
            }
        });
    }

    public Boolean getDistanceMode() {
        // Returns true when the range is unknown or below 5000. For example, 4999 gives true,
        // while 5000 and 12000 give false.
        return !(aircraftSettingState.getMaxRange() != null && aircraftSettingState.getMaxRange() >= 5000.0F);
    }

    public void fetchMaxRange() {

        if (aircraftSettingState.getMaxRange() != null) {
            showDistanceView();
            // Ranges strictly above 5000 first draw the distance value and then hide the view, so
            // exactly 5000 stays visible here even though getDistanceMode already treats it as
            // false.
            if (aircraftSettingState.getMaxRange() > 5000.0F) {
                hideDistanceView();
            }
        } else {
            flyControlSettingReducer.fetchMaxRange(new CallbackWithOneParam<Float>() {
                int retryCount = 0;

                @Override
                public void onSuccess(Float value) {
                    aircraftSettingState.setMaxRange(value);
                    showDistanceView();
                    if (aircraftSettingState.getMaxRange() > 5000.0F) {
                        hideDistanceView();
                    }
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    if (retryCount++ < 3) {
                        flyControlSettingReducer.fetchMaxRange(this);
                    }
                }
            });
        }
    }

    public void setMaxRange(final float value) {

        // Only the unit conversion is applied here; the value is not capped against getDistanceMax
        // before sending.
        final double sendValue = getSendValue(value);
        flyControlSettingReducer.setMaxRange(sendValue, new CallbackWithNoParam() {
            int retryCount = 0;

            @Override
            public void onSuccess() {
                aircraftSettingState.setMaxRange((float) sendValue);
                showDistanceView();
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                if (retryCount++ < 3) {
                    flyControlSettingReducer.setMaxRange(sendValue, this);
                } else {
                    showDistanceView();
                    // On final failure, the view is restored from the cache with the same rule of
                    // hiding above 5000, and a null cache is guarded against.
                    if (aircraftSettingState.getMaxRange() != null && aircraftSettingState.getMaxRange() > 5000.0F) {
                        hideDistanceView();
                    }
                }
            }
        });
    }

    /**
     * Return-height counterpart of the fetch methods; it stores the reducer's value in the
     * returnHeight cache entry.
     */
    public void fetchBackHeight() {

        if (aircraftSettingState.getReturnHeight() != null) {
            showReturnHeight();
        } else {
            flyControlSettingReducer.fetchReturnHeight(new CallbackWithOneParam<Float>() {
                int retryCount = 0;

                @Override
                public void onSuccess(Float value) {
                    aircraftSettingState.setReturnHeight(value);
                    showReturnHeight();
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    if (retryCount++ < 3) {
                        flyControlSettingReducer.fetchReturnHeight(this);
                    }
                }
            });
        }
    }

    private void showReturnHeight() {
        FlyControlSettingUi flyControlSettingUi = findUi();
        if (flyControlSettingUi != null && aircraftSettingState.getReturnHeight() != null) {

            String data;

            if (TransformUtils.isEnUnit()) {
                // The cache holds meters. In imperial mode the value is converted to feet before
                // truncating to int; otherwise it is formatted to zero decimals and truncated, and
                // the unit text from TransformUtils is appended.
                data = (int) TransformUtils.meter2feet(aircraftSettingState.getReturnHeight(), 0) + "";
            } else {
                data = (int) TransformUtils.doubleFormat(aircraftSettingState.getReturnHeight(), 0) + "";
            }

            flyControlSettingUi.showReturnHeightData(data + TransformUtils.getUnitMeterStrEn());
        }
    }

    private void showBeginnerModeView() {
        FlyControlSettingUi flyControlSettingUi = findUi();
        if (flyControlSettingUi != null && aircraftSettingState.getBeginnerMode() != null) {
            flyControlSettingUi.showBeginnerModeView(aircraftSettingState.getBeginnerMode());
        }
    }

    private void showSpeedView() {
        FlyControlSettingUi flyControlSettingUi = findUi();
        if (flyControlSettingUi != null && aircraftSettingState.getHorizontalSpeed() != null) {
            // Unboxes the cached Float and truncates toward zero, so a speed of 7.9 is shown as 7.
            flyControlSettingUi.showSpeedView((int) (float) aircraftSettingState.getHorizontalSpeed());
        }
    }

    private void showLedView(boolean isLedOpen) {

        FlyControlSettingUi flyControlSettingUi = findUi();
        if (flyControlSettingUi != null) {
            flyControlSettingUi.showLedView(isLedOpen);
        }
    }

    private void showExpView() {
        FlyControlSettingUi flyControlSettingUi = findUi();
        if (flyControlSettingUi != null && aircraftSettingState.getExpNum() != null) {
            flyControlSettingUi.showExpNum(aircraftSettingState.getExpNum());
        }
    }

    private void showAltitudeView() {
        FlyControlSettingUi flyControlSettingUi = findUi();
        // The label is not drawn while the max-height cache is null, so a failed fetch leaves the
        // old text on screen.
        if (flyControlSettingUi != null && aircraftSettingState.getMaxHeight() != null) {

            String data;

            if (TransformUtils.isEnUnit()) {
                data = (int) TransformUtils.meter2feet(aircraftSettingState.getMaxHeight(), 0) + "";
            } else {
                data = (int) TransformUtils.doubleFormat(aircraftSettingState.getMaxHeight(), 0) + "";
            }

            flyControlSettingUi.showAltitudeView(data + TransformUtils.getUnitMeterStrEn());
        }
    }

    private void showDistanceView() {
        FlyControlSettingUi flyControlSettingUi = findUi();
        if (flyControlSettingUi != null && aircraftSettingState.getMaxRange() != null) {
            String data;

            // Uses the same meter-to-display conversion as showReturnHeight and showAltitudeView.
            if (TransformUtils.isEnUnit()) {
                data = (int) TransformUtils.meter2feet(aircraftSettingState.getMaxRange(), 0) + "";
            } else {
                data = (int) TransformUtils.doubleFormat(aircraftSettingState.getMaxRange(), 0) + "";
            }

            flyControlSettingUi.showDistanceView(data + TransformUtils.getUnitMeterStrEn());
        }
    }

    private void hideDistanceView() {
        FlyControlSettingUi flyControlSettingUi = findUi();
        if (flyControlSettingUi != null) {
            flyControlSettingUi.hideDistanceView();
        }
    }

    public void setReturnHeight(final float value) {

        // Sent without checking it against getBackHeightMin, getBackHeightMax or the current
        // maximum height; the cache is written in meters only after success.
        final double sendValue = getSendValue(value);
        flyControlSettingReducer.setReturnHeight(sendValue, new CallbackWithNoParam() {
            int retryCount = 0;

            @Override
            public void onSuccess() {
                aircraftSettingState.setReturnHeight((float) sendValue);
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                if (retryCount++ < 3) {
                    flyControlSettingReducer.setReturnHeight(sendValue, this);
                } else {
                    showReturnHeight();
                }
            }
        });
    }

    // values entered in feet are clamped to at least 98.4 ft and converted to meters
    private double getSendValue(float value) {
        // In metric mode the value passes through unchanged and unclamped. In imperial mode an
        // input of 50 is raised to 98.4 before conversion, while 400 passes through to conversion
        // as 400.
        double sendValue = value;
        if (TransformUtils.isEnUnit()) {
            sendValue = TransformUtils.feet2meter(Math.max(sendValue, 98.4), 1);
        }
        return sendValue;
    }

    public int getBackHeightMin() {
        // This and the following limit getters truncate the state's bounds to int for the UI,
        // dropping any fraction.
        return (int) aircraftSettingState.getBackHeightMin();
    }

    public int getBackHeightMax() {
        return (int) aircraftSettingState.getBackHeightMax();
    }

    public int getBeginnerBackHeight() {
        return aircraftSettingState.getBeginnerBackHeight();
    }

    public int getAltitudeMin() {
        return (int) aircraftSettingState.getHeightMin();
    }

    public int getAltitudeMax() {
        return (int) aircraftSettingState.getHeightMax();
    }

    public int getDistanceMin() {
        return (int) aircraftSettingState.getDistanceMin();
    }

    public int getDistanceMax() {
        return (int) aircraftSettingState.getDistanceMax();
    }

    public int getBeginnerSpeed() {
        // Beginner speed is read from a static member of AircraftSettingState rather than from
        // this instance.
        return (int) AircraftSettingState.getBeginnerSpeed();
    }

    public int getBeginnerDistance() {
        return (int) aircraftSettingState.getBeginnerDistance();
    }

    public int getBeginnerAltitude() {
        return (int) aircraftSettingState.getBeginnerAltitude();
    }

    public ModuleType getModuleType() {
        return applicationState.getModuleType();
    }

    /**
     * Scans the UI set and returns the first FlyControlSettingUi, or null if none is registered.
     * Every show and notify helper checks for null, so callbacks that arrive after the screen is
     * gone draw nothing.
     */
    private FlyControlSettingUi findUi() {
        for (AircraftSettingPresenter.AircraftSettingUi aircraftUi : uis) {
            if (aircraftUi instanceof FlyControlSettingUi) {
                return (FlyControlSettingUi) aircraftUi;
            }
        }
        return null;
    }

    public void setExpListener() {
        // Stick mode and stick events are requested back to back. Nothing here orders them, so
        // events received before the mode is known fall to the default branch.
        flyControlSettingReducer.fetchRemoteControlMode(new CallbackWithOneParam<RemoteControllerCommandStickMode>() {
            @Override
            public void onSuccess(RemoteControllerCommandStickMode commandStickMode) {
                remoteControllerCommandStickMode = commandStickMode;
            }

            @Override
            public void onFailure(IxtetoError error) {

            }
        });
        flyControlSettingReducer.setExpListener(new CallbackWithOneParam<int[]>() {
            @Override
            public void onSuccess(final int[] message) {
                FlyControlSettingUi flyControlSettingUi = findUi();
                if (flyControlSettingUi == null) {
                    return;
                }
                // Only one stick value is forwarded, and the second argument is always 0. CHINA
                // uses message[0] negated, JAPAN and USA use message[2], and any other mode,
                // including UNKNOWN, shows nothing. The array must therefore hold at least three
                // values for JAPAN and USA.
                switch (remoteControllerCommandStickMode) {
                    case CHINA:
                        flyControlSettingUi.showExpControlNum(-message[0], 0);
                        break;
                    case JAPAN:
                        flyControlSettingUi.showExpControlNum(message[2], 0);
                        break;
                    case USA:
                        flyControlSettingUi.showExpControlNum(message[2], 0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
            }
        });
    }

    public void removeExpListener() {
        // Passing null to the same setter that setExpListener uses is how the stick-event listener
        // is removed.
        flyControlSettingReducer.setExpListener(null);
    }

    public float getDistanceNoLimit() {
        return aircraftSettingState.getDistanceNoLimit();
    }

    public float getHorizontalSpeed() {
        // Returns 0 instead of null when the speed has not been fetched, matching the
        // null-as-default pattern of getBeginnerMode and getBoatMode.
        return aircraftSettingState.getHorizontalSpeed() == null ? 0 : aircraftSettingState.getHorizontalSpeed();
    }

    public void setVisualSettingEnable(boolean openAvoidance) {
        // The success or failure of the reducer call is forwarded to the UI as
        // notifyCloseAvoidStatus; nothing is written into the cache.
        flyControlSettingReducer.setVisualSettingEnable(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                notifyVisualStatus(true);
            }

            @Override
            public void onFailure(IxtetoError errorCode) {
                notifyVisualStatus(false);
            }
        }, openAvoidance, 0);
    }

    private void notifyVisualStatus(boolean isSuccess) {
        FlyControlSettingUi flyControlSettingUi = findUi();
        if (flyControlSettingUi != null) {
            flyControlSettingUi.notifyCloseAvoidStatus(isSuccess);
        }
    }

    private void notifySendSpeedSuccess(float speed, boolean isSuccess) {
        FlyControlSettingUi flyControlSettingUi = findUi();
        if (flyControlSettingUi != null) {
            flyControlSettingUi.notifySendSpeedSuccess(speed, isSuccess);
        }
    }

    public VisualSettingInfoData getVisualSettingInfoData() {
        return applicationState.getVisualSettingInfo();
    }

    public ApplicationState getApplicationState() {
        return applicationState;
    }

    public boolean getConnectStatus() {
        // Any product type other than UNKNOWN counts as connected.
        return applicationState.getProductType() != IxtetoProductType.UNKNOWN;
    }

    public ModuleType getFlyModule() {
        return applicationState.getModuleType();
    }

    /**
     * Nulls every cached value that fetchAircraftSettingDatas refills, so the next fetch goes to
     * the reducer instead of showing stale data. The cached boat-mode support flag is not cleared.
     */
    public void clearAircraftSettingDatas() {

        aircraftSettingState.setHorizontalSpeed(null);
        aircraftSettingState.setReturnHeight(null);
        aircraftSettingState.setLedPilotLamp(null);
        aircraftSettingState.setExpNum(null);
        aircraftSettingState.setMaxHeight(null);
        aircraftSettingState.setMaxRange(null);
        aircraftSettingState.setBeginnerMode(null);
        aircraftSettingState.setBoatMode(null);
    }

    public void fetchAircraftSettingDatas() {

        // Each call draws cached data at once or starts its own asynchronous request, so the order
        // here does not decide which result arrives first.
        fetchBackHeight();
        fetchExpNum();
        fetchHorizontalSpeed();
        fetchInitFlyControlData();
        fetchLedPilotLamp();
        fetchMaxHeight();
        fetchMaxRange();
        // The support check may call the reducer synchronously on first use and caches the answer,
        // so the boat-mode fetch is skipped on aircraft that lack the feature.
        if (isSupportBoatMode()) {
            fetchBoatMode();
        }
    }

    public void setBoatModeEnable(final boolean isEnable) {
        flyControlSettingReducer.setBoatMode(isEnable, new CallbackWithNoParam() {
            int retryCount = 0;

            @Override
            public void onSuccess() {
                aircraftSettingState.setBoatMode(isEnable);
                showBoatModeView();
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
                if (retryCount++ < 3) {
                    // The retry uses the three-argument overload with 0, the same extra argument
                    // used by the first call.
                    flyControlSettingReducer.setBoatMode(isEnable, this, 0);
                } else {
                    // After four failures, the cache is set to the opposite of the request before
                    // redrawing, so the switch flips back; this assumes it was showing the
                    // requested state.
                    aircraftSettingState.setBoatMode(!isEnable);
                    showBoatModeView();
                }
            }
        }, 0);
    }

    private void showBoatModeView() {
        FlyControlSettingUi flyControlSettingUi = findUi();
        if (flyControlSettingUi != null) {
            // Unlike the other helpers, this passes the cached Boolean without a null check.
            flyControlSettingUi.showBoatModeView(aircraftSettingState.getBoatMode());
        }
    }

    public void fetchBoatMode() {

        if (aircraftSettingState.getBoatMode() != null) {
            showBoatModeView();
        } else {
            flyControlSettingReducer.fetchBoatMode(new CallbackWithOneParam<BoatMode>() {
                int retryCount = 0;

                @Override
                public void onSuccess(BoatMode boatMode) {
                    // Only BoatMode.TAKEOFF counts as boat mode enabled; every other BoatMode
                    // value is stored as false.
                    Boolean isBoatMode = (boatMode == BoatMode.TAKEOFF);
                    aircraftSettingState.setBoatMode(isBoatMode);
                    showBoatModeView();
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    if (retryCount++ < 3) {
                        flyControlSettingReducer.fetchBoatMode(this);
                    } else {
                        // After four failed fetches, boat mode is cached as false. This non-null
                        // value is then reused by later fetches until clearAircraftSettingDatas
                        // resets it.
                        aircraftSettingState.setBoatMode(false);
                        showBoatModeView();
                    }
                }
            });
        }
    }

    public boolean getBoatMode() {
        return aircraftSettingState.getBoatMode() != null ? aircraftSettingState.getBoatMode() : false;
    }

    public boolean isSupportBoatMode() {
        boolean isSupportBoatMode;
        if (aircraftSettingState.isSupportBoatMode() != null) {
            isSupportBoatMode = aircraftSettingState.isSupportBoatMode();
        } else {
            // The first call asks the reducer synchronously and caches the result, so later calls
            // read only the cached flag.
            isSupportBoatMode = flyControlSettingReducer.fetchBoatModeEnable();
            aircraftSettingState.setSupportBoatMode(isSupportBoatMode);
        }

        return isSupportBoatMode;
    }
}
