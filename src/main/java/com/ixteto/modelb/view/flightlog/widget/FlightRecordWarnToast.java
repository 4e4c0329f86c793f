/*
 * Turns a stream of flight-record samples into one-off warning toasts pushed to an
 * IxtetoWarnToastAdapter. updateWarn dispatches on the record's data type and reads only the two
 * full models. From those it passes the warning word, flight mode and battery state to three
 * parsers; base models are passed over. Each parser keeps flags so a toast fires on entering a
 * condition rather than on every sample, and some mode changes also toast on leaving. The stored
 * flightMode string stays null until the first mode sample, which keeps that sample from
 * announcing modes already in progress. clearData resets all of this state, including the shared
 * FlightRecordWarnParser.
 */
package com.ixteto.modelb.view.flightlog.widget;

import android.view.View;

import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.MainFlyState;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.flightlog.utils.IxtetoWarnToastViewFactory;
import com.ixteto.modelb.view.flightlog.utils.FlightRecordWarnParser;
import com.ixteto.modelb.view.flightlog.utils.FlyModeCheckUtil;
import com.ixteto.modelblib.lib.IxtetoConfigManager;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordData;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordInSideFullModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideBaseModel;
import com.ixteto.modelblib.lib.domain.model.flightlog.engine.FlightRecordOutSideFullModel;

public class FlightRecordWarnToast {

    /**
     * Decodes the warning word. The check methods read its getters right after parseDroneWarning,
     * so they see only the latest word.
     */
    FlightRecordWarnParser flightRecordWarnParser = new FlightRecordWarnParser();
    private boolean isReachMaxHeight;
    private boolean isReachMaxRange;
    /**
     * -1 marks that no warning value has been copied from the parser yet.
     */
    private int batteryWarning = -1;
    private int airportWarning = -1;
    /**
     * While a flag is true, the next check toasts if its condition is already set, rather than
     * waiting for a change.
     */
    private boolean isFirstTimeShowMaxRange = true;
    private boolean isFirstTimeShowMaxHeight = true;
    private boolean isFirstTimeShowCompassError = true;
    private boolean isFirstTimeShowRCDisconnect = true;
    private int compassStatus = -2;
    private boolean isCompassValid = true;
    private boolean isBatteryHot = false;
    private boolean isBatteryCold = false;
    private boolean isRcDisconnection = false;

    /**
     * Decimal text of the last flight mode seen; only whether it is null is read.
     */
    private String flightMode = null;
    /**
     * Set once a toast for the condition has shown, so repeated samples in the same state stay
     * silent until the state is left.
     */
    private boolean isBatteryHotWarnShow = false;
    private boolean isBatteryColdWarnShow = false;
    private boolean isShowATTIWarn = false;
    private boolean isShowTakeOffWarn = false;
    private boolean isShowLandingWarn = false;
    private boolean isShowWaypointMode = false;
    private boolean isShowFollowMode = false;
    private boolean isShowOrbitMode = false;
    private boolean isShowGoHomeWarn = false;

    private IxtetoWarnToastAdapter mIxtetoWarnToastAdapter;

    public FlightRecordWarnToast(IxtetoWarnToastAdapter ixtetoWarnToastAdapter) {
        this.mIxtetoWarnToastAdapter = ixtetoWarnToastAdapter;
    }

