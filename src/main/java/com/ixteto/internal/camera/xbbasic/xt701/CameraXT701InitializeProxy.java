/*
 * Fronts the XT701 camera service for SDK callers: camera get, set and action calls first pass a
 * connection and authorization gate before they are forwarded to the service that buildConnection
 * creates. Several enum setters also refuse an UNKNOWN value locally. Each listener registration
 * is saved in the shared listener manager under a string key and, if a service already exists,
 * handed to it at once. initListener later copies the saved listeners onto the service, so
 * listeners set before connection are kept. Results and failures reach callers only through
 * completion callbacks, and toRx wraps this proxy in a reactive facade that is built once and then
 * reused.
 */
package com.ixteto.internal.camera.xbbasic.xt701;

import android.support.annotation.IntRange;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.FailedCallback;
import com.ixteto.common.camera.XT701.XT701CameraInfo;
import com.ixteto.common.camera.XT701.XT701ParameterRangeManager;
import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.SettingEvent;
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
import com.ixteto.common.camera.media.VideoResolutionAndFps;
import com.ixteto.common.camera.media.VideoRotation;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.media.VideoStandard;
import com.ixteto.common.camera.media.VideoSum;
import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.common.camera.media.WhiteBalanceType;
import com.ixteto.common.camera.xb015.PIVMode;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.IxtetoListenerManager;
import com.ixteto.internal.IxtetoModuleService;
import com.ixteto.internal.IxtetoServiceVersion;
import com.ixteto.internal.camera.BaseCameraInitializeProxy;
import com.ixteto.internal.camera.CameraFactory;
import com.ixteto.sdk.camera.rx.RxIxtetoXT701;

import java.util.List;

/**
 * Implements the XT701 initialize interface on top of the base proxy, from which it inherits
 * stateManager, hasInit, listenerManager and cameraService; none of these are declared here.
 */
public class CameraXT701InitializeProxy extends BaseCameraInitializeProxy implements CameraXT701Service4Initialize {

    /**
     * Concrete service that every command forwards to. It stays null until buildConnection runs,
     * which is why the listener setters, initListener and getParameterRangeManager test it before
     * use.
     */
    protected CameraXT701Service xt701Service;

    /**
     * Cached reactive wrapper, null until the first toRx call, which creates it and stores it here
     * for reuse.
     */
    protected RxIxtetoXT701 rxIxtetoXT701;

    /**
     * Keeps the shared listener manager so that listeners registered through this proxy outlive
     * the absence of a service and can be copied onto it later by initListener.
     */
    public CameraXT701InitializeProxy(IxtetoListenerManager listenerManager) {
        this.listenerManager = listenerManager;
    }

    /**
     * Creates the version-specific XT701 service, initializes it with the inherited state manager,
     * and stores it both in xt701Service and in the base cameraService field, so base-class code
     * and this proxy drive the same instance. init runs before the service is stored in either
     * field or returned.
     */
    @Override
    protected IxtetoModuleService buildConnection(IxtetoServiceVersion version) {
        xt701Service = CameraFactory.createXT701(version);
        xt701Service.init(stateManager);
        cameraService = xt701Service;
        return xt701Service;
    }

    /**
     * Runs the base listener setup first, then copies each stored listener onto the service if one
     * exists. The instanceof tests skip keys that are absent, since null fails instanceof, or that
     * hold an unexpected type, so a missing registration leaves that service listener as it was.
     */
    @Override
    protected void initListener() {
        super.initListener();
        if (xt701Service != null) {
            // The key strings read here must match the ones the setter methods below write; a
            // mismatch would make this lookup find nothing and drop the listener without an error.
            Object autoFocusListener = listenerManager
                    .get("CameraAutoFocusListener");
            if (autoFocusListener instanceof CallbackWithTwoParams) {
                xt701Service.setAutoFocusStateListener(
                        (CallbackWithTwoParams) autoFocusListener);
            }

            Object histogramListener = listenerManager.get("CameraHistogramListener");
            if (histogramListener instanceof CallbackWithOneParam) {
                xt701Service.setHistogramListener((CallbackWithOneParam) histogramListener);
            }

            Object infoListener = listenerManager
                    .get("CameraMediaInfoListener");
            if (infoListener instanceof CallbackWithOneParam) {
                xt701Service.setInfoListener((CallbackWithOneParam) infoListener);
            }

            Object cardStateListener = listenerManager
                    .get("FlashMemoryCardStateListener");
            if (cardStateListener instanceof CallbackWithOneParam) {
                xt701Service.setFlashMemoryCardStateListener(
                        (CallbackWithOneParam) cardStateListener);
            }

            // This key reads like a method name, but it is the same string that
            // setSettingChangedListener stores under, so the write and the read still line up.
            Object settingChangedListener = listenerManager
                    .get("setSettingChangedListener");
            if (settingChangedListener instanceof CallbackWithOneParam) {
                xt701Service.setSettingChangedListener((CallbackWithOneParam) settingChangedListener);
            }
        }

    }

