/*
 * Drives remote-controller settings for a connected product: it reads and writes the command stick
 * mode, sends stick calibration steps and starts binding, and returns results to the first
 * RCSettingUi in the shared UI set. init must run first; it takes the product and wraps its remote
 * controller as rxRemote. Each remote operation then checks that the application state reports a
 * known product type and that rxRemote is set, and otherwise does nothing. Hardware calls run
 * through IOUiRunnable, and the stick-mode results are posted to the main thread through a shared
 * Handler that destroy empties. The stick mode is cached in the application's aircraft setting
 * state, so a known value is answered without asking the controller.
 */
package com.ixteto.modelblib.lib.domain.model.setting;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.common.error.RxException;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.common.remotecontroller.RemoteControllerCommandStickMode;
import com.ixteto.common.remotecontroller.RemoteControllerStickCalibration;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.lib.presenter.setting.remote.RCSettingUi;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.remotecontroller.rx.RxIxtetoRemoteController;

import io.reactivex.Observable;

import java.util.Set;

public class RCSettingReducer implements RecyclableReducer<BaseProduct>
{

    private BaseProduct baseProduct;
    /**
     * Rx wrapper of the product's remote controller. It is null until init sees a supported type,
     * and init with UNKNOWN sets it back to null; every remote operation returns early while it is
     * null.
     */
    private RxIxtetoRemoteController rxRemote;

    /**
     * Bound to the main looper, so Runnables posted here run on the UI thread whatever thread
     * delivered the result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The constructor stores the caller's set itself, not a copy. It holds other setting UIs too,
     * so each callback loop filters for RCSettingUi.
     */
    private final Set<AircraftSettingPresenter.AircraftSettingUi> mUnmodifiableUis;
    private final ApplicationState applicationState;

    public RCSettingReducer(ApplicationState applicationState, Set<AircraftSettingPresenter.AircraftSettingUi> aircraftSettingUis)
    {
        this.applicationState = applicationState;
        this.mUnmodifiableUis = aircraftSettingUis;
    }

    @Override
    public void init(BaseProduct baseProduct)
    {
        this.baseProduct = baseProduct;
        // PREMIUM, X_STAR and EVO all expose a remote controller here. UNKNOWN clears rxRemote, so
        // a reused reducer drops the previous product's controller.
        switch (baseProduct.getType())
        {
            case PREMIUM:
            case X_STAR:
            case EVO:
                rxRemote = baseProduct.getRemoteController().toRx();
                break;
            case UNKNOWN:
                rxRemote = null;
                break;
        }
    }

    /**
     * True for any product type except UNKNOWN. rxRemote is not checked, so this can be true while
     * the remote operations still do nothing.
     */
    public boolean isAircraftConnect()
    {
        return applicationState.getProductType() != IxtetoProductType.UNKNOWN;
    }

