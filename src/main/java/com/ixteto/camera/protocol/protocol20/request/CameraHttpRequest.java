/*
 * Turns each typed camera call into one HTTP exchange through the get, post and poll helpers
 * inherited from BaseCameraRequest, so timeouts, error codes and callback posting all follow that
 * class. Reads go through read(), which prefixes the settings path, and most writes through
 * write(), which builds the JSON body from key/value pairs packed by kv(). Typed arguments are
 * converted first with value20(), value(), getValue() or a field accessor. Several getters share
 * one section and deliver that whole section object, leaving the caller to pick the field.
 * Focus-state and histogram listeners run as polls in the base class's shared key map, and passing
 * null cancels them.
 */
package com.ixteto.camera.protocol.protocol20.request;

import com.google.gson.annotations.SerializedName;
import com.ixteto.bean.camera.CameraAllSettings;
import com.ixteto.bean.camera.CameraSystemStatus;
import com.ixteto.bean.camera.FlirCameraAllSettings;
import com.ixteto.bean.camera.Histogram;
import com.ixteto.camera.protocol.protocol20.entity.ShutterInternal;
import com.ixteto.camera.protocol.protocol20.entity.TrackingStatus;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.media.AntiFlicker;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.media.CameraAperture;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ColorStyle;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.LensFocusMode;
import com.ixteto.common.camera.media.LensFocusStatus;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.common.camera.media.SaveLocation;
import com.ixteto.common.camera.media.ShutterMode;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.SpotMeteringArea;
import com.ixteto.common.camera.media.VideoFormat;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.sdk.camera.flirInternal.FLIRRadiometrySetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's settings over HTTP (protocol 2.0). Address: see BaseCameraRequest.baseUrl().
 * <pre>
 * GET  /settings/{Section}        -> 200, the section as a JSON object (CameraAllSettings.*)
 * POST /settings/{Section}        body: the keys to change; nested objects merge key by key
 *                                 -> 200, {"Code":0} (any other Code: refused)
 * POST /action/{Name}             body: the action's arguments -> 200, {"Code":0}
 * GET  /status                    -> CameraSystemStatus: {"CurrentMode", "WorkState", "RecordTime",
 *                                    "TotalTimeCanRecord", "VideoCount", "SDCardState", "FMCState", "LeftPhotoNum",
 *                                    "ISO", "Shutter", "Exposure", "ZoomValue", "Temperature", "MediaEventId",
 *                                    "MediaStatus", "FileName", "SettingEventId", "SettingName"}
 * GET  /histogram                 -> {"Data": [int...]}
 * </pre>
 * Sections and keys:
 * <pre>
 * Shutter                   {"Type": ShutterMode code}
 * ShutterSpeed              {"Shutter": "100"}  (1/100 s; "2s" for 2 s)
 * ImageISO                  {"ISO": 100}
 * ImageExposure             {"Exposure": 0.3}
 * IRIS                      {"IrisValue": 2.8}
 * CameraGear                {"Gear": ExposureMode code}
 * AELock                    {"Locked": 1|0}
 * LocationMeter             {"X": 50, "Y": 50}  (spot metering, percent of the frame)
 * WhiteBalance              {"Mode": code, "ColorTemperature": 5500}
 * ImageColor                {"Color": ColorStyle code}
 * ImageStyle                {"Style": code, "Brightness", "Contrast", "Hue", "Saturation", "Sharpness": -3..3}
 * ZoomFactor                {"ZoomValue": 100..200}
 * CameraMode                {"Mode": MediaMode code}
 * Focus                     {"Mode": LensFocusMode value, "AFAssistFocusEnable": 1|0, "MFAssistFocusEnable": 1|0,
 *                            "ObjectDistance": int, "MFSpotArea": {"X","Y"}, "AFMeter": {"SpotArea": [{"X","Y"}]}}
 * FocusState                {"Status": LensFocusStatus value, "SpotArea": [{"X","Y"}]}  (read only, polled)
 * HistogramSettings         {"Enable": 1|0}
 * PhotoTakingSettings       {"AEBModeSettings": {"NumPhotosAtOnce"}, "BurstModeSettings": {"NumPhotosPerSecond"},
 *                            "TimelapseModeSettings": {"Interval"}}
 * RecordingSettings         {"EnableSubtitle": 1|0, "ProduceParametersEnable": 1|0, "FileNamingMode": int, "VideoFormat": "mov"|"mp4",
 *                            "AutoSnapshot": {"Enable": 1|0, "Interval": seconds}}
 * VideoEncoderConfiguration ?StreamId=n  {"StreamId", "Encoding": "H264"|"H265", "Resolution": text}
 * VideoSourceConfiguration  {"AntiFlicker": code, "Rotation": int, "NoiseReduction3D": 1|0, "VideoStandard": "ntsc"|"pal"}
 * VideoSourceConfigurationOptions  {"AntiFlicker": [codes], "Rotation": [ints]}  (read only)
 * TrackingStatus            {"Action": TrackMode value, "State": TrackState value, "Enable": 1|0}
 * MMCStatus, SDCardStatus   {"Status": SDCardState value, "TotalSpace", "FreeSpace": MB}  (read only)
 * PhotoSettings             {"Format": PhotoFormat code, "AspectRatio": PhotoAspectRatio code, e.g. "4000*3000"}
 * SystemInfo                {"Version": text}  (read only)
 * StorageType               {"Type": SaveLocation code}
 * RadiometrySettings        (FLIR) {"AirTemp", "Emissivity", "Humidity", "SubjectDistance", "TempUnit", "SkyCond", "SpotMeter"}
 * </pre>
 * Actions: TakePhoto {"Type": 0|1}, TakePhotoWithFocus {}, StopTakePhoto {}, StartRecord {},
 * StopRecord {}, SwitchToPreviousPhotoMode {}, FormatSDCard {}, FormatFMC {}, ResetDefaults {},
 * TrackingGoalArea (the TrackingTarget as JSON), StopTracking {}.
 */