    /**
     * Records of any other type fall through with no effect. The cast in each case relies on
     * getDataType matching the model class.
     */
    public void updateWarn(FlightRecordData flightRecordData) {
        switch (flightRecordData.getDataType()) {
            case FlightRecordOutSideFullModel.DATA_TYPE: {
                FlightRecordOutSideFullModel flightRecordOutSideFullModel = (FlightRecordOutSideFullModel) flightRecordData;
                parseDronewarning(flightRecordOutSideFullModel.getDronewarning());
                parseDroneFlightModewarning(flightRecordOutSideFullModel.getFlightMode(), flightRecordOutSideFullModel.getmMode());
                parseDroneBatteryWarn(flightRecordOutSideFullModel.getBatteryState());
                break;
            }
            case FlightRecordOutSideBaseModel.DATA_TYPE: {
                FlightRecordOutSideBaseModel flightRecordOutSideBaseModel = (FlightRecordOutSideBaseModel) flightRecordData;
                break;
            }
            case FlightRecordInSideFullModel.DATA_TYPE: {
                FlightRecordInSideFullModel flightRecordInSideFullModel = (FlightRecordInSideFullModel) flightRecordData;
                parseDronewarning(flightRecordInSideFullModel.getDronewarning());
                parseDroneFlightModewarning(flightRecordInSideFullModel.getFlightMode(), flightRecordInSideFullModel.getmMode());
                parseDroneBatteryWarn(flightRecordInSideFullModel.getBatteryState());
                break;
            }
            case FlightRecordInSideBaseModel.DATA_TYPE: {
                FlightRecordInSideBaseModel flightRecordInSideBaseModel = (FlightRecordInSideBaseModel) flightRecordData;
                break;
            }
            default:
                break;
        }
    }

    private void parseDroneBatteryWarn(byte batteryState) {
        // A state of 0 clears the hot and cold flags, so a later set bit toasts again.
        if (batteryState != 0x00) {
            // Bit 0x08 is read as hot and 0x04 as cold. A state of 0x0C toasts both on first sight
            // and a repeated 0x0C toasts nothing. A following 0x04 clears only the hot flag, so a
            // later 0x08 toasts overheating again.
            isBatteryHot = (batteryState & 0x08) == 0x08;
            if (isBatteryHot && !isBatteryHotWarnShow) {
                isBatteryHotWarnShow = true;
                showIxtetoWarnToast(R.string.battery_overheated, 1);
            } else if (!isBatteryHot) {
                isBatteryHotWarnShow = false;
            }

            isBatteryCold = (batteryState & 0x04) == 0x04;
            if (isBatteryCold && !isBatteryColdWarnShow) {
                isBatteryColdWarnShow = true;
                showIxtetoWarnToast(R.string.battery_too_cold, 1);
            } else if (!isBatteryCold) {
                isBatteryColdWarnShow = false;
            }
        } else {
            isBatteryHot = false;
            isBatteryCold = false;
            isBatteryHotWarnShow = false;
            isBatteryColdWarnShow = false;
        }
    }