    /**
     * Gate used by every command method. It returns true only when checkError finds no problem;
     * otherwise it reports the error to the callback, if one was given, and returns false so the
     * caller skips the service call. A null callback means a refused command fails with no notice
     * at all.
     */
    @Override
    protected boolean checkStateEnable(FailedCallback callback) {
        IxtetoError error = checkError();
        if (error != null) {
            if (callback != null) {
                callback.onFailure(error);
            }
            return false;
        }
        return true;
    }

    /**
     * Checks the preconditions in a fixed order and returns the first one that fails, or null when
     * all pass. Example: if the SDK is validated but no product is connected, the camera check is
     * never reached and the caller gets SDK_HAS_NOT_CONNECT_TO_AIRCRAFT even if the camera is also
     * disconnected.
     */
    private IxtetoError checkError() {
        IxtetoError error = null;
        // This test comes first because every later branch calls into stateManager; the null test
        // keeps those calls from running on a missing manager.
        if (!hasInit || stateManager == null) {
            error = IxtetoError.SDK_MODULE_SERVICE_HAS_NOT_BEEN_INITIALIZED;
        } else if (!stateManager.isSdkValidate()) {
            error = IxtetoError.SDK_AUTHOR_NEED_MORE_THAN_DISABLE;
        } else if (!stateManager.isProductConnected()) {
            error = IxtetoError.SDK_HAS_NOT_CONNECT_TO_AIRCRAFT;
        } else if (!stateManager.isCameraConnected()) {
            error = IxtetoError.SDK_HAS_NOT_CONNECT_TO_CAMERA;
        }
        return error;
    }

    /**
     * Stores the listener under the key that initListener reads, then forwards it right away if
     * the service exists. With no service yet, the stored copy is applied the next time
     * initListener runs.
     */
    @Override
    public void setAutoFocusStateListener(CallbackWithTwoParams<LensFocusStatus, List<SpotMeteringArea>> callbackWithTwoParams) {
        listenerManager.put("CameraAutoFocusListener", callbackWithTwoParams);
        if (xt701Service != null) {
            xt701Service.setAutoFocusStateListener(callbackWithTwoParams);
        }

    }

    /**
     * Same store-then-forward pattern as the auto-focus listener, under the histogram key; the
     * callback receives raw int arrays.
     */
    @Override
    public void setHistogramListener(CallbackWithOneParam<int[]> callback) {
        listenerManager.put("CameraHistogramListener", callback);
        if (xt701Service != null) {
            xt701Service.setHistogramListener(callback);
        }
    }

    /**
     * Same store-then-forward pattern, under the flash memory card key that initListener reads
     * back.
     */
    @Override
    public void setFlashMemoryCardStateListener(CallbackWithOneParam<SDCardState> callback) {
        listenerManager.put("FlashMemoryCardStateListener", callback);
        if (xt701Service != null) {
            xt701Service.setFlashMemoryCardStateListener(callback);
        }
    }

    /**
     * Same store-then-forward pattern; the key string here is the one initListener looks up for
     * setting-change events.
     */
    @Override
    public void setSettingChangedListener(CallbackWithOneParam<SettingEvent> listener) {
        listenerManager.put("setSettingChangedListener", listener);
        if (xt701Service != null) {
            xt701Service.setSettingChangedListener(listener);
        }
    }