public class CameraHttpRequest extends BaseCameraRequest {

    /** The answer of GET /settings/FocusState. */
    private static class FocusState {
        /**
         * Kept as the raw int; the focus listener converts it with LensFocusStatus.find.
         */
        @SerializedName("Status")
        int status;
        /**
         * Gson leaves this null when the answer has no "SpotArea", a case the focus listener turns
         * into an empty list.
         */
        @SerializedName("SpotArea")
        List<CameraAllSettings.LocationMeter> spotArea;
    }

    private <T> void read(String section, Class<T> type, CallbackWithOneParam<T> callback) {
        get("/settings/" + section, type, callback);
    }

    /**
     * The body carries only the keys passed in, so other keys of the section are not sent and keep
     * their values on the camera. Since body() pairs entries two at a time, a trailing key with no
     * value is dropped.
     */
    private void write(String section, Object[] keysAndValues, CallbackWithNoParam callback) {
        post("/settings/" + section, body(keysAndValues), callback);
    }

    /**
     * Packs the pairs into one array so that write can take them before the callback, which a
     * varargs parameter placed last would not allow.
     */
    private static Object[] kv(Object... keysAndValues) {
        return keysAndValues;
    }

    // ---- capture, state and storage of the base camera

    public void getSystemStatus(CallbackWithOneParam<CameraSystemStatus> callback) {
        get("/status", CameraSystemStatus.class, callback);
    }

    public void getSystemInfo(CallbackWithOneParam<CameraAllSettings.SystemInfo> callback) {
        read("SystemInfo", CameraAllSettings.SystemInfo.class, callback);
    }

    public void stopTakePhoto(CallbackWithNoParam callback) {
        // body() with no pairs gives an empty object, so each of these actions posts "{}".
        post("/action/StopTakePhoto", body(), callback);
    }

    public void startRecord(CallbackWithNoParam callback) {
        post("/action/StartRecord", body(), callback);
    }

    public void stopRecord(CallbackWithNoParam callback) {
        post("/action/StopRecord", body(), callback);
    }

    public void switchToPreviousPhotoMode(CallbackWithNoParam callback) {
        post("/action/SwitchToPreviousPhotoMode", body(), callback);
    }

    public void formatSDCard(CallbackWithNoParam callback) {
        post("/action/FormatSDCard", body(), callback);
    }

    public void resetDefaults(CallbackWithNoParam callback) {
        post("/action/ResetDefaults", body(), callback);
    }

    /**
     * Reads the SDCardStatus section but parses it into MMCStatus, the same type getFMCStatus
     * uses, because both sections carry Status, TotalSpace and FreeSpace.
     */
    public void getSDCardStatus(CallbackWithOneParam<CameraAllSettings.MMCStatus> callback) {
        read("SDCardStatus", CameraAllSettings.MMCStatus.class, callback);
    }

