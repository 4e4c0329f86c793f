/*
 * Runs the general camera settings actions and reports each result to the settings screen. Most
 * camera actions build an IOUiRunnable whose generateObservable makes one call on the bound
 * camera, and whose onNext and onError pass the outcome to the first CameraGeneralUi found in the
 * shared UI set. initReducer must run before the camera actions, because it binds the product and
 * camera objects they read. The subtitle (Ass), anti-flicker and encode-format actions act only
 * for XB015 products and cast the camera to IxtetoXB015. A successful SD-card format clears the
 * image path in ApplicationState and sends a thumbnail-reset notification, and a successful
 * encode-format change is also stored there.
 */
package com.ixteto.modelblib.lib.domain.model.camera.reducer;

import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.media.AntiFlicker;
import com.ixteto.common.camera.media.VideoEncodeFormat;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.lib.presenter.camera.CameraPresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.sdk.camera.IxtetoXB015;
import com.ixteto.sdk.camera.rx.RxIxtetoBaseCamera;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.util.log.IxtetoLog;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.Iterator;
import java.util.Set;

/**
 * Meets RecyclableReducer through init and destroy, which only record the BaseProduct, and
 * ICameraGeneralReducer through the camera actions below.
 */
public class CameraGeneralReducer implements RecyclableReducer<BaseProduct>, ICameraGeneralReducer {


    //region Field
    private final Set<CameraPresenter.CameraUi> uis;//UI管理
    /**
     * Shared state: formatSdCard clears its image path and setVideoEncodeFormat stores the
     * confirmed format in it.
     */
    private final ApplicationState applicationState; // 状态管理者

    private BaseProduct product;
    /**
     * Bound by initReducer; its cameraProduct field decides whether the XB015-only actions run.
     */
    private IxtetoCameraProduct ixtetoCameraProduct;

    /**
     * Raw camera from the product; each XB015 action casts it to IxtetoXB015 and calls toRx()
     * again for that one request.
     */
    private IxtetoBaseCamera ixtetoBaseCamera;
    /**
     * Rx wrapper created once in initReducer and used by reset, SD-card format and version
     * queries.
     */
    private RxIxtetoBaseCamera mRxIxtetoBaseCamera;
    //endregion

    //region Constructor

    public CameraGeneralReducer(Set<CameraPresenter.CameraUi> uis, ApplicationState applicationState) {
        // The set is kept by reference, so findUi also sees UIs that the caller adds or removes
        // later.
        this.uis = uis;
        this.applicationState = applicationState;
    }
    //endregion

    public void initReducer(IxtetoCameraProduct ixtetoCameraProduct) {
        // A null camera leaves mRxIxtetoBaseCamera as it was, null if never bound. resetSetting and
        // formatSdCard use it without a null check, so they need a bound camera.
        this.ixtetoCameraProduct = ixtetoCameraProduct;
        // The product itself is read without a null check, so a null argument fails here.
        this.ixtetoBaseCamera = ixtetoCameraProduct.ixtetoBaseCamera;
        if (ixtetoBaseCamera != null) {
            this.mRxIxtetoBaseCamera = ixtetoBaseCamera.toRx();
        }
    }

    public void resetSetting() {
        // There is no onNext override, so the reset result is never shown to the UI; errors are
        // only logged.
        new IOUiRunnable<Boolean>() {

            @Override
            protected Observable<Boolean> generateObservable() {
                return mRxIxtetoBaseCamera.resetDefaults();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    IxtetoLog.e("CYK", "resetSetting    onError   " + e.getMessage());
            }
        }.execute();
    }

