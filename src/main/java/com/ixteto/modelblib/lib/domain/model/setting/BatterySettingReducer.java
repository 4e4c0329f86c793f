/*
 * Caches and edits an aircraft battery's settings for the settings screens: discharge day, low and
 * critical notify thresholds, discharge count, full charge capacity, serial number and parameter
 * ranges. init picks the battery's Rx interface from the product type and clears the cached
 * values, so it has to run before any fetch or set call. Until then, and for an unknown product,
 * every fetch and set method returns without touching the UI or its callback. Reads run as
 * IOUiRunnable jobs and fill the cache fields. Writes update the cache on success and push the new
 * value to the first BatterySettingUi in the shared UI set, or restore the old value on an
 * RxException.
 */
package com.ixteto.modelblib.lib.domain.model.setting;

import android.os.Handler;
import android.os.Looper;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.RangePair;
import com.ixteto.common.battery.BatteryParameterRangeManager;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.error.IxtetoErrorCode;
import com.ixteto.common.error.RxException;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.modelblib.lib.presenter.base.BaseUiController;
import com.ixteto.modelblib.lib.presenter.setting.AircraftSettingPresenter;
import com.ixteto.modelblib.lib.presenter.setting.battery.BatterySettingUi;
import com.ixteto.modelblib.lib.presenter.state.ApplicationState;
import com.ixteto.sdk.battery.rx.RxIxtetoBattery;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;
import com.ixteto.util.log.IxtetoLog;

import io.reactivex.Observable;

import java.util.Set;

public class BatterySettingReducer implements RecyclableReducer<BaseProduct> {
    /**
     * The Ui view.
     */
    private final Set<AircraftSettingPresenter.AircraftSettingUi> uis;
    /**
     * The Application state.
     */
    private final ApplicationState state;
    /**
     * The Base product.
     */
    private BaseProduct baseProduct;
    /**
     * Set by init from the product. It is null for an UNKNOWN product and before init runs, which
     * turns every fetch and set method into a no-op.
     */
    private RxIxtetoBattery rxBattery;

    /**
     * A negative value means "not fetched yet". The fetch methods query the aircraft only then,
     * and otherwise answer from these fields. The two thresholds hold percents, as the aircraft
     * reports them.
     */
    private float criticalBattery;
    private float lowBattery;
    /**
     * Cached full charge capacity, discharge day and discharge count. They use the same negative
     * "not fetched" sentinel as the thresholds.
     */
    private int totalCapacity;
    private int dischargeDay;
    private int time;
    /**
     * Timeout retry counters for fetchDischargeDay, getLowBatteryNotifyThreshold and
     * getCriticalBatteryNotifyThreshold. Each counter reaches at most 2, which allows three
     * attempts. A counter goes back to 0 on success or on the final failure. initData does not
     * reset them.
     */
    private int tryTime;
    private int lbTryTime;
    private int cbTryTime;

    /**
     * Instantiates a new Battery setting reducer.
     *
     * @param uis   the ui view
     * @param state the state
     */
    public BatterySettingReducer(Set<AircraftSettingPresenter.AircraftSettingUi> uis, ApplicationState state) {
        this.uis = uis;
        this.state = state;
        // Every cache starts out marked unfetched, so the first read of each value goes to the
        // aircraft.
        initData();
    }
    /**
     * Init data.
     */
    public void initData() {
        // init calls this for each new product. Resetting to -1 forces the next fetch of each
        // value to query the aircraft again instead of answering from memory.
        time = -1;
        totalCapacity = -1;
        criticalBattery = -1;
        lowBattery = -1;
        dischargeDay = -1;
    }

    @Override
    public void init(BaseProduct entity) {
        // The caches are cleared before the new product is stored, so values read from a
        // previously connected aircraft are not returned for this one.
        initData();
        this.baseProduct = entity;
        // The product type decides which aircraft class the product is cast to. A type not listed
        // here leaves rxBattery as an earlier init set it.
        switch (baseProduct.getType()) {
            case PREMIUM:
                rxBattery = ((XStarPremiumAircraft) baseProduct).getBattery().toRx();
                break;
            case X_STAR:
                rxBattery = ((XStarAircraft) baseProduct).getBattery().toRx();
                break;
            case EVO:
                rxBattery = ((EvoAircraft) baseProduct).getBattery().toRx();
                break;
            case UNKNOWN:
                rxBattery = null;
                break;
            default:
                break;
        }
    }