    public void getPhotoSettings(CallbackWithOneParam<CameraAllSettings.PhotoSettings> callback) {
        read("PhotoSettings", CameraAllSettings.PhotoSettings.class, callback);
    }

    public void setPhotoFormat(PhotoFormat format, CallbackWithNoParam callback) {
        // Format and aspect ratio share the PhotoSettings section, and each setter sends only its
        // own key, so changing one leaves the other as it was.
        write("PhotoSettings", kv("Format", format.value20()), callback);
    }

    public void setAspectRatio(PhotoAspectRatio ratio, CallbackWithNoParam callback) {
        write("PhotoSettings", kv("AspectRatio", ratio.value20()), callback);
    }

    public void setVideoFormat(VideoFormat format, CallbackWithNoParam callback) {
        // Uses value() rather than value20(); per the section table the camera expects the text
        // "mov" or "mp4" here.
        write("RecordingSettings", kv("VideoFormat", format.value()), callback);
    }

    public void setVideoStandard(VideoStandard standard, CallbackWithNoParam callback) {
        write("VideoSourceConfiguration", kv("VideoStandard", standard.value()), callback);
    }

    // ---- shutter, exposure, ISO, iris

    public void setShutterMode(ShutterMode mode, CallbackWithNoParam callback) {
        write("Shutter", kv("Type", mode.value20()), callback);
    }

    /**
     * Same request as read("Shutter", ...), parsed into ShutterInternal instead of a
     * CameraAllSettings type.
     */
    public void getShutterMode(CallbackWithOneParam<ShutterInternal> callback) {
        get("/settings/Shutter", ShutterInternal.class, callback);
    }

    public void setShutter(ShutterSpeed speed, CallbackWithNoParam callback) {
        // The speed goes as text: "100" means 1/100 s and "2s" means 2 s.
        write("ShutterSpeed", kv("Shutter", speed.getValue()), callback);
    }

    public void getShutter(CallbackWithOneParam<CameraAllSettings.ShutterSpeed> callback) {
        read("ShutterSpeed", CameraAllSettings.ShutterSpeed.class, callback);
    }

    public void setISO(CameraISO iso, CallbackWithNoParam callback) {
        // Sent as a JSON number, e.g. {"ISO": 100}, not as text.
        write("ImageISO", kv("ISO", Integer.valueOf(iso.getValue())), callback);
    }

    public void getISO(CallbackWithOneParam<CameraAllSettings.ImageISO> callback) {
        read("ImageISO", CameraAllSettings.ImageISO.class, callback);
    }

    public void setExposure(ExposureCompensation exposure, CallbackWithNoParam callback) {
        // The text from getValue20() is parsed to a number, so "0.3" becomes {"Exposure": 0.3}.
        // Text that is not a number throws NumberFormatException here on the caller's thread,
        // before any request is made and without calling the callback.
        write("ImageExposure", kv("Exposure", Double.parseDouble(exposure.getValue20())), callback);
    }

    public void getExposure(CallbackWithOneParam<CameraAllSettings.ImageExposure> callback) {
        read("ImageExposure", CameraAllSettings.ImageExposure.class, callback);
    }

    public void setIRIS(CameraAperture aperture, CallbackWithNoParam callback) {
        // The f-number goes as a number, e.g. f/2.8 gives {"IrisValue": 2.8}.
        write("IRIS", kv("IrisValue", aperture.fNumber()), callback);
    }

    public void getIRIS(CallbackWithOneParam<CameraAllSettings.IRIS> callback) {
        read("IRIS", CameraAllSettings.IRIS.class, callback);
    }

    public void setExposureMode(ExposureMode mode, CallbackWithNoParam callback) {
        // The exposure mode lives in the CameraGear section under "Gear".
        write("CameraGear", kv("Gear", mode.value20()), callback);
    }

    public void getExposureMode(CallbackWithOneParam<CameraAllSettings.CameraGear> callback) {
        read("CameraGear", CameraAllSettings.CameraGear.class, callback);
    }

    public void setAutoExposureLockState(AutoExposureLockState state, CallbackWithNoParam callback) {
        // Only LOCK maps to 1; every other state sends 0.
        write("AELock", kv("Locked", state == AutoExposureLockState.LOCK ? 1 : 0), callback);
    }

