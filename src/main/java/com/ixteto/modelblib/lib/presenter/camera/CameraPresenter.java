/*
 * Connects the camera screens to the camera, gimbal, album and general-settings reducers.
 * createDataRequests gives each attached UI a request object, chosen by which UI interface it
 * implements, and those objects forward calls to reducers. init builds the gimbal reducer, remote
 * controller and DSP video link for EVO products. initCamera builds a model-specific camera
 * reducer and the general reducer once the camera product is known. Reducers, listeners and
 * request objects share ApplicationState, CameraStateManager and AlbumStateImpl, and most request
 * methods do nothing until the matching reducer exists.
 */
package com.ixteto.modelblib.lib.presenter.camera;

import android.text.TextUtils;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.SDCardState;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.AntiFlicker;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerNavigateButtonEvent;
import com.ixteto.modelblib.lib.domain.model.album.bean.AlbumMediaWithDownload;
import com.ixteto.modelblib.lib.domain.model.album.reducer.AlbumMediaPlayerReducer;
import com.ixteto.modelblib.lib.domain.model.album.reducer.AlbumReducer;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraMediaModeType;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraMediaStatusType;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.RemoterControllerButtonInfo;
import com.ixteto.modelblib.lib.domain.model.camera.bean.SDCardShowState;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraGeneralReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.CameraReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.ICmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.R12.CameraR12Reducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.CameraXB015Reducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.domain.model.gimbal.GimbalReducer;
import com.ixteto.modelblib.lib.domain.model.gimbal.evo.EvoGimbalCmdReducer;
import com.ixteto.modelblib.lib.domain.model.gimbal.evo.EvoGimbalReducer;
import com.ixteto.modelblib.lib.domain.model.modelchoice.bean.ModuleType;
import com.ixteto.modelblib.lib.presenter.album.AlbumStateImpl;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.dsp.EvoDsp;
import com.ixteto.sdk.gimbal.IxtetoGimbal;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;
import com.ixteto.util.log.IxtetoLog;

import java.util.List;
import java.util.Locale;

/**
 * The generic parameters tie every attached UI to the CameraUi family and every request object to
 * CameraDataRequest; createDataRequests is where each UI type is paired with its request
 * implementation.
 */
public class CameraPresenter extends BaseUiController<CameraPresenter.CameraUi, CameraPresenter.CameraDataRequest> {
    private static final String TAG = "CameraPresenter";
    /**
     * Shared application-wide state. It is read for product type, work state, SD card and media
     * status, and written by resetCameraState, album fetches and the retry counter resets.
     */
    private final ApplicationState applicationState;
    /**
     * Camera-side state shared with the model reducers, the gimbal reducer and the listener
     * executor; it holds the cached settings list that getModesIndex and initExpVaule index into.
     */
    private final CameraStateManager mCameraStateManager;
    /**
     * Album state, passed to AlbumReducer in the constructor; it is destroyed when the camera
     * disconnects and whenever a photo/video UI attaches.
     */
    private final AlbumStateImpl mAlbumStateImpl;
    /**
     * Counts attempts in the current openVideoLink chain. From 0 the calls run 1, 2, 3, 4; after
     * the fourth failure 4 < 4 is false, so a chain has at most four attempts. It resets to 0 on
     * success and in init, but not in fetchCameraState, so a call there after an exhausted chain
     * makes one attempt (count 5).
     */
    private int retryOpenVideoLinkCount;
    /**
     * Last product handed to initCamera, stored even when its camera is unknown; the general
     * request's getCameraProduct returns it, and it is null before the first initCamera.
     */
    private IxtetoCameraProduct ixtetoCameraProduct;

    /**
     * Locale language seen by the previous getCameraSettingInitData call; it starts null, so
     * TextUtils.equals reports a change on the first call.
     */
    private String language;
    private boolean languageChange;
    /**
     * Value of the camera product enum, set in initCamera right after the general reducer is
     * built, and passed to that reducer's getModel.
     */
    private String modelStr;
    /**
     * The album reducers need only the UI list and shared state, so they are built here; camera
     * and gimbal reducers wait for initCamera and init. mAlbumStateImpl must exist before
     * AlbumReducer receives it.
     */
    public CameraPresenter(ApplicationState applicationState) {
        this.applicationState = applicationState;
        mAlbumStateImpl = new AlbumStateImpl();
        mCameraStateManager = new CameraStateManager(applicationState);
        mAlbumReducer = new AlbumReducer(mAlbumStateImpl, getUis(), applicationState);
        albumMediaPlayerReducer = new AlbumMediaPlayerReducer(getUis(), applicationState);
    }

