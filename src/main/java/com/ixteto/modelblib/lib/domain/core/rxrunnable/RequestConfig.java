/*
 * A request with a disk-cache flag; setDiskCache returns the config, so calls can chain.
 */
package com.ixteto.modelblib.lib.domain.core.rxrunnable;

public interface RequestConfig {
    boolean isDiskCache();

    RequestConfig setDiskCache(boolean bool);

    void sendRequest();
}