    public void getAutoExposureLockState(CallbackWithOneParam<CameraAllSettings.AELock> callback) {
        read("AELock", CameraAllSettings.AELock.class, callback);
    }

    /**
     * Reads the same AELock section as getAutoExposureLockState, so both deliver the same data.
     */
    public void getCameraAutoExposureState(CallbackWithOneParam<CameraAllSettings.AELock> callback) {
        read("AELock", CameraAllSettings.AELock.class, callback);
    }

    public void setSpotMeteringArea(int x, int y, CallbackWithNoParam callback) {
        // Sent as given with no range check; per the section table the values are percent of the
        // frame, so 50, 50 is the centre.
        write("LocationMeter", kv("X", x, "Y", y), callback);
    }

    public void getSpotMeteringArea(CallbackWithOneParam<CameraAllSettings.LocationMeter> callback) {
        read("LocationMeter", CameraAllSettings.LocationMeter.class, callback);
    }

    // ---- colour and style

    public void setWhiteBalance(WhiteBalance whiteBalance, CallbackWithNoParam callback) {
        // Mode and temperature always go together, so setting a mode also rewrites
        // ColorTemperature with whatever the WhiteBalance object holds.
        write("WhiteBalance", kv("Mode", whiteBalance.type.value20(), "ColorTemperature", whiteBalance.colorTemperature), callback);
    }

    public void getWhiteBalance(CallbackWithOneParam<CameraAllSettings.WhiteBalance> callback) {
        read("WhiteBalance", CameraAllSettings.WhiteBalance.class, callback);
    }

    /**
     * Delivers the whole WhiteBalance section; the temperature is one field of it.
     */
    public void getColorTemperature(CallbackWithOneParam<CameraAllSettings.WhiteBalance> callback) {
        read("WhiteBalance", CameraAllSettings.WhiteBalance.class, callback);
    }

    public void setColorStyle(ColorStyle style, CallbackWithNoParam callback) {
        write("ImageColor", kv("Color", style.value20()), callback);
    }

    public void getColorStyle(CallbackWithOneParam<CameraAllSettings.ImageColor> callback) {
        read("ImageColor", CameraAllSettings.ImageColor.class, callback);
    }

    public void setPhotoStyle(PhotoStyleType type, CallbackWithNoParam callback) {
        // Only "Style" is sent, so the stored adjustments stay as they were.
        write("ImageStyle", kv("Style", type.value20()), callback);
    }

    /** Custom style: the three adjustments, each -3..3, with the style set to Custom. */
    public void setCameraCustomPhotoStyle(int contrast, int saturation, int sharpness, CallbackWithNoParam callback) {
        // The Custom style and the three values go in one request. Brightness and Hue are not sent
        // and keep their values, and nothing here checks the -3..3 range.
        write("ImageStyle", kv("Style", PhotoStyleType.Custom.value20(), "Contrast", contrast,
                "Saturation", saturation, "Sharpness", sharpness), callback);
    }

    public void getPhotoStyle(CallbackWithOneParam<CameraAllSettings.ImageStyle> callback) {
        read("ImageStyle", CameraAllSettings.ImageStyle.class, callback);
    }

    public void setDigitalZoomScale(int factor, CallbackWithNoParam callback) {
        // The factor is not checked against the section's 100..200 range here; the camera decides
        // whether to accept it.
        write("ZoomFactor", kv("ZoomValue", factor), callback);
    }

    public void getDigitalZoomScale(CallbackWithOneParam<CameraAllSettings.ZoomFactor> callback) {
        read("ZoomFactor", CameraAllSettings.ZoomFactor.class, callback);
    }

    // ---- video source and encoder

    public void setAntiFlicker(AntiFlicker antiFlicker, CallbackWithNoParam callback) {
        // AntiFlicker, NoiseReduction3D, Rotation and VideoStandard all live in
        // VideoSourceConfiguration, and each of their setters sends only its own key.
        write("VideoSourceConfiguration", kv("AntiFlicker", antiFlicker.value20()), callback);
    }

    /**
     * Delivers the whole video source section; anti-flicker is one field of it.
     */
    public void getAntiFlicker(CallbackWithOneParam<CameraAllSettings.VideoSourceConfiguration> callback) {
        read("VideoSourceConfiguration", CameraAllSettings.VideoSourceConfiguration.class, callback);
    }

    public void set3DNoiseReductionEnable(boolean enable, CallbackWithNoParam callback) {
        write("VideoSourceConfiguration", kv("NoiseReduction3D", enable ? 1 : 0), callback);
    }

