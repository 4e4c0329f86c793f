package com.ixteto.common;

/**
 * Result of a command or a pushed status that carries one value.
 */
public interface CallbackWithOneParam<T> extends FailedCallback {
    void onSuccess(T data);
}
