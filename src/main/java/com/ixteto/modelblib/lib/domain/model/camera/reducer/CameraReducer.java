/*
 * Keeps the app's cached camera state and the camera settings list in step with the camera by
 * sending requests through an Rx camera wrapper and writing the replies into a shared
 * ApplicationState and CameraStateManager. Requests run inside IOUiRunnable subclasses, and their
 * onNext/onError callbacks update state, show toasts or push data to the registered camera UIs. A
 * successful state read hands off to the subclass's getSettingData, and the settings list is
 * rebuilt for video or photo mode on demand. Recording and timelapse stops can chain into a
 * timelapse switch made of several command reducers issued in order, with main-thread delays
 * between steps.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.BaseStateInfo;
import com.ixteto.common.camera.base.MediaMode;
import com.ixteto.common.camera.base.MediaStatus;
import com.ixteto.common.camera.base.PhotoFormat;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.camera.media.ExposureMode;
import com.ixteto.common.camera.media.PhotoTimelapseInterval;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdData;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraCmdModeEnum;
import com.ixteto.modelblib.lib.domain.model.camera.bean.CameraSettingData;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.CameraExposureModeCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.PhotoFormatCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.PhotoModeCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.reducer.xb015.cmd.PhotoTimelapseCmdReducer;
import com.ixteto.modelblib.lib.domain.model.camera.util.CameraSettingUtil;
import com.ixteto.modelblib.lib.domain.model.warn.data.ToastBeanIcon;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.camera.CameraStateManager;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.sdk.camera.rx.RxIxtetoBaseCamera;
import com.ixteto.sdk.camera.rx.RxIxtetoXB015;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.remotecontroller.IxtetoRemoteController;
import com.ixteto.util.log.IxtetoLog;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Base for product-specific camera reducers. Subclasses supply the typed camera and the Rx
 * wrapper, fill in settings after a state read, and decide which command reducer handles each
 * setting.
 */
public abstract class CameraReducer<D extends IxtetoBaseCamera> implements RecyclableReducer<BaseProduct>, ICameraReducer
{

    private static final String TAG = "CameraReducer";

    /**
     * Not assigned in this class; a subclass must set it before any request method runs, because
     * every IOUiRunnable here calls it in generateObservable.
     */
    protected RxIxtetoBaseCamera mRxIxtetoBaseCamera;

    /**
     * Typed camera passed to the command reducers built in switchMediaModeToTimelapse; like the Rx
     * wrapper, it is never assigned here.
     */
    protected D ixtetoCamera;

    /**
     * Set only by the three-argument constructor; with the two-argument one it stays null until a
     * subclass assigns it, yet nearly every method here reads it.
     */
    protected ApplicationState applicationState;


    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread, which is
     * where notifyExposureInfo sends its UI refreshes.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the cached settings list (getCameraModesData) that the settings methods read, rebuild
     * and edit in place.
     */
    protected final CameraStateManager mCameraStateManager;

    /**
     * Stored as passed in, not copied; the find methods and the recording callbacks walk it to
     * reach UIs of a given type.
     */
    protected final Set<CameraPresenter.CameraUi> mUnmodifiableUis;

    /**
     * Failure count for the state-info request, shared by getStateInfo and getStateInfoWithUpdate.
     * It is reset to 0 on success and stops further retries once it reaches 5.
     */
    private volatile int reTryTimes;

    protected ICmdReducer<IxtetoBaseCamera> reducer;

    private IxtetoRemoteController remoteController;

