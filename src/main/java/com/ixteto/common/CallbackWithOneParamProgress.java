package com.ixteto.common;

/**
 * A one-value callback that also reports the progress of a long transfer (0..1).
 */
public interface CallbackWithOneParamProgress<T> extends CallbackWithOneParam<T> {
    void onProgress(float progress);
}