    /**
     * Set battery ageing day.
     *
     * @param dischargeDay the number of days
     */
    public void setBatteryDischargeDay(final int dischargeDay, final int old) {
        if (rxBattery == null || state.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                return rxBattery.setDischargeDay(dischargeDay);
            }

            @Override
            public void onNext(final Boolean result) {
                // The written value is cached, so fetchDischargeDay answers from memory
                // afterwards. For example, writing 10 makes the next fetch return 10 without a
                // query.
                BatterySettingReducer.this.dischargeDay = dischargeDay;
                super.onNext(result);
            }

            @Override
            public void onError(Throwable e) {
                // Only RxException failures are handled. The first BatterySettingUi is reset to
                // old, the day shown before the edit, and shows the exception message. Other
                // errors change nothing here.
                if (e instanceof RxException) {
                    for (BaseUiController.Ui ui : uis) {
                        if (ui instanceof BatterySettingUi) {
                            ((BatterySettingUi) ui).setDischargeDay(old);
                            ((BatterySettingUi) ui).showSettingToast(((RxException) e).getMessage());
                            break;
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * value is the percent sent to the aircraft. oldValue is the whole percent the UI showed
     * before, and is restored if the aircraft rejects the change.
     */
    public void setLowBatteryThreshold(float value, final int oldValue) {
        if (rxBattery == null || state.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                return rxBattery.setLowBatteryNotifyThreshold(value);
            }

            @Override
            public void onNext(final Boolean result) {
                // The cache keeps the value; the UI gets it as a whole percent.
                lowBattery = value;
                // The UI is told the new value only after the aircraft accepts it, so the screen
                // never shows a threshold the aircraft rejected.
                for (BaseUiController.Ui ui : uis) {
                    if (ui instanceof BatterySettingUi) {
                        // The UI works in whole percents and the cast truncates, so 25.7f becomes
                        // 25.
                        int setValue = (int) value;
                        ((BatterySettingUi) ui).setLowBatteryValue(setValue);
                        break;
                    }
                }
                IxtetoLog.e("Battery", "low battery success");
                super.onNext(result);
            }

            @Override
            public void onError(Throwable e) {
                // On an RxException the UI goes back to oldValue, the whole percent shown before
                // the edit, and shows the exception message.
                if (e instanceof RxException) {
                    for (BaseUiController.Ui ui : uis) {
                        if (ui instanceof BatterySettingUi) {
                            ((BatterySettingUi) ui).setLowBatteryValue(oldValue);
                            ((BatterySettingUi) ui).showSettingToast(((RxException) e).getMessage());
                            break;
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Same contract as setLowBatteryThreshold: value is a percent and oldValue a whole percent.
     */
    public void setCriticalBatteryThreshold(float value, final int oldValue) {
        if (rxBattery == null || state.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        new IOUiRunnable<Boolean>() {
            @Override
            protected Observable<Boolean> generateObservable() {
                return rxBattery.setCriticalBatteryNotifyThreshold(value);
            }

            @Override
            public void onNext(Boolean result) {
                // As in setLowBatteryThreshold, the full float goes into the cache while the UI
                // gets the truncated whole percent, so 15.9f is cached but shown as 15.
                criticalBattery = value;
                for (BaseUiController.Ui ui : uis) {
                    if (ui instanceof BatterySettingUi) {
                        int setValue = (int) value;
                        ((BatterySettingUi) ui).setCriticalBatteryValue(setValue);
                        break;
                    }
                }
                IxtetoLog.e("Battery", "critical low battery success");
                super.onNext(result);
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof RxException) {
                    IxtetoLog.e("Battery", ((RxException) e).getMessage());
                    for (BaseUiController.Ui ui : uis) {
                        if (ui instanceof BatterySettingUi) {
                            ((BatterySettingUi) ui).setCriticalBatteryValue(oldValue);
                            // Unlike the low threshold path, the UI is also told of the failure
                            // through onFailed with the IxtetoError. Returning ends the handler
                            // after the first BatterySettingUi.
                            ui.onFailed(((RxException) e).getError());
                            ((BatterySettingUi) ui).showSettingToast(((RxException) e).getMessage());
                            return;
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * fetch all charge count
     */
    public void getDischargeTime(final CallbackWithOneParam<Integer> callback) {
        if (rxBattery == null || state.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        // Only a negative time triggers a query. A cached count, including 0, goes straight to the
        // callback on the calling thread.
        if (time < 0) {
            new IOUiRunnable<Integer>() {
                @Override
                protected Observable<Integer> generateObservable() {
                    return rxBattery.getDischargeCount();
                }

                @Override
                public void onNext(Integer result) {
                    super.onNext(result);
                    BatterySettingReducer.this.time = result;
                    callback.onSuccess(result);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Any failure reaches the callback as COMMON_UNKNOWN rather than as the
                    // underlying error.
                    callback.onFailure(IxtetoError.COMMON_UNKNOWN);
                }
            }.execute();
        } else {
            callback.onSuccess(time);
        }
    }

    /**
     * Fetch battery ageing day.
     */
    public void fetchDischargeDay(final CallbackWithOneParam<Integer> callback) {
        if (rxBattery == null || state.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        if (dischargeDay < 0) {
            new IOUiRunnable<Integer>() {
                @Override
                protected Observable<Integer> generateObservable() {
                    return rxBattery.getDischargeDay();
                }

                @Override
                public void onNext(Integer result) {
                    super.onNext(result);
                    BatterySettingReducer.this.dischargeDay = result;
                    // Clearing the counter on success lets a later timeout sequence use all three
                    // attempts again.
                    tryTime = 0;
                    callback.onSuccess(result);
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof RxException) {
                        // A TIMEOUT is retried by calling this method again while tryTime is below
                        // 2. Timeouts at tryTime 0 and 1 start the second and third attempts, and
                        // a timeout at tryTime 2 goes to the callback. dischargeDay is still
                        // negative, so each retry queries the aircraft. Other RxException errors
                        // fail at once, and errors that are not RxException never reach the
                        // callback.
                        if (((RxException) e).getError().getErrCode() == IxtetoErrorCode.TIMEOUT && tryTime < 2) {
                            tryTime++;
                            fetchDischargeDay(callback);
                        } else {
                            tryTime = 0;
                            callback.onFailure(((RxException) e).getError());
                        }
                    }
                }
            }.execute();
        } else {
            callback.onSuccess(dischargeDay);
        }
    }

    /**
     * Fetch serial number.
     */
    public void fetchSerialNumber(final CallbackWithOneParam<String> callback) {
        if (rxBattery == null || state.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        // The serial number is not cached, so every call queries the aircraft.
        new IOUiRunnable<String>() {
            @Override
            protected Observable<String> generateObservable() {
                return rxBattery.getSerialNumber();
            }

            @Override
            public void onNext(String result) {
                super.onNext(result);
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onFailure(IxtetoError.COMMON_UNKNOWN);
            }
        }.execute();
    }

    /**
     * Fetch critical battery remind.
     */
    public void getCriticalBatteryNotifyThreshold(final CallbackWithOneParam<Float> callback) {
        if (rxBattery == null || state.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        if (criticalBattery < 0) {
            new IOUiRunnable<Float>() {
                @Override
                protected Observable<Float> generateObservable() {
                    return rxBattery.getCriticalBatteryNotifyThreshold();
                }

                @Override
                public void onNext(Float result) {
                    // The application-wide battery info cache is written only for a non-null
                    // result.
                    if (null != result) {
                        state.getBatteryInfoCache().setCriticalBatteryNotifyThreshold(result);
                    }
                    BatterySettingReducer.this.criticalBattery = result;
                    cbTryTime = 0;
                    // callback may be null; the threshold is then only cached here and in the
                    // application state.
                    if (null != callback) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof RxException) {
                        // This uses the same timeout retry as fetchDischargeDay, counted in
                        // cbTryTime, which gives up to three attempts before the error is passed
                        // on.
                        if (((RxException) e).getError().getErrCode() == IxtetoErrorCode.TIMEOUT && cbTryTime < 2) {
                            cbTryTime++;
                            getCriticalBatteryNotifyThreshold(callback);
                        } else {
                            cbTryTime = 0;
                            if (null != callback) {
                                callback.onFailure(((RxException) e).getError());
                            }
                        }
                    }
                }
            }.execute();

        } else if (null != callback) {
            callback.onSuccess(criticalBattery);
        }
    }

    /**
     * Fetch full charge value.
     */
    public void fetchFullChargeCapacity(final CallbackWithOneParam<Integer> callback) {
        if (rxBattery == null || state.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        // The capacity is fetched once per init and then served from totalCapacity.
        if (totalCapacity < 0) {
            new IOUiRunnable<Integer>() {
                @Override
                protected Observable<Integer> generateObservable() {
                    return rxBattery.getFullChargeCapacity();
                }

                @Override
                public void onNext(Integer result) {
                    super.onNext(result);
                    BatterySettingReducer.this.totalCapacity = result;
                    callback.onSuccess(result);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callback.onFailure(IxtetoError.COMMON_UNKNOWN);
                }
            }.execute();
        } else {
            callback.onSuccess(totalCapacity);
        }
    }

    /**
     * Destroy.
     */
    @Override
    public void destroy() {

    }

    /**
     * Fetch low battery remind.
     */
    public void getLowBatteryNotifyThreshold(final CallbackWithOneParam<Float> callback) {
        if (rxBattery == null || state.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }

        if (lowBattery < 0) {
            new IOUiRunnable<Float>() {
                @Override
                protected Observable<Float> generateObservable() {
                    return rxBattery.getLowBatteryNotifyThreshold();
                }

                @Override
                public void onNext(Float result) {
                    super.onNext(result);
                    if (null != result) {
                        // This copies the value into the application state's cache so readers
                        // outside this reducer see the low threshold too.
                        state.getBatteryInfoCache().setLowBatteryNotifyThreshold(result);
                    }
                    BatterySettingReducer.this.lowBattery = result;
                    lbTryTime = 0;
                    if (null != callback) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof RxException) {
                        // This uses the same three-attempt timeout retry as the other threshold
                        // read, counted in lbTryTime.
                        if (((RxException) e).getError().getErrCode() == IxtetoErrorCode.TIMEOUT && lbTryTime < 2) {
                            lbTryTime++;
                            getLowBatteryNotifyThreshold(callback);
                        } else {
                            lbTryTime = 0;
                            if (null != callback) {
                                callback.onFailure(((RxException) e).getError());
                            }
                        }
                    }
                }
            }.execute();
        } else if (null != callback) {
            callback.onSuccess(lowBattery);
        }
    }

    /**
     * Fetch RxBattery Range.
     */
    public void fetchBatteryRange() {
        if (rxBattery == null || state.getProductType() == IxtetoProductType.UNKNOWN) {
            return;
        }
        new IOUiRunnable<BatteryParameterRangeManager>() {
            @Override
            protected Observable<BatteryParameterRangeManager> generateObservable() {
                return rxBattery.getParameterSupportManager();
            }

            @Override
            public void onNext(BatteryParameterRangeManager result) {
                IxtetoLog.e("BatteryRange", "Fetch All Battery Range");
                // Once the range manager arrives, the voltage range is read for the UI, and the
                // critical and low battery ranges are queried from the same manager.
                getVoltageRange(result);
                getCriticalBatteryRange(result);
                getLowBatteryRange(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }.execute();
    }

    /**
     * The voltage range goes to the first BatterySettingUi through a Handler on the main looper,
     * so setVoltageRange runs on the UI thread whichever thread delivers the range. A failure
     * leaves the UI unchanged.
     */
    private void getVoltageRange(BatteryParameterRangeManager result) {
        result.getBatteryCellVoltageRange(new CallbackWithOneParam<RangePair<Integer>>() {
            @Override
            public void onSuccess(final RangePair<Integer> integerRangePair) {
                for (final BaseUiController.Ui ui : uis) {
                    if (ui instanceof BatterySettingUi) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ((BatterySettingUi) ui).setVoltageRange(integerRangePair);
                                IxtetoLog.e("BatteryRange", "From: " + integerRangePair.getValueFrom() + " To: " + integerRangePair.getValueTo());
                            }
                        });
                        break;
                    }
                }
            }

            @Override
            public void onFailure(IxtetoError error) {
            }
        });
    }

    private void getCriticalBatteryRange(BatteryParameterRangeManager result) {
        result.getCriticalBattery();
    }

    private void getLowBatteryRange(BatteryParameterRangeManager result) {
        result.getLowBattery();
    }
}
