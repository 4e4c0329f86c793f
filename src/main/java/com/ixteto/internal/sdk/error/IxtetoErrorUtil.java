package com.ixteto.internal.sdk.error;

import com.ixteto.common.error.IxtetoError;
import com.ixteto.common.error.IxtetoErrorCode;

/**
 * Builds errors that carry the reason of one failure.
 */
public class IxtetoErrorUtil {

    private IxtetoErrorUtil() {
    }

    public static IxtetoError createCommandFailedError(String reason) {
        return new IxtetoError(IxtetoErrorCode.COMMAND_FAILED, reason);
    }
}
