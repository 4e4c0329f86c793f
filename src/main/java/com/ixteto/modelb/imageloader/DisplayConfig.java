package com.ixteto.modelb.imageloader;

/**
 * How ImageLoader shows one image: the resource shown while it loads and the one shown when the
 * file is missing or can't be decoded.
 */
public class DisplayConfig {
    private final int loadingResId;
    private final int failedResId;

    public DisplayConfig(int loadingResId, int failedResId) {
        this.loadingResId = loadingResId;
        this.failedResId = failedResId;
    }

    public int getLoadingResId() {
        return loadingResId;
    }

    public int getFailedResId() {
        return failedResId;
    }
}
