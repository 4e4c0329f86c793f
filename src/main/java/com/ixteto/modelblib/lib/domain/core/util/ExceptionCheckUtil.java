/*
 * Wraps the NetworkUtils connectivity check in one-item Observables so it can start an Rx chain.
 * fetchAbleWithError emits true or fails with an RxThrowable of type NO_WIFI. fetchAble emits true
 * or false and never fails on that check.
 */
package com.ixteto.modelblib.lib.domain.core.util;

import com.ixteto.modelblib.lib.domain.core.exception.ExceptionType;
import com.ixteto.modelblib.lib.domain.core.exception.RxThrowable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class ExceptionCheckUtil {

    public static Observable<Boolean> fetchAbleWithError() {
        // The check sits inside flatMap, so it runs on each subscription rather than when this
        // method is called; a stored Observable checks again every time it is subscribed.
        return Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                if (NetworkUtils.isConnectNetwork()) {
                    return Observable.just(true);
                }
                return Observable.error(new RxThrowable(ExceptionType.NO_WIFI));
            }
        });
    }

    public static Observable<Boolean> fetchAble() {
        return Observable.just(true).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                if (NetworkUtils.isConnectNetwork()) {
                    return Observable.just(true);
                }
                return Observable.just(false);
            }
        });
    }
}
