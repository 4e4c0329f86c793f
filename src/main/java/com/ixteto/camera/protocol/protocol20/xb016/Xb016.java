/*
 * Bridges the public camera control interface to HTTP camera requests. Each method forwards to the
 * per-instance CameraHttpRequest, or for a few calls to the shared BaseCameraRequest singleton,
 * and converts between public enums and the raw settings objects in CameraAllSettings. Most
 * setters wrap the caller's callback so that the accepted value is copied into the CameraXB015Data
 * singleton cache only after the camera reports success, and only then is the caller told.
 * Failures pass to the caller's onFailure unchanged. Getters turn the raw response into a public
 * type, mostly through a find lookup, and several also refresh the cache on the way back.
 */
package com.ixteto.camera.protocol.protocol20.xb016;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.ixteto.bean.camera.CameraAllSettings;
import com.ixteto.bean.camera.CameraSystemStatus;
import com.ixteto.bean.camera.Histogram;
import com.ixteto.camera.protocol.protocol20.base.BaseCamera20;
import com.ixteto.camera.protocol.protocol20.entity.ShutterInternal;
import com.ixteto.camera.protocol.protocol20.entity.TrackingStatus;
import com.ixteto.camera.protocol.protocol20.interfaces.CameraXb016;
import com.ixteto.camera.protocol.protocol20.request.BaseCameraRequest;
import com.ixteto.camera.protocol.protocol20.request.CameraHttpRequest;
import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.CallbackWithTwoParams;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.media.AntiFlicker;
import com.ixteto.common.camera.media.AutoExposureLockState;
import com.ixteto.common.camera.media.CameraAperture;
import com.ixteto.common.camera.media.CameraISO;
import com.ixteto.common.camera.media.ColorStyle;
import com.ixteto.common.camera.media.ExposureCompensation;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.LensFocusMode;
import com.ixteto.common.camera.media.LensFocusStatus;
import com.ixteto.common.camera.media.PhotoAEBCount;
import com.ixteto.common.camera.media.PhotoBurstCount;
import com.ixteto.common.camera.media.PhotoStyle;
import com.ixteto.common.camera.media.PhotoStyleType;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.ShutterMode;
import com.ixteto.common.camera.media.ShutterSpeed;
import com.ixteto.common.camera.media.SpotMeteringArea;
import com.ixteto.common.camera.media.VideoEncoderConfiguration;
import com.ixteto.common.camera.media.VideoRotation;
import com.ixteto.common.camera.media.VideoSnapshotTimelapseInterval;
import com.ixteto.common.camera.media.WhiteBalance;
import com.ixteto.common.camera.media.WhiteBalanceType;
import com.ixteto.common.camera.visual.TrackMode;
import com.ixteto.common.camera.visual.TrackState;
import com.ixteto.common.camera.visual.TrackStateInfo;
import com.ixteto.common.camera.visual.TrackingTarget;
import com.ixteto.common.camera.xb015.PIVMode;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.sdk.camera.data.model.CameraXB015Data;
import com.ixteto.internal.sdk.camera.xb008.FileNamingMode;

import java.util.List;

/**
 * Each instance holds its own request object, but the cache it writes to
 * (CameraXB015Data.instance()) and the BaseCameraRequest listeners are process-wide singletons, so
 * two instances update the same cached values.
 */
public class Xb016 extends BaseCamera20 implements CameraXb016 {
    /**
     * Per-instance HTTP helper that most methods send through; the status listener and
     * takePhotoWithFocus use BaseCameraRequest.instance() instead.
     */
    private CameraHttpRequest request;

    public Xb016() {
        super();
        // Created here so the field is set before any interface method can run; nothing reassigns
        // it afterwards.
        request = new CameraHttpRequest();
    }

    @Override
    public void addCameraSystemStatusListener(String tag, @NonNull CallbackWithOneParam<CameraSystemStatus> iCompletionCallback) {
        // A null callback removes whatever listener was registered under tag instead of
        // registering one, so callers pass null with the same tag to unsubscribe.
        if (null == iCompletionCallback) {
            BaseCameraRequest.instance().removeCameraSystemStatusListener(tag);
        } else {
            BaseCameraRequest.instance().addCameraSystemStatusListener(tag, iCompletionCallback);
        }
    }

    @Override
    public void setShutterMode(ShutterMode shutterMode, CallbackWithNoParam callback) {
        request.setShutterMode(shutterMode,callback);
    }

