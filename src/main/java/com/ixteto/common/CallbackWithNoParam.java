package com.ixteto.common;

/**
 * Result of a command that returns no value.
 */
public interface CallbackWithNoParam extends FailedCallback {
    void onSuccess();
}