    /**
     * Same store-then-forward pattern, under the media info key; the callback receives
     * XT701CameraInfo objects.
     */
    @Override
    public void setInfoListener(CallbackWithOneParam<XT701CameraInfo> listener) {
        listenerManager.put("CameraMediaInfoListener", listener);
        if (xt701Service != null) {
            xt701Service.setInfoListener(listener);
        }
    }

    /**
     * Because the outer if has no braces, it governs the whole inner if/else, so both the UNKNOWN
     * test and the forward run only after the gate passes. An UNKNOWN aperture is refused here
     * with COMMAND_PARAMS_ARE_INVALID and never reaches the service.
     */
    @Override
    public void setIRIS(CameraAperture value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            if (CameraAperture.UNKNOWN == value) {
                if (completion != null) {
                    completion.onFailure(IxtetoError.COMMAND_PARAMS_ARE_INVALID);
                }
            } else {
                xt701Service.setIRIS(value, completion);
            }

    }

    /**
     * Getters pass their completion to the gate as well, so one callback receives either the gate
     * error or, from the service, the requested value.
     */
    @Override
    public void getIRIS(CallbackWithOneParam<CameraAperture> completion) {
        if (checkStateEnable(completion))
            xt701Service.getIRIS(completion);

    }

    /**
     * Refuses LensFocusMode.UNKNOWN locally with COMMAND_PARAMS_ARE_INVALID; every other mode goes
     * to the service.
     */
    @Override
    public void setFocusMode(LensFocusMode value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            if (LensFocusMode.UNKNOWN == value) {
                if (completion != null) {
                    completion.onFailure(IxtetoError.COMMAND_PARAMS_ARE_INVALID);
                }
            } else {
                xt701Service.setFocusMode(value, completion);
            }

    }

    @Override
    public void getFocusMode(CallbackWithOneParam<LensFocusMode> completion) {
        if (checkStateEnable(completion))
            xt701Service.getFocusMode(completion);

    }

    /**
     * Reports the auto-focus spot as a SpotMeteringArea, the same type that getSpotMeteringArea
     * returns for metering.
     */
    @Override
    public void getFocusAFSpotArea(CallbackWithOneParam<SpotMeteringArea> completion) {
        if (checkStateEnable(completion))
            xt701Service.getFocusAFSpotArea(completion);

    }

    @Override
    public void getFocusDistance(CallbackWithOneParam<Integer> completion) {
        if (checkStateEnable(completion))
            xt701Service.getFocusDistance(completion);

    }

    @Override
    public void getDigitalZoomScale(CallbackWithOneParam<Integer> completion) {
        if (checkStateEnable(completion))
            xt701Service.getDigitalZoomScale(completion);

    }

    @Override
    public void setDigitalZoomScale(@IntRange(from = 100, to = 200) int value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setDigitalZoomScale(value, completion);

    }

    /**
     * Both coordinates carry a 1 to 100 lint range, but neither is checked here; a value of 0 or
     * 101 still reaches the service unchanged.
     */
    @Override
    public void setPhotoAutoFocusMeter(@IntRange(from = 1, to = 100) int x, @IntRange(from = 1, to = 100) int y, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setPhotoAutoFocusMeter(x, y, completion);

    }

    /**
     * Unlike the zoom scale, the focus distance has no range annotation, and any int is forwarded
     * as is.
     */
    @Override
    public void setFocusDistance(int value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setFocusDistance(value, completion);

    }

    /**
     * Takes no parameters beyond the completion; the gate is the only check before the service is
     * asked to focus and shoot.
     */
    @Override
    public void startTakePhotoWithFocus(CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.startTakePhotoWithFocus(completion);

    }

    /**
     * Refuses ExposureMode.UNKNOWN locally; any other mode is forwarded after the gate passes.
     */
    @Override
    public void setExposureMode(ExposureMode value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            if (ExposureMode.UNKNOWN == value) {
                if (completion != null) {
                    completion.onFailure(IxtetoError.COMMAND_PARAMS_ARE_INVALID);
                }
            } else {
                xt701Service.setExposureMode(value, completion);
            }

    }

    /**
     * x and y have no range annotation here, unlike setPhotoAutoFocusMeter, and are forwarded
     * without any local check.
     */
    @Override
    public void setSpotMeteringArea(int x, int y, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setSpotMeteringArea(x, y, completion);

    }