    /**
     * Branches are tested in order, so a UI implementing several interfaces gets the first
     * matching request. CameraRemoteUi, AlbumMediaPlayerUi and any other CameraUi fall through to
     * null.
     */
    @Override
    protected CameraDataRequest createDataRequests(CameraUi ui) {
        if (ui instanceof CameraPhotoVideoUi) {
            return new CameraPhotoVideoDataRequest() {
                @Override
                public void fetchCameraState() {
                    // Only the requesting UI is told the flight connected; listeners resume and
                    // the video link is retried with the current counter.
                    if (applicationState.getProductType() != IxtetoProductType.UNKNOWN && applicationState.getCameraProductType() != CameraProduct.UNKNOWN) {
                        ((CameraPhotoVideoUi) ui).flightConnect();
                        resumeListener();
                        openVideoLink();
                    } else {
                        // On disconnect, every attached photo/video UI is notified, not just the
                        // requester; the loop variable shadows the captured ui.
                        pauseListener();
                        for (Ui ui : getUis()) {
                            if (ui instanceof CameraPhotoVideoUi) {
                                ((CameraPhotoVideoUi) ui).cameraDisconnect();
                            }
                        }
                    }
                    // The heartbeat check keeps stale mode, SD and media values off screen while
                    // the camera link is known but silent; resetCameraState clears it on camera
                    // loss.
                    if (applicationState.getProductType() != IxtetoProductType.UNKNOWN && applicationState.getCameraProductType() != CameraProduct.UNKNOWN && mCameraStateManager.isCameraHeartBeatNormal()) {
                        for (Ui ui : getUis()) {
                            if (ui instanceof CameraPhotoVideoUi) {
                                ((CameraPhotoVideoUi) ui).updateCameraStateOnChanged(mCameraStateManager.updateCameraState(), mCameraStateManager.isRecordLeftTimeShow());
                                ((CameraPhotoVideoUi) ui).showSDCardStateUi(mCameraStateManager.updateSDCardState(), applicationState.getImagePath(), false);
                                ((CameraPhotoVideoUi) ui).notifyMediaStatus(mCameraStateManager.updateMediaStatus(applicationState.getMediaStatus()), applicationState.getImagePath(), false, mCameraStateManager.isRecordLeftTimeShow());
                                ((CameraPhotoVideoUi) ui).updateTrackingModeStatus(applicationState.isTrackingMode());
                            }
                        }
                    }
                }

                @Override
                public void switchMediaMode() {
                    mCameraReducer.switchMediaMode();
                }

                @Override
                public void performTakePhotoAction() {
                    //not in timelapse, then take photo, otherwise stop timelapse
                    if (mCameraReducer == null) {
                        return;
                    }
                    if (!mCameraStateManager.getIsTimelapse()) {
                        mCameraReducer.startTakePhoto();
                    } else {
                        mCameraReducer.stopTimelapse();
                    }
                }

                @Override
                public void performRecordVideoAction() {
                    mCameraReducer.performRecordVideo();
                }

                @Override
                public void setLongListenerAvailable(boolean available) {
                    // Only false acts: listeners pause and ISO, shutter and EV are reset to N/A so
                    // stale exposure values are not shown; true is handled by the resume calls in
                    // fetchCameraState and initCamera.
                    if (!available) {
                        pauseListener();
                        initExpVaule();
                    }
                }

                @Override
                public void startFormatSDCard() {
                    mCameraReducer.startFormatSdCard();
                }

                @Override
                public void makeCameraStatusIdle() {
                    // Timelapse takes priority. Otherwise, in either recording state, the same
                    // performRecordVideo call used by the record button is issued to stop
                    // recording; in any other state nothing happens.
                    if (mCameraStateManager.getIsTimelapse()) {
                        mCameraReducer.stopTimelapse();
                    } else if (applicationState.getWorkState() == WorkState.RECORD || applicationState.getWorkState() == WorkState.RECORD_PHOTO_TAKING) {
                        mCameraReducer.performRecordVideo();
                    }
                }

                @Override
                public void setTrackingModeEnable(boolean enable) {
                    mCameraReducer.setTrackingModeEnable(enable);
                }

                @Override
                public boolean canEnterAlbum() {
                    // The album is reachable only when the module type equals ModuleType.CAMERA.
                    return applicationState.getModuleType().equals(ModuleType.CAMERA);
                }

                @Override
                public WorkState getWorkState() {
                    return applicationState.getWorkState();
                }

                @Override
                public void stopVideo(PhotoTimelapseInterval photoTimelapseInterval) {
                    // The interval is forwarded so the reducer can switch into timelapse after
                    // stopping the recording.
                    mCameraReducer.stopVideoWithSwitchToTimelapse(photoTimelapseInterval);
                }

                @Override
                public void stopTakePhoto(PhotoTimelapseInterval photoTimelapseInterval) {
                    // Acts only while a timelapse is running; in any other state the call is
                    // ignored.
                    if (mCameraStateManager.getIsTimelapse()) {
                        mCameraReducer.stopTimelapseWithSwitchToTimelapse(photoTimelapseInterval);
                    }
                }
            };
        } else if (ui instanceof CameraModesUi) {
            return new CameraModesDataRequest() {
                /**
                 * 获取相机参数模式的 Data
                 */
                @Override
                public void getCameraSettingInitData() {
                    // getCameraProduct() is null before any camera has been initialised, and every
                    // later branch dereferences it, so the method returns early.
                    if (getCameraProduct() == null) {
                        return;
                    }
                    // Example: the first call sees language null and "en", so languageChange is
                    // true; a later call with "en" again gives false; switching the device to "zh"
                    // gives true and rebuilds the labels.
                    languageChange = !TextUtils.equals(language, Locale.getDefault().getLanguage());
                    language = Locale.getDefault().getLanguage();
                    int size = mCameraStateManager.getCameraModesData().size();
                    // The retry count in ApplicationState is cleared before settings are reloaded.
                    applicationState.setReTryTimes(0);
                    // The list is rebuilt from CameraSettingUtil when empty or when labels must be
                    // retranslated; only the first modes UI found is notified, always with
                    // position -1.
                    if (size == 0 || languageChange) {
                        List<CameraSettingData> cameraSettingDatas = CameraSettingUtil.getCameraPhotoSetting();
                        mCameraStateManager.setCameraModesData(cameraSettingDatas);
                        for (Ui ui : getUis()) {
                            if (ui instanceof CameraModesUi) {
                                ((CameraModesUi) ui).notifyModesUi(mCameraStateManager.getCameraModesData(), -1);
                                break;
                            }
                        }
                    } else if (size != 0 && (getCameraProduct().cameraProduct == CameraProduct.UNKNOWN || applicationState.getProductType() == IxtetoProductType.UNKNOWN)) {
                        for (Ui ui : getUis()) {
                            if (ui instanceof CameraModesUi) {
                                List<CameraSettingData> cameraModesData = mCameraStateManager.getCameraModesData();
                                for (CameraSettingData cameraSettingData : cameraModesData) {
                                    cameraSettingData.setParameterUiStr("N/A");
                                    cameraSettingData.setParameter("N/A");
                                    cameraSettingData.setParentParameterUiStr("N/A");
                                    cameraSettingData.setParameterUiIcon(0);
                                }
                                ((CameraModesUi) ui).notifyModesUi(cameraModesData, -1);
                                break;
                            }
                        }
                    }
                    // In every non-early-return path, the model reducer is then asked to refill
                    // real values; the language flag tells it whether labels were just
                    // regenerated.
                    if (mCameraReducer != null) {
                        mCameraReducer.initCameraSettingData(getCameraProduct().cameraProduct, languageChange);
                    }
                }

                @Override
                public void switchCameraSettingMode(CameraCmdModeEnum cameraCmdModeEnum) {
                    if (mCameraReducer != null) {
                        // The returned command reducer becomes the shared cmdReducer used by
                        // sendCameraCmd; switchCameraGimbalMode writes the same field, so the last
                        // mode switch decides where commands go.
                        cmdReducer = mCameraReducer.switchCameraSettingMode(cameraCmdModeEnum);
                    }
                }

                @Override
                public void notifyItemDataChange(CameraCmdModeEnum cameraCmdModeEnum, Object data) {
                    if (mCameraReducer != null) {
                        // A tracking-mode toggle with a Boolean is routed to
                        // getTrackingCameraPara, and the Boolean itself is not forwarded; every
                        // other item goes to notifyItemDataChange with its data.
                        if (cameraCmdModeEnum == CameraCmdModeEnum.AIRCRAFT_DYNAMIC_TRACK_MODE && data instanceof Boolean) {
                            mCameraReducer.getTrackingCameraPara();
                        } else {
                            mCameraReducer.notifyItemDataChange(cameraCmdModeEnum, data);
                        }
                    }
                }

                @Override
                public void switchFlyMode() {
                    if (mCameraReducer != null) {
                        // Switching fly mode only asks the reducer to re-read camera state.
                        mCameraReducer.getStateInfo();
                    }
                }

                @Override
                public void sendTimelapseCmd(PhotoTimelapseInterval interval) {
                    if (mCameraReducer != null) {
                        // sendTimelapseCmd and switchToTimelapseMode issue the same reducer call
                        // with the interval.
                        mCameraReducer.switchMediaModeToTimelapse(interval);
                    }
                }

                @Override
                public void switchToTimelapseMode(PhotoTimelapseInterval interval) {
                    if(mCameraReducer != null) {
                        mCameraReducer.switchMediaModeToTimelapse(interval);
                    }
                }
            };
        } else if (ui instanceof CameraModeParaUi) {
            return new CameraModeParaDataRequest() {
                @Override
                public void sendCameraCmd(CameraCmdData cameraCmdData) {
                    // Routing depends on both the command type and the kind of cmdReducer. A
                    // gimbal angle goes out only through an EvoGimbalCmdReducer with a gimbal
                    // present, and all other commands only through a non-gimbal reducer with a
                    // known camera. Any mismatch is dropped silently.
                    CameraCmdModeEnum cameraCmdModeEnum = (CameraCmdModeEnum) cameraCmdData.getType();
                    if (cameraCmdModeEnum == CameraCmdModeEnum.GIMBAL_ANGLE) {
                        if (cmdReducer != null && gimbal != null) {
                            if (cmdReducer instanceof EvoGimbalCmdReducer) {
                                cmdReducer.sendCameraCmd(gimbal, cameraCmdData);
                            }
                        }
                    } else {
                        if (cmdReducer != null) {
                            if (getCameraProduct().cameraProduct != CameraProduct.UNKNOWN) {
                                if (!(cmdReducer instanceof EvoGimbalCmdReducer)) {
                                    cmdReducer.sendCameraCmd(getCameraProduct().ixtetoBaseCamera, cameraCmdData);
                                }
                            }
                        }
                    }
                }
            };
        } else if (ui instanceof CameraGimbalUi) {
            return new CameraGimbalDataRequest() {
                @Override
                public void getGimbalAngle() {
                    // Reads the cached angle from the state manager and notifies only the
                    // requesting UI.
                    int gimbalAngle = mCameraStateManager.getGimbalAngle();
                    ((CameraGimbalUi) ui).notifyGimbalAngle(gimbalAngle);
                }

                @Override
                public void switchCameraGimbalMode(CameraCmdModeEnum cameraCmdModeEnum) {
                    // gimbalReducer is set only for EVO products in init; otherwise the mode
                    // switch is ignored and cmdReducer keeps its previous value.
                    if (gimbalReducer != null) {
                        cmdReducer = gimbalReducer.switchCameraCmdMode(cameraCmdModeEnum);
                    }
                }

                @Override
                public boolean notifyCameraConnect() {
                    // Despite the name, this returns true whenever the product type is known,
                    // without checking the camera type.
                    IxtetoProductType type = applicationState.getProductType();
                    return type != IxtetoProductType.UNKNOWN;
                }
            };
        } else if (ui instanceof AlbumUi) {
            return new AlbumRequest() {
                @Override
                public void fetchMediaList(int count) {
                    // The decision has three outcomes: no camera tells the first album UI about
                    // the disconnect, and a missing or faulty card or a non-idle camera shows the
                    // album-destroyed UI. Only an idle camera with a usable card fetches count
                    // items.
                    if (applicationState.getCameraProductType() == CameraProduct.UNKNOWN) {
                        for (Ui ui : getUis()) {
                            if (ui instanceof AlbumUi) {
                                ((AlbumUi) ui).cameraDisconnect();
                                break;
                            }
                        }
                    } else if (applicationState.getSDCardState() == SDCardState.NO_CARD || applicationState.getSDCardState() == SDCardState.CARD_ERROR || applicationState.getWorkState() != WorkState.IDLE) {
                        for (Ui ui : getUis()) {
                            if (ui instanceof AlbumUi) {
                                ((AlbumUi) ui).showAlbumDestroyUi();
                                break;
                            }
                        }
                    } else {
                        mAlbumReducer.fetchMediaList(count);
                    }
                    // The image path is cleared in all three branches, whereas resetCameraState
                    // sets it to null.
                    applicationState.setImagePath("");
                }

                @Override
                public void appendMediaList(int count) {
                    // Appending, deleting, downloading and resolution queries go straight to
                    // AlbumReducer without the connection checks that fetchMediaList performs.
                    mAlbumReducer.appendMediaList(count);
                }

                @Override
                public void deleteMedia(AlbumMediaWithDownload media) {
                    mAlbumReducer.deleteMedia(media);
                }

                @Override
                public void deleteMediaList(List<AlbumMediaWithDownload> mediaList) {
                    mAlbumReducer.deleteMedia(mediaList);
                }

                @Override
                public void startDownloadMedia(AlbumMediaWithDownload media) {
                    mAlbumReducer.startDownload(media);
                }

                @Override
                public void cancelDownloadMedia(AlbumMediaWithDownload media) {
                    mAlbumReducer.cancelDownload(media);
                }

                @Override
                public void fetchVideoResolutionType(AlbumMediaWithDownload media) {
                    mAlbumReducer.fetchVideoResolutionType(media);
                }
            };
        } else if (ui instanceof CameraGeneralUi) {
            return new CameraGeneralDataRequest() {
                @Override
                public void fetchModel() {
                    // mCameraGeneralReducer exists only after initCamera saw a known camera, and
                    // modelStr is assigned in the same call, so a non-null reducer always has a
                    // model string.
                    if (mCameraGeneralReducer != null) {
                        mCameraGeneralReducer.getModel(modelStr);
                    }
                }

                @Override
                public void fetchCameraVersion() {
                    if (mCameraGeneralReducer != null) {
                        mCameraGeneralReducer.getCameraVersion();
                    }
                }

                @Override
                public void fetchAssState() {

                    IxtetoLog.e("CYK", "fetchAssState");
                    if (mCameraGeneralReducer != null) {
                        mCameraGeneralReducer.getAssState();
                    }
                }

                @Override
                public void setAssState(boolean assState) {
                    IxtetoLog.e("CYK", "setAssState:" + assState);
                    if (mCameraGeneralReducer != null) {
                        mCameraGeneralReducer.setAssState(assState);
                    }
                }

                @Override
                public void fetchAntiFlicker() {
                    IxtetoLog.e("CYK", "fetchAntiFlicker");
                    if (mCameraGeneralReducer != null) {
                        mCameraGeneralReducer.getAntiFlicker();
                    }
                }

                @Override
                public void setAntiFlicker(AntiFlicker antiFlicker) {
                    IxtetoLog.e("CYK", "setAntiFlicker:" + antiFlicker.value20());
                    if (mCameraGeneralReducer != null) {
                        mCameraGeneralReducer.setAntiFlicker(antiFlicker);
                    }
                }

                @Override
                public void fetchVideoEncodeFormat() {
                    IxtetoLog.e("CYK", "fetchVideoEncodeFormat");
                    if (mCameraGeneralReducer != null) {
                        mCameraGeneralReducer.getVideoEncodeFormat();
                    }
                }

                @Override
                public void setVideoEncodeFormat(VideoEncodeFormat videoEncodeFormat) {
                    IxtetoLog.e("CYK", "setVideoEncodeFormat:" + videoEncodeFormat.getValue());
                    if (mCameraGeneralReducer != null) {
                        mCameraGeneralReducer.setVideoEncodeFormat(videoEncodeFormat);
                    }
                }

                @Override
                public void switchGridCenterPointState(NotificationType type) {
                    // The grid, exposure and histogram toggles skip the reducers and broadcast
                    // through the PresenterManager singleton, so listeners outside this presenter
                    // receive them.
                    PresenterManager.instance().notification(type);
                }

                @Override
                public void switchExposureState(NotificationType type) {
                    PresenterManager.instance().notification(type);
                }

                @Override
                public void switchHistogramState(NotificationType type) {
                    PresenterManager.instance().notification(type);
                }

                @Override
                public void videoEncodeChange(NotificationType type, boolean isH265) {
                    // Same broadcast path, also carrying whether the new encoding is H.265.
                    PresenterManager.instance().notification(type, isH265);
                }

                @Override
                public void resetCamera() {
                    if (mCameraGeneralReducer != null) {
                        mCameraGeneralReducer.resetSetting();
                    }
                }

                @Override
                public void formatSDCard() {
                    if (mCameraGeneralReducer != null) {
                        mCameraGeneralReducer.formatSdCard();
                    }
                }

                @Override
                public void cameraStateChange() {
                    if (mCameraGeneralReducer != null) {
                        mCameraGeneralReducer.cameraStateChange();
                    }
                }

                @Override
                public ApplicationState getState() {
                    // Returns the shared ApplicationState itself, so callers can read and change
                    // it.
                    return applicationState;
                }

                @Override
                public IxtetoCameraProduct getCameraProduct() {
                    // Returns the field stored by initCamera; null before the first call, and
                    // still set when the camera is unknown.
                    return ixtetoCameraProduct;
                }
            };
        } else {
            // No request object exists for this UI type.
            return null;
        }
    }