    @Override
    public void getShutterMode(final CallbackWithOneParam<ShutterMode> callback) {
        // The camera answers with a ShutterInternal rather than the public enum; only its type
        // code is used, mapped through ShutterMode.find before it reaches the caller.
        request.getShutterMode(new CallbackWithOneParam<ShutterInternal>() {
            @Override
            public void onSuccess(ShutterInternal shutter) {
                callback.onSuccess(ShutterMode.find(shutter.getType()));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setAFAssistFocusEnable(boolean enable, CallbackWithNoParam callback) {
        // The request layer takes the flag as an int, so true is sent as 1 and false as 0; the MF
        // variant below uses the same encoding.
        request.setCameraAFAssistFocusEnable(enable?1:0,callback);
    }

    @Override
    public void setMFAssistFocusEnable(boolean enable, CallbackWithNoParam callback) {
        request.setCameraMFAssistFocusEnable(enable?1:0,callback);
    }

    @Override
    public void takePhotoWithFocus(CallbackWithNoParam callback) {
        // Goes through the shared BaseCameraRequest singleton with the literal argument 1 rather
        // than through this instance's request; startTakePhotoWithFocus further down uses the
        // per-instance request instead.
        BaseCameraRequest.instance().takePhoto(1,callback);
    }

    @Override
    public void setPIVMode(final PIVMode mode,final CallbackWithNoParam callback) {
        // Only PIVMode.Auto turns auto snapshot on; every other mode sends false. The cache gets
        // the matching 1 or 0 only inside onSuccess, so a rejected request leaves the cached flag
        // as it was.
        request.setAutoSnapshotEnable(mode == PIVMode.Auto, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                CameraXB015Data.instance().setAutoSnapshotEnable(mode == PIVMode.Auto ? 1 : 0);
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getPIVMode(final CallbackWithOneParam<PIVMode> callback) {
        // PIV mode has no getter of its own; it is read from the AutoSnapshot block inside the
        // full recording settings.
        request.getRecordingSettings(new CallbackWithOneParam<CameraAllSettings.RecordingSettings>() {
            @Override
            public void onSuccess(CameraAllSettings.RecordingSettings recordingSettings) {
                CameraAllSettings.RecordingSettings.AutoSnapshot autoSnapshot = recordingSettings.getAutoSnapshot();
                // A response with no AutoSnapshot block is reported as COMMAND_FAILED rather than
                // guessed; otherwise enable 1 maps to Auto and any other number (0, 2, -1) maps to
                // Manual.
                if(autoSnapshot == null){
                    callback.onFailure(IxtetoError.COMMAND_FAILED);
                }else{
                    int enable = autoSnapshot.getEnable();
                    callback.onSuccess(enable == 1?PIVMode.Auto:PIVMode.Manual);
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setTrackingGoalArea(TrackingTarget value, CallbackWithNoParam callback) {
        request.setTrackingGoalArea(value,callback);
    }

    @Override
    public void cancelTracking(@NonNull CallbackWithNoParam callback) {
        request.stopTracking(callback);
    }

    @Override
    public void setTrackingMode(TrackMode trackingMode, CallbackWithNoParam callback) {
        // Only the numeric value of the mode is sent; trackingMode must be non-null, because
        // getValue is called on it directly.
        request.setTrackingMode((trackingMode).getValue(),callback);
    }

    @Override
    public void getTrackingState(final CallbackWithOneParam<TrackStateInfo> callback) {
        // One status response carries both the tracking action and the tracking state; each is
        // mapped through its own find into a fresh TrackStateInfo, so the caller gets both from a
        // single round trip.
        request.getTrackingMode(new CallbackWithOneParam<TrackingStatus>() {
            @Override
            public void onSuccess(TrackingStatus trackingStatus) {

                TrackStateInfo info = new TrackStateInfo();
                info.trackMode = TrackMode.find(trackingStatus.getAction());
                info.trackState = TrackState.find(trackingStatus.getState());

                callback.onSuccess(info);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setProductSubtitleSNEnable(boolean enable, CallbackWithNoParam callback) {
        // The subtitle serial-number switch is sent through setProduceParametersEnable, with the
        // flag encoded as 1 or 0.
        request.setProduceParametersEnable(enable?1:0,callback);
    }

    @Override
    public void setFocusMFSpotArea(int x, int y, CallbackWithNoParam iCompletionCallbackWith) {
        request.setFocusMFSpotArea(x,y,iCompletionCallbackWith);
    }

    @Override
    public void getFocusMFSpotArea(final CallbackWithOneParam<SpotMeteringArea> callbackWithOneParam) {
        // The MF spot area is not fetched alone: the whole focus settings object is requested and
        // only its MF spot X and Y are copied into a new SpotMeteringArea. getMFSpotArea() must be
        // non-null, because it is dereferenced twice with no check.
        request.getCameraFocus(new CallbackWithOneParam<CameraAllSettings.Focus>() {
            @Override
            public void onSuccess(CameraAllSettings.Focus focus) {
                SpotMeteringArea spotArea = new SpotMeteringArea();
                spotArea.X = focus.getMFSpotArea().getX();
                spotArea.Y = focus.getMFSpotArea().getY();
                callbackWithOneParam.onSuccess(spotArea);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callbackWithOneParam.onFailure(error);
            }
        });
    }

    @Override
    public void setAutoPIVTimelapseInterval(final VideoSnapshotTimelapseInterval interval, final CallbackWithNoParam callback) {
        // After the camera accepts the interval, the cache stores interval.value(), the enum's
        // numeric form, not the enum itself.
        request.setAutoSnapshotInterval(interval, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                CameraXB015Data.instance().setAutoSnapshotInterval(interval.value());
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void setHistogramListener(final CallbackWithOneParam<int[]> callback) {
        // A non-null callback is wrapped so that each Histogram push reaches the caller as its raw
        // int[] data; a null callback passes null down to the request layer instead of a wrapper.
        if (null != callback) {
            request.setHistogramListener(new CallbackWithOneParam<Histogram>() {
                @Override
                public void onSuccess(Histogram histogram) {
                    callback.onSuccess(histogram.getHistogramData());
                }

                @Override
                public void onFailure(IxtetoError error) {
                    callback.onFailure(error);
                }
            });
        } else {
            request.setHistogramListener(null);
        }
    }

    @Override
    public void setAutoFocusStateListener(CallbackWithTwoParams<LensFocusStatus, List<SpotMeteringArea>> callback) {
        // Registration uses the fixed tag "setAutoFocusStateListener", so every call from this
        // class registers under that same tag; the callback goes down unwrapped and receives the
        // focus status together with its list of spot areas.
        request.setAutoFocusStateListener("setAutoFocusStateListener", callback);
    }

    @Override
    public void setSpotMeteringArea(int x, int y, CallbackWithNoParam callback) {
        request.setSpotMeteringArea(x, y, callback);
    }

    @Override
    public void setAutoExposureLockState(AutoExposureLockState lockState, CallbackWithNoParam callback) {
        request.setAutoExposureLockState(lockState,callback);
    }

    @Override
    public void setExposure(final ExposureCompensation exposure, final CallbackWithNoParam callback) {
        // After success, the exposure's getValue20 text is parsed as a double for the cache; for
        // example "0.3" becomes 0.3. Text that is not a number would throw NumberFormatException
        // inside onSuccess, before callback.onSuccess is reached.
        request.setExposure(exposure, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                CameraXB015Data.instance().setImageExposure(Double.parseDouble(exposure.getValue20()));
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void setISO(final CameraISO value, final CallbackWithNoParam callback) {
        request.setISO(value, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                // The ISO enum's getValue text is parsed to an Integer and unboxed into the cache,
                // for example "100" becomes 100; non-numeric text throws before the caller is
                // notified.
                CameraXB015Data.instance().setImageISO(Integer.valueOf(value.getValue()));;
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setShutter(final ShutterSpeed value, final CallbackWithNoParam callback) {
        // The cache keeps the value from ShutterSpeed.getValue(); the getter below maps the raw
        // shutter back with ShutterSpeed.find.
        request.setShutter(value, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                CameraXB015Data.instance().setShutter(value.getValue());
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getColorStyle(final CallbackWithOneParam<ColorStyle> callback) {
        // Reading the color style also refreshes the cached color code with the raw value from the
        // response, then maps that same code to ColorStyle for the caller.
        request.getColorStyle(new CallbackWithOneParam<CameraAllSettings.ImageColor>() {
            @Override
            public void onSuccess(CameraAllSettings.ImageColor imageColor) {
                CameraXB015Data.instance().setImageColor(imageColor.getColor());
                callback.onSuccess(ColorStyle.find(imageColor.getColor()));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setWhiteBalance(final WhiteBalance value, final CallbackWithNoParam callback) {
        request.setWhiteBalance(value, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                // Mode and color temperature are cached together only after success; the mode is
                // stored as its value20 code, the form the camera reports back in getWhiteBalance.
                CameraXB015Data.instance().setWhiteBalanceMode(value.type.value20());
                CameraXB015Data.instance().setWBColorTemperature(value.colorTemperature);
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setColorStyle(final ColorStyle value, final CallbackWithNoParam callback) {
        request.setColorStyle(value, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                // The cache takes the value20 code, the same numeric form that getColorStyle
                // stores from a response, so both paths leave it consistent.
                CameraXB015Data.instance().setImageColor(value.value20());
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void set3DNoiseReductionEnable(boolean enable, CallbackWithNoParam callback) {
        request.set3DNoiseReductionEnable(enable,callback);
    }

    @Override
    public void setAntiFlicker(final AntiFlicker value, final CallbackWithNoParam callback) {
        // As with the other setters, the value20 code is cached only once the camera has accepted
        // the change.
        request.setAntiFlicker(value, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                CameraXB015Data.instance().setAntiFlicker(value.value20());
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getAutoExposureLockState(final CallbackWithOneParam<AutoExposureLockState> callback) {
        request.getAutoExposureLockState(new CallbackWithOneParam<CameraAllSettings.AELock>() {
            @Override
            public void onSuccess(CameraAllSettings.AELock aeLock) {
                // Only a locked value of exactly 1 yields LOCK; any other number, such as 0 or 2,
                // yields UNLOCK. The result is found again from the chosen constant's value().
                int isLocked = aeLock.getLocked();
                callback.onSuccess(AutoExposureLockState.find(isLocked == 1? AutoExposureLockState.LOCK.value():AutoExposureLockState.UNLOCK.value()));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getSpotMeteringArea(final CallbackWithOneParam<SpotMeteringArea> callback) {
        // The spot metering position arrives as a LocationMeter, and its X and Y are copied into a
        // new public SpotMeteringArea.
        request.getSpotMeteringArea(new CallbackWithOneParam<CameraAllSettings.LocationMeter>() {
            @Override
            public void onSuccess(CameraAllSettings.LocationMeter locationMeter) {
                SpotMeteringArea area = new SpotMeteringArea();
                area.X = locationMeter.getX();
                area.Y = locationMeter.getY();
                callback.onSuccess(area);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getAntiFlicker(final CallbackWithOneParam<AntiFlicker> callback) {
        // Anti-flicker has no dedicated response type; it is taken from the video source
        // configuration and mapped with AntiFlicker.find.
        request.getAntiFlicker(new CallbackWithOneParam<CameraAllSettings.VideoSourceConfiguration>() {
            @Override
            public void onSuccess(CameraAllSettings.VideoSourceConfiguration configuration) {
                callback.onSuccess(AntiFlicker.find(configuration.getAntiFlicker()));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getWhiteBalance(final CallbackWithOneParam<WhiteBalance> callback) {
        request.getWhiteBalance(new CallbackWithOneParam<CameraAllSettings.WhiteBalance>() {
            @Override
            public void onSuccess(CameraAllSettings.WhiteBalance whiteBalance) {
                // A fresh public WhiteBalance is assembled, with the mode code mapped through
                // WhiteBalanceType.find and the color temperature copied unchanged.
                WhiteBalance result = new WhiteBalance();
                result.type = WhiteBalanceType.find(whiteBalance.getMode());
                result.colorTemperature = whiteBalance.getColorTemperature();
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getExposure(final CallbackWithOneParam<ExposureCompensation> callback) {
        request.getExposure(new CallbackWithOneParam<CameraAllSettings.ImageExposure>() {
            @Override
            public void onSuccess(CameraAllSettings.ImageExposure imageExposure) {
                // The numeric exposure is turned into text with String.valueOf and looked up by
                // that text, so the match depends on how the number prints and not only on its
                // value.
                callback.onSuccess(ExposureCompensation.find(String.valueOf(imageExposure.getExposure())));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getShutter(final CallbackWithOneParam<ShutterSpeed> callback) {
        request.getShutter(new CallbackWithOneParam<CameraAllSettings.ShutterSpeed>() {
            @Override
            public void onSuccess(CameraAllSettings.ShutterSpeed shutterSpeed) {
                // The raw shutter value is handed straight to ShutterSpeed.find without
                // conversion, unlike ISO and exposure, which go through String.valueOf.
                callback.onSuccess(ShutterSpeed.find(shutterSpeed.getShutter()));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getISO(final CallbackWithOneParam<CameraISO> callback) {
        request.getISO(new CallbackWithOneParam<CameraAllSettings.ImageISO>() {
            @Override
            public void onSuccess(CameraAllSettings.ImageISO imageISO) {
                // As with exposure, the ISO number is looked up by its String.valueOf text; a raw
                // 100 is matched as "100".
                callback.onSuccess(CameraISO.find(String.valueOf(imageISO.getISO())));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getExposureMode(final CallbackWithOneParam<ExposureMode> callback) {
        request.getExposureMode(new CallbackWithOneParam<CameraAllSettings.CameraGear>() {
            @Override
            public void onSuccess(CameraAllSettings.CameraGear cameraGear) {
                // The raw gear code is cached before it is mapped, the same field setExposureMode
                // fills with value20, so both directions store the camera's form.
                CameraXB015Data.instance().setCameraGear(cameraGear.getGear());
                callback.onSuccess(ExposureMode.find(cameraGear.getGear()));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setPhotoStyle(PhotoStyleType value, CallbackWithNoParam callback) {
        // The preset style is forwarded unchanged; the three-integer overload below sends a custom
        // style instead.
        request.setPhotoStyle(value,callback);
    }

    @Override
    public void setPhotoStyle(@IntRange(from = -3, to = 3) int contrast, @IntRange(from = -3, to = 3) int saturation,
                              @IntRange(from = -3, to = 3) int sharpness, CallbackWithNoParam callback) {
        // Only contrast, saturation and sharpness are sent, each annotated to the range -3 to 3;
        // brightness and hue, which getPhotoStyle reports, cannot be set through this path.
        request.setCameraCustomPhotoStyle(contrast,saturation,sharpness,callback);
    }

    @Override
    public void isHistogramStatusEnable(final CallbackWithOneParam<Boolean> callback) {
        request.isHistogramStatusEnable(new CallbackWithOneParam<CameraAllSettings.HistogramSettings>() {
            @Override
            public void onSuccess(CameraAllSettings.HistogramSettings histogramSettings) {
                // Only an enable value of 1 counts as true; 0 or any other number reports false.
                callback.onSuccess(histogramSettings.getEnable() == 1);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setVideoSubtitleEnable(boolean enable, CallbackWithNoParam callback) {
        request.setVideoSubtitleEnable(enable,callback);
    }

    @Override
    public void isSubtitleEnable(final CallbackWithOneParam<Boolean> callback) {
        request.isSubtitleEnable(new CallbackWithOneParam<CameraAllSettings.RecordingSettings>() {
            @Override
            public void onSuccess(CameraAllSettings.RecordingSettings recordingSettings) {
                // The subtitle flag is read from the recording settings, and only 1 means enabled.
                callback.onSuccess(recordingSettings.getEnableSubtitle()==1);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getPhotoStyle(final CallbackWithOneParam<PhotoStyle> callback) {
        request.getPhotoStyle(new CallbackWithOneParam<CameraAllSettings.ImageStyle>() {
            @Override
            public void onSuccess(CameraAllSettings.ImageStyle style) {
                // All five numeric style fields are copied as received, and only the style code
                // goes through PhotoStyleType.find.
                PhotoStyle photoStyle = new PhotoStyle();
                photoStyle.contrast = style.getContrast();
                photoStyle.brightness = style.getBrightness();
                photoStyle.hue = style.getHue();
                photoStyle.saturation = style.getSaturation();
                photoStyle.sharpness = style.getSharpness();
                photoStyle.type = PhotoStyleType.find(style.getStyle());
                callback.onSuccess(photoStyle);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setIRIS(CameraAperture value, CallbackWithNoParam callback) {
        request.setIRIS(value,callback);
    }

    @Override
    public void getIRIS(final CallbackWithOneParam<CameraAperture> callback) {
        request.getIRIS(new CallbackWithOneParam<CameraAllSettings.IRIS>() {
            @Override
            public void onSuccess(CameraAllSettings.IRIS iris) {
                // The aperture is looked up by text. String.valueOf of a double prints a trailing
                // fraction, so an iris value of 4 is looked up as "4.0" and 2.8 as "2.8".
                double irisValue = iris.getIrisValue();
                if(irisValue >= 10){
                    callback.onSuccess(CameraAperture.find(String.valueOf(irisValue)));
                }else{
                    callback.onSuccess(CameraAperture.find(String.valueOf(iris.getIrisValue())));
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setFocusMode(final LensFocusMode param, final CallbackWithNoParam callback) {
        request.setFocusMode(param, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                // The cache stores the mode's value() rather than a value20 code; getFocusMode
                // maps the raw mode back through LensFocusMode.find.
                CameraXB015Data.instance().setFocusMode(param.value());
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void setExposureMode(final ExposureMode param, final CallbackWithNoParam callback) {
        request.setExposureMode(param, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                // The gear is cached as value20 only after the camera accepts the exposure mode.
                CameraXB015Data.instance().setCameraGear(param.value20());
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getFocusMode(final CallbackWithOneParam<LensFocusMode> callback) {
        request.getFocusMode(new CallbackWithOneParam<CameraAllSettings.Focus>() {
            @Override
            public void onSuccess(CameraAllSettings.Focus focus) {
                // Only the mode is taken from the focus settings; unlike getFocusDistance, this
                // path leaves the cache unchanged.
                callback.onSuccess(LensFocusMode.find(focus.getMode()));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getFocusDistance(final CallbackWithOneParam<Integer> callback) {
        request.getFocusDistance(new CallbackWithOneParam<CameraAllSettings.Focus>() {
            @Override
            public void onSuccess(CameraAllSettings.Focus focus) {
                // Reading the distance also refreshes the cached focus mode and object distance
                // from the same response before the distance is returned.
                CameraXB015Data.instance().setFocusMode(focus.getMode());
                CameraXB015Data.instance().setObjectDistance(focus.getObjectDistance());
                callback.onSuccess(focus.getObjectDistance());
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getColorTemperature(final CallbackWithOneParam<Integer> callback) {
        request.getColorTemperature(new CallbackWithOneParam<CameraAllSettings.WhiteBalance>() {
            @Override
            public void onSuccess(CameraAllSettings.WhiteBalance whiteBalance) {
                // The color temperature is pulled from the white balance response and the mode is
                // ignored.
                callback.onSuccess(whiteBalance.getColorTemperature());
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getDigitalZoomScale(final CallbackWithOneParam<Integer> callback) {
        request.getDigitalZoomScale(new CallbackWithOneParam<CameraAllSettings.ZoomFactor>() {
            @Override
            public void onSuccess(CameraAllSettings.ZoomFactor zoomFactor) {
                // The zoom value is returned as received, in the same units setDigitalZoomScale
                // takes (annotated 100 to 200).
                callback.onSuccess(zoomFactor.getZoomValue());
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void setDigitalZoomScale(@IntRange(from = 100, to = 200) int factor, CallbackWithNoParam callback) {
        // The factor is passed unchanged; the 100 to 200 range comes only from the annotation, and
        // nothing here clamps or checks it.
        request.setDigitalZoomScale(factor,callback);
    }

    @Override
    public void setPhotoAutoFocusMeter(@IntRange(from = 1, to = 100) int x, @IntRange(from = 1, to = 100) int y, CallbackWithNoParam callback) {
        // Both coordinates are annotated 1 to 100 and are forwarded unchecked.
        request.setPhotoAutoFocusMeter(x,y,callback);
    }

    @Override
    public void setManualFocusDistance(final int objectDistance, final CallbackWithNoParam callback) {
        request.setManualFocusDistance(objectDistance, new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                // Setting a distance implies manual focus, so once the camera accepts it the cache
                // records MANUAL_FOCUS along with the new distance.
                CameraXB015Data.instance().setFocusMode(LensFocusMode.MANUAL_FOCUS.value());
                CameraXB015Data.instance().setObjectDistance(objectDistance);
                callback.onSuccess();
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void startTakePhotoWithFocus(CallbackWithNoParam callback) {
        // Sent through the per-instance request, whereas takePhotoWithFocus uses the shared
        // singleton.
        request.startTakePhotoWithFocus(callback);
    }

    @Override
    public void setPhotoBurstCount(PhotoBurstCount value, CallbackWithNoParam callback) {
        // UNKNOWN is rejected locally with COMMAND_FAILED and no request is sent; any other
        // count's value20 text is parsed to an int, for example "3" becomes 3, and that int is
        // both sent and later cached.
        if(PhotoBurstCount.UNKNOWN == value){
            callback.onFailure(IxtetoError.COMMAND_FAILED);
        }else{
            final int burstCount = Integer.valueOf(value.value20());
            request.setPhotoBurstCount(burstCount, new CallbackWithNoParam() {
                @Override
                public void onSuccess() {
                    CameraXB015Data.instance().setBurstNumPerSecond(burstCount);
                    callback.onSuccess();
                }

                @Override
                public void onFailure(IxtetoError error) {
                    callback.onFailure(error);
                }
            });
        }
    }

    @Override
    public void setPhotoTimelapseInterval(PhotoTimelapseInterval value, CallbackWithNoParam callback) {
        // The same pattern as the burst count: UNKNOWN fails at once, otherwise the value20 text
        // becomes the int that is sent and, after success, cached as the timelapse interval.
        if(value == PhotoTimelapseInterval.UNKNOWN){
            callback.onFailure(IxtetoError.COMMAND_FAILED);
        }else{
            final int interval = Integer.valueOf(value.value20());
            request.setPhotoTimelapseInterval(interval, new CallbackWithNoParam() {
                @Override
                public void onSuccess() {
                    CameraXB015Data.instance().setTimelapseInterval(interval);
                    callback.onSuccess();
                }

                @Override
                public void onFailure(IxtetoError error) {
                    callback.onFailure(error);
                }
            });
        }
    }

    @Override
    public void setPhotoAEBCount(PhotoAEBCount value, CallbackWithNoParam callback) {
        // UNKNOWN fails without a request; otherwise the parsed value20 count is sent, and after
        // success it is cached through setAebNumPerSecond.
        if(PhotoAEBCount.UNKNOWN == value){
            callback.onFailure(IxtetoError.COMMAND_FAILED);
        }else{
            final int aebCount = Integer.valueOf(value.value20());
            request.setPhotoAEBCount(aebCount, new CallbackWithNoParam() {
                @Override
                public void onSuccess() {
                    CameraXB015Data.instance().setAebNumPerSecond(aebCount);
                    callback.onSuccess();
                }

                @Override
                public void onFailure(IxtetoError error) {
                    callback.onFailure(error);
                }
            });
        }
    }

    @Override
    public void getPhotoAEBCount(final CallbackWithOneParam<PhotoAEBCount> callback) {
        // All three photo-mode getters fetch the whole photo-taking settings through
        // getPhotoTakingSettings below and read one nested field. Each nested settings block must
        // be present, because it is dereferenced with no check.
        getPhotoTakingSettings(new CallbackWithOneParam<CameraAllSettings.PhotoTakingSettings>() {
            @Override
            public void onSuccess(CameraAllSettings.PhotoTakingSettings settings) {
                // The count is looked up by its String.valueOf text, matching how the setter turns
                // value20 text into a number.
                callback.onSuccess(PhotoAEBCount.find(String.valueOf(settings.getAEBModeSettings().getNumPhotosAtOnce())));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getPhotoBurstCount(final CallbackWithOneParam<PhotoBurstCount> callback) {
        getPhotoTakingSettings(new CallbackWithOneParam<CameraAllSettings.PhotoTakingSettings>() {
            @Override
            public void onSuccess(CameraAllSettings.PhotoTakingSettings settings) {
                // The burst count comes from the burst mode block's photos-per-second field and is
                // looked up by its text.
                callback.onSuccess(PhotoBurstCount.find(String.valueOf(settings.getBurstModeSettings().getNumPhotosPerSecond())));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void getPhotoTimelapseInterval(final CallbackWithOneParam<PhotoTimelapseInterval> callback) {
        getPhotoTakingSettings(new CallbackWithOneParam<CameraAllSettings.PhotoTakingSettings>() {
            @Override
            public void onSuccess(CameraAllSettings.PhotoTakingSettings settings) {
                // The interval is read from the timelapse block and looked up by its text form,
                // mirroring the parse in setPhotoTimelapseInterval.
                callback.onSuccess(PhotoTimelapseInterval.find(String.valueOf(settings.getTimelapseModeSettings().getInterval())));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getVideoEncoderConfiguration(int streamId, CallbackWithOneParam<CameraAllSettings.VideoEncoderConfiguration> callback) {
        // The raw encoder configuration is returned as received; setVideoEncoderConfiguration
        // below sends only part of such an object.
        request.getVideoEncoderConfiguration(streamId,callback);
    }

    @Override
    public void getPhotoTakingSettings(CallbackWithOneParam<CameraAllSettings.PhotoTakingSettings> callback) {
        // The raw photo-taking settings are passed through unchanged; the photo-mode getters above
        // build on this method.
        request.getPhotoTakingSettings(callback);
    }

    @Override
    public void getRecordingSettings(CallbackWithOneParam<CameraAllSettings.RecordingSettings> callback) {
        request.getRecordingSettings(callback);
    }

    @Override
    public void getVideoSourceConfiguration(CallbackWithOneParam<CameraAllSettings.VideoSourceConfiguration> callbackWithOneParam) {
        request.getVideoSourceConfiguration(callbackWithOneParam);
    }

    @Override
    public void getVideoSourceConfigurationOptions(CallbackWithOneParam<CameraAllSettings.VideoSourceConfigurationOptions> callbackWithOneParam) {
        request.getVideoSourceConfigurationOptions(callbackWithOneParam);
    }

    @Override
    public void getCameraFocus(final CallbackWithOneParam<CameraAllSettings.Focus> callbackWithOneParam) {
        // Before the raw focus object reaches the caller, four cached values (mode, AF assist, MF
        // assist and object distance) are refreshed from it.
        request.getCameraFocus(new CallbackWithOneParam<CameraAllSettings.Focus>() {
            @Override
            public void onSuccess(CameraAllSettings.Focus info) {
                CameraXB015Data.instance().setFocusMode(info.getMode());
                CameraXB015Data.instance().setAFAssistFocusEnable(info.getAFAssistFocusEnable());
                CameraXB015Data.instance().setMFAssistFocusEnable(info.getMFAssistFocusEnable());
                CameraXB015Data.instance().setObjectDistance(info.getObjectDistance());
                callbackWithOneParam.onSuccess(info);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callbackWithOneParam.onFailure(error);
            }
        });
    }

    @Override
    public void getFocusAFSpotArea(final CallbackWithOneParam<SpotMeteringArea> callbackWithOneParam) {
        request.getCameraFocus(new CallbackWithOneParam<CameraAllSettings.Focus>() {
            @Override
            public void onSuccess(CameraAllSettings.Focus focus) {
                SpotMeteringArea spotArea = new SpotMeteringArea();
                // Only the first entry of the AF spot area list is used. An empty list makes
                // get(0) throw IndexOutOfBoundsException inside onSuccess, and the caller receives
                // nothing.
                spotArea.X = focus.getAFMeter().getSpotArea().get(0).getX();
                spotArea.Y = focus.getAFMeter().getSpotArea().get(0).getY();
                callbackWithOneParam.onSuccess(spotArea);
            }

            @Override
            public void onFailure(IxtetoError error) {
                callbackWithOneParam.onFailure(error);
            }
        });
    }

    @Override
    public void getCameraMode(final CallbackWithOneParam<MediaMode> callbackWithOneParam) {
        request.getCameraMode(new CallbackWithOneParam<CameraAllSettings.CameraMode>() {
            @Override
            public void onSuccess(CameraAllSettings.CameraMode cameraMode) {
                // The raw mode code is mapped to the public MediaMode through find.
                callbackWithOneParam.onSuccess(MediaMode.find(cameraMode.getMode()));
            }

            @Override
            public void onFailure(IxtetoError error) {
                callbackWithOneParam.onFailure(error);
            }
        });
    }

    @Override
    public void getCameraAutoExposureState(CallbackWithOneParam<CameraAllSettings.AELock> callbackWithOneParam) {
        // The raw AE lock object is returned as received; getAutoExposureLockState converts the
        // same kind of response into the enum.
        request.getCameraAutoExposureState(callbackWithOneParam);
    }

    @Override
    public void setFocusAFSpotArea(int x, int y, CallbackWithNoParam iCompletionCallbackWith) {
        request.setFocusAFSpotArea(x,y,iCompletionCallbackWith);
    }

    @Override
    public void setFileNamingMode(FileNamingMode mode, CallbackWithNoParam iCompletionCallbackWith) {
        // Only the mode's numeric getValue() is sent.
        request.setFileNamingMode(mode.getValue(),iCompletionCallbackWith);
    }

    @Override
    public void setVideoRotation(VideoRotation rotation, CallbackWithNoParam iCompletionCallbackWith) {
        // Rotation is applied by sending its numeric value through the video source configuration
        // request.
        request.setVideoSourceConfiguration(rotation.getValue(),iCompletionCallbackWith);
    }

    @Override
    public void setVideoEncoderConfiguration(int streamId, VideoEncoderConfiguration configuration, CallbackWithNoParam iCompletionCallbackWith) {
        // A fresh request object is filled only with the fields the caller set: a null encoding or
        // resolution is skipped rather than sent. The resolution travels as the toString text of
        // the resolution-and-fps value.
        CameraAllSettings.VideoEncoderConfiguration videoEncoderConfiguration = new CameraAllSettings.VideoEncoderConfiguration();
        if(configuration.getEncoding() != null){
            videoEncoderConfiguration.setEncoding(configuration.getEncoding().getValue());
        }
        if(configuration.getVideoResolutionAndFps() != null){
            videoEncoderConfiguration.setResolution(configuration.getVideoResolutionAndFps().toString());
        }
        request.setVideoEncoderConfiguration(streamId,videoEncoderConfiguration,iCompletionCallbackWith);
    }
}
