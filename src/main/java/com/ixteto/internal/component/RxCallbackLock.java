package com.ixteto.internal.component;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.error.IxtetoError;
import com.ixteto.internal.sdk.rx.RxLock;

/**
 * RxLock with ready callbacks for the component Rx wrappers: result() answers with the value,
 * done() with true (for a Boolean lock); failures answer with the error.
 */
public abstract class RxCallbackLock<T> extends RxLock<T> {

    protected CallbackWithOneParam<T> result() {
        return new CallbackWithOneParam<T>() {
            @Override
            public void onSuccess(T data) {
                setData(data);
            }

            @Override
            public void onFailure(IxtetoError error) {
                setException(error);
            }
        };
    }

    @SuppressWarnings("unchecked")
    protected CallbackWithNoParam done() {
        return new CallbackWithNoParam() {
            @Override
            public void onSuccess() {
                setData((T) Boolean.TRUE);
            }

            @Override
            public void onFailure(IxtetoError error) {
                setException(error);
            }
        };
    }
}
