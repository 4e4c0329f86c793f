/*
 * An enum with no constants, so no value of it can exist.
 */
package com.ixteto.modelblib.lib.domain.core.exception;

public enum SampleException {
    ;
}