    /**
     * Answers through onGetCommandStickModeResult with either a mode or an error, never both.
     * Without a known product or rxRemote, no UI is called back at all.
     */
    public void getCommandStickMode()
    {
        if (applicationState.getProductType() != IxtetoProductType.UNKNOWN && rxRemote != null)
        {
            final RemoteControllerCommandStickMode remoteControllerCommandStickMode
                    = applicationState.getAircraftSettingState().getRemoteControllerCommandStickMode();
            // A cached mode other than UNKNOWN is answered directly without a hardware query.
            // UNKNOWN in the cache falls through to asking the controller.
            if (remoteControllerCommandStickMode != RemoteControllerCommandStickMode.UNKNOWN)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Only the first RCSettingUi found is notified; the break ends the loop,
                        // so any later RCSettingUi in the set is never called.
                        for (BaseUiController.Ui ui : mUnmodifiableUis)
                        {
                            if (ui instanceof RCSettingUi)
                            {
                                ((RCSettingUi) ui).onGetCommandStickModeResult(remoteControllerCommandStickMode, null);
                                break;
                            }
                        }
                    }
                });
            }
            else
            {
                // The mode fetched here is not written back to the cache. Only a successful
                // setCommandStickMode updates it.
                new IOUiRunnable<RemoteControllerCommandStickMode>()
                {
                    @Override
                    protected Observable<RemoteControllerCommandStickMode> generateObservable()
                    {
                        return rxRemote.getCommandStickMode();
                    }

                    @Override
                    public void onNext(final RemoteControllerCommandStickMode mode)
                    {
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                for (BaseUiController.Ui ui : mUnmodifiableUis)
                                {
                                    if (ui instanceof RCSettingUi)
                                    {
                                        ((RCSettingUi) ui).onGetCommandStickModeResult(mode, null);
                                        break;
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Throwable throwable)
                    {
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Errors that are not RxException reach no UI, because only
                                // RxException supplies an error value to pass on.
                                if (throwable instanceof RxException)
                                {
                                    for (BaseUiController.Ui ui : mUnmodifiableUis)
                                    {
                                        if (ui instanceof RCSettingUi)
                                        {
                                            ((RCSettingUi) ui).onGetCommandStickModeResult(null, ((RxException) throwable).getError());
                                            // After the specific result callback, the same error
                                            // is also reported through the generic onFailed of Ui.
                                            ui.onFailed(((RxException) throwable).getError());
                                            break;
                                        }
                                    }
                                }
                            }
                        });
                    }
                }.execute();
            }
        }
    }

    /**
     * Example: if the controller returns true for a new mode, that mode is stored in the cache. A
     * later getCommandStickMode then answers from memory without querying the controller.
     */
    public void setCommandStickMode(final RemoteControllerCommandStickMode mode)
    {

        if (applicationState.getProductType() != IxtetoProductType.UNKNOWN && rxRemote != null)
        {
            new IOUiRunnable<Boolean>()
            {
                @Override
                protected Observable<Boolean> generateObservable()
                {
                    return rxRemote.setCommandStickMode(mode);
                }

                @Override
                public void onNext(final Boolean result)
                {

                    // A false result leaves the cached mode unchanged, so the cache only takes
                    // modes the controller accepted. The cache is written before the UI post is
                    // queued.
                    if (result)
                    {
                        applicationState.getAircraftSettingState().setRemoteControllerCommandStickMode(mode);
                    }
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            for (BaseUiController.Ui ui : mUnmodifiableUis)
                            {
                                if (ui instanceof RCSettingUi)
                                {
                                    ((RCSettingUi) ui).onSetCommandStickModeResult(mode, result, null);
                                    break;
                                }
                            }
                        }
                    });
                }

                @Override
                public void onError(final Throwable throwable)
                {
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (throwable instanceof RxException)
                            {
                                for (BaseUiController.Ui ui : mUnmodifiableUis)
                                {
                                    if (ui instanceof RCSettingUi)
                                    {
                                        ((RCSettingUi) ui).onSetCommandStickModeResult(mode, false, ((RxException) throwable).getError());
                                        ui.onFailed(((RxException) throwable).getError());
                                        break;
                                    }
                                }
                            }
                        }
                    });
                }
            }.execute();
        }
    }

    /**
     * Sends one calibration step. Both the result and any error are discarded, so the caller gets
     * no feedback from this method.
     */
    public void setStickCalibration(final RemoteControllerStickCalibration step)
    {
        if (applicationState.getProductType() != IxtetoProductType.UNKNOWN && rxRemote != null)
        {
            new IOUiRunnable<Boolean>()
            {
                @Override
                protected Observable<Boolean> generateObservable()
                {
                    return rxRemote.setStickCalibration(step);
                }

                @Override
                public void onNext(final Boolean result)
                {
                }

                @Override
                public void onError(final Throwable throwable)
                {
                }
            }.execute();
        }
    }

    public void stopStickInfoUpload()
    {
        if (applicationState.getProductType() != IxtetoProductType.UNKNOWN && rxRemote != null)
        {
            // Passing null as the listener is how stick info upload is stopped here.
            rxRemote.setControlMenuListener(null);
        }
    }

    public void enterBinding()
    {
        if (applicationState.getProductType() != IxtetoProductType.UNKNOWN && rxRemote != null)
        {
            new IOUiRunnable<Boolean>()
            {
                @Override
                protected Observable<Boolean> generateObservable()
                {
                    return rxRemote.enterBinding();
                }

                @Override
                public void onNext(final Boolean result)
                {
                    // These callbacks call the UI directly from onNext and onError instead of
                    // posting through handler, so they run on whatever thread IOUiRunnable calls
                    // them on.
                    for (BaseUiController.Ui ui : mUnmodifiableUis)
                    {
                        if (ui instanceof RCSettingUi)
                        {
                            ((RCSettingUi) ui).onBindingResult(result, null);
                            break;
                        }
                    }
                }

                @Override
                public void onError(final Throwable throwable)
                {
                    if (throwable instanceof RxException)
                    {
                        for (BaseUiController.Ui ui : mUnmodifiableUis)
                        {
                            if (ui instanceof RCSettingUi)
                            {
                                ((RCSettingUi) ui).onBindingResult(false, ((RxException) throwable).getError());
                                break;
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    public void exitBinding()
    {
        if (applicationState.getProductType() != IxtetoProductType.UNKNOWN && rxRemote != null)
        {
            rxRemote.exitBinding();
        }
    }


    @Override
    public void destroy()
    {
        // Removes every pending posted Runnable, so no queued UI callback runs after destroy.
        // IOUiRunnable work that has already started is not cancelled here.
        handler.removeCallbacksAndMessages(null);
    }

    public FlyMode getFlyMode()
    {
        // A null fly mode in the application state is turned into FlyMode.UNKNOWN, so callers can
        // compare the result without a null check.
        return applicationState.getFlyMode() != null ? applicationState.getFlyMode() : FlyMode.UNKNOWN;
    }
}
