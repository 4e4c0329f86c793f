/*
 * Pins the threads of an RxRunnable: the producing work runs on the RxJava io scheduler, and
 * consumers are called on the Android main thread.
 */
package com.ixteto.modelblib.lib.domain.core.rxrunnable;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class IOUiRunnable<T> extends RxRunnable<T> {
    @Override
    protected Scheduler provideProducerOn() {
        return Schedulers.io();
    }

    @Override
    protected Scheduler provideCustomerOn() {
        return AndroidSchedulers.mainThread();
    }
}
