package com.ixteto.common.error;

/**
 * Carries an IxtetoError through an Observable's onError; the message is the error's description.
 */
public class RxException extends Exception {

    private final IxtetoError error;

    public RxException(IxtetoError error) {
        super(error == null ? null : error.getDescription());
        this.error = error;
    }

    public IxtetoError getError() {
        return error;
    }
}
