package com.ixteto.sdk10.interfaces;

import com.ixteto.common.error.IxtetoError;

public class IxtetoCompletionCallback {

    /**
     * A request that ends with a result of type T, or fails.
     */
    public interface ICompletionCallbackWith<T> {
        void onResult(T result);

        void onFailure(IxtetoError error);
    }
}
