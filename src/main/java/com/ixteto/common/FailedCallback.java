package com.ixteto.common;

import com.ixteto.common.error.IxtetoError;

/**
 * The failure half shared by every SDK callback, so a state check can report to any of them.
 */
public interface FailedCallback {
    void onFailure(IxtetoError error);
}
