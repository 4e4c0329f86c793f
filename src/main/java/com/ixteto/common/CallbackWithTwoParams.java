package com.ixteto.common;

/**
 * Result of a command or a pushed status that carries two values.
 */
public interface CallbackWithTwoParams<T, D> extends FailedCallback {
    void onSuccess(T data1, D data2);
}
