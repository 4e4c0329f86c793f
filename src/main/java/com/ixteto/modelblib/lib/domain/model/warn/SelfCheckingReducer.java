/*
 * Runs the pre-flight self-check actions behind the warning screen: SD card free space and
 * formatting, remote controller stick mode, and compass calibration. init takes the remote
 * controller and flight controller from the product, and setCameraProduct supplies the camera.
 * Each action does nothing while its dependency is missing. Results are written to the
 * WarnStateEvoManager and/or ApplicationState and sent to every SelfCheckingUi in the shared set.
 * Compass calibration retries itself on failure using the reTryCount field. Callback results that
 * may arrive off the main thread are posted through a main-looper Handler.
 */
package com.ixteto.modelblib.lib.domain.model.warn;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.CameraProduct;
import com.ixteto.common.camera.base.WorkState;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.flycontroller.CalibrateCompassStatus;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.domain.model.camera.IxtetoCameraProduct;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.warn.WarnPresenter;
import com.ixteto.modelblib.lib.presenter.warn.WarnStateEvoManager;
import com.ixteto.sdk.camera.IxtetoBaseCamera;
import com.ixteto.sdk.flycontroller.IxtetoFlyController;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;
import com.ixteto.sdk.remotecontroller.rx.RxIxtetoRemoteController;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.Set;

public class SelfCheckingReducer implements RecyclableReducer<BaseProduct> {
    private final WarnStateEvoManager warnStateManager;
    private IxtetoBaseCamera ixtetoBaseCamera;
    private final Set<WarnPresenter.WarnUi> mUnmodifiableUis;
    private final ApplicationState applicationState;
    private RxIxtetoRemoteController rxRemote;
    private IxtetoFlyController flyController;
    /**
     * Counts attempts in the current compass calibration run. It is reset to 0 only by a success
     * or by the final failure, so all calls to startCalibrateCompass share it.
     */
    int reTryCount = 0;