    /**
     * Writes only the Rotation key, sent as given with no check against the Rotation list that
     * getVideoSourceConfigurationOptions reports.
     */
    public void setVideoSourceConfiguration(int rotation, CallbackWithNoParam callback) {
        write("VideoSourceConfiguration", kv("Rotation", rotation), callback);
    }

    public void getVideoSourceConfiguration(CallbackWithOneParam<CameraAllSettings.VideoSourceConfiguration> callback) {
        read("VideoSourceConfiguration", CameraAllSettings.VideoSourceConfiguration.class, callback);
    }

    public void getVideoSourceConfigurationOptions(CallbackWithOneParam<CameraAllSettings.VideoSourceConfigurationOptions> callback) {
        read("VideoSourceConfigurationOptions", CameraAllSettings.VideoSourceConfigurationOptions.class, callback);
    }

    /**
     * For a GET, the stream is chosen in the query string, e.g. ?StreamId=1.
     */
    public void getVideoEncoderConfiguration(int streamId, CallbackWithOneParam<CameraAllSettings.VideoEncoderConfiguration> callback) {
        get("/settings/VideoEncoderConfiguration?StreamId=" + streamId, CameraAllSettings.VideoEncoderConfiguration.class, callback);
    }

    /** Only the fields set on the configuration are sent. */
    public void setVideoEncoderConfiguration(int streamId, CameraAllSettings.VideoEncoderConfiguration configuration, CallbackWithNoParam callback) {
        // This sets the id on the caller's own object, so the stream id appears in the body as
        // well as in the query.
        configuration.setStreamId(streamId);
        // Gson leaves null fields out by default, so a field left null is not sent and keeps its
        // value on the camera.
        post("/settings/VideoEncoderConfiguration?StreamId=" + streamId, gson.toJsonTree(configuration).getAsJsonObject(), callback);
    }

    // ---- recording

    public void getRecordingSettings(CallbackWithOneParam<CameraAllSettings.RecordingSettings> callback) {
        read("RecordingSettings", CameraAllSettings.RecordingSettings.class, callback);
    }

    public void isSubtitleEnable(CallbackWithOneParam<CameraAllSettings.RecordingSettings> callback) {
        // Delivers the whole RecordingSettings section; the subtitle flag is its EnableSubtitle
        // field.
        getRecordingSettings(callback);
    }

    public void setVideoSubtitleEnable(boolean enable, CallbackWithNoParam callback) {
        // The boolean goes as 1 or 0, as the section expects.
        write("RecordingSettings", kv("EnableSubtitle", enable ? 1 : 0), callback);
    }

    public void setProduceParametersEnable(int enable, CallbackWithNoParam callback) {
        write("RecordingSettings", kv("ProduceParametersEnable", enable), callback);
    }

    public void setFileNamingMode(int mode, CallbackWithNoParam callback) {
        write("RecordingSettings", kv("FileNamingMode", mode), callback);
    }

    public void setAutoSnapshotEnable(boolean enable, CallbackWithNoParam callback) {
        // The nested object is a JsonElement, which body() keeps as it is, so this sends
        // {"AutoSnapshot": {"Enable": 1}}; the camera merges nested keys, so Interval stays.
        write("RecordingSettings", kv("AutoSnapshot", body("Enable", enable ? 1 : 0)), callback);
    }

    public void setAutoSnapshotInterval(VideoSnapshotTimelapseInterval interval, CallbackWithNoParam callback) {
        // Sends only the Interval inside AutoSnapshot, in seconds, leaving Enable unchanged.
        write("RecordingSettings", kv("AutoSnapshot", body("Interval", interval.value())), callback);
    }

    // ---- photo taking

    public void getPhotoTakingSettings(CallbackWithOneParam<CameraAllSettings.PhotoTakingSettings> callback) {
        read("PhotoTakingSettings", CameraAllSettings.PhotoTakingSettings.class, callback);
    }

    public void setPhotoBurstCount(int count, CallbackWithNoParam callback) {
        // Takes a plain count, e.g. 5 gives {"BurstModeSettings": {"NumPhotosPerSecond": 5}}; the
        // other photo-taking groups are untouched.
        write("PhotoTakingSettings", kv("BurstModeSettings", body("NumPhotosPerSecond", count)), callback);
    }

