/*
 * Enumerates the failure kinds carried by RxThrowable; each constant holds an empty value string.
 */
package com.ixteto.modelblib.lib.domain.core.exception;

public enum ExceptionType {
    NO_WIFI(""),NOT_WIFI(""), NO_DISK_INSTRUCTION(""), NO_DISK_VIDEOS("");

    private final String value;

    ExceptionType() {
        this("");
    }

    ExceptionType(String value) {
        this.value = value;
    }
}