    /**
     * Bound to the main looper when the reducer is built, so posted runnables touch UIs on the
     * main thread whatever thread a callback comes on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SelfCheckingReducer(WarnStateEvoManager warnStateManager, Set<WarnPresenter.WarnUi> uis, ApplicationState applicationState) {
        this.warnStateManager = warnStateManager;
        mUnmodifiableUis = uis;
        this.applicationState = applicationState;
    }

    public void setCameraProduct(IxtetoCameraProduct ixtetoCameraProduct) {
        // An unknown or null product leaves the previously stored camera in place, including null.
        if (ixtetoCameraProduct != null && ixtetoCameraProduct.cameraProduct != CameraProduct.UNKNOWN) {
            ixtetoBaseCamera = ixtetoCameraProduct.ixtetoBaseCamera;
        }
    }

    public void getSelfCheckingCardInfo() {
        if (ixtetoBaseCamera != null) {
            ixtetoBaseCamera.getSDCardFreeSpace(new CallbackWithOneParam<Long>() {

                @Override
                public void onSuccess(Long aLong) {
                    // Free space is passed on as the decimal string of the Long, in whatever unit
                    // the camera reports; a failure below is ignored and the previous value stays.
                    warnStateManager.setSDCardInfo(String.valueOf(aLong));
                }

                @Override
                public void onFailure(IxtetoError ixtetoError) {

                }
            });
        }
    }

    public void goToStatFormatSDCard() {
        // Unlike the VR reducer there is no break, so every SelfCheckingUi is told. Each gets true
        // only when the application work state is IDLE; any other state, for example while
        // recording, asks for the not-allowed form of the format UI.
        for (WarnPresenter.WarnUi ui : mUnmodifiableUis) {
            if (ui instanceof WarnPresenter.SelfCheckingUi) {
                if (applicationState.getWorkState() == WorkState.IDLE) {
                    ((WarnPresenter.SelfCheckingUi) ui).showSDCardFormatUi(true);
                } else {
                    ((WarnPresenter.SelfCheckingUi) ui).showSDCardFormatUi(false);
                }
            }
        }
    }

    public void startFormatSdCard() {
       if(ixtetoBaseCamera != null){
           new IOUiRunnable<Boolean>() {
               @Override
               protected Observable<Boolean> generateObservable() {
                   return ixtetoBaseCamera.toRx().formatSDCard();
               }

               @Override
               public void onNext(@NonNull Boolean aBoolean) {
                   // Only a successful format clears the stored image path; a false result leaves
                   // it, but the UIs are told either way.
                   if(aBoolean) {
                       applicationState.setImagePath(null);
                   }
                   for (WarnPresenter.WarnUi ui : mUnmodifiableUis) {
                       if (ui instanceof WarnPresenter.SelfCheckingUi) {
                           ((WarnPresenter.SelfCheckingUi) ui).showSdCardFormatState(aBoolean);
                       }
                   }
               }

               @Override
               public void onError(@NonNull Throwable e) {
                   // An error is shown to each SelfCheckingUi as a failed format, and the image
                   // path is kept.
                   for (WarnPresenter.WarnUi ui : mUnmodifiableUis) {
                       if (ui instanceof WarnPresenter.SelfCheckingUi) {
                           ((WarnPresenter.SelfCheckingUi) ui).showSdCardFormatState(false);
                       }
                   }
               }
           }.execute();
       }
    }

    public void getSelfCheckingRCMode() {
        if (rxRemote != null) {
            new IOUiRunnable<RemoteControllerCommandStickMode>() {
                @Override
                protected Observable<RemoteControllerCommandStickMode> generateObservable() {
                    return rxRemote.getCommandStickMode();
                }

                @Override
                public void onNext(@NonNull RemoteControllerCommandStickMode remoteControllerCommandStickMode) {
                    // The mode read back is written to the warn state, the aircraft setting state
                    // and each SelfCheckingUi, so all three agree.
                    warnStateManager.setRCMode(remoteControllerCommandStickMode);
                    applicationState.getAircraftSettingState().setRemoteControllerCommandStickMode(remoteControllerCommandStickMode);
                    for (WarnPresenter.WarnUi ui : mUnmodifiableUis) {
                        if (ui instanceof WarnPresenter.SelfCheckingUi) {
                            ((WarnPresenter.SelfCheckingUi) ui).onGetRCModeResult(remoteControllerCommandStickMode);
                        }
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            }.execute();
        }

    }


    public void setCommandStickMode(final RemoteControllerCommandStickMode mode) {
        if (rxRemote != null) {
            new IOUiRunnable<Boolean>() {
                @Override
                protected Observable<Boolean> generateObservable() {
                    return rxRemote.setCommandStickMode(mode);
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    // A false result changes nothing and tells no UI, so the UI keeps showing the
                    // mode it requested until the next read.
                    if(aBoolean) {
                        warnStateManager.setRCMode(mode);
                        applicationState.getAircraftSettingState().setRemoteControllerCommandStickMode(mode);
                        for (WarnPresenter.WarnUi ui : mUnmodifiableUis) {
                            if (ui instanceof WarnPresenter.SelfCheckingUi) {
                                ((WarnPresenter.SelfCheckingUi) ui).onGetRCModeResult(mode);
                            }
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            }.execute();
        }

    }


    public void startCalibrateCompass() {
        if (flyController != null) {
            // The count rises before each attempt. Starting from 0: attempt one makes it 1, and
            // each failure below 4 calls this method again, giving 2, 3, then 4. The fourth
            // failure sees 4 < 4 as false and reports the error, so one run has at most four
            // attempts.
            reTryCount += 1;
            flyController.startCalibrateCompass(new CallbackWithOneParam<CalibrateCompassStatus>() {
                @Override
                public void onSuccess(final CalibrateCompassStatus calibrateCompassStatus) {
                    // A success at any attempt restarts the count, so the next calibration again
                    // gets four attempts.
                    reTryCount = 0;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (WarnPresenter.WarnUi ui : mUnmodifiableUis) {
                                if (ui instanceof WarnPresenter.SelfCheckingUi) {
                                    ((WarnPresenter.SelfCheckingUi) ui).showCompassCalibrateState(calibrateCompassStatus);
                                }
                            }
                        }
                    });


                }

                @Override
                public void onFailure(final IxtetoError ixtetoError) {
                    // The retry is a direct call from inside the failure callback, so it starts on
                    // whatever thread that callback runs on; only UI work goes through the
                    // handler.
                    if (reTryCount < 4) {
                        startCalibrateCompass();
                    } else {
                        // The count is reset before reporting, so a later calibration starts
                        // fresh.
                        reTryCount = 0;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (WarnPresenter.WarnUi ui : mUnmodifiableUis) {
                                    if (ui instanceof WarnPresenter.SelfCheckingUi) {
                                        ((WarnPresenter.SelfCheckingUi) ui).showCompassCalibrateError(ixtetoError);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void init(BaseProduct baseProduct) {
        // All three known types supply both dependencies. Any other type leaves rxRemote and
        // flyController as they were, which may be values from an earlier product.
        switch (baseProduct.getType()) {
            case X_STAR: {
                rxRemote = baseProduct.getRemoteController().toRx();
                XStarAircraft xStarAircraft = (XStarAircraft) baseProduct;
                flyController = xStarAircraft.getFlyController();
                break;
            }
            case PREMIUM: {
                rxRemote = baseProduct.getRemoteController().toRx();
                XStarPremiumAircraft xStarPremiumAircraft = (XStarPremiumAircraft) baseProduct;
                flyController = xStarPremiumAircraft.getFlyController();
                break;
            }
            case EVO: {
                rxRemote = baseProduct.getRemoteController().toRx();
                EvoAircraft aircraft = (EvoAircraft) baseProduct;
                flyController = aircraft.getFlyController();
                break;
            }
        }
    }


    public void setAircraftDisconnect() {
        // The self-checking list is read when the runnable runs on the main thread, not when it is
        // posted, so each SelfCheckingUi sees the warn state as it is at that moment.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (WarnPresenter.WarnUi ui : mUnmodifiableUis) {
                    if (ui instanceof WarnPresenter.SelfCheckingUi) {
                        ((WarnPresenter.SelfCheckingUi) ui).showSelfCheckingState(warnStateManager.getSelfCheckingState().getSelfCheckingList());
                    }
                }
            }
        });
    }

    @Override
    public void destroy() {

    }


}