    public void setPhotoAEBCount(int count, CallbackWithNoParam callback) {
        // Only NumPhotosAtOnce inside AEBModeSettings is sent.
        write("PhotoTakingSettings", kv("AEBModeSettings", body("NumPhotosAtOnce", count)), callback);
    }

    public void setPhotoTimelapseInterval(int interval, CallbackWithNoParam callback) {
        // Only Interval inside TimelapseModeSettings is sent; the int goes as given.
        write("PhotoTakingSettings", kv("TimelapseModeSettings", body("Interval", interval)), callback);
    }

    public void startTakePhotoWithFocus(CallbackWithNoParam callback) {
        // A separate action from takePhoto(1), with an empty body.
        post("/action/TakePhotoWithFocus", body(), callback);
    }

    public void getCameraMode(CallbackWithOneParam<CameraAllSettings.CameraMode> callback) {
        read("CameraMode", CameraAllSettings.CameraMode.class, callback);
    }

    public void setCameraMode(MediaMode mode, CallbackWithNoParam callback) {
        // The mode goes as its getValue20() code under "Mode".
        write("CameraMode", kv("Mode", mode.getValue20()), callback);
    }

    // ---- focus

    public void getCameraFocus(CallbackWithOneParam<CameraAllSettings.Focus> callback) {
        read("Focus", CameraAllSettings.Focus.class, callback);
    }

    /**
     * Focus mode and distance are both fields of the Focus section, so these getters reuse
     * getCameraFocus and deliver the whole section.
     */
    public void getFocusMode(CallbackWithOneParam<CameraAllSettings.Focus> callback) {
        getCameraFocus(callback);
    }

    public void getFocusDistance(CallbackWithOneParam<CameraAllSettings.Focus> callback) {
        getCameraFocus(callback);
    }

    public void setFocusMode(LensFocusMode mode, CallbackWithNoParam callback) {
        // Uses value() rather than value20(), matching the "LensFocusMode value" in the Focus
        // section table.
        write("Focus", kv("Mode", mode.value()), callback);
    }

    public void setManualFocusDistance(int objectDistance, CallbackWithNoParam callback) {
        // Mode is set to manual in the same request, so a distance is never sent from this method
        // without switching to manual focus.
        write("Focus", kv("Mode", LensFocusMode.MANUAL_FOCUS.value(), "ObjectDistance", objectDistance), callback);
    }

    /**
     * The int is sent as given; the section expects 1 or 0.
     */
    public void setCameraAFAssistFocusEnable(int enable, CallbackWithNoParam callback) {
        write("Focus", kv("AFAssistFocusEnable", enable), callback);
    }

    public void setCameraMFAssistFocusEnable(int enable, CallbackWithNoParam callback) {
        write("Focus", kv("MFAssistFocusEnable", enable), callback);
    }

    public void setFocusMFSpotArea(int x, int y, CallbackWithNoParam callback) {
        // A nested object, e.g. 10, 20 gives {"MFSpotArea": {"X": 10, "Y": 20}}, which the camera
        // merges into Focus.
        write("Focus", kv("MFSpotArea", body("X", x, "Y", y)), callback);
    }

    public void setFocusAFSpotArea(int x, int y, CallbackWithNoParam callback) {
        // SpotArea is a list in the Focus section, so the single point is wrapped in a one-element
        // list of LocationMeter, which body() serialises with Gson.
        List<CameraAllSettings.LocationMeter> spots = new ArrayList<>();
        spots.add(new CameraAllSettings.LocationMeter(x, y));
        write("Focus", kv("AFMeter", body("SpotArea", spots)), callback);
    }

    /** Focuses on the point: the point becomes the AF spot. */
    public void setPhotoAutoFocusMeter(int x, int y, CallbackWithNoParam callback) {
        // Focusing on a point is done only by making it the single AF spot.
        setFocusAFSpotArea(x, y, callback);
    }