    /**
     * Refuses AutoExposureLockState.UNKNOWN locally with COMMAND_PARAMS_ARE_INVALID before the
     * service is involved.
     */
    @Override
    public void setAutoExposureLockState(AutoExposureLockState value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            if (AutoExposureLockState.UNKNOWN == value) {
                if (completion != null) {
                    completion.onFailure(IxtetoError.COMMAND_PARAMS_ARE_INVALID);
                }
            } else {
                xt701Service.setAutoExposureLockState(value, completion);
            }

    }

    /**
     * Refuses ExposureCompensation.UNKNOWN locally; every other step is forwarded unchanged.
     */
    @Override
    public void setExposure(ExposureCompensation value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            if (ExposureCompensation.UNKNOWN == value) {
                if (completion != null) {
                    completion.onFailure(IxtetoError.COMMAND_PARAMS_ARE_INVALID);
                }
            } else {
                xt701Service.setExposure(value, completion);
            }

    }

    /**
     * Refuses CameraISO.UNKNOWN locally; any other ISO value goes to the service.
     */
    @Override
    public void setISO(CameraISO value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            if (CameraISO.UNKNOWN == value) {
                if (completion != null) {
                    completion.onFailure(IxtetoError.COMMAND_PARAMS_ARE_INVALID);
                }
            } else {
                xt701Service.setISO(value, completion);
            }

    }

    /**
     * No UNKNOWN test is applied to the shutter speed here; after the gate, the value goes
     * straight to the service.
     */
    @Override
    public void setShutter(ShutterSpeed value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setShutter(value, completion);

    }

    /**
     * The test reads the type field of the value, not the value itself, so a white balance whose
     * type is UNKNOWN is refused whatever its other fields hold.
     */
    @Override
    public void setWhiteBalance(WhiteBalance value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            if (WhiteBalanceType.UNKNOWN == value.type) {
                if (completion != null) {
                    completion.onFailure(IxtetoError.COMMAND_PARAMS_ARE_INVALID);
                }
            } else {
                xt701Service.setWhiteBalance(value, completion);
            }

    }

    /**
     * Refuses ColorStyle.UNKNOWN locally; other styles are forwarded.
     */
    @Override
    public void setColorStyle(ColorStyle value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            if (ColorStyle.UNKNOWN == value) {
                if (completion != null) {
                    completion.onFailure(IxtetoError.COMMAND_PARAMS_ARE_INVALID);
                }
            } else {
                xt701Service.setColorStyle(value, completion);
            }

    }

    /**
     * A plain boolean switch, forwarded after the gate with no further check.
     */
    @Override
    public void set3DNoiseReductionEnable(boolean value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.set3DNoiseReductionEnable(value, completion);

    }

    /**
     * Refuses AntiFlicker.UNKNOWN locally; any other setting is forwarded.
     */
    @Override
    public void setAntiFlicker(AntiFlicker value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            if (AntiFlicker.UNKNOWN == value) {
                if (completion != null) {
                    completion.onFailure(IxtetoError.COMMAND_PARAMS_ARE_INVALID);
                }
            } else {
                xt701Service.setAntiFlicker(value, completion);
            }

    }

    @Override
    public void getAutoExposureLockState(CallbackWithOneParam<AutoExposureLockState> completion) {
        if (checkStateEnable(completion))
            xt701Service.getAutoExposureLockState(completion);

    }

    @Override
    public void getSpotMeteringArea(CallbackWithOneParam<SpotMeteringArea> completion) {
        if (checkStateEnable(completion))
            xt701Service.getSpotMeteringArea(completion);

    }

    @Override
    public void getAntiFlicker(CallbackWithOneParam<AntiFlicker> completion) {
        if (checkStateEnable(completion))
            xt701Service.getAntiFlicker(completion);

    }

    @Override
    public void getWhiteBalance(CallbackWithOneParam<WhiteBalance> completion) {
        if (checkStateEnable(completion))
            xt701Service.getWhiteBalance(completion);

    }

    @Override
    public void getExposure(CallbackWithOneParam<ExposureCompensation> completion) {
        if (checkStateEnable(completion))
            xt701Service.getExposure(completion);

    }