    @Override
    protected void initCamera(IxtetoCameraProduct cameraProduct) {
        // The base class handles the product first, and the product is stored even if unknown so
        // the general request can report it.
        super.initCamera(cameraProduct);
        ixtetoCameraProduct = cameraProduct;

        // A null or unknown camera only resets shared state; the reducers and listener executor
        // built for an earlier camera are left as they are.
        if (cameraProduct.cameraProduct == null || cameraProduct.cameraProduct == CameraProduct.UNKNOWN) {
            resetCameraState();
            return;
        }
        // A fresh general reducer is built on every known-camera initialisation.
        mCameraGeneralReducer = new CameraGeneralReducer(getUis() , applicationState);
        mCameraGeneralReducer.initReducer(cameraProduct);

        modelStr = cameraProduct.cameraProduct.getValue();
        IxtetoLog.d(TAG, "cameraProduct   "+modelStr);
        // XB015 gets a new reducer and, only if the current executor is not already the XB015 one,
        // a new listener executor. R12 gets only a reducer, and any other model leaves both
        // unchanged.
        switch (cameraProduct.cameraProduct) {
            case XB015:
                mCameraReducer = new CameraXB015Reducer(mCameraStateManager, getUis(), applicationState);
                if (!(mAbsListenerExecutor instanceof CameraXB015ListenerEvoExecutor)) {
                    mAbsListenerExecutor = new CameraXB015ListenerEvoExecutor(mCameraStateManager, applicationState, getUis());
                }
                break;
            case R12:
                mCameraReducer = new CameraR12Reducer(mCameraStateManager, getUis(), applicationState);
                break;
        }
        // Order matters: listeners pause before the reducer is swapped, exposure values and
        // retries reset, and the reducer loads camera state and the remote controller. Only then
        // does the executor receive it and listeners resume, so events never reach a
        // half-initialised reducer. The executor must implement CameraBaseListener for the cast.
        if (mCameraReducer != null) {
            pauseListener();
            initExpVaule();
            applicationState.setReTryTimes(0);
            mCameraReducer.initCameraState(cameraProduct);
            // remoteController is null unless init already ran for an EVO product.
            mCameraReducer.initRemoteController(remoteController);
            ((CameraBaseListener) mAbsListenerExecutor).setCameraReducer(mCameraReducer);
            resumeListener();
        }
    }