    /** Polls GET /settings/FocusState while the listener is set; null stops it. */
    public void setAutoFocusStateListener(String tag, final CallbackWithTwoParams<LensFocusStatus, List<SpotMeteringArea>> listener) {
        // The poll is keyed by the tag, so each tag has its own poll and reusing a tag replaces
        // its poll. The key map is shared with "status" and "histogram", so a tag equal to either
        // replaces that poll. A null listener passes a null path and wrapper, which makes poll
        // only cancel.
        poll(tag, listener == null ? null : "/settings/FocusState", FocusState.class, listener == null ? null : new CallbackWithOneParam<FocusState>() {
            @Override
            public void onSuccess(FocusState state) {
                // Copies each LocationMeter into a SpotMeteringArea, the type the listener
                // expects.
                List<SpotMeteringArea> areas = new ArrayList<>();
                // A missing SpotArea gives an empty list rather than null.
                if (state.spotArea != null) {
                    for (CameraAllSettings.LocationMeter meter : state.spotArea) {
                        SpotMeteringArea area = new SpotMeteringArea();
                        area.X = meter.getX();
                        area.Y = meter.getY();
                        areas.add(area);
                    }
                }
                // The raw status int is converted here, on the posted callback, for every poll
                // answer.
                listener.onSuccess(LensFocusStatus.find(state.status), areas);
            }

            @Override
            public void onFailure(IxtetoError error) {
                listener.onFailure(error);
            }
        });
    }

    // ---- histogram

    public void isHistogramStatusEnable(CallbackWithOneParam<CameraAllSettings.HistogramSettings> callback) {
        // Delivers the whole HistogramSettings section, whose Enable field is 1 or 0.
        read("HistogramSettings", CameraAllSettings.HistogramSettings.class, callback);
    }

    /** Polls GET /histogram while the listener is set; null stops it. */
    public void setHistogramListener(CallbackWithOneParam<Histogram> listener) {
        // The path is always given, so only a null listener stops the poll under the fixed key
        // "histogram".
        poll("histogram", "/histogram", Histogram.class, listener);
    }

    // ---- tracking

    public void setTrackingMode(int mode, CallbackWithNoParam callback) {
        // The mode int goes to "Action" as given.
        write("TrackingStatus", kv("Action", mode), callback);
    }

    public void setTrackingModeEnable(boolean enable, CallbackWithNoParam callback) {
        write("TrackingStatus", kv("Enable", enable ? 1 : 0), callback);
    }

    public void getTrackingMode(CallbackWithOneParam<TrackingStatus> callback) {
        // Parsed into the protocol 2.0 TrackingStatus entity, not a CameraAllSettings type.
        read("TrackingStatus", TrackingStatus.class, callback);
    }

    public void setTrackingGoalArea(TrackingTarget target, CallbackWithNoParam callback) {
        // The whole target is serialised by Gson as the body. A null target becomes JsonNull, and
        // getAsJsonObject then throws IllegalStateException before any request is made.
        post("/action/TrackingGoalArea", gson.toJsonTree(target).getAsJsonObject(), callback);
    }

    public void stopTracking(CallbackWithNoParam callback) {
        post("/action/StopTracking", body(), callback);
    }

    // ---- storage

    public void getFMCStatus(CallbackWithOneParam<CameraAllSettings.MMCStatus> callback) {
        // The flash memory card's status comes from the MMCStatus section, in the same shape as
        // SDCardStatus.
        read("MMCStatus", CameraAllSettings.MMCStatus.class, callback);
    }

    public void formatFlashMemoryCard(CallbackWithNoParam callback) {
        post("/action/FormatFMC", body(), callback);
    }

    public void setAlbumSaveLocation(SaveLocation location, CallbackWithNoParam callback) {
        // The location goes as its value20() code under "Type".
        write("StorageType", kv("Type", location.value20()), callback);
    }

    public void getAlbumLocation(CallbackWithOneParam<CameraAllSettings.StorageType> callback) {
        read("StorageType", CameraAllSettings.StorageType.class, callback);
    }

    // ---- FLIR

    public void getRadiometrySettings(CallbackWithOneParam<FlirCameraAllSettings.RadiometrySettings> callback) {
        read("RadiometrySettings", FlirCameraAllSettings.RadiometrySettings.class, callback);
    }

    public void setRadiometrySettings(FLIRRadiometrySetting setting, CallbackWithNoParam callback) {
        // All seven values go in one request. Temperature unit and sky condition are converted
        // with value(), and the spot meter flag is sent as 1 or 0.
        write("RadiometrySettings", kv("AirTemp", setting.getAirTemp(), "Emissivity", setting.getEmissivity(),
                "Humidity", setting.getHumidity(), "SubjectDistance", setting.getSubjectDistance(),
                "TempUnit", setting.getTempUnit().value(), "SkyCond", setting.getSkyCond().value(),
                "SpotMeter", setting.isSpotMeter() ? 1 : 0), callback);
    }
}