    @Override
    public void getShutter(CallbackWithOneParam<ShutterSpeed> completion) {
        if (checkStateEnable(completion))
            xt701Service.getShutter(completion);

    }

    @Override
    public void getISO(CallbackWithOneParam<CameraISO> completion) {
        if (checkStateEnable(completion))
            xt701Service.getISO(completion);

    }

    /**
     * The completion receives the service's answer as a Boolean, or the gate error if the camera
     * is not ready.
     */
    @Override
    public void isHistogramStatusEnable(CallbackWithOneParam<Boolean> completion) {
        if (checkStateEnable(completion))
            xt701Service.isHistogramStatusEnable(completion);

    }

    @Override
    public void getColorStyle(CallbackWithOneParam<ColorStyle> completion) {
        if (checkStateEnable(completion))
            xt701Service.getColorStyle(completion);

    }

    @Override
    public void getExposureMode(CallbackWithOneParam<ExposureMode> completion) {
        if (checkStateEnable(completion))
            xt701Service.getExposureMode(completion);

    }

    /**
     * First of two overloads: this one sends a preset style type, while the next sends explicit
     * contrast, saturation and sharpness values.
     */
    @Override
    public void setPhotoStyle(PhotoStyleType value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setPhotoStyle(value, completion);

    }

    /**
     * Each of the three values carries a -3 to 3 lint range, but nothing here checks it at run
     * time; all three go to the service as given.
     */
    @Override
    public void setPhotoStyle(@IntRange(from = -3, to = 3) int contrast, @IntRange(from = -3, to = 3) int saturation, @IntRange(from = -3, to = 3) int sharpness, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setPhotoStyle(contrast, saturation, sharpness, completion);
    }

    @Override
    public void setVideoSubtitleEnable(boolean value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setVideoSubtitleEnable(value, completion);

    }

    /**
     * Passed to the service with no local value check; only the connection gate applies.
     */
    @Override
    public void setPhotoBurstCount(PhotoBurstCount value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setPhotoBurstCount(value, completion);

    }

    /**
     * Passed to the service with no local value check, like the other photo mode setters.
     */
    @Override
    public void setPhotoTimelapseInterval(PhotoTimelapseInterval value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setPhotoTimelapseInterval(value, completion);

    }

    /**
     * Passed to the service with no local value check; the completion reports the outcome.
     */
    @Override
    public void setPhotoAEBCount(PhotoAEBCount value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setPhotoAEBCount(value, completion);

    }

    @Override
    public void isSubtitleEnable(CallbackWithOneParam<Boolean> completion) {
        if (checkStateEnable(completion))
            xt701Service.isSubtitleEnable(completion);

    }

    @Override
    public void getPhotoBurstCount(CallbackWithOneParam<PhotoBurstCount> completion) {
        if (checkStateEnable(completion))
            xt701Service.getPhotoBurstCount(completion);

    }

    @Override
    public void getPhotoTimelapseInterval(CallbackWithOneParam<PhotoTimelapseInterval> completion) {
        if (checkStateEnable(completion))
            xt701Service.getPhotoTimelapseInterval(completion);

    }

    @Override
    public void getPhotoAEBCount(CallbackWithOneParam<PhotoAEBCount> completion) {
        if (checkStateEnable(completion))
            xt701Service.getPhotoAEBCount(completion);

    }

    /**
     * Reads back the photo style as one PhotoStyle object through the same gated path as the other
     * getters.
     */
    @Override
    public void getPhotoStyle(CallbackWithOneParam<PhotoStyle> completion) {
        if (checkStateEnable(completion))
            xt701Service.getPhotoStyle(completion);

    }

    @Override
    public void setAspectRatio(PhotoAspectRatio value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setAspectRatio(value, completion);

    }

    @Override
    public void setPhotoFormat(PhotoFormat value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setPhotoFormat(value, completion);

    }

    /**
     * Forwards the combined resolution and frame-rate value as a single object; the matching
     * getter returns the same type.
     */
    @Override
    public void setVideoResolutionAndFrameRate(VideoResolutionAndFps value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setVideoResolutionAndFrameRate(value, completion);

    }

