/*
 * Drives an Evo aircraft's DSP link settings from the settings screens: reading and writing the
 * transfer mode, sending bandwidth settings and streaming live signal strength info. init picks
 * the DSP Rx interface from the product type. Every other method except destroy returns at once
 * unless three conditions hold: the application state's product type is known, a DSP exists and
 * the product is EVO. That EVO check is what lets the code cast rxDsp to RxEvoDsp. Results are
 * posted through one main-thread Handler to the first DspSettingUi in the shared UI set, and
 * destroy unregisters the info listener and drops queued posts.
 */
package com.ixteto.modelblib.lib.domain.model.setting;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.dsp.evo.BandMode;
import com.ixteto.common.dsp.evo.Bandwidth;
import com.ixteto.common.dsp.evo.EvoDspInfo;
import com.ixteto.common.dsp.evo.TransferMode;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.error.RxException;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.lib.presenter.setting.dsp.DspSettingUi;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.dsp.rx.RxIxtetoDsp;
import com.ixteto.sdk.dsp.rx.RxEvoDsp;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;

import io.reactivex.Observable;

import java.util.Set;

public class DspSettingReducer implements RecyclableReducer<BaseProduct> {
    private final Set<AircraftSettingPresenter.AircraftSettingUi> mUnmodifiableUis;
    /**
     * One main-looper Handler carries every UI post, so destroy can cancel all pending updates in
     * a single call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ApplicationState applicationState;
    private BaseProduct baseProduct;
    private RxIxtetoDsp rxDsp;
    /**
     * True after startDspInfoUpload has registered the listener and false again after
     * stopDspInfoUpload. destroy reads it to decide whether the listener needs clearing.
     */
    private boolean dspInfoUploading;

    public DspSettingReducer(ApplicationState mApplicationState, Set<AircraftSettingPresenter.AircraftSettingUi> unmodifiableUis) {
        applicationState = mApplicationState;
        mUnmodifiableUis = unmodifiableUis;
    }

    @Override
    public void init(BaseProduct entity) {
        baseProduct = entity;
        // baseProduct is always replaced, but for a type not listed here rxDsp keeps the value an
        // earlier init gave it.
        switch (baseProduct.getType()) {
            case PREMIUM:
                rxDsp = ((XStarPremiumAircraft) baseProduct).getDsp().toRx();
                break;
            case X_STAR:
                rxDsp = ((XStarAircraft) baseProduct).getDsp().toRx();
                break;
            case EVO:
                rxDsp = ((EvoAircraft) baseProduct).getDsp().toRx();
                break;
            case UNKNOWN:
                rxDsp = null;
                break;
            default:
                break;
        }
    }

    public void startDspInfoUpload() {
        // rxDsp is checked before baseProduct. A call made before init, when both are null,
        // therefore returns instead of dereferencing baseProduct.
        if (applicationState.getProductType() == IxtetoProductType.UNKNOWN || rxDsp == null || baseProduct.getType() != IxtetoProductType.EVO) {
            return;
        }
        ((RxEvoDsp) rxDsp).setDspInfoListener(new CallbackWithOneParam<EvoDspInfo>() {
            @Override
            public void onSuccess(final EvoDspInfo info) {
                // Each info update is posted to the main thread before any UI is touched.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Info is forwarded only when the signal strength info, its current RF
                        // data and its RF data list are all present.
                        if (info != null && info.getSignalStrengthInfo() != null && info.getSignalStrengthInfo().getCurrentRFData() != null && info.getSignalStrengthInfo().getRFDataList() != null) {
                            for (final BaseUiController.Ui ui : mUnmodifiableUis) {
                                if (ui instanceof DspSettingUi) {
                                    ((DspSettingUi) ui).onEvoSignalStrengthInfo(info, null);
                                    break;
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(IxtetoError ixtetoError) {
            }
        });
        dspInfoUploading = true;
    }

    public void stopDspInfoUpload() {
        if (applicationState.getProductType() == IxtetoProductType.UNKNOWN || rxDsp == null || baseProduct.getType() != IxtetoProductType.EVO) {
            return;
        }
        ((RxEvoDsp) rxDsp).setDspInfoListener(null);
        dspInfoUploading = false;
    }

    public void setTransferMode(final TransferMode transferMode) {
        if (applicationState.getProductType() == IxtetoProductType.UNKNOWN || rxDsp == null || baseProduct.getType() != IxtetoProductType.EVO) {
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                return ((RxEvoDsp) rxDsp).setTransferMode(transferMode);
            }

            @Override
            public void onNext(final Boolean result) {
                // The aircraft's true or false answer reaches the first DspSettingUi on the main
                // thread, together with the requested mode and a null error.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (final BaseUiController.Ui ui : mUnmodifiableUis) {
                            if (ui instanceof DspSettingUi) {
                                ((DspSettingUi) ui).onSetTransferModeResult(transferMode, result, null);
                                break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only RxException failures are reported. The UI gets result false with
                        // the error and is also told through onFailed; other errors are dropped.
                        if (e instanceof RxException) {
                            for (final BaseUiController.Ui ui : mUnmodifiableUis) {
                                if (ui instanceof DspSettingUi) {
                                    ((DspSettingUi) ui).onSetTransferModeResult(transferMode, false, ((RxException) e).getError());
                                    ui.onFailed(((RxException) e).getError());
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }.execute();
    }

    public void getTransferMode() {
        if (applicationState.getProductType() == IxtetoProductType.UNKNOWN || rxDsp == null || baseProduct.getType() != IxtetoProductType.EVO) {
            return;
        }
        new IOUiRunnable<TransferMode>() {
            @Override
            protected Observable<TransferMode> generateObservable() {
                return ((RxEvoDsp) rxDsp).getTransferMode();
            }

            @Override
            public void onNext(final TransferMode result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (final BaseUiController.Ui ui : mUnmodifiableUis) {
                            if (ui instanceof DspSettingUi) {
                                ((DspSettingUi) ui).onGetTransferMode(result, null);
                                break;
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed read gives the first DspSettingUi a null mode with the error,
                        // followed by onFailed.
                        if (e instanceof RxException) {
                            for (final BaseUiController.Ui ui : mUnmodifiableUis) {
                                if (ui instanceof DspSettingUi) {
                                    ((DspSettingUi) ui).onGetTransferMode(null, ((RxException) e).getError());
                                    ui.onFailed(((RxException) e).getError());
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }.execute();
    }

    public void setBandwidthInfo(BandMode bandMode, Bandwidth bandwidth) {
        if (applicationState.getProductType() == IxtetoProductType.UNKNOWN || rxDsp == null || baseProduct.getType() != IxtetoProductType.EVO) {
            return;
        }
        ((RxEvoDsp) rxDsp).setBandwidthInfo(bandMode, bandwidth);
    }

    @Override
    public void destroy() {
        // The instanceof check replaces the EVO guard used elsewhere, so destroy works even if
        // init never ran.
        if (dspInfoUploading && rxDsp instanceof RxEvoDsp) {
            ((RxEvoDsp) rxDsp).setDspInfoListener(null);
            dspInfoUploading = false;
        }
        // A null token removes every queued callback and message, so no UI update posted by this
        // reducer runs after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
