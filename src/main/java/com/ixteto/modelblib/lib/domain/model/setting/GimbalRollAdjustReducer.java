/*
 * Reads and adjusts the gimbal roll trim for the connected aircraft. init keeps an Rx gimbal
 * matching the product type: the XStar gimbal for X_STAR and PREMIUM, the EVO gimbal for EVO. Both
 * requests run through IOUiRunnable, build their observable from whichever gimbal is set, trying
 * the XStar gimbal first, and report the resulting angle through the caller's callback. Neither
 * request runs before init or while the product type is UNKNOWN.
 */
package com.ixteto.modelblib.lib.domain.model.setting;

import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.gimbal.GimbalRollAngleAdjust;
import com.ixteto.common.product.IxtetoProductType;
import com.ixteto.modelblib.lib.domain.core.RecyclableReducer;
import com.ixteto.modelblib.lib.domain.core.rxrunnable.IOUiRunnable;
import com.ixteto.sdk.gimbal.rx.RxEvoGimbal;
import com.ixteto.sdk.gimbal.rx.RxXStarGimbal;
import com.ixteto.sdk.product.BaseProduct;
import com.ixteto.sdk.product.EvoAircraft;
import com.ixteto.sdk.product.XStarAircraft;
import com.ixteto.sdk.product.XStarPremiumAircraft;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class GimbalRollAdjustReducer implements RecyclableReducer<BaseProduct> {
    private BaseProduct baseProduct;
    private RxXStarGimbal rxXStarGimbal;
    private RxEvoGimbal rxEvoGimbal;

    @Override
    public void init(BaseProduct baseProduct) {
        this.baseProduct = baseProduct;
        // Cleared so that a later init for a non-XStar product does not keep the old XStar gimbal;
        // the requests below try the XStar gimbal first, so a leftover one would shadow the EVO
        // gimbal.
        rxXStarGimbal = null;
        switch (this.baseProduct.getType()) {
            case X_STAR: {
                rxXStarGimbal = ((XStarAircraft) this.baseProduct).getGimbal().toRx();
                break;
            }
            case PREMIUM: {
                rxXStarGimbal = ((XStarPremiumAircraft) this.baseProduct).getGimbal().toRx();
                break;
            }
            case EVO: {
                rxEvoGimbal = ((EvoAircraft) this.baseProduct).getGimbal().toRx();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void destroy() {

    }

    public void fetchGimbalRollAngel(final CallbackWithOneParam<Double> callbackWithOneParam) {
        if (baseProduct != null && baseProduct.getType() != IxtetoProductType.UNKNOWN) {
            IOUiRunnable<Double> runnable = new IOUiRunnable<Double>() {
                @Override
                protected Observable<Double> generateObservable() {
                    Observable<Double> observable = null;
                    if (rxXStarGimbal != null) {
                        // Reading reuses the XStar setter: sending the QUERY adjust value yields
                        // the current angle as a Double.
                        observable = rxXStarGimbal.setRollAdjustData(GimbalRollAngleAdjust.QUERY);
                    } else if (rxEvoGimbal != null) {
                        observable = rxEvoGimbal.getRollAdjustData();
                    }
                    return observable;
                }

                @Override
                public void onNext(@NonNull Double aDouble) {
                    super.onNext(aDouble);
                    // Only success reaches the caller; errors go to the base IOUiRunnable
                    // handling, and the callback is not called.
                    callbackWithOneParam.onSuccess(aDouble);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            };
            runnable.execute();
        }
    }

    /**
     * On XStar only the gimbalRollAdjust step is sent and angle is ignored; on EVO only angle is
     * sent and gimbalRollAdjust is ignored. The callback receives the XStar gimbal's reported
     * value or, on EVO, the requested angle.
     */
    public void setGimbalRollAdjust(final GimbalRollAngleAdjust gimbalRollAdjust, final double angle, final CallbackWithOneParam<Double> callbackWithOneParam) {
        if (baseProduct != null && baseProduct.getType() != IxtetoProductType.UNKNOWN) {
            IOUiRunnable<Double> runnable = new IOUiRunnable<Double>() {
                @Override
                protected Observable<Double> generateObservable() {
                    Observable<Double> observable = null;
                    if (rxXStarGimbal != null) {
                        observable = rxXStarGimbal.setRollAdjustData(gimbalRollAdjust);
                    } else if (rxEvoGimbal != null) {
                        // A rejection from the EVO gimbal becomes an error; otherwise the requested angle is passed on. The
                        // gimbal receives the angle cast to float, while the callback receives the
                        // original double, so 0.1 is sent as 0.1f but reported as 0.1.
                        observable = rxEvoGimbal.setRollAdjustData((float) angle).flatMap(new Function<Boolean, ObservableSource<Double>>() {
                            @Override
                            public ObservableSource<Double> apply(Boolean aBoolean) throws Exception {
                                // A null result counts as a rejection, just as false does.
                                if (aBoolean == null || !aBoolean) {
                                    return Observable.error(new IllegalStateException("Gimbal roll angle not applied"));
                                }
                                return Observable.just(angle);
                            }
                        });
                    }
                    return observable;
                }

                @Override
                public void onNext(@NonNull Double aDouble) {
                    // Unlike fetchGimbalRollAngel, super.onNext is not called before the value is
                    // handed to the callback.
                    callbackWithOneParam.onSuccess(aDouble);
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    super.onError(e);
                }
            };
            runnable.execute();
        }
    }
}
