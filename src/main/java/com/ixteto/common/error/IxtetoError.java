/*
 * Defines the SDK's error value: a code group and a description, both fixed by the constructor,
 * plus shared constants grouped by area (common, command, SDK state, camera, album, flight
 * controller, mission). Many constants share a code group, so the group only tells the area of a
 * failure. To find the exact failure, compare against the constant itself or read its description.
 * Two errors built with the same code and text are not equal, since equals is not overridden.
 */
package com.ixteto.common.error;

/**
 * An SDK failure: an error code group plus a readable description. The shared constants are
 * single instances, so callers may compare them with ==; IxtetoErrorUtil builds errors that carry
 * their own description.
 */
public class IxtetoError {

    /**
     * Among the constants here, each of these three is the only one with its code group.
     */
    public static final IxtetoError COMMON_UNKNOWN = new IxtetoError(IxtetoErrorCode.UNKNOWN, "Unknown error");
    public static final IxtetoError COMMON_TIMEOUT = new IxtetoError(IxtetoErrorCode.TIMEOUT, "Execution timed out");
    public static final IxtetoError COMMON_DISCONNECTED = new IxtetoError(IxtetoErrorCode.DISCONNECTED, "Disconnected");

    /**
     * COMMAND_FAILED and COMMAND_UNKNOWN both carry the COMMAND_FAILED code, so getErrCode cannot
     * tell them apart.
     */
    public static final IxtetoError COMMAND_FAILED = new IxtetoError(IxtetoErrorCode.COMMAND_FAILED, "Command execution failed");
    public static final IxtetoError COMMAND_UNKNOWN = new IxtetoError(IxtetoErrorCode.COMMAND_FAILED, "Unknown command");
    public static final IxtetoError COMMAND_PARAMS_ARE_INVALID = new IxtetoError(IxtetoErrorCode.PARAMS_INVALID, "Command parameters are invalid");

    /**
     * All four SDK state errors share SDK_STATE; compare the instance to learn which precondition
     * was not met.
     */
    public static final IxtetoError SDK_MODULE_SERVICE_HAS_NOT_BEEN_INITIALIZED = new IxtetoError(IxtetoErrorCode.SDK_STATE, "The module service has not been initialized");
    public static final IxtetoError SDK_AUTHOR_NEED_MORE_THAN_DISABLE = new IxtetoError(IxtetoErrorCode.SDK_STATE, "The SDK has not been authorized");
    public static final IxtetoError SDK_HAS_NOT_CONNECT_TO_AIRCRAFT = new IxtetoError(IxtetoErrorCode.SDK_STATE, "Not connected to the aircraft");
    public static final IxtetoError SDK_HAS_NOT_CONNECT_TO_CAMERA = new IxtetoError(IxtetoErrorCode.SDK_STATE, "Not connected to the camera");

    /**
     * Both SD card errors use the CAMERA group and differ only by instance and text.
     */
    public static final IxtetoError CAMERA_SDCARD_STATE_CARD_FULL = new IxtetoError(IxtetoErrorCode.CAMERA, "The SD card is full");
    public static final IxtetoError CAMERA_SDCARD_STATE_CARD_PROTECT = new IxtetoError(IxtetoErrorCode.CAMERA, "The SD card is write protected");

    public static final IxtetoError ALBUM_PARAMS_ARE_NULL = new IxtetoError(IxtetoErrorCode.ALBUM, "Album parameters are null");

    public static final IxtetoError FLY_CALIBRATE_COMPASS_FAILED_AS_GPS_UNAVAILABLE = new IxtetoError(IxtetoErrorCode.FLY_CONTROLLER, "Compass calibration failed: GPS is unavailable");
    public static final IxtetoError FLY_CALIBRATE_COMPASS_FAILED_AS_NOT_IN_DISARM_MODE = new IxtetoError(IxtetoErrorCode.FLY_CONTROLLER, "Compass calibration failed: the motors are not disarmed");

    /**
     * All seven mission errors share the MISSION group; the five home-point ones each name a
     * different refused state.
     */
    public static final IxtetoError MISSION_CURRENT_MISSION_IS_NULL = new IxtetoError(IxtetoErrorCode.MISSION, "There is no current mission");
    public static final IxtetoError MISSION_FOLLOW_NEED_NOT_DOWNLOAD_FILE = new IxtetoError(IxtetoErrorCode.MISSION, "A follow mission has no file to download");
    public static final IxtetoError MISSION_LOCATION_AS_HOME_FAILED_SHOULD_NOT_ON_GO_HOME_STATE = new IxtetoError(IxtetoErrorCode.MISSION, "Cannot set home while returning home");
    public static final IxtetoError MISSION_LOCATION_AS_HOME_FAILED_SHOULD_NOT_ON_MISSION_MODE = new IxtetoError(IxtetoErrorCode.MISSION, "Cannot set home while a mission runs");
    public static final IxtetoError MISSION_LOCATION_AS_HOME_FAILED_WITH_DISARM_OR_LANDING = new IxtetoError(IxtetoErrorCode.MISSION, "Cannot set home while disarmed or landing");
    public static final IxtetoError MISSION_LOCATION_AS_HOME_FAILED_WITH_GPS = new IxtetoError(IxtetoErrorCode.MISSION, "Cannot set home: the GPS signal is weak");
    public static final IxtetoError MISSION_PHONE_LOCATION_AS_HOME_FAILED_WITH_DISTANCE = new IxtetoError(IxtetoErrorCode.MISSION, "Cannot set the phone location as home: it is too far from the aircraft");

    /**
     * Both fields are assigned once in the constructor and never checked for null.
     */
    private final IxtetoErrorCode errCode;
    private final String description;

    public IxtetoError(IxtetoErrorCode errCode, String description) {
        this.errCode = errCode;
        this.description = description;
    }

    public IxtetoErrorCode getErrCode() {
        return errCode;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // For example, COMMON_TIMEOUT yields the code's string form, then ": Execution timed out";
        // a null code or description prints as "null".
        return errCode + ": " + description;
    }
}