    private void parseDroneFlightModewarning(byte flightMode, byte mMode) {
        // ATTI, go-home, takeoff and landing toast only on entry. Leaving them just clears the
        // flag, so the next entry toasts again.
        if (flightMode == FlyMode.ATTI_FLIGHT.getValue() && !isShowATTIWarn) {
            isShowATTIWarn = true;
            // On the first mode sample the flag is still set but no toast shows, so a record that
            // begins in this mode stays silent.
            if (null != this.flightMode) {
                showIxtetoWarnToast(R.string.atti_activated, 1);
            }
        } else if (flightMode != FlyMode.ATTI_FLIGHT.getValue()) {
            isShowATTIWarn = false;
        }

        if (FlyModeCheckUtil.isGoHomeMode(flightMode) && !isShowGoHomeWarn) {
            isShowGoHomeWarn = true;
            if (null != this.flightMode) {
                showIxtetoWarnToast(R.string.going_home_now, 1);
            }
        } else if (!FlyModeCheckUtil.isGoHomeMode(flightMode)) {
            isShowGoHomeWarn = false;
        }

        if (flightMode == FlyMode.TAKEOFF.getValue() && !isShowTakeOffWarn) {
            isShowTakeOffWarn = true;
            if (null != this.flightMode) {
                showIxtetoWarnToast(R.string.take_off_now, 1);
                // In GPS main state, a takeoff also toasts that the home point is reset, right
                // after the takeoff toast.
                if (mMode == MainFlyState.GPS.getValue()) {
                    showIxtetoWarnToast(R.string.home_point_reset, 1);
                }
            }

        } else if (flightMode != FlyMode.TAKEOFF.getValue()) {
            isShowTakeOffWarn = false;
        }

        if (flightMode == FlyMode.LANDING.getValue() && !isShowLandingWarn) {
            isShowLandingWarn = true;
            if (null != this.flightMode) {
                showIxtetoWarnToast(R.string.landing_now, 1);
            }
        } else if (flightMode != FlyMode.LANDING.getValue()) {
            isShowLandingWarn = false;
        }

        // Waypoint, follow and orbit also toast an end message on the first sample after the mode
        // is left. This happens whenever the flag was set, even if the start toast was held back
        // on the first sample.
        if (FlyModeCheckUtil.isWayPointMode(flightMode) && !isShowWaypointMode) {
            isShowWaypointMode = true;
            if (null != this.flightMode) {
                showIxtetoWarnToast(R.string.waypoint_start, 1);
            }
        } else if (!FlyModeCheckUtil.isWayPointMode(flightMode)) {
            if (isShowWaypointMode) {
                isShowWaypointMode = false;
                if (null != this.flightMode) {
                    showIxtetoWarnToast(R.string.waypoint_end, 1);
                }
            }
            isShowWaypointMode = false;
        }

        if (FlyModeCheckUtil.isFollowMode(flightMode) && !isShowFollowMode) {
            isShowFollowMode = true;
            if (null != this.flightMode) {
                showIxtetoWarnToast(R.string.follow_start, 1);
            }
        } else if (!FlyModeCheckUtil.isFollowMode(flightMode)) {
            if (isShowFollowMode) {
                isShowFollowMode = false;
                if (null != this.flightMode) {
                    showIxtetoWarnToast(R.string.follow_end, 1);
                }
            }
            isShowFollowMode = false;
        }

        if (FlyModeCheckUtil.isOrbitMode(flightMode) && !isShowOrbitMode) {
            isShowOrbitMode = true;
            if (null != this.flightMode) {
                showIxtetoWarnToast(R.string.orbit_start, 1);
            }
        } else if (!FlyModeCheckUtil.isOrbitMode(flightMode) && isShowOrbitMode) {
            isShowOrbitMode = false;
            if (null != this.flightMode) {
                showIxtetoWarnToast(R.string.orbit_end, 1);
            }
        }

        // Stored after all checks so the null tests above still see the state from before this
        // sample.
        this.flightMode = flightMode + "";
    }

    private void parseDronewarning(int dronewarning) {
        // A zero word means no warning word was recorded (a live word carries the GPS, home and
        // compass valid bits 4-6), so it is skipped rather than read as "compass invalid".
        if (dronewarning != 0) {
            // The parser must be updated first, because every check below compares its fresh
            // getters with the values cached in this class.
            flightRecordWarnParser.parseDroneWarning(dronewarning);
            checkBatteryWarn();
            checkAirportWarn();
            checkIsReachMaxRange();
            checkIsReachMaxHeight();
            checkCompassInterference();
            checkIsCompassError();
            checkRcConnection();
        }
    }

    private void checkRcConnection() {
        // The first call after construction or clearData copies the state and toasts if the link
        // is already lost. Later calls toast only on a change to lost; for example, false, true,
        // true, false, true toasts twice.
        if (isFirstTimeShowRCDisconnect) {
            isFirstTimeShowRCDisconnect = false;
            isRcDisconnection = flightRecordWarnParser.isRcDisconnection();
            if (flightRecordWarnParser.isRcDisconnection()) {
                showIxtetoWarnToast(R.string.lost_rc_signal, 1);
            }
        } else if (isRcDisconnection != flightRecordWarnParser.isRcDisconnection()) {
            isRcDisconnection = flightRecordWarnParser.isRcDisconnection();
            if (isRcDisconnection) {
                showIxtetoWarnToast(R.string.lost_rc_signal, 1);
            }
        }
    }

    private void checkIsCompassError() {
        // The sense is reversed here: the toast is for the compass turning invalid, and a return
        // to valid updates the cache silently.
        if (isFirstTimeShowCompassError) {
            isFirstTimeShowCompassError = false;
            isCompassValid = flightRecordWarnParser.isCompassValid();
            if (!flightRecordWarnParser.isCompassValid()) {
                showIxtetoWarnToast(R.string.compass_error, 1);
            }
        } else if (isCompassValid != flightRecordWarnParser.isCompassValid()) {
            isCompassValid = flightRecordWarnParser.isCompassValid();
            if (!isCompassValid) {
                showIxtetoWarnToast(R.string.compass_error, 1);
            }
        }
    }