    /**
     * Marks ISO, shutter and EV as N/A. getModesIndex returns 0 when an item is absent, so a list
     * without CAMERA_EV has its first entry's parameter overwritten instead; the empty-list guard
     * avoids get(0) on an empty list.
     */
    private void initExpVaule() {
        List<CameraSettingData> cameraModesDatas = mCameraStateManager.getCameraModesData();
        if (cameraModesDatas.size() != 0) {
            cameraModesDatas.get(getModesIndex(CameraCmdModeEnum.CAMERA_ISO)).setParameter("N/A");
            cameraModesDatas.get(getModesIndex(CameraCmdModeEnum.CAMERA_SHUTTER)).setParameter("N/A");
            cameraModesDatas.get(getModesIndex(CameraCmdModeEnum.CAMERA_EV)).setParameter("N/A");
        }
    }

    private void resetCameraState() {
        // A false heartbeat makes fetchCameraState skip its state-push phase until the camera
        // reports again; mode, status and SD state drop to UNKNOWN and the image path to null.
        mCameraStateManager.setCameraHeartBeatIsNormal(false);
        mAlbumStateImpl.destroy();
        applicationState.setMediaMode(MediaMode.UNKNOWN);
        applicationState.setMediaStatus(MediaStatus.UNKNOWN);
        applicationState.setSDCardState(SDCardState.UNKNOWN);
        applicationState.setImagePath(null);
    }