    /**
     * Takes the same VideoEncodeFormat type as setVideoEncodeFormat but calls a different service
     * method, so the two are not aliases in this proxy.
     */
    @Override
    public void setVideoEncoder(VideoEncodeFormat value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setVideoEncoder(value, completion);

    }

    /**
     * Returns a VideoEncoderConfiguration rather than a VideoEncodeFormat, unlike
     * getVideoEncodeFormat further down.
     */
    @Override
    public void getVideoEncoderConfiguration(CallbackWithOneParam<VideoEncoderConfiguration> completion) {
        if (checkStateEnable(completion))
            xt701Service.getVideoEncoderConfiguration(completion);

    }

    @Override
    public void setVideoRotation(VideoRotation value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setVideoRotation(value, completion);

    }

    @Override
    public void getVideoRotation(CallbackWithOneParam<VideoRotation> completion) {
        if (checkStateEnable(completion))
            xt701Service.getVideoRotation(completion);

    }

    /**
     * Forwarded with no local value check; getShutterMode reads the setting back.
     */
    @Override
    public void setShutterMode(ShutterMode value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setShutterMode(value, completion);

    }

    @Override
    public void getShutterMode(CallbackWithOneParam<ShutterMode> completion) {
        if (checkStateEnable(completion))
            xt701Service.getShutterMode(completion);

    }


    @Override
    public void setAFAssistFocusEnable(boolean value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setAFAssistFocusEnable(value, completion);

    }

    @Override
    public void getAFAssistFocusEnable(CallbackWithOneParam<Boolean> completion) {
        if (checkStateEnable(completion))
            xt701Service.getAFAssistFocusEnable(completion);

    }

    @Override
    public void setMFAssistFocusEnable(boolean value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setMFAssistFocusEnable(value, completion);

    }

    @Override
    public void getMFAssistFocusEnable(CallbackWithOneParam<Boolean> completion) {
        if (checkStateEnable(completion))
            xt701Service.getMFAssistFocusEnable(completion);

    }

    /**
     * The PIV mode type is imported from another camera package and passed through unchanged.
     */
    @Override
    public void setPIVMode(PIVMode value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setPIVMode(value, completion);

    }

    @Override
    public void getPIVMode(CallbackWithOneParam<PIVMode> completion) {
        if (checkStateEnable(completion))
            xt701Service.getPIVMode(completion);

    }

    /**
     * Forwards the snapshot interval as given; this proxy does no conversion of it.
     */
    @Override
    public void setAutoPIVTimelapseInterval(VideoSnapshotTimelapseInterval param, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setAutoPIVTimelapseInterval(param, completion);

    }

    /**
     * Although this call only switches mode, its completion receives the MediaMode reported by the
     * service.
     */
    @Override
    public void switchToPreviousPhotoMode(CallbackWithOneParam<MediaMode> completion) {
        if (checkStateEnable(completion))
            xt701Service.switchToPreviousPhotoMode(completion);

    }

    @Override
    public void setTrackingModeEnable(boolean param, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setTrackingModeEnable(param, completion);

    }

    /**
     * Both numeric inputs go to the service unchanged; this proxy does no computation on them, and
     * the completion receives the resulting SkylinePositionData.
     */
    @Override
    public void getSkylinePositionData(int videoHeight, int gimbalTailRotation, CallbackWithOneParam<SkylinePositionData> completion) {
        if (checkStateEnable(completion)) {
            xt701Service.getSkylinePositionData(videoHeight, gimbalTailRotation, completion);
        }
    }

    /**
     * Forwards to setVideoEncodeFormat on the service, a different method from the one
     * setVideoEncoder uses.
     */
    @Override
    public void setVideoEncodeFormat(VideoEncodeFormat value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setVideoEncodeFormat(value, completion);

    }

    @Override
    public void getVideoEncodeFormat(CallbackWithOneParam<VideoEncodeFormat> completion) {
        if (checkStateEnable(completion))
            xt701Service.getVideoEncodeFormat(completion);

    }

