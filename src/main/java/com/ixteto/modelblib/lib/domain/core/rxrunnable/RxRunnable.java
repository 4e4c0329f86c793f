package com.ixteto.modelblib.lib.domain.core.rxrunnable;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.error.RxException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

/**
 * One asynchronous request: execute() subscribes this observer to generateObservable(), producing
 * on provideProducerOn() and delivering on provideCustomerOn(). Subclasses override onNext, and
 * onFail (or onError) for failures; an error that carries an IxtetoError (RxException) reaches
 * onFail with that error, any other with COMMON_UNKNOWN.
 */
public abstract class RxRunnable<T> implements Observer<T> {
    /**
     * How a request built from a RequestConfig should run (cache or network); set by the task
     * that the config starts.
     */
    protected RequestConfig requestConfig;

    protected abstract Observable<T> generateObservable();

    protected abstract Scheduler provideProducerOn();

    protected abstract Scheduler provideCustomerOn();

    public void execute() {
        Observable<T> observable = generateObservable();
        if (observable == null) {
            // Nothing to run for this product: reported as a failure so callbacks still answer.
            onError(new RxException(IxtetoError.COMMON_UNKNOWN));
            return;
        }
        observable.subscribeOn(provideProducerOn())
                .observeOn(provideCustomerOn())
                .subscribe(this);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        IxtetoError error = e instanceof RxException ? ((RxException) e).getError() : null;
        onFail(error == null ? IxtetoError.COMMON_UNKNOWN : error);
    }

    protected void onFail(IxtetoError error) {
    }

    @Override
    public void onComplete() {
    }
}