    private void checkCompassInterference() {
    }

    private void checkIsReachMaxHeight() {
        // Follows the same first-sample and change pattern as the RC check, for the altitude
        // limit.
        if (isFirstTimeShowMaxHeight) {
            isFirstTimeShowMaxHeight = false;
            isReachMaxHeight = flightRecordWarnParser.isReachMaxHeight();
            if (flightRecordWarnParser.isReachMaxHeight()) {
                showIxtetoWarnToast(R.string.maxium_altitude_reached, 1);
            }
        } else if (isReachMaxHeight != flightRecordWarnParser.isReachMaxHeight()) {
            isReachMaxHeight = flightRecordWarnParser.isReachMaxHeight();
            if (isReachMaxHeight) {
                showIxtetoWarnToast(R.string.maxium_altitude_reached, 1);
            }
        }
    }

    private void checkIsReachMaxRange() {
        // Follows the same pattern for the distance limit.
        if (isFirstTimeShowMaxRange) {
            isFirstTimeShowMaxRange = false;
            isReachMaxRange = flightRecordWarnParser.isReachMaxRange();
            if (flightRecordWarnParser.isReachMaxRange()) {
                showIxtetoWarnToast(R.string.maxium_distance_reached, 1);
            }
        } else if (isReachMaxRange != flightRecordWarnParser.isReachMaxRange()) {
            isReachMaxRange = flightRecordWarnParser.isReachMaxRange();
            if (isReachMaxRange) {
                showIxtetoWarnToast(R.string.maxium_distance_reached, 1);
            }
        }
    }

    private void checkAirportWarn() {
        // Only caches the parser's value; no toast depends on it here.
        if (airportWarning != flightRecordWarnParser.getAirportWarning()) {
            airportWarning = flightRecordWarnParser.getAirportWarning();
        }
    }

    private void checkBatteryWarn() {
        // Only caches the parser's value; no toast depends on it here.
        if (batteryWarning != flightRecordWarnParser.getBatteryWarning()) {
            batteryWarning = flightRecordWarnParser.getBatteryWarning();
        }
    }

    /**
     * 显示告警提示
     */
    private void showIxtetoWarnToast(int msgId, int iconRes) {
        // Every caller here passes 1 as iconRes. The view is built with the application context
        // from IxtetoConfigManager, then added to the adapter, which is notified so it refreshes.
        View toastView = IxtetoWarnToastViewFactory.getInstance().createIxtetoWarnToastView(msgId, iconRes, IxtetoConfigManager.instance().getAppContext());
        mIxtetoWarnToastAdapter.addView(toastView);
        mIxtetoWarnToastAdapter.notifyDataChange();
    }

    public void clearData() {
        // Restores the constructor values so the next sample series is handled like a new one. The
        // first-time flags make active limits toast again, and a null flightMode keeps the first
        // mode sample silent.
        batteryWarning = -1;
        airportWarning = -1;

        isFirstTimeShowMaxRange = true;
        isFirstTimeShowMaxHeight = true;
        isFirstTimeShowCompassError = true;
        isFirstTimeShowRCDisconnect = true;

        isReachMaxRange = false;
        isReachMaxHeight = false;
        compassStatus = -2;
        isCompassValid = true;
        isBatteryHot = false;
        isBatteryCold = false;
        isRcDisconnection = false;

        isBatteryHotWarnShow = false;
        isBatteryColdWarnShow = false;
        isShowATTIWarn = false;
        isShowTakeOffWarn = false;
        isShowLandingWarn = false;
        isShowWaypointMode = false;
        isShowFollowMode = false;
        isShowOrbitMode = false;
        isShowGoHomeWarn = false;
        flightMode = null;

        // Also clears the shared parser used by the checks.
        flightRecordWarnParser.clearData();
    }
}
