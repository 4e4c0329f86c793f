/*
 * Implements the shared base-camera and module-service contract for these cameras by forwarding
 * each call, with its callback, to the Xb016 adapter, to this instance's CameraHttpRequest or to
 * the BaseCameraRequest singleton, and mapping raw answers to enum types on the way back. The
 * lifecycle is init, then connect to register a status listener under a per-instance tag,
 * disconnect to remove it, and destroy to also detach the adapter's listeners and drop the state
 * manager. Each incoming status is compared with the previous one kept in lastStatus before
 * listeners fire, and the subclass's onInfo sees every status. getStateInfo chains fifteen reads
 * through readAll and into, so each starts only after the one before succeeded. Fixed setting
 * ranges come from one shared Ranges instance.
 */
package com.ixteto.internal.camera.xbbasic;

import com.ixteto.bean.camera.CameraAllSettings;
import com.ixteto.bean.camera.CameraSystemStatus;
import com.ixteto.camera.hardware.BaseCameraAndGimbalHardware;
import com.ixteto.camera.hardware.XB015CameraAndGimbalHardware;
import com.ixteto.camera.protocol.protocol20.request.BaseCameraRequest;
import com.ixteto.camera.protocol.protocol20.request.CameraHttpRequest;
import com.ixteto.camera.protocol.protocol20.xb016.Xb016;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.RangePair;
import com.ixteto.common.camera.XT701.XT701ParameterRangeManager;
import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.SettingEvent;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.AntiFlicker;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.media.CameraAperture;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ColorStyle;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.FlashCardStatus;
import com.ixteto.common.camera.media.LensFocusMode;
import com.ixteto.common.camera.media.LensFocusStatus;
import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.common.camera.media.PhotoAspectRatio;
import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.common.camera.media.PhotoStyle;
import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.SaveLocation;
import com.ixteto.common.camera.media.ShutterMode;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.SkylinePositionData;
import com.ixteto.common.camera.media.SpotMeteringArea;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.camera.media.VideoEncoderConfiguration;
import com.ixteto.common.camera.media.VideoFormat;
import com.ixteto.common.camera.media.VideoFps;
import com.ixteto.common.camera.media.VideoResolution;
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoRotation;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.common.camera.media.VideoSum;
import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.common.camera.media.WhiteBalanceType;
import com.ixteto.common.camera.xb015.PIVMode;
import com.ixteto.common.camera.xb015.XB015StateInfo;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.IxtetoModuleService;
import com.ixteto.internal.ixteto.IIxtetoStateManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The camera service of the XB015 family (XB015, XT701) over protocol 2.0: the settings go
 * through the Xb016 adapter, the rest through a CameraHttpRequest. While connected, the camera's
 * status is polled and turned into the listener events (media mode, media status, SD and flash
 * card state, changed settings, live info). The model classes add the live info type and toRx.
 */
public abstract class BaseXbCameraImpl implements IxtetoBaseCamera, IxtetoModuleService {
    /**
     * One instance for every camera object; Ranges has no fields, so each camera returns the same
     * object from getParameterRangeManager.
     */
    private static final XT701ParameterRangeManager RANGES = new Ranges();

    /**
     * Adapter used for most setting reads and writes and for the histogram and autofocus
     * listeners.
     */
    protected final Xb016 camera;
    /**
     * One request object per camera instance; used for status reads, recording, mode changes,
     * format, reset, version and the settings that are sent over it rather than through the
     * adapter.
     */
    protected final CameraHttpRequest request = new CameraHttpRequest();
    /**
     * Key under which connect registers and disconnect removes this object's status listener with
     * the BaseCameraRequest singleton; the identity hash makes the key per object, so two cameras
     * do not address one registration.
     */
    private final String statusTag = "camera-service-" + System.identityHashCode(this);
    /**
     * Set by init and nulled by destroy; protected so model classes can reach it.
     */
    protected IIxtetoStateManager stateManager;
    /**
     * Previous status seen while connected, compared with each new one in onStatus; null until the
     * first status after connect.
     */
    private CameraSystemStatus lastStatus;

    /**
     * Listener fields are plain references set by the setters further down; null means no event of
     * that kind is sent, and a new listener replaces the old one.
     */
    private CallbackWithOneParam<MediaMode> mediaModeListener;
    private CallbackWithTwoParams<MediaStatus, String> mediaStateListener;
    private CallbackWithOneParam<SDCardState> sdCardStateListener;
    private CallbackWithOneParam<SDCardState> flashCardStateListener;
    private CallbackWithOneParam<SettingEvent> settingChangedListener;

    protected BaseXbCameraImpl(Xb016 camera) {
        this.camera = camera;
    }

