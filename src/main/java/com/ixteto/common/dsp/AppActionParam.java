package com.ixteto.common.dsp;

/**
 * What an AppAction applies to.
 */
public enum AppActionParam {
    TRACKING,
    UNKNOWN
}