    public void formatSdCard() {
        new IOUiRunnable<Boolean>() {

            @Override
            protected Observable<Boolean> generateObservable() {
                return mRxIxtetoBaseCamera.formatSDCard();
            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {

                // True gives the success toast and false the failure toast; with no UI registered
                // there is no toast, but the state steps below still run.
                CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
                if(cameraGeneralUi != null){
                    if(aBoolean){
                        cameraGeneralUi.showToast(ResourcesUtils.getString(R.string.camera_general_setting_format_sdcard_success_text));
                    } else {
                        cameraGeneralUi.showToast(ResourcesUtils.getString(R.string.camera_general_setting_format_sdcard_fail_text));
                    }

                }

                // Only on success is the stored image path set to null and a
                // CAMERA_RESET_DEFAULT_THUMBNAIL notification sent with a null payload.
                if(aBoolean){
                    applicationState.setImagePath(null);
                    PresenterManager.instance().notification(NotificationType.CAMERA_RESET_DEFAULT_THUMBNAIL,null);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // An error shows the same failure toast as a false result but leaves the image
                // path and thumbnail alone.
                CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
                if(cameraGeneralUi != null) {
                    cameraGeneralUi.showToast(ResourcesUtils.getString(R.string.camera_general_setting_format_sdcard_fail_text));
                }
            }
        }.execute();

    }

    /**
     * Makes no camera request; it only passes the caller's string to the UI.
     */
    public void getModel(String modle) {
        IxtetoLog.e("CYK","CameraGeneralReducer.getModel");
        CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
        if (cameraGeneralUi != null) {
            cameraGeneralUi.updateModel(modle);
        }
    }

    public void getCameraVersion() {
        // Does nothing until initReducer has bound a non-null camera.
        if (mRxIxtetoBaseCamera != null) {
            new IOUiRunnable<String>() {
                @Override
                protected Observable<String> generateObservable() {
                    return mRxIxtetoBaseCamera.getVersion();
                }

                @Override
                public void onNext(@NonNull String s) {
                    CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
                    if (cameraGeneralUi != null) {
                        cameraGeneralUi.updateCameraVersion(s);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    IxtetoLog.e("CYK", "getCameraVersion    onError   " + e.getMessage());
                }
            }.execute();
        }
    }

    public void getAssState() {

        // Runs only for XB015 products; for a null product or any other product nothing is
        // requested and the UI keeps its current value.
        if (ixtetoCameraProduct != null) {
            if (ixtetoCameraProduct != null && ixtetoCameraProduct.cameraProduct != null
                    && ixtetoCameraProduct.cameraProduct.equals(CameraProduct.XB015)) {
                IxtetoLog.e("CYK", "CameraGeneralReducer.getAssState");
                new IOUiRunnable<Boolean>() {
                    @Override
                    protected Observable<Boolean> generateObservable() {
                        // The cast is valid because the product check above matched XB015.
                        return ((IxtetoXB015) ixtetoBaseCamera).toRx().isSubtitleEnable();
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        IxtetoLog.e("CYK", "CameraGeneralReducer.getAssState.onNext:" + aBoolean);
                        CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
                        if (cameraGeneralUi != null) {
                            cameraGeneralUi.updateAssState(aBoolean);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            IxtetoLog.e("CYK", "getAssState    onError   " + e.getMessage());
                    }
                }.execute();
            }
        }
    }


    public void setAssState(final boolean vedioAssState) {

        // There is no null check here, unlike getAssState, so ixtetoCameraProduct and its
        // cameraProduct must already be set.
        if (ixtetoCameraProduct.cameraProduct.equals(CameraProduct.XB015)) {
            IxtetoLog.e("CYK", "CameraGeneralReducer.setAssState:" + vedioAssState);
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((IxtetoXB015) ixtetoBaseCamera).toRx().setVideoSubtitleEnable(vedioAssState);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    IxtetoLog.e("CYK", "CameraGeneralReducer.setAssState.onNext:" + aBoolean);
                    super.onNext(aBoolean);
                    // The UI ends up showing the value the camera reports. For example, a request
                    // for true that returns false shows !true, which is false, while a true result
                    // shows the requested value.
                    if (aBoolean) {
                        CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
                        if (cameraGeneralUi != null) {
                            cameraGeneralUi.updateAssState(vedioAssState);
                        }
                    } else {
                        CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
                        if (cameraGeneralUi != null) {
                            cameraGeneralUi.updateAssState(!vedioAssState);
                        }
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
                    if (cameraGeneralUi != null) {
                        // An error also rolls the switch back to the opposite of the request, just
                        // like a false result.
                        cameraGeneralUi.updateAssState(!vedioAssState);
                    }
                }
            }.execute();

        }

    }


    public void getAntiFlicker() {
        // ixtetoCameraProduct and its cameraProduct are read without checks here and in the
        // setters below, so initReducer must have bound a product whose cameraProduct is set.
        if (ixtetoCameraProduct.cameraProduct.equals(CameraProduct.XB015)) {
            new IOUiRunnable<AntiFlicker>() {
                @Override
                protected Observable<AntiFlicker> generateObservable() {
                    return ((IxtetoXB015) ixtetoBaseCamera).toRx().getAntiFlicker();
                }

                @Override
                public void onNext(@NonNull AntiFlicker antiFlicker) {
                    super.onNext(antiFlicker);
                    IxtetoLog.e("CYK", "CameraGeneralReducer.getAntiFlicker:" + antiFlicker.value20());
                    CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
                    if (cameraGeneralUi != null) {
                        // The UI receives antiFlicker.value20(), not the AntiFlicker object
                        // itself.
                        cameraGeneralUi.updateAntiFlicker(antiFlicker.value20());
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    IxtetoLog.e("CYK", "CameraGeneralReducer.getAntiFlicker:error:" + e.getMessage());
                }
            }.execute();
        }
    }

    public void setAntiFlicker(final AntiFlicker antiFlicker) {
        // The UI is looked up once before sending. If none is registered, the command is never
        // sent; otherwise both callbacks reuse this non-null reference.
        final CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();

        if (cameraGeneralUi != null && ixtetoCameraProduct.cameraProduct.equals(CameraProduct.XB015)) {
            new IOUiRunnable<Boolean>() {

                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((IxtetoXB015) ixtetoBaseCamera).toRx().setAntiFlicker(antiFlicker);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    super.onNext(aBoolean);
                    IxtetoLog.e("CYK", "CameraGeneralReducer.setAntiFlicker:" + antiFlicker.value20() + ":boolean:" + aBoolean);
                    // On true the UI shows the requested value. On false or an error, a
                    // setting-failed toast appears and the displayed value stays unchanged.
                    if (aBoolean) {
                        cameraGeneralUi.updateAntiFlicker(antiFlicker.value20());
                    } else {
                        cameraGeneralUi.showToast(ResourcesUtils.getString(R.string.camera_para_setting_defeat));
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    cameraGeneralUi.showToast(ResourcesUtils.getString(R.string.camera_para_setting_defeat));
                    IxtetoLog.e("CYK", "CameraGeneralReducer.setAntiFlicker:error:" + e.getMessage());
                }
            }.execute();

        }
    }


    public void getVideoEncodeFormat() {
        if (ixtetoCameraProduct.cameraProduct.equals(CameraProduct.XB015)) {
            new IOUiRunnable<VideoEncodeFormat>() {
                @Override
                protected Observable<VideoEncodeFormat> generateObservable() {
                    return ((IxtetoXB015) ixtetoBaseCamera).toRx().getVideoEncodeFormat();
                }


                @Override
                public void onNext(@NonNull VideoEncodeFormat videoEncodeFormat) {
                    super.onNext(videoEncodeFormat);
                    IxtetoLog.e("CYK", "CameraGeneralReducer.getVideoEncodeFormat:" + videoEncodeFormat.getValue());
                    CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
                    if (cameraGeneralUi != null) {
                        cameraGeneralUi.updateVideoEncodeFormat(videoEncodeFormat.getValue());
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    IxtetoLog.e("CYK", "CameraGeneralReducer.getVideoEncodeFormat:error:" + e.getMessage());
                }
            }.execute();
        }
    }

    public void setVideoEncodeFormat(final VideoEncodeFormat videoEncodeFormat) {

        final CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
        // As in setAntiFlicker, the command is sent only when a UI is registered, and the
        // callbacks use the UI captured above.
        if (cameraGeneralUi != null && ixtetoCameraProduct.cameraProduct.equals(CameraProduct.XB015)) {
            new IOUiRunnable<Boolean>() {

                @Override
                protected Observable<Boolean> generateObservable() {
                    return ((IxtetoXB015) ixtetoBaseCamera).toRx().setVideoEncodeFormat(videoEncodeFormat);
                }


                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    super.onNext(aBoolean);
                    IxtetoLog.e("CYK", "CameraGeneralReducer.setVideoEncodeFormat:" + videoEncodeFormat.getValue() + ":boolean:" + aBoolean);
                    if (aBoolean) {
                        // Only a confirmed change is written to ApplicationState, before the UI
                        // update, so the shared state and the display agree.
                        applicationState.setEncodingFormat(videoEncodeFormat);
                        cameraGeneralUi.updateVideoEncodeFormat(videoEncodeFormat.getValue());
                    } else {
                        cameraGeneralUi.showToast(ResourcesUtils.getString(R.string.camera_para_setting_defeat));
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                    cameraGeneralUi.showToast(ResourcesUtils.getString(R.string.camera_para_setting_defeat));
                    IxtetoLog.e("CYK", "CameraGeneralReducer.setVideoEncodeFormat:error:" + e.getMessage());
                }
            }.execute();
        }
    }


    /**
     * Makes no camera call; it only forwards the state-change notice to the UI.
     */
    public void cameraStateChange() {
        CameraPresenter.CameraGeneralUi cameraGeneralUi = findUi();
        if (cameraGeneralUi != null) {
            cameraGeneralUi.cameraStateChange();
        }
    }

    @Override
    public void init(BaseProduct product) {
        // Only records the product; the camera is bound in initReducer, not here.
        this.product = product;
    }

    @Override
    public void destroy() {

    }

    /**
     * Returns the first CameraGeneralUi in the set's iteration order, or null if there is none;
     * every caller checks for null. Most callbacks look the UI up again when the result arrives,
     * so a UI registered after the request can still receive it.
     */
    private CameraPresenter.CameraGeneralUi findUi() {
        CameraPresenter.CameraGeneralUi cameraGeneralUi = null;
        Iterator<CameraPresenter.CameraUi> iterator = uis.iterator();
        while (iterator.hasNext()) {
            CameraPresenter.CameraUi ui = iterator.next();
            if (ui instanceof CameraPresenter.CameraGeneralUi) {
                cameraGeneralUi = (CameraPresenter.CameraGeneralUi) ui;
                break;
            }
        }
        return cameraGeneralUi;
    }
}