    /** Hands the live information of the status to the model's info listener. */
    protected abstract void onInfo(CameraSystemStatus status);

    // ---- module service

    @Override
    public void init(IIxtetoStateManager stateManager) {
        // Only stores the manager; nothing is started until connect.
        this.stateManager = stateManager;
    }

    @Override
    public void connect() {
        // Reset so the first status after a (re)connect counts as new: the mode and card listeners
        // fire at once with current values, while the event-id listeners wait for a second status.
        lastStatus = null;
        // Status failures are dropped here, so only successful statuses reach onStatus and
        // lastStatus is never cleared by an error.
        BaseCameraRequest.instance().addCameraSystemStatusListener(statusTag, new CallbackWithOneParam<CameraSystemStatus>() {
            @Override
            public void onSuccess(CameraSystemStatus status) {
                onStatus(status);
            }

            @Override
            public void onFailure(IxtetoError error) {
            }
        });
    }

    @Override
    public void disconnect() {
        // Removed by the same tag connect used; lastStatus is kept until the next connect resets
        // it.
        BaseCameraRequest.instance().removeCameraSystemStatusListener(statusTag);
    }

    @Override
    public void destroy() {
        // Stops status updates first, then clears the histogram and autofocus listeners on the
        // adapter by passing null.
        disconnect();
        camera.setHistogramListener(null);
        camera.setAutoFocusStateListener(null);
        stateManager = null;
    }

    private void onStatus(CameraSystemStatus status) {
        // The previous status is taken and replaced before any listener runs, so every comparison
        // below uses the same pair.
        CameraSystemStatus last = lastStatus;
        lastStatus = status;
        // Mode is compared as a string with same(); e.g. modes "A", "A", "B" over three statuses
        // fire the listener on the first (no previous) and the third only.
        if (mediaModeListener != null && (last == null || !same(last.getCurrentMode(), status.getCurrentMode()))) {
            mediaModeListener.onSuccess(MediaMode.find(status.getCurrentMode()));
        }
        // SD and flash card states compare the raw values with !=; each listener fires on the
        // first status and then only when its own value changes.
        if (sdCardStateListener != null && (last == null || last.getSDCardState() != status.getSDCardState())) {
            sdCardStateListener.onSuccess(SDCardState.find(status.getSDCardState()));
        }
        if (flashCardStateListener != null && (last == null || last.getFMCState() != status.getFMCState())) {
            flashCardStateListener.onSuccess(SDCardState.find(status.getFMCState()));
        }
        // Events count from the first status seen, so an old event is not replayed on connect.
        if (mediaStateListener != null && last != null && last.getMediaEventId() != status.getMediaEventId()) {
            // Fires once per differing id: ids 4 then 5 give one MediaStatus with this status's
            // file name, 4 then 4 give nothing, and a jump from 4 to 7 still gives one call with
            // the newest values.
            mediaStateListener.onSuccess(MediaStatus.find(status.getMediaStatus()), status.getFileName());
        }
        if (settingChangedListener != null && last != null && last.getSettingEventId() != status.getSettingEventId()) {
            // Only the setting name of the latest status is reported, even if several setting
            // events happened between two statuses.
            settingChangedListener.onSuccess(new SettingEvent(status.getSettingName()));
        }
        // Runs for every status, including the first after connect, after the other listeners.
        onInfo(status);
    }

    private static boolean same(String a, String b) {
        // Null-aware string equality: two nulls are equal, null and a value are not.
        return a == null ? b == null : a.equals(b);
    }

