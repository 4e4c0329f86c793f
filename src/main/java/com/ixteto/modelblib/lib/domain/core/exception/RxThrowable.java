/*
 * A Throwable with no message whose only payload is the ExceptionType that getType returns.
 */
package com.ixteto.modelblib.lib.domain.core.exception;

public class RxThrowable extends Throwable {
    private final ExceptionType type;

    public RxThrowable(ExceptionType type) {
        this.type = type;
    }

    public ExceptionType getType() {
        return this.type;
    }
}