    private final AlbumReducer mAlbumReducer;
    private final AlbumMediaPlayerReducer albumMediaPlayerReducer;
    /**
     * Model-specific camera reducer; null until initCamera sees XB015 or R12, then replaced per
     * model.
     */
    private CameraReducer mCameraReducer;

    /**
     * Command target chosen by the latest mode switch, either a camera command reducer or a gimbal
     * one; sendCameraCmd checks its class.
     */
    private ICmdReducer cmdReducer;
    private GimbalReducer gimbalReducer;
    /**
     * Built by initCamera for each known camera; every general-settings request null-checks it.
     */
    private CameraGeneralReducer mCameraGeneralReducer;
    /**
     * Gimbal taken from each product in init, whatever its type.
     */
    private IxtetoGimbal gimbal;
    private IxtetoRemoteController remoteController;
    /**
     * DSP of the EVO aircraft; openVideoLink does nothing while it is null.
     */
    private EvoDsp mEvoDsp;

    @Override
    public void init(BaseProduct product) {
        // Any product supplies the gimbal and initialises the album reducer, but only EVO sets up
        // the gimbal reducer, DSP, remote controller and a fresh video-link retry chain.
        IxtetoProductType type = product.getType();
        gimbal = product.getGimbal();
        switch (type) {
            case EVO:
                gimbalReducer = new EvoGimbalReducer(mCameraStateManager, getUis(), gimbal, applicationState);
                // The cast relies on an EVO product type being an EvoAircraft instance.
                EvoAircraft evoProduct = (EvoAircraft) product;
                mEvoDsp = evoProduct.getDsp();
                remoteController = product.getRemoteController();
                retryOpenVideoLinkCount = 0;
                openVideoLink();
                break;
            default:
                break;
        }
        mAlbumReducer.init(product);
    }