    /**
     * Leaves applicationState unset; only suitable for subclasses that assign it themselves before
     * use.
     */
    protected CameraReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> cameraUiSet)
    {
        mCameraStateManager = cameraStateManager;

        mUnmodifiableUis = cameraUiSet;
    }

    /**
     * Full constructor that also stores the shared application state most methods depend on.
     */
    protected CameraReducer(CameraStateManager cameraStateManager, Set<CameraPresenter.CameraUi> cameraUiSet, ApplicationState appState)
    {
        mCameraStateManager = cameraStateManager;

        mUnmodifiableUis = cameraUiSet;

        this.applicationState = appState;
    }

    /**
     * Returns the first photo/video UI met in set iteration order, or null when none is
     * registered, so callers must check for null.
     */
    protected CameraPresenter.CameraPhotoVideoUi findPhotoVideoUi()
    {
        for (CameraPresenter.CameraUi cameraUi : mUnmodifiableUis)
        {
            if (cameraUi instanceof CameraPresenter.CameraPhotoVideoUi)
            {
                return (CameraPresenter.CameraPhotoVideoUi) cameraUi;
            }
        }

        return null;
    }

    /**
     * Same lookup for the remote UI: first match wins and null means none is registered.
     */
    protected CameraPresenter.CameraRemoteUi findCameraRemoteUi()
    {
        for (CameraPresenter.CameraUi cameraUi : mUnmodifiableUis)
        {
            if (cameraUi instanceof CameraPresenter.CameraRemoteUi)
            {
                return (CameraPresenter.CameraRemoteUi) cameraUi;
            }
        }

        return null;
    }

    /**
     * Used by every settings refresh; a null result is absorbed by notifyUI, which then does
     * nothing.
     */
    protected CameraPresenter.CameraModesUi findCameraModesUi()
    {
        for (CameraPresenter.CameraUi cameraUi : mUnmodifiableUis)
        {
            if (cameraUi instanceof CameraPresenter.CameraModesUi)
            {
                return (CameraPresenter.CameraModesUi) cameraUi;
            }
        }
        return null;
    }

    /**
     * Same first-match-or-null lookup for the mode-parameter UI.
     */
    protected CameraPresenter.CameraModeParaUi findCameraModeParaUi()
    {
        for (CameraPresenter.CameraUi cameraUi : mUnmodifiableUis)
        {
            if (cameraUi instanceof CameraPresenter.CameraModeParaUi)
            {
                return (CameraPresenter.CameraModeParaUi) cameraUi;
            }
        }
        return null;
    }


    /**
     * Starts the work-state request and then the state-info request; each writes its own result
     * into applicationState in its own callback.
     */
    @Override
    public void initCameraState(IxtetoCameraProduct ixtetoCameraProduct)
    {
        getWorkState();
        /**
         * 获取相机状态
         */
        getStateInfo();
    }

    //获取相机当前模式
    private void getWorkState()
    {
        // Reads the camera's current work state, such as IDLE or RECORD, into applicationState;
        // performRecordVideo later switches on that value.
        new IOUiRunnable<WorkState>()
        {

            @Override
            protected Observable<WorkState> generateObservable()
            {
                return mRxIxtetoBaseCamera.getWorkStatus();
            }

            @Override
            public void onNext(WorkState workState)
            {
                // On failure nothing is stored here, so the previous work state stays in place.
                applicationState.setWorkState(workState);
            }

            @Override
            public void onError(Throwable throwable)
            {
                super.onError(throwable);
            }

        }.execute();
    }

    public void setTrackingModeEnable(boolean isTracking)
    {

    }

    /**
     * Reads state info after a 300 ms delay, stores media mode and SD card state, then lets the
     * subclass fill settings through getSettingData. Failures retry this same method.
     */
    @Override
    public void getStateInfo()
    {
        // Nothing is requested until both the camera product type and the product type are known.
        if (applicationState.getCameraProductType() == CameraProduct.UNKNOWN || applicationState
                .getProductType() == IxtetoProductType.UNKNOWN)
        {
            return;
        }
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // applicationState's retry value acts as an in-flight flag: 0 means no request is
                // pending and 1 means one is running. A call that arrives while a request is
                // pending is dropped, not queued.
                if (applicationState.getReTryTimes() == 0)
                {
                    // Marked busy before the request starts, so calls made during the 300 ms delay
                    // of another call see the flag and skip.
                    applicationState.setReTryTimes(1);

                    new IOUiRunnable<BaseStateInfo>()
                    {

                        @Override
                        protected Observable<BaseStateInfo> generateObservable()
                        {
                            return mRxIxtetoBaseCamera.getStateInfo();
                        }

                        @Override
                        public void onNext(@NonNull final BaseStateInfo baseStateInfo)
                        {
                            // A success clears both the local failure count and the shared busy
                            // flag, so the next failure starts a fresh budget of retries.
                            reTryTimes = 0;
                            applicationState.setReTryTimes(0);
                            applicationState.setMediaMode(baseStateInfo.getMediaMode());
                            applicationState.setSDCardState(baseStateInfo.getSDCardState());
                            getSettingData(baseStateInfo);
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable)
                        {
                            super.onError(throwable);
                            IxtetoLog.e(TAG, "getStateInfo onError:" + throwable.getMessage());
                            // The busy flag is cleared before the retry; otherwise the retried
                            // call would see 1 and skip itself.
                            applicationState.setReTryTimes(0);
                            // Worked count: the first failure raises reTryTimes from 0 to 1 and
                            // retries, and so on. The failure seen at 5 stops, so there are at
                            // most six attempts in all, each 300 ms plus request time apart.
                            if (reTryTimes < 5)
                            {
                                reTryTimes++;
                                getStateInfo();
                            }
                        }
                    }.execute();

                }


            }
        }, 300);

    }


    /**
     * 获取相机 模式
     * @param mediaMode
     */
    @Override
    public void getStateInfoWithUpdate(final MediaMode mediaMode)
    {
        // Same delayed, flag-guarded and retried request as getStateInfo, but it stores the
        // caller's mediaMode instead of the one the camera reports.
        if (applicationState.getCameraProductType() == CameraProduct.UNKNOWN || applicationState
                .getProductType() == IxtetoProductType.UNKNOWN)
        {
            return;
        }

        //延时
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (applicationState.getReTryTimes() == 0)
                {
                    applicationState.setReTryTimes(1);

                    new IOUiRunnable<BaseStateInfo>()
                    {

                        @Override
                        protected Observable<BaseStateInfo> generateObservable()
                        {
                            return mRxIxtetoBaseCamera.getStateInfo();
                        }

                        @Override
                        public void onNext(@NonNull final BaseStateInfo baseStateInfo)
                        {
                            reTryTimes = 0;
                            applicationState.setReTryTimes(0);
                            // The passed mode wins over baseStateInfo.getMediaMode(), and retries
                            // pass the same mode on.
                            applicationState.setMediaMode(mediaMode);
                            applicationState.setSDCardState(baseStateInfo.getSDCardState());
                            getSettingData(baseStateInfo);
                        }

                        @Override
                        public void onError(@NonNull Throwable throwable)
                        {
                            super.onError(throwable);
                            IxtetoLog.e(TAG, "getStateInfo onError:" + throwable.getMessage());
                            applicationState.setReTryTimes(0);
                            // Shares the failure counter with getStateInfo, so failures from both
                            // paths count against the same limit of 5.
                            if (reTryTimes < 5)
                            {
                                reTryTimes++;
                                getStateInfoWithUpdate(mediaMode);
                            }
                        }
                    }.execute();

                }
            }
        }, 300);

    }

    /**
     * 语言环境发生改变时 isLanguageChange 为 true
     * @param cameraProduce
     * @param isLanguageChange
     */
    public void initCameraSettingData(CameraProduct cameraProduce, boolean isLanguageChange)
    {

        //获取相机设置 Ui
        CameraPresenter.CameraModesUi cameraModesUi = findCameraModesUi();

        //获取相机当前媒体模式
        MediaMode mediaMode = applicationState.getMediaMode();

        // In video mode the cached list is rebuilt when it is empty, its first item is not
        // CAMERA_PIV, that item has an empty parameter, or the language changed. The size check
        // comes first so get(0) is never reached on an empty list.
        if (mediaMode == MediaMode.VIDEO)
        {
            //判断语言环境 或 切换视频或者拍照
            if (mCameraStateManager.getCameraModesData().size() == 0 ||
              //第一个参数名称 != 第一个参数配置名称 ||
              !TextUtils.equals(mCameraStateManager.getCameraModesData().get(0).getItem(), CameraCmdModeEnum.CAMERA_PIV.value())||
              //第一个参数的值为空
              TextUtils.isEmpty(mCameraStateManager.getCameraModesData().get(0).getParameter()) ||
              isLanguageChange)
            {
                //视频参数设置
                List<CameraSettingData> data = CameraSettingUtil.getCameraVideoSetting();
                //更新缓存
                mCameraStateManager.setCameraModesData(data);
                //更新界面UI
                notifyUI(cameraModesUi, data, -1);
                //获取最新数据
                getStateInfo();
            }
        } else
        {
            // This if has no braces, so the whole photo-list check below is its body. In UNKNOWN
            // mode no rebuild happens, but the final adjust and notify still run.
            if (mediaMode != MediaMode.UNKNOWN)

                if (mCameraStateManager.getCameraModesData().size() == 0 ||
                        //第一个参数名称 != 第一个参数配置名称 ||
                        !TextUtils.equals(mCameraStateManager.getCameraModesData().get(0).getItem(), CameraCmdModeEnum.PHOTO_SIZE.value())||
                        //第一个参数的值为空
                        TextUtils.isEmpty(mCameraStateManager.getCameraModesData().get(0).getParameter()) ||
                        isLanguageChange)
                {
                    //拍照相机参数设置
                    List<CameraSettingData> data = CameraSettingUtil.getCameraPhotoSetting();
                    mCameraStateManager.setCameraModesData(data);
                    notifyUI(cameraModesUi, data, -1);
                    // After a rebuild the default list is shown at once, and a fresh state read is
                    // requested so getSettingData can fill in the camera's real values.
                    getStateInfo();
                }
        }
        //拍照和录像相同的不作改动
        updatePhotoOrVideoNotAdjustItem();

        // Runs on every call, rebuilt or not, so the UI always gets the list after the subclass's
        // shared-item adjustments.
        notifyUI(cameraModesUi, mCameraStateManager.getCameraModesData(), -1);
    }

    //拍照和录像相同的不作改动
    public abstract void updatePhotoOrVideoNotAdjustItem();

    /**
     * Null-safe bridge to the modes UI; currentIndex -1 is passed when the whole list changed
     * rather than one row.
     */
    private void notifyUI(CameraPresenter.CameraModesUi cameraModesUi, List<CameraSettingData> dataList, int currentIndex)
    {
        if (cameraModesUi != null)
        {
            cameraModesUi.notifyModesUi(dataList, currentIndex);
        }
    }

    /**
     * Applies one setting change to the cached list and refreshes the modes UI at that row. Only
     * DIGITAL_ZOOM with an Integer and CAMERA_PIV with a Boolean are handled; other pairs are
     * ignored.
     */
    public void notifyItemDataChange(CameraCmdModeEnum cameraCmdModeEnum, Object objdata)
    {

        // The zoom scale is stored in applicationState even when the settings list is empty or has
        // no matching option.
        if (cameraCmdModeEnum == CameraCmdModeEnum.DIGITAL_ZOOM && objdata instanceof Integer)
        {
            int value = (int) objdata;

            applicationState.setDigitalZoomScale(value);

            List<CameraSettingData> dataList = mCameraStateManager.getCameraModesData();

            if (dataList.size() == 0)
            {
                return;
            }

            for (CameraSettingData cameraSettingData : dataList)
            {
                if (CameraCmdModeEnum.find(cameraSettingData.getItem()) == CameraCmdModeEnum.DIGITAL_ZOOM)
                {
                    // indexOf uses equals, so this is the position of the first entry equal to the
                    // matched one.
                    int index = dataList.indexOf(cameraSettingData);

                    List<CameraSettingData> data = CameraSettingUtil.getDigitalZoom();

                    for (CameraSettingData settingData : data)
                    {
                        // Options are matched by their string parameter: value 2 becomes "2" and
                        // must equal an option's parameter. If no option matches, the row and the
                        // UI are left unchanged.
                        if (TextUtils.equals(settingData.getParameter(), value + ""))
                        {
                            dataList.get(index).setParameter(value + "");

                            dataList.get(index).setParameterUiStr(settingData.getParameterUiStr());

                            CameraPresenter.CameraModesUi cameraModesUi = findCameraModesUi();

                            notifyUI(cameraModesUi, dataList, index);

                            break;
                        }
                    }
                    // Only the first DIGITAL_ZOOM row is updated, whether or not an option
                    // matched.
                    break;
                }

            }

        } else if (cameraCmdModeEnum == CameraCmdModeEnum.CAMERA_PIV && objdata instanceof Boolean)
        {
            // The Boolean selects the encoding label shown as the CAMERA_PIV row's parent text:
            // true gives the H265 value and false gives the H264 value.
            boolean isH265 = (boolean) objdata;

            List<CameraSettingData> cameraModesData = mCameraStateManager.getCameraModesData();

            if (cameraModesData.size() == 0)
            {
                return;
            }

            for (CameraSettingData cameraSettingData : cameraModesData)
            {
                if (CameraCmdModeEnum.find(cameraSettingData.getItem()) == CameraCmdModeEnum.CAMERA_PIV)
                {

                    int currentIndex = cameraModesData.indexOf(cameraSettingData);

                    // Only the parent UI string changes; the row's own parameter is left as it
                    // was.
                    cameraModesData.get(currentIndex).setParentParameterUiStr(isH265 ? VideoEncodeFormat.H265
                            .getValue() : VideoEncodeFormat.H264.getValue());

                    CameraPresenter.CameraModesUi cameraModesUi = findCameraModesUi();

                    notifyUI(cameraModesUi, cameraModesData, currentIndex);

                    break;

                }
            }
        }
    }

    @Override
    public <T> void notifyCameraInfo(T eInfo)
    {
    }

    /**
     * Triggers a capture. A true reply changes no state here; state changes presumably arrive by
     * another path.
     */
    @Override
    public void startTakePhoto()
    {
        new IOUiRunnable<Boolean>()
        {
            @Override
            protected Observable<Boolean> generateObservable()
            {
                return mRxIxtetoBaseCamera.startTakePhoto();
            }

            @Override
            public void onNext(@NonNull final Boolean isSuccess)
            {
                super.onNext(isSuccess);
            }

            // Errors are told apart only by comparing the message text with the SD card error
            // descriptions. The full and write-protected cases each show a warning toast, and any
            // other error shows nothing.
            @Override
            public void onError(@NonNull Throwable throwable)
            {
                // 判断sdcard的错误状态
                if (Objects.equals(throwable.getMessage(), IxtetoError.CAMERA_SDCARD_STATE_CARD_FULL.getDescription()))
                {

                    PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.camera_sdcard_full), ToastBeanIcon.ICON_WARN);
                } else if (Objects.equals(throwable.getMessage(), IxtetoError.CAMERA_SDCARD_STATE_CARD_PROTECT.getDescription()))
                {
                    PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.camera_sdcard_protect), ToastBeanIcon.ICON_WARN);
                }
            }
        }.execute();
    }

    /**
     * Stops photo capture, which the method name ties to timelapse shooting.
     */
    @Override
    public void stopTimelapse()
    {
        new IOUiRunnable<Boolean>()
        {

            @Override
            protected Observable<Boolean> generateObservable()
            {
                return mRxIxtetoBaseCamera.stopTakePhoto();
            }


            @Override
            public void onNext(@NonNull final Boolean isSuccess)
            {
                super.onNext(isSuccess);

                if (isSuccess)
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });
                }
            }
        }.execute();
    }


    /**
     * Acts as a record toggle driven by the cached work state: RECORD or RECORD_PHOTO_TAKING
     * stops, IDLE starts, and any other state does nothing.
     */
    @Override
    public void performRecordVideo()
    {
        // The switch reads applicationState, so it is only as current as the last work-state
        // update.
        switch (applicationState.getWorkState())
        {
            case RECORD:

            case RECORD_PHOTO_TAKING:

                new IOUiRunnable<Boolean>()
                {
                    @Override
                    protected Observable<Boolean> generateObservable()
                    {
                        return mRxIxtetoBaseCamera.stopRecordVideo();
                    }

                    @Override
                    public void onNext(@NonNull final Boolean isSuccess)
                    {
                        if (isSuccess)
                        {
                            for (CameraPresenter.CameraUi ui : mUnmodifiableUis)
                            {
                                if (ui instanceof CameraPresenter.CameraPhotoVideoUi)
                                {
                                    ((CameraPresenter.CameraPhotoVideoUi) ui).showRecordStopSavingUi();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable)
                    {
                        super.onError(throwable);
                    }
                }.execute();
                break;

            // From IDLE a start request is sent; on success the UI is told only when the app is in
            // video mode.
            case IDLE:
                new IOUiRunnable<Boolean>()
                {
                    @Override
                    protected Observable<Boolean> generateObservable()
                    {
                        return mRxIxtetoBaseCamera.startRecordVideo();
                    }

                    @Override
                    public void onNext(@NonNull final Boolean isSuccess)
                    {
                        // updateMediaStatus(RECORD_START) is evaluated inside the loop, so it is
                        // called once for each photo/video UI found.
                        if (isSuccess && applicationState.getMediaMode() == MediaMode.VIDEO)
                        {
                            for (CameraPresenter.CameraUi ui : mUnmodifiableUis)
                            {
                                if (ui instanceof CameraPresenter.CameraPhotoVideoUi)
                                {
                                    ((CameraPresenter.CameraPhotoVideoUi) ui).notifyMediaStatus(mCameraStateManager.updateMediaStatus(MediaStatus
                                            .RECORD_START), null, false, mCameraStateManager.isRecordLeftTimeShow());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // 判断sdcard的错误状态
                        if (Objects.equals(e.getMessage(), IxtetoError.CAMERA_SDCARD_STATE_CARD_FULL.getDescription()))
                        {
                            PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.camera_sdcard_full), ToastBeanIcon.ICON_WARN);
                        } else if (Objects.equals(e.getMessage(), IxtetoError.CAMERA_SDCARD_STATE_CARD_PROTECT.getDescription()))
                        {
                            PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.camera_sdcard_protect), ToastBeanIcon.ICON_WARN);
                        } else
                        {
                            // For errors other than the SD card ones, the UI is reset to the
                            // stopped status only if the cached state is still IDLE.
                            if (applicationState.getWorkState() == WorkState.IDLE)
                            {
                                for (CameraPresenter.CameraUi ui : mUnmodifiableUis)
                                {
                                    if (ui instanceof CameraPresenter.CameraPhotoVideoUi)
                                    {
                                        ((CameraPresenter.CameraPhotoVideoUi) ui).notifyMediaStatus(mCameraStateManager.updateMediaStatus(MediaStatus
                                                .RECORD_STOP), null, false, mCameraStateManager.isRecordLeftTimeShow());
                                    }
                                }
                            }
                        }

                    }
                }.execute();
                break;

            default:

                break;
        }

    }


    /**
     * Formats the SD card and reports the outcome with a success or failure toast; a false reply
     * and an error both count as failure.
     */
    @Override
    public void startFormatSdCard()
    {
        new IOUiRunnable<Boolean>()
        {
            @Override
            protected Observable<Boolean> generateObservable()
            {
                return mRxIxtetoBaseCamera.formatSDCard();
            }

            @Override
            public void onNext(@NonNull final Boolean isSuccess)
            {
                if (isSuccess)
                {
                    // The stored image path is cleared after a successful format.
                    applicationState.setImagePath(null);
                    PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.camera_dialog_format_succeed), ToastBeanIcon.ICON_SUCCESS);
                } else
                {
                    PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.camera_dialog_format_failed), ToastBeanIcon.ICON_FAIL);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable)
            {
                PresenterManager.instance().showToast(ResourcesUtils.getString(R.string.camera_dialog_format_failed), ToastBeanIcon.ICON_FAIL);
            }
        }.execute();
    }


    @Override
    public void init(BaseProduct baseProduct)
    {

    }

    /**
     * Stores the controller for use by this reducer.
     */
    @Override
    public void initRemoteController(IxtetoRemoteController remoteController)
    {
        this.remoteController = remoteController;
    }

    public void onResume()
    {

    }

    public void onPause()
    {

    }

    @Override
    public void destroy()
    {

    }

    /**
     * Finds the position of the first cached setting whose item maps to modeEnum. With no match it
     * returns 0, so callers then work on the first entry of the list.
     */
    protected int getModesIndex(CameraCmdModeEnum modeEnum)
    {
        List<CameraSettingData> dataList = mCameraStateManager.getCameraModesData();
        for (CameraSettingData cameraSettingData : dataList)
        {
            if (CameraCmdModeEnum.find(cameraSettingData.getItem()) == modeEnum)
            {
                return dataList.indexOf(cameraSettingData);
            }
        }
        return 0;
    }

    /**
     * Compares the reported ISO, shutter and EV with the cached rows and updates only those that
     * changed. Values are edited on the calling thread, and each UI refresh is posted to the main
     * thread for its own row.
     */
    protected void notifyExposureInfo(String iso, String ss, String ev)
    {
        // An empty list skips everything, which keeps the get(...) calls below from indexing an
        // empty list.
        if (mCameraStateManager.getCameraModesData().size() != 0)
        {
            final CameraSettingData isoData = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum
                    .CAMERA_ISO));
            if (!TextUtils.equals(isoData.getParameter(), iso))
            {
                isoData.setParameter(iso);
                isoData.setParameterUiStr(iso);
                // The refresh looks up the UI and the row index again when it runs, so it reflects
                // the list as it is at that moment.
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        CameraPresenter.CameraModesUi cameraModesUi = findCameraModesUi();
                        notifyUI(cameraModesUi, mCameraStateManager.getCameraModesData(), getModesIndex(CameraCmdModeEnum
                                .CAMERA_ISO));
                    }
                });
            }

            final CameraSettingData shutterData = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum
                    .CAMERA_SHUTTER));
            if (!TextUtils.equals(shutterData.getParameter(), ss))
            {
                shutterData.setParameter(ss);

                // Shutter text is stored raw as the parameter, and a display form is built for the
                // UI. Any "s" in it means the last character is dropped and a double quote is
                // added: "2s" becomes 2". Otherwise it is shown as a fraction: "250" becomes
                // 1/250.
                String value;
                if (ss.contains("s"))
                {
                    value = ss.substring(0, ss.length() - 1) + "\"";
                } else
                {
                    value = "1/" + ss;
                }
                shutterData.setParameterUiStr(value);
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        CameraPresenter.CameraModesUi cameraModesUi = findCameraModesUi();
                        notifyUI(cameraModesUi, mCameraStateManager.getCameraModesData(), getModesIndex(CameraCmdModeEnum
                                .CAMERA_SHUTTER));
                    }
                });
            }

            // EV is handled like ISO: the raw value is used both as the parameter and as the
            // display text.
            final CameraSettingData evData = mCameraStateManager.getCameraModesData().get(getModesIndex(CameraCmdModeEnum
                    .CAMERA_EV));
            if (!TextUtils.equals(evData.getParameter(), ev))
            {
                evData.setParameter(ev);
                evData.setParameterUiStr(ev);
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        CameraPresenter.CameraModesUi cameraModesUi = findCameraModesUi();
                        notifyUI(cameraModesUi, mCameraStateManager.getCameraModesData(), getModesIndex(CameraCmdModeEnum
                                .CAMERA_EV));
                    }
                });
            }

        }

    }

    @Override
    public void getTrackingCameraPara()
    {
    }

    //--------------------- timeLapse and VideoRecord stop and switchToTimeLapse-----------------------------

    public void stopTimelapseWithSwitchToTimelapse(final PhotoTimelapseInterval photoTimelapseInterval)
    {
        // Stops the photo capture; if the reply is true, it marks the cached state IDLE and, 200
        // ms later, switches to timelapse with the given interval.
        new IOUiRunnable<Boolean>()
        {

            @Override
            protected Observable<Boolean> generateObservable()
            {
                return mRxIxtetoBaseCamera.stopTakePhoto();
            }


            @Override
            public void onNext(@NonNull final Boolean isSuccess)
            {
                super.onNext(isSuccess);

                if (isSuccess)
                {
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });

                    // IDLE is set locally right away instead of waiting for a work-state read, so
                    // later logic sees the camera as stopped.
                    applicationState.setWorkState(WorkState.IDLE);

                    // The 200 ms gap separates the stop from the mode-switch commands.
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            switchMediaModeToTimelapse(photoTimelapseInterval);
                        }
                    }, 200);
                }
            }
        }.execute();
    }


    /**
     * Only acts while recording: it stops the video, shows the saving UI, marks the state IDLE and
     * switches to timelapse 200 ms later. In any other work state it does nothing.
     */
    public void stopVideoWithSwitchToTimelapse(final PhotoTimelapseInterval photoTimelapseInterval)
    {
        // Unlike performRecordVideo, the IDLE case is not handled here, so nothing starts and
        // nothing is switched.
        switch (applicationState.getWorkState())
        {
            case RECORD:

            case RECORD_PHOTO_TAKING:

                new IOUiRunnable<Boolean>()
                {
                    @Override
                    protected Observable<Boolean> generateObservable()
                    {
                        return mRxIxtetoBaseCamera.stopRecordVideo();
                    }

                    @Override
                    public void onNext(@NonNull final Boolean isSuccess)
                    {
                        if (isSuccess)
                        {
                            for (CameraPresenter.CameraUi ui : mUnmodifiableUis)
                            {
                                if (ui instanceof CameraPresenter.CameraPhotoVideoUi)
                                {
                                    ((CameraPresenter.CameraPhotoVideoUi) ui).showRecordStopSavingUi();
                                }
                            }


                            // Set before the delayed switch, so the cached state already reads
                            // IDLE when switchMediaModeToTimelapse runs.
                            applicationState.setWorkState(WorkState.IDLE);

                            mHandler.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    switchMediaModeToTimelapse(photoTimelapseInterval);
                                }
                            }, 200);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable)
                    {
                        super.onError(throwable);
                    }
                }.execute();

                break;

            default:

                break;
        }
    }

    /**
     * Only runs for the RxIxtetoXB015 wrapper. It sends the timelapse media mode if needed, then
     * forces auto exposure and JPEG if needed, and 500 ms later sends the interval. Each step
     * builds a new command reducer and passes it ixtetoCamera.
     */
    public void switchMediaModeToTimelapse(final PhotoTimelapseInterval photoTimelapseInterval)
    {
        if (mRxIxtetoBaseCamera instanceof RxIxtetoXB015)
        {
            MediaMode value = applicationState.getMediaMode();

            // The mode command is skipped when the cached mode is already TIMELAPSE, and is sent
            // even if the interval check below returns early.
            if (value != MediaMode.TIMELAPSE)
            {
                // Marks the next mode notification as coming from this automatic flow; the
                // interval step sets the flag again before its own command.
                mCameraStateManager.setFromWaypointNotify(true);
                PhotoModeCmdReducer reducer = new PhotoModeCmdReducer(mCameraStateManager, mUnmodifiableUis, applicationState);

                CameraCmdData<CameraCmdModeEnum, MediaMode> data = new CameraCmdData<>();

                data.setType(CameraCmdModeEnum.PHOTO_MODE);

                data.setValue(MediaMode.TIMELAPSE);

                reducer.sendCameraCmd(ixtetoCamera, data);
            }

            //set timeLapse item

            if (photoTimelapseInterval == PhotoTimelapseInterval.UNKNOWN || photoTimelapseInterval == PhotoTimelapseInterval
                    .find(mCameraStateManager.getTimeCount()))
            {
                // No further commands are sent when the interval is UNKNOWN or equals the one
                // already cached, found by looking up getTimeCount in PhotoTimelapseInterval.
                return;
            }

            // Auto exposure is forced when another exposure mode is cached, so it is sent before
            // the interval.
            if (applicationState.getExposureMode() != ExposureMode.Auto)
            {
                CameraExposureModeCmdReducer exposureModeReducer = new CameraExposureModeCmdReducer(mCameraStateManager, mUnmodifiableUis, applicationState);

                CameraCmdData<CameraCmdModeEnum, ExposureMode> cmdData = new CameraCmdData<>();

                cmdData.setType(CameraCmdModeEnum.CAMERA_EXPOSURE_MODE);

                cmdData.setValue(ExposureMode.Auto);

                exposureModeReducer.sendCameraCmd(ixtetoCamera, cmdData);

            }

            // Likewise JPEG is forced when another photo format is cached.
            if (applicationState.getPhotoFormat() != PhotoFormat.JPEG)
            {
                PhotoFormatCmdReducer formatCmdReducer = new PhotoFormatCmdReducer(mCameraStateManager, mUnmodifiableUis, applicationState);

                CameraCmdData<CameraCmdModeEnum, PhotoFormat> cmdData = new CameraCmdData<>();

                cmdData.setType(CameraCmdModeEnum.PHOTO_FORMAT);

                cmdData.setValue(PhotoFormat.JPEG);

                formatCmdReducer.sendCameraCmd(ixtetoCamera, cmdData);
            }

            // The interval command is sent 500 ms after the mode, exposure and format commands, on
            // the main thread.
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mCameraStateManager.setFromWaypointNotify(true);
                    PhotoTimelapseCmdReducer photoIntervalReducer = new PhotoTimelapseCmdReducer(mCameraStateManager, mUnmodifiableUis,
                            applicationState);
                    CameraCmdData<CameraCmdModeEnum, PhotoTimelapseInterval> intervalData = new CameraCmdData<>();
                    intervalData.setType(CameraCmdModeEnum.PHOTO_TIMELAPSE);
                    intervalData.setValue(photoTimelapseInterval);
                    photoIntervalReducer.sendCameraCmd(ixtetoCamera, intervalData);
                }
            }, 500);
        }
    }

    /**
     * Called with each successful state-info reply; the subclass fills the settings data from it.
     */
    abstract public void getSettingData(BaseStateInfo baseStateInfo);

    /**
     * Subclass hook that prepares the command mode for the given setting.
     */
    abstract public void initCameraCmdMode(CameraCmdModeEnum cameraModesEnum);

    /**
     * Returns the command reducer that handles the given setting for this product.
     */
    abstract public ICmdReducer switchCameraSettingMode(CameraCmdModeEnum modeEnum);

    /**
     * Subclass hook that changes the camera's media mode.
     */
    abstract public void switchMediaMode();
}
