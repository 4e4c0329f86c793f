package com.ixteto.internal.sdk.rx;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.error.RxException;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Turns one callback call into an Observable: on subscription run() starts the call, and its
 * callback answers with setData (one item, then complete) or setException (an RxException).
 * Only the first answer counts; later ones are dropped.
 */
public abstract class RxLock<T> {

    private final AtomicBoolean answered = new AtomicBoolean(false);
    private volatile ObservableEmitter<T> emitter;

    protected abstract void run();

    protected void setData(T data) {
        if (answered.compareAndSet(false, true)) {
            emitter.onNext(data);
            emitter.onComplete();
        }
    }

    protected void setException(IxtetoError error) {
        if (answered.compareAndSet(false, true)) {
            emitter.onError(new RxException(error));
        }
    }

    public Observable<T> fire() {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) {
                emitter = e;
                answered.set(false);
                run();
            }
        });
    }
}