    /**
     * Forwarded with no local value check; getAlbumLocation reads the setting back.
     */
    @Override
    public void setAlbumSaveLocation(SaveLocation value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion))
            xt701Service.setAlbumSaveLocation(value, completion);
    }

    @Override
    public void getAlbumLocation(CallbackWithOneParam<SaveLocation> completion) {
        if (checkStateEnable(completion))
            xt701Service.getAlbumLocation(completion);
    }

    /**
     * Reports the card status as a FlashCardStatus through the usual gated path.
     */
    @Override
    public void getFMCStatus(CallbackWithOneParam<FlashCardStatus> completion) {
        if (checkStateEnable(completion)) {
            xt701Service.getFMCStatus(completion);
        }
    }

    /**
     * Gated like every other command; no extra confirmation or state check runs here before the
     * service is asked to format the card.
     */
    @Override
    public void formatFlashMemoryCard(CallbackWithNoParam completion) {
        if (checkStateEnable(completion)) {
            xt701Service.formatFlashMemoryCard(completion);
        }
    }

    /**
     * Passed through with no local value check after the gate.
     */
    @Override
    public void setVideoFormat(VideoFormat value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion)) {
            xt701Service.setVideoFormat(value, completion);
        }
    }

    /**
     * Passed through with no local value check after the gate.
     */
    @Override
    public void setVideoStandard(VideoStandard value, CallbackWithNoParam completion) {
        if (checkStateEnable(completion)) {
            xt701Service.setVideoStandard(value, completion);
        }
    }

    /**
     * Returns a VideoSum object from the service; this proxy adds no processing.
     */
    @Override
    public void getVideoSum(CallbackWithOneParam<VideoSum> completion) {
        if (checkStateEnable(completion)) {
            xt701Service.getVideoSum(completion);
        }
    }

    /**
     * The completion receives an Integer count from the service, or the gate error.
     */
    @Override
    public void getLeftPhotoSum(CallbackWithOneParam<Integer> completion) {
        if (checkStateEnable(completion)) {
            xt701Service.getLeftPhotoSum(completion);
        }
    }

    /**
     * The completion receives an Integer from the service; this proxy does no unit conversion.
     */
    @Override
    public void getCurrentRecordTime(CallbackWithOneParam<Integer> completion) {
        if (checkStateEnable(completion)) {
            xt701Service.getCurrentRecordTime(completion);
        }
    }

    /**
     * Returns the base state info type, gated like the other getters.
     */
    @Override
    public void getStateInfo(CallbackWithOneParam<BaseStateInfo> completion) {
        if (checkStateEnable(completion)) {
            xt701Service.getStateInfo(completion);
        }
    }

    @Override
    public void getVideoResolutionAndFrameRate(CallbackWithOneParam<VideoResolutionAndFps> completion) {
        if (checkStateEnable(completion)) {
            xt701Service.getVideoResolutionAndFrameRate(completion);
        }
    }

    @Override
    public void getAspectRatio(CallbackWithOneParam<PhotoAspectRatio> completion) {
        if (checkStateEnable(completion)) {
            xt701Service.getAspectRatio(completion);
        }
    }


    @Override
    public void getVideoFormat(CallbackWithOneParam<VideoFormat> completion) {
        if (checkStateEnable(completion)) {
            xt701Service.getVideoFormat(completion);
        }
    }

    @Override
    public void getVideoStandard(CallbackWithOneParam<VideoStandard> completion) {
        if (checkStateEnable(completion)) {
            xt701Service.getVideoStandard(completion);
        }
    }

    @Override
    public void getPhotoFormat(CallbackWithOneParam<PhotoFormat> completion) {
        if (checkStateEnable(completion)) {
            xt701Service.getPhotoFormat(completion);
        }
    }

    /**
     * Not gated: it can be called before buildConnection runs, and it then returns null, so
     * callers must check the result for null.
     */
    @Override
    public XT701ParameterRangeManager getParameterRangeManager() {
        return xt701Service == null ? null : xt701Service.getParameterRangeManager();
    }

    /**
     * Builds the reactive wrapper around this proxy on the first call and returns the same cached
     * instance on every later call.
     */
    @Override
    public RxIxtetoXT701 toRx() {
        if (rxIxtetoXT701 == null) {
            rxIxtetoXT701 = new RxIxtetoXT701Impl(this);
        }
        return rxIxtetoXT701;
    }

}