    /** Reads the status once and hands the part the caller wants to it. */
    private <T> void readStatus(final CallbackWithOneParam<T> callback, final StatusPart<T> part) {
        // A fresh getSystemStatus request per call; lastStatus is neither read nor updated here.
        request.getSystemStatus(new CallbackWithOneParam<CameraSystemStatus>() {
            @Override
            public void onSuccess(CameraSystemStatus status) {
                // Only the part picked by the StatusPart is passed on; the rest of the status is
                // dropped.
                callback.onSuccess(part.of(status));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * Picks one value out of a status answer, used by readStatus.
     */
    private interface StatusPart<T> {
        T of(CameraSystemStatus status);
    }

    /** Forwards a read and hands the converted answer to the caller. */
    private static <S, T> CallbackWithOneParam<S> convert(final CallbackWithOneParam<T> callback, final Conversion<S, T> conversion) {
        // Wraps the caller's callback: a success is mapped by the conversion before it is passed
        // on, a failure is forwarded unchanged.
        return new CallbackWithOneParam<S>() {
            @Override
            public void onSuccess(S data) {
                callback.onSuccess(conversion.of(data));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        };
    }

    private interface Conversion<S, T> {
        T of(S data);
    }

    // ---- base camera

    @Override
    public void startTakePhoto(CallbackWithNoParam callback) {
        // Capture goes through the BaseCameraRequest singleton with 0 as its first argument, while
        // stopTakePhoto uses this instance's request.
        BaseCameraRequest.instance().takePhoto(0, callback);
    }

    @Override
    public void stopTakePhoto(CallbackWithNoParam callback) {
        request.stopTakePhoto(callback);
    }

    @Override
    public void startRecordVideo(CallbackWithNoParam callback) {
        request.startRecord(callback);
    }

    @Override
    public void stopRecordVideo(CallbackWithNoParam callback) {
        request.stopRecord(callback);
    }

    @Override
    public void setMediaMode(MediaMode mode, CallbackWithNoParam callback) {
        // The mode is written through request but read back through the adapter in getMediaMode.
        request.setCameraMode(mode, callback);
    }

    @Override
    public void getMediaMode(CallbackWithOneParam<MediaMode> callback) {
        camera.getCameraMode(callback);
    }

    @Override
    public void switchToPreviousMediaMode(final CallbackWithOneParam<MediaMode> callback) {
        // Two steps: the switch answers no value, so on success the mode is read from the adapter
        // and that answer goes to the caller; a failed switch skips the read and reports its
        // error.
        request.switchToPreviousPhotoMode(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                camera.getCameraMode(callback);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    public void switchToPreviousPhotoMode(CallbackWithOneParam<MediaMode> callback) {
        // Alias of switchToPreviousMediaMode with the same result.
        switchToPreviousMediaMode(callback);
    }

    @Override
    public void getWorkStatus(CallbackWithOneParam<WorkState> callback) {
        // Reads the whole status and maps only its work-state code.
        readStatus(callback, status -> WorkState.find(status.getWorkState()));
    }

    /**
     * The state and every setting of the XB015 family at once, as an XB015StateInfo: the status,
     * then the settings, read one after the other; the first failed read fails the whole.
     */
    @Override
    public void getStateInfo(final CallbackWithOneParam<BaseStateInfo> callback) {
        // Filled in place by each read's store step and handed to the caller only after every read
        // has succeeded, so a partly filled object is never delivered.
        final XB015StateInfo info = new XB015StateInfo();
        // The list order is the order the requests are sent; each Read receives the done callback
        // that into completes after storing its value.
        List<Read> reads = Arrays.asList(
                done -> request.getSystemStatus(into(done, (CameraSystemStatus status) -> {
                    info.setMediaMode(MediaMode.find(status.getCurrentMode()));
                    info.setWorkState(WorkState.find(status.getWorkState()));
                    info.setSDCardState(SDCardState.find(status.getSDCardState()));
                })),
                done -> getAspectRatio(into(done, info::setPhotoAspectRatio)),
                done -> getPhotoFormat(into(done, info::setPhotoFormat)),
                done -> getPhotoTimelapseInterval(into(done, info::setTimelapseInterval)),
                done -> getPhotoAEBCount(into(done, info::setAEBCount)),
                done -> getPhotoBurstCount(into(done, info::setBurstCount)),
                done -> getExposureMode(into(done, info::setExposureMode)),
                done -> getWhiteBalance(into(done, info::setWhiteBalance)),
                done -> getColorStyle(into(done, info::setColorStyle)),
                done -> getPhotoStyle(into(done, info::setPhotoStyle)),
                done -> getDigitalZoomScale(into(done, info::setDigitalZoomScale)),
                done -> getVideoEncodeFormat(into(done, info::setVideoEncodeFormat)),
                done -> getVideoResolutionAndFrameRate(into(done, info::setVideoResolutionAndFrameRate)),
                done -> getVideoStandard(into(done, info::setVideoStandard)),
                done -> camera.getRecordingSettings(into(done, (CameraAllSettings.RecordingSettings settings) -> {
                    // Video format comes from the recording settings, the same answer that carries
                    // the auto-snapshot block.
                    info.setVideoFormat(VideoFormat.find(settings.getVideoFormat()));
                    CameraAllSettings.RecordingSettings.AutoSnapshot snapshot = settings.getAutoSnapshot();
                    // Without an auto-snapshot block the PIV mode and interval are left unset.
                    if (snapshot != null) {
                        // An enable value of 1 means Auto; 0 or any other value gives Manual.
                        info.setPIVMode(snapshot.getEnable() == 1 ? PIVMode.Auto : PIVMode.Manual);
                        info.setAutoPIVTimelapseInterval(VideoSnapshotTimelapseInterval.find(snapshot.getInterval()));
                    }
                })));
        // Starts the chain at the first read.
        readAll(reads, 0, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    /**
     * One step of the chain: issues a request and signals done once its value is stored, or fails
     * done.
     */
    private interface Read {
        void run(CallbackWithNoParam done);
    }

    /**
     * Puts a read value into the XB015StateInfo being built.
     */
    private interface Store<T> {
        void set(T value);
    }

    /**
     * Runs reads[index] and, on its success, recurses with index + 1; reaching reads.size()
     * reports success, so an empty list succeeds at once. A failure stops the chain: with fifteen
     * reads, a failed third read means the fourth to fifteenth are never sent and its error
     * reaches done.
     */
    private static void readAll(final List<Read> reads, final int index, final CallbackWithNoParam done) {
        if (index == reads.size()) {
            done.onSuccess();
            return;
        }
        reads.get(index).run(new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                readAll(reads, index + 1, done);
            }

            @Override
            public void onFailure(IxtetoError error) {
                done.onFailure(error);
            }
        });
    }

    /** Stores a read value and goes on with the next read. */
    private static <T> CallbackWithOneParam<T> into(final CallbackWithNoParam done, final Store<T> store) {
        // Bridges a one-value read to the chain's no-value done callback.
        return new CallbackWithOneParam<T>() {
            @Override
            public void onSuccess(T value) {
                // Storing before done matters, because done starts the next read and, after the
                // last one, hands info to the caller.
                store.set(value);
                done.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                done.onFailure(error);
            }
        };
    }

    @Override
    public void getCurrentRecordTime(CallbackWithOneParam<Integer> callback) {
        // Record time from a fresh status read.
        readStatus(callback, CameraSystemStatus::getRecordTime);
    }

    public void getLeftPhotoSum(CallbackWithOneParam<Integer> callback) {
        readStatus(callback, CameraSystemStatus::getLeftPhotoNum);
    }

    public void getVideoSum(CallbackWithOneParam<VideoSum> callback) {
        // Both VideoSum fields come from the same status answer, so they describe one moment.
        readStatus(callback, status -> new VideoSum(status.getVideoCount(), status.getTotalTimeCanRecord()));
    }

    @Override
    public void formatSDCard(CallbackWithNoParam callback) {
        request.formatSDCard(callback);
    }

    @Override
    public void getSDCardFreeSpace(CallbackWithOneParam<Long> callback) {
        // The free space is widened to long to match the Long callback.
        request.getSDCardStatus(convert(callback, (CameraAllSettings.MMCStatus card) -> (long) card.getFreeSpace()));
    }

    @Override
    public void resetDefaults(CallbackWithNoParam callback) {
        request.resetDefaults(callback);
    }

    @Override
    public void getVersion(CallbackWithOneParam<String> callback) {
        // Version taken from the system-info answer; other system-info fields are dropped.
        request.getSystemInfo(convert(callback, CameraAllSettings.SystemInfo::getVersion));
    }

    @Override
    public void setMediaModeListener(CallbackWithOneParam<MediaMode> listener) {
        // Fired by onStatus; replaced, not added to, when set again.
        mediaModeListener = listener;
    }

    @Override
    public void setMediaStateListener(CallbackWithTwoParams<MediaStatus, String> listener) {
        mediaStateListener = listener;
    }

    @Override
    public void setSDCardStateListener(CallbackWithOneParam<SDCardState> listener) {
        sdCardStateListener = listener;
    }

    public void setFlashMemoryCardStateListener(CallbackWithOneParam<SDCardState> listener) {
        // Fed by the FMC state in onStatus, reported with the same SDCardState type as the SD
        // card.
        flashCardStateListener = listener;
    }

    public void setSettingChangedListener(CallbackWithOneParam<SettingEvent> listener) {
        settingChangedListener = listener;
    }

    // ---- photo

    public void startTakePhotoWithFocus(CallbackWithNoParam callback) {
        camera.startTakePhotoWithFocus(callback);
    }

    public void setPhotoAutoFocusMeter(int x, int y, CallbackWithNoParam callback) {
        camera.setPhotoAutoFocusMeter(x, y, callback);
    }

    public void getPhotoStyle(CallbackWithOneParam<PhotoStyle> callback) {
        camera.getPhotoStyle(callback);
    }

    public void setPhotoStyle(PhotoStyleType style, CallbackWithNoParam callback) {
        camera.setPhotoStyle(style, callback);
    }

    public void setPhotoStyle(int contrast, int saturation, int sharpness, CallbackWithNoParam callback) {
        camera.setPhotoStyle(contrast, saturation, sharpness, callback);
    }

    public void setAspectRatio(PhotoAspectRatio ratio, CallbackWithNoParam callback) {
        request.setAspectRatio(ratio, callback);
    }

    public void getAspectRatio(CallbackWithOneParam<PhotoAspectRatio> callback) {
        // Each of these getters sends its own getPhotoSettings request and keeps one field of the
        // answer.
        request.getPhotoSettings(convert(callback, (CameraAllSettings.PhotoSettings settings) -> PhotoAspectRatio.find(settings.getAspectRatio())));
    }

    public void setPhotoFormat(PhotoFormat format, CallbackWithNoParam callback) {
        request.setPhotoFormat(format, callback);
    }

    public void getPhotoFormat(CallbackWithOneParam<PhotoFormat> callback) {
        request.getPhotoSettings(convert(callback, (CameraAllSettings.PhotoSettings settings) -> PhotoFormat.find(settings.getFormat())));
    }

    public void getPhotoAEBCount(CallbackWithOneParam<PhotoAEBCount> callback) {
        camera.getPhotoAEBCount(callback);
    }

    public void setPhotoAEBCount(PhotoAEBCount count, CallbackWithNoParam callback) {
        camera.setPhotoAEBCount(count, callback);
    }

    public void getPhotoBurstCount(CallbackWithOneParam<PhotoBurstCount> callback) {
        camera.getPhotoBurstCount(callback);
    }

    public void setPhotoBurstCount(PhotoBurstCount count, CallbackWithNoParam callback) {
        camera.setPhotoBurstCount(count, callback);
    }

    public void setPhotoTimelapseInterval(PhotoTimelapseInterval interval, CallbackWithNoParam callback) {
        camera.setPhotoTimelapseInterval(interval, callback);
    }

    public void getPhotoTimelapseInterval(CallbackWithOneParam<PhotoTimelapseInterval> callback) {
        camera.getPhotoTimelapseInterval(callback);
    }

    public void setAutoPIVTimelapseInterval(VideoSnapshotTimelapseInterval interval, CallbackWithNoParam callback) {
        camera.setAutoPIVTimelapseInterval(interval, callback);
    }

    public void getPIVMode(CallbackWithOneParam<PIVMode> callback) {
        camera.getPIVMode(callback);
    }

    public void setPIVMode(PIVMode mode, CallbackWithNoParam callback) {
        camera.setPIVMode(mode, callback);
    }

    // ---- video

    public void getVideoResolutionAndFrameRate(CallbackWithOneParam<VideoResolutionAndFps> callback) {
        // Reads encoder stream 0 and uses only its resolution field, turned into a
        // resolution-and-rate pair by VideoResolutionAndFps.create.
        camera.getVideoEncoderConfiguration(0, convert(callback,
                (CameraAllSettings.VideoEncoderConfiguration configuration) -> VideoResolutionAndFps.create(configuration.getResolution())));
    }

    public void setVideoResolutionAndFrameRate(VideoResolutionAndFps resolutionAndFps, CallbackWithNoParam callback) {
        // Sends the pair with the encode format null; setVideoEncodeFormat does the reverse,
        // filling only the format.
        camera.setVideoEncoderConfiguration(0, new VideoEncoderConfiguration(null, resolutionAndFps), callback);
    }

    public void getVideoEncoderConfiguration(CallbackWithOneParam<VideoEncoderConfiguration> callback) {
        // Both fields come from one stream-0 read.
        camera.getVideoEncoderConfiguration(0, convert(callback, (CameraAllSettings.VideoEncoderConfiguration configuration) ->
                new VideoEncoderConfiguration(VideoEncodeFormat.find(configuration.getEncoding()), VideoResolutionAndFps.create(configuration.getResolution()))));
    }

    public void getVideoEncodeFormat(CallbackWithOneParam<VideoEncodeFormat> callback) {
        camera.getVideoEncoderConfiguration(0, convert(callback,
                (CameraAllSettings.VideoEncoderConfiguration configuration) -> VideoEncodeFormat.find(configuration.getEncoding())));
    }

    public void setVideoEncodeFormat(VideoEncodeFormat encodeFormat, CallbackWithNoParam callback) {
        camera.setVideoEncoderConfiguration(0, new VideoEncoderConfiguration(encodeFormat, null), callback);
    }

    public void setVideoEncoder(VideoEncodeFormat encodeFormat, CallbackWithNoParam callback) {
        // Alias of setVideoEncodeFormat.
        setVideoEncodeFormat(encodeFormat, callback);
    }

    public void getVideoFormat(CallbackWithOneParam<VideoFormat> callback) {
        // Read from the adapter's recording settings but written through request below.
        camera.getRecordingSettings(convert(callback, (CameraAllSettings.RecordingSettings settings) -> VideoFormat.find(settings.getVideoFormat())));
    }

    public void setVideoFormat(VideoFormat format, CallbackWithNoParam callback) {
        request.setVideoFormat(format, callback);
    }

    public void getVideoStandard(CallbackWithOneParam<VideoStandard> callback) {
        // Standard and rotation are both taken from the adapter's video-source configuration, one
        // field each.
        camera.getVideoSourceConfiguration(convert(callback,
                (CameraAllSettings.VideoSourceConfiguration configuration) -> VideoStandard.find(configuration.getVideoStandard())));
    }

    public void setVideoStandard(VideoStandard standard, CallbackWithNoParam callback) {
        request.setVideoStandard(standard, callback);
    }

    public void getVideoRotation(CallbackWithOneParam<VideoRotation> callback) {
        camera.getVideoSourceConfiguration(convert(callback,
                (CameraAllSettings.VideoSourceConfiguration configuration) -> VideoRotation.find(configuration.getRotation())));
    }

    public void setVideoRotation(VideoRotation rotation, CallbackWithNoParam callback) {
        camera.setVideoRotation(rotation, callback);
    }

    public void isSubtitleEnable(CallbackWithOneParam<Boolean> callback) {
        camera.isSubtitleEnable(callback);
    }

    public void setVideoSubtitleEnable(boolean enable, CallbackWithNoParam callback) {
        camera.setVideoSubtitleEnable(enable, callback);
    }

    // ---- exposure and colour

    public void getExposureMode(CallbackWithOneParam<ExposureMode> callback) {
        camera.getExposureMode(callback);
    }

    public void setExposureMode(ExposureMode mode, CallbackWithNoParam callback) {
        camera.setExposureMode(mode, callback);
    }

    public void getAutoExposureLockState(CallbackWithOneParam<AutoExposureLockState> callback) {
        camera.getAutoExposureLockState(callback);
    }

    public void setAutoExposureLockState(AutoExposureLockState state, CallbackWithNoParam callback) {
        camera.setAutoExposureLockState(state, callback);
    }

    public void getShutterMode(CallbackWithOneParam<ShutterMode> callback) {
        camera.getShutterMode(callback);
    }

    public void setShutterMode(ShutterMode mode, CallbackWithNoParam callback) {
        camera.setShutterMode(mode, callback);
    }

    public void setShutter(ShutterSpeed shutterSpeed, CallbackWithNoParam callback) {
        camera.setShutter(shutterSpeed, callback);
    }

    public void getShutter(CallbackWithOneParam<ShutterSpeed> callback) {
        camera.getShutter(callback);
    }

    public void setISO(CameraISO iso, CallbackWithNoParam callback) {
        camera.setISO(iso, callback);
    }

    public void getISO(CallbackWithOneParam<CameraISO> callback) {
        camera.getISO(callback);
    }

    public void setIRIS(CameraAperture aperture, CallbackWithNoParam callback) {
        camera.setIRIS(aperture, callback);
    }

    public void getIRIS(CallbackWithOneParam<CameraAperture> callback) {
        camera.getIRIS(callback);
    }

    public void setWhiteBalance(WhiteBalance whiteBalance, CallbackWithNoParam callback) {
        camera.setWhiteBalance(whiteBalance, callback);
    }

    public void getWhiteBalance(CallbackWithOneParam<WhiteBalance> callback) {
        camera.getWhiteBalance(callback);
    }

    public void setExposure(ExposureCompensation exposure, CallbackWithNoParam callback) {
        camera.setExposure(exposure, callback);
    }

    public void getExposure(CallbackWithOneParam<ExposureCompensation> callback) {
        camera.getExposure(callback);
    }

    public void setColorStyle(ColorStyle colorStyle, CallbackWithNoParam callback) {
        camera.setColorStyle(colorStyle, callback);
    }

    public void getColorStyle(CallbackWithOneParam<ColorStyle> callback) {
        camera.getColorStyle(callback);
    }

    public void setAntiFlicker(AntiFlicker antiFlicker, CallbackWithNoParam callback) {
        camera.setAntiFlicker(antiFlicker, callback);
    }

    public void getAntiFlicker(CallbackWithOneParam<AntiFlicker> callback) {
        camera.getAntiFlicker(callback);
    }

    public void set3DNoiseReductionEnable(boolean enable, CallbackWithNoParam callback) {
        camera.set3DNoiseReductionEnable(enable, callback);
    }

    public void setSpotMeteringArea(int x, int y, CallbackWithNoParam callback) {
        camera.setSpotMeteringArea(x, y, callback);
    }

    public void getSpotMeteringArea(CallbackWithOneParam<SpotMeteringArea> callback) {
        camera.getSpotMeteringArea(callback);
    }

    public void setHistogramListener(CallbackWithOneParam<int[]> listener) {
        camera.setHistogramListener(listener);
    }

    public void isHistogramStatusEnable(CallbackWithOneParam<Boolean> callback) {
        camera.isHistogramStatusEnable(callback);
    }

    public void setDigitalZoomScale(int scale, CallbackWithNoParam callback) {
        camera.setDigitalZoomScale(scale, callback);
    }

    public void getDigitalZoomScale(CallbackWithOneParam<Integer> callback) {
        camera.getDigitalZoomScale(callback);
    }

    // ---- focus

    public void setAutoFocusStateListener(CallbackWithTwoParams<LensFocusStatus, List<SpotMeteringArea>> listener) {
        camera.setAutoFocusStateListener(listener);
    }

    public void getMFAssistFocusEnable(CallbackWithOneParam<Boolean> callback) {
        // A value of 1 maps to true; any other value, including 0, maps to false.
        camera.getCameraFocus(convert(callback, (CameraAllSettings.Focus focus) -> focus.getMFAssistFocusEnable() == 1));
    }

    public void setMFAssistFocusEnable(boolean enable, CallbackWithNoParam callback) {
        camera.setMFAssistFocusEnable(enable, callback);
    }

    public void getAFAssistFocusEnable(CallbackWithOneParam<Boolean> callback) {
        // Same mapping as the manual-focus flag, from a separate focus read.
        camera.getCameraFocus(convert(callback, (CameraAllSettings.Focus focus) -> focus.getAFAssistFocusEnable() == 1));
    }

    public void setAFAssistFocusEnable(boolean enable, CallbackWithNoParam callback) {
        camera.setAFAssistFocusEnable(enable, callback);
    }

    public void getFocusAFSpotArea(CallbackWithOneParam<SpotMeteringArea> callback) {
        camera.getFocusAFSpotArea(callback);
    }

    public void getFocusMode(CallbackWithOneParam<LensFocusMode> callback) {
        camera.getFocusMode(callback);
    }

    public void setFocusMode(LensFocusMode mode, CallbackWithNoParam callback) {
        camera.setFocusMode(mode, callback);
    }

    public void setFocusDistance(int distance, CallbackWithNoParam callback) {
        // Forwarded to the adapter's manual focus distance call.
        camera.setManualFocusDistance(distance, callback);
    }

    public void getFocusDistance(CallbackWithOneParam<Integer> callback) {
        camera.getFocusDistance(callback);
    }

    // ---- storage

    public void formatFlashMemoryCard(CallbackWithNoParam callback) {
        camera.formatFlashMemoryCard(callback);
    }

    public void getFMCStatus(CallbackWithOneParam<FlashCardStatus> callback) {
        // Builds a FlashCardStatus from the card answer: the state code through SDCardState, and
        // the total and free space copied as given.
        camera.getFMCStatus(convert(callback, (CameraAllSettings.MMCStatus card) -> {
            FlashCardStatus status = new FlashCardStatus();
            status.setState(SDCardState.find(card.getStatus()));
            status.setTotalSpace(card.getTotalSpace());
            status.setRemainingSpace(card.getFreeSpace());
            return status;
        }));
    }

    public void setAlbumSaveLocation(SaveLocation location, CallbackWithNoParam callback) {
        camera.setAlbumSaveLocation(location, callback);
    }

    public void getAlbumLocation(CallbackWithOneParam<SaveLocation> callback) {
        // The storage type code is mapped through SaveLocation.find.
        camera.getAlbumLocation(convert(callback, (CameraAllSettings.StorageType storage) -> SaveLocation.find(storage.getType())));
    }

    // ---- tracking and viewpoint

    public void setTrackingModeEnable(boolean enable, CallbackWithNoParam callback) {
        // Sent through request rather than the adapter.
        request.setTrackingModeEnable(enable, callback);
    }

    /**
     * Where the horizon lies on a view of the given height with the gimbal at the given pitch
     * (degrees, -90 down to 0 level; y in the view's pixels from the top), and how far below it
     * the area that viewpoint flight accepts ends.
     */
    public void getSkylinePositionData(int viewHeight, int gimbalPitch, CallbackWithOneParam<SkylinePositionData> callback) {
        // Replaces the process-wide hardware object when it is not the XB015 kind, so later users
        // of that static field also get the XB015 geometry.
        if (!(BaseCameraAndGimbalHardware._BaseCameraAndGimbalHardwareIMPL instanceof XB015CameraAndGimbalHardware)) {
            BaseCameraAndGimbalHardware._BaseCameraAndGimbalHardwareIMPL = new XB015CameraAndGimbalHardware();
        }
        BaseCameraAndGimbalHardware hardware = BaseCameraAndGimbalHardware._BaseCameraAndGimbalHardwareIMPL;
        // Pitch is clamped to -89 or higher: -90 becomes -89, while -30 stays -30.
        float pitch = Math.max(gimbalPitch, -89);
        // The result is multiplied by viewHeight below, so it is used as a fraction of the view
        // height measured from the top.
        double skyline = hardware.updateHorizontalLineHeight(viewHeight, pitch);
        // A point d degrees below the horizon is where the horizon would be at pitch + d.
        double boundary = hardware.updateHorizontalLineHeight(viewHeight, (float) (pitch + BaseCameraAndGimbalHardware.VIEWPOINT_MAX_DEPRESSION));
        // E.g. viewHeight 1000, skyline 0.3 and boundary 0.7 give a horizon at y 300 and a band
        // 400 tall below it; the callback is answered at once, with no request.
        callback.onSuccess(new SkylinePositionData((float) (skyline * viewHeight), (float) ((boundary - skyline) * viewHeight)));
    }

    public XT701ParameterRangeManager getParameterRangeManager() {
        // The shared stateless instance; every camera returns the same object.
        return RANGES;
    }

    /** The values the XB015 family accepts: every known value of each setting. */
    private static class Ranges implements XT701ParameterRangeManager {

        /**
         * A fixed pair holding the two given ends.
         */
        private static <T> RangePair<T> range(final T from, final T to) {
            return new RangePair<T>() {
                @Override
                public T getValueFrom() {
                    return from;
                }

                @Override
                public T getValueTo() {
                    return to;
                }
            };
        }

        private static <E extends Enum<E>> List<E> known(E[] values) {
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and its
            // remove would throw.
            List<E> list = new ArrayList<>(Arrays.asList(values));
            for (E value : values) {
                // Filters by constant name, so an enum without an UNKNOWN constant passes
                // unchanged; e.g. {A, B, UNKNOWN} gives [A, B].
                if ("UNKNOWN".equals(value.name())) {
                    list.remove(value);
                }
            }
            return list;
        }

        @Override
        public RangePair<Integer> getDigitalZoomScale() {
            // Zoom scale from 100 to 200.
            return range(100, 200);
        }

        @Override
        public RangePair<Integer> getSpotMeteringAreaNoX() {
            // Both spot-metering axes use 1 to 100.
            return range(1, 100);
        }

        @Override
        public RangePair<Integer> getSpotMeteringAreaNoY() {
            return range(1, 100);
        }

        @Override
        public ExposureMode[] getCameraExposureMode() {
            // A new array is built on each call from the enum's known values.
            return known(ExposureMode.values()).toArray(new ExposureMode[0]);
        }

        @Override
        public CameraISO[] getCameraISO() {
            return known(CameraISO.values()).toArray(new CameraISO[0]);
        }

        @Override
        public List<ShutterSpeed> getCameraShutterSpeed() {
            // Returned as a new list on each call, not an array.
            return known(ShutterSpeed.values());
        }

        @Override
        public WhiteBalanceType[] getCameraWhiteBalanceType() {
            return known(WhiteBalanceType.values()).toArray(new WhiteBalanceType[0]);
        }

        @Override
        public PhotoAspectRatio[] getPhotoAspectRatio() {
            return known(PhotoAspectRatio.values()).toArray(new PhotoAspectRatio[0]);
        }

        @Override
        public PhotoBurstCount[] getPhotoBurstCount() {
            return known(PhotoBurstCount.values()).toArray(new PhotoBurstCount[0]);
        }

        @Override
        public List<PhotoTimelapseInterval> getPhotoTimelapseInterval() {
            return known(PhotoTimelapseInterval.values());
        }

        @Override
        public VideoResolutionAndFps[] getVideoResolutionAndFps() {
            // Every known resolution paired with every known frame rate, resolution first: e.g. 3
            // resolutions and 4 rates give 12 entries, the first four all at the first resolution.
            List<VideoResolutionAndFps> list = new ArrayList<>();
            for (VideoResolution resolution : known(VideoResolution.values())) {
                for (VideoFps fps : known(VideoFps.values())) {
                    list.add(new VideoResolutionAndFps(resolution, fps));
                }
            }
            return list.toArray(new VideoResolutionAndFps[0]);
        }
    }
}