    /**
     * Each attempt increments the counter before the asynchronous request; a failure re-enters
     * while the counter is below 4, and success clears it so the next chain starts fresh.
     */
    private void openVideoLink() {
        if (mEvoDsp != null) {
            retryOpenVideoLinkCount++;
            mEvoDsp.setVideoLinkState(true, new CallbackWithNoParam() {
                @Override
                public void onSuccess() {
                    retryOpenVideoLinkCount = 0;
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {
                    if (retryOpenVideoLinkCount < 4) {
                        openVideoLink();
                    }
                }
            });
        }
    }

    /**
     * Nothing is released here; reducers and state objects live as long as the presenter.
     */
    @Override
    public void destroy() {
    }

    @Override
    protected void onUiAttached(CameraUi ui) {
        // Each attached screen resumes its own reducer. Attaching the photo/video screen also
        // destroys album state, so the album starts empty when reopened.
        if (ui instanceof AlbumUi) {
            mAlbumReducer.onResume();
        } else if (ui instanceof CameraPhotoVideoUi) {
            mAlbumStateImpl.destroy();
            if (mCameraReducer != null) {
                mCameraReducer.onResume();
            }
        } else if (ui instanceof AlbumMediaPlayerUi) {
            albumMediaPlayerReducer.onResume();
        }
    }

    @Override
    protected void onUiDetached(CameraUi ui) {
        // Mirror of onUiAttached: each detached screen pauses its reducer, and album state is left
        // unchanged here.
        if (ui instanceof AlbumUi) {
            mAlbumReducer.onPause();
        } else if (ui instanceof CameraPhotoVideoUi && mCameraReducer != null) {
            mCameraReducer.onPause();
        } else if (ui instanceof AlbumMediaPlayerUi) {
            albumMediaPlayerReducer.onPause();
        }
    }


    @Override
    public void destroyUi(CameraUi ui) {
    }

    /**
     * Callbacks pushed by fetchCameraState and by the camera reducers and listeners that hold the
     * UI list.
     */
    public interface CameraPhotoVideoUi extends CameraUi {
        void showSDCardStateUi(SDCardShowState state, String sdFreeSpace, boolean shouldUpdate);

        void updateRecordingTime(long recordingTime, long leftTime);

        void flightConnect();

        void updateCameraStateOnChanged(CameraMediaModeType mediaModeType, boolean isRecordLeftTime);

        void stopCameraWorkingInTrackView();

        void notifyMediaStatus(CameraMediaStatusType mediaStatus, String sdFreeSpace, boolean shouldUpdateSDCardState, boolean isShowRecordLeftTime);

        void showRemoterControllerButtonToast(RemoterControllerButtonInfo info);

        void showRecordStopSavingUi();

        void updateTrackingModeStatus(boolean status);
    }

    /**
     * Photo/video actions; the shutter and timelapse calls depend on the state manager's timelapse
     * flag and the application's work state.
     */
    public interface CameraPhotoVideoDataRequest extends CameraDataRequest {
        void fetchCameraState();

        void switchMediaMode();

        void performTakePhotoAction();

        void performRecordVideoAction();

        void setLongListenerAvailable(boolean connect);

        void startFormatSDCard();

        void makeCameraStatusIdle();

        void setTrackingModeEnable(boolean b);

        boolean canEnterAlbum();

        WorkState getWorkState();

        void stopVideo(PhotoTimelapseInterval photoTimelapseInterval);

        void stopTakePhoto(PhotoTimelapseInterval photoTimelapseInterval);
    }

    /**
     * This class always passes -1 as the position.
     */
    public interface CameraModesUi extends CameraUi {
        void notifyModesUi(List<CameraSettingData> cameraSettingDatas, int position);
    }

    /**
     * Settings-list actions; each call in the implementation first null-checks the model reducer.
     */
    public interface CameraModesDataRequest extends CameraDataRequest {
        void getCameraSettingInitData();

        void switchCameraSettingMode(CameraCmdModeEnum cameraCmdModeEnum);

        void notifyItemDataChange(CameraCmdModeEnum cameraCmdModeEnum, Object data);

        void switchFlyMode();

        void sendTimelapseCmd(PhotoTimelapseInterval interval);

        void switchToTimelapseMode(PhotoTimelapseInterval interval);
    }

    /**
     * Linear search on the settings list matching each item key through CameraCmdModeEnum.find.
     * Example: with ISO, shutter, EV at 0, 1, 2, CAMERA_EV gives 2; a missing item or an empty
     * list gives 0.
     */
    private int getModesIndex(CameraCmdModeEnum cameraCmdModeEnum) {
        List<CameraSettingData> cameraModesDatas = mCameraStateManager.getCameraModesData();
        for (CameraSettingData data : cameraModesDatas) {
            if (CameraCmdModeEnum.find(data.getItem()) == cameraCmdModeEnum) {
                return cameraModesDatas.indexOf(data);
            }
        }
        return 0;
    }


    public interface CameraModeParaUi extends CameraUi {
        void notifyItemDataChange(CameraCmdModeEnum cameraCmdModeEnum, Object data);

        void notifyModeParaUi(List<CameraSettingData> cameraSettingDatas, boolean isModeSwitch);
    }

    /**
     * Implemented by routing through cmdReducer, as set by the last camera or gimbal mode switch.
     */
    public interface CameraModeParaDataRequest extends CameraDataRequest {

        void sendCameraCmd(CameraCmdData cameraCmdData);
    }

    public interface AlbumMediaPlayerUi extends CameraUi {
        void showMediaPlayRcButtonEvent(RemoteControllerNavigateButtonEvent event);
    }

    /**
     * createDataRequests builds no request for AlbumMediaPlayerUi; it returns null for that UI.
     */
    public interface AlbumMediaPlayerRequest extends CameraDataRequest {
    }

    /**
     * Album callbacks; cameraDisconnect and showAlbumDestroyUi are sent by fetchMediaList, the
     * rest by the album reducers holding the UI list.
     */
    public interface AlbumUi extends CameraUi {
        void mediaListFetched(List<AlbumMediaWithDownload> mediaList, AlbumMediaWithDownload currentDownloadItem);

        void mediaListFetchFailed();

        void mediaListAppended(int totalSize);

        void mediaListAppendFailed();

        void mediaDeleted();

        void mediaDownloadStarted(AlbumMediaWithDownload media);

        void mediaDownloading(int progress, float speedInKBs);

        void mediaDownloadCompleted();

        void mediaDownloadFailed();

        void mediaDownloadCanceled();

        void videoHdDetected(AlbumMediaWithDownload media);

        void showAlbumDestroyUi();
        void showRcNavigateButtonEvent(RemoteControllerNavigateButtonEvent event);

    }

    /**
     * Only fetchMediaList checks connection, card and work state before reaching AlbumReducer.
     */
    public interface AlbumRequest extends CameraDataRequest {
        void fetchMediaList(int count);

        void appendMediaList(int count);

        void deleteMedia(AlbumMediaWithDownload media);

        void deleteMediaList(List<AlbumMediaWithDownload> mediaList);

        void startDownloadMedia(AlbumMediaWithDownload media);

        void cancelDownloadMedia(AlbumMediaWithDownload media);

        void fetchVideoResolutionType(AlbumMediaWithDownload media);
    }

    /**
     * createDataRequests returns null for this UI type, so it only receives pushed updates.
     */
    public interface CameraRemoteUi extends CameraUi {
        void notifyCameraSettingBar(MediaStatus mediaStatus, WorkState workState);

        void notifyCameraMediaMode(MediaMode mode);

        void notifyRCWheelClick();

        void notifyRCWheelLeftSlide();

        void notifyRCWheelRightSlide();

        void notifyRCCustomButtonClick();
    }


    /**
     * getGimbalAngle answers from cached state, while switchCameraGimbalMode changes the shared
     * command target.
     */
    public interface CameraGimbalDataRequest extends CameraDataRequest {
        void getGimbalAngle();
        void switchCameraGimbalMode(CameraCmdModeEnum cameraCmdModeEnum);

        boolean notifyCameraConnect();
    }

    public interface CameraGimbalUi extends CameraUi {
        void notifyGimbalAngle(int gimbalAngle);
    }


    /**
     * Getters and setters go to the general reducer and are ignored before it exists; the display
     * toggles broadcast through PresenterManager.
     */
    public interface CameraGeneralDataRequest extends CameraDataRequest {
        void fetchModel();

        void fetchCameraVersion();

        void fetchAssState();

        void setAssState(boolean assState);

        void fetchAntiFlicker();

        void setAntiFlicker(AntiFlicker antiFlicker);

        void fetchVideoEncodeFormat();

        void setVideoEncodeFormat(VideoEncodeFormat videoEncodeFormat);

        void switchGridCenterPointState(NotificationType centerPointState);

        void switchExposureState(NotificationType ExposureStateChange);

        void switchHistogramState(NotificationType HistogramChange);

        void videoEncodeChange(NotificationType videoEncodeChange, boolean h265);

        void resetCamera();

        void formatSDCard();

        void cameraStateChange();

        ApplicationState getState();

        IxtetoCameraProduct getCameraProduct();
    }

    /**
     * Common supertype accepted by createDataRequests, onUiAttached and onUiDetached; it also
     * brings in the notification and product-connection callbacks.
     */
    public interface CameraUi extends Ui<CameraDataRequest>, Ui4Notify, Ui4CameraProductConnect {

    }

    /**
     * Updates sent by the general reducer, which is given this presenter's UI list in initCamera.
     */
    public interface CameraGeneralUi extends CameraUi {
        void onParamsChanged();

        void cameraStateChange();

        void showToast(String message);

        void updateModel(String cameraModel);

        void updateCameraVersion(String cameraVersion);

        void updateAssState(boolean assState);

        void updateAntiFlicker(String antiFlicker);

        void updateVideoEncodeFormat(String videoEncodeFormat);
    }

    /**
     * Marker type with no methods; callers cast it to the specific request interface matching
     * their UI.
     */
    public interface CameraDataRequest {

    }


}
