/*
 * Coordinates home-screen work against a connected product and a set of home UIs. `init` must run
 * first: it picks the fly controller for the product type, and `fetchProductSn` depends on it.
 * `startWelcomeVideo` validates the video files through `HomeDataSource` and records in
 * `HomeState` whether playback began. `stopWelcomeVideo` acts only when that flag is set.
 * `queryBindStatus` stores the community bind status in `ApplicationState`. Each UI notification
 * goes to the first status UI found and stops there.
 */
package com.ixteto.modelblib.lib.domain.model.home;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.libupdrage.upgrade.entity.DownloadBeanInfo;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.presenter.autelhome.IxtetoHomePresenter;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.modelblib.lib.presenter.state.HomeState;
import com.ixteto.sdk.flycontroller.rx.RxIxtetoFlyController;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;
import com.ixteto.sdk10.IxtetoCommunity.IxtetoCommunityManager;
import com.ixteto.sdk10.IxtetoCommunity.engine.IxtetoCommunityRequest;
import com.ixteto.sdk10.IxtetoCommunity.enums.IxtetoErrorReson;
import com.ixteto.util.log.IxtetoLog;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;

import java.util.Set;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Drives the home screen: welcome video, upgrade info, product serial number and bind status.
 * Results go to the first IxtetoHomeStatusUI in the UI set.
 */
public class HomeReducer implements RecyclableReducer<BaseProduct> {

    /**
     * Bound to the main looper, so runnables posted from the bind-status listener run on the main
     * thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    private final HomeDataSource mHomeDataSource;
    private final Set<IxtetoHomePresenter.IxtetoHomeUi> mUnmodifiableUis;
    private final HomeState mHomeState;

    private BaseProduct baseProduct;

    /**
     * Null before `init` and for unknown products, which makes `fetchProductSn` return without
     * doing anything.
     */
    private RxIxtetoFlyController rxFlyController;

    private ApplicationState applicationState;


    public HomeReducer(HomeState homeState, Set<IxtetoHomePresenter.IxtetoHomeUi> unmodifiableUis,ApplicationState applicationState) {
        mUnmodifiableUis = unmodifiableUis;
        mHomeState = homeState;
        mHomeDataSource = new HomeDataSource();
        this.applicationState = applicationState;
    }

    @Override
    public void init(BaseProduct baseProduct) {
        this.baseProduct = baseProduct;
        // Each known type is cast to its concrete aircraft class to reach the fly controller.
        // Types not listed hit `default`, which leaves any previous controller in place.
        switch (baseProduct.getType()) {
            case PREMIUM:
                rxFlyController = ((XStarPremiumAircraft) this.baseProduct).getFlyController().toRx();
                break;
            case X_STAR:
                rxFlyController = ((XStarAircraft) this.baseProduct).getFlyController().toRx();
                break;
            case EVO:
                rxFlyController = ((EvoAircraft) this.baseProduct).getFlyController().toRx();
                break;
            case UNKNOWN:
                rxFlyController = null;
                break;
            default:
                break;
        }
    }



    @Override
    public void destroy() {

    }

    /**
     * The result is delivered asynchronously; `isVideoStarted` stays at its old value until
     * `onNext` or `onError` runs.
     */
    public void startWelcomeVideo() {
        new IOUiRunnable<Pair<String, String>>() {

            @Override
            protected Observable<Pair<String, String>> generateObservable() {
                return mHomeDataSource.checkVideoValidate();
            }

            @Override
            public void onNext(@NonNull Pair<String, String> stringFileBiPredicate) {
                // The flag is set before the UI is told, so `stopWelcomeVideo` can act even if no
                // status UI is registered.
                mHomeState.setVideoStarted(true);
                for (IxtetoHomePresenter.IxtetoHomeUi ui : mUnmodifiableUis) {
                    if (ui instanceof IxtetoHomePresenter.IxtetoHomeStatusUI) {
                        ((IxtetoHomePresenter.IxtetoHomeStatusUI) ui).welcomeVideoStarted(stringFileBiPredicate.first,stringFileBiPredicate.second);
                        break;
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Any validation failure clears the flag, so a later stop call skips the profiling
                // end and the UI notification.
                mHomeState.setVideoStarted(false);
            }

        }.execute();
    }

    /**
     * Only forwards the download info to the first status UI; nothing is stored.
     */
    public void getUpgradeInfo(DownloadBeanInfo beanInfo) {
        for (IxtetoHomePresenter.IxtetoHomeUi ui : mUnmodifiableUis) {
            if (ui instanceof IxtetoHomePresenter.IxtetoHomeStatusUI) {
                ((IxtetoHomePresenter.IxtetoHomeStatusUI) ui).getUpgradeInfo(beanInfo);
                break;
            }
        }
    }

    /**
     * The started flag is not cleared here, so each call made while it is still true ends
     * profiling and notifies the UI again.
     */
    public void stopWelcomeVideo() {
        if (mHomeState.isVideoStarted()) {
            IjkMediaPlayer.native_profileEnd();
            for (IxtetoHomePresenter.IxtetoHomeUi ui : mUnmodifiableUis) {
                if (ui instanceof IxtetoHomePresenter.IxtetoHomeStatusUI) {
                    ((IxtetoHomePresenter.IxtetoHomeStatusUI) ui).welcomeVideoStopped();
                    break;
                }
            }
        }
    }


    /**
     * Neither callback method runs when there is no controller or the product type is unknown, so
     * callers must not rely on receiving a callback.
     */
    public void fetchProductSn(final CallbackWithOneParam<String> callback) {
        if (rxFlyController == null || applicationState.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        new IOUiRunnable<String>() {
            @Override
            protected Observable<String> generateObservable() {
                return rxFlyController.getSerialNumber();
            }

            @Override
            public void onNext(String s) {
                // The base handling runs first, then the serial number goes to the caller.
                super.onNext(s);
                callback.onSuccess(s);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Every failure is reported as `COMMON_UNKNOWN`; the original cause is not passed
                // to the caller.
                callback.onFailure(IxtetoError.COMMON_UNKNOWN);
            }
        }.execute();

    }

    public void queryBindStatus(final String serialNumber) {
        IxtetoCommunityManager.instance().queryProductBindStatusByProductSn(serialNumber, new IxtetoCommunityRequest.IIxtetoCommunityQuerySNStatusListener() {
            @Override
            public void onSuccess(int status, String ixtetoId) {
                IxtetoLog.d("zd", "HomeReducer queryProductBindStatusByProductSn onSuccess: status" + status + ", ixtetoId:" + ixtetoId);
                // The status is stored for every successful reply; only status 0 also notifies the
                // UI.
                applicationState.setBindStatus(status);
                if (status == 0) {
                    for (IxtetoHomePresenter.IxtetoHomeUi ui : mUnmodifiableUis) {
                        if (ui instanceof IxtetoHomePresenter.IxtetoHomeStatusUI) {
                            // Posting through the main-looper handler keeps the UI call on the
                            // main thread whichever thread delivers the listener callback.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((IxtetoHomePresenter.IxtetoHomeStatusUI) ui).notifyProductNotActivate(status, ixtetoId, serialNumber);
                                }
                            });
                            return;
                        }
                    }
                }

            }

            @Override
            public void onFailure(IxtetoErrorReson ixtetoErrorReson) {
                // A failed query is only logged; the stored bind status keeps its previous value.
                IxtetoLog.d("zd", "HomeReducer queryProductBindStatusByProductSn onFailure: " + ixtetoErrorReson.toString());
            }
        });
    }


}
