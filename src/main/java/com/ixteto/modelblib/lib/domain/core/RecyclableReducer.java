/*
 * Lifecycle contract: set up with a value, then later release.
 */
package com.ixteto.modelblib.lib.domain.core;

public interface RecyclableReducer<T> {
    void init(T t);
    void destroy();
}
