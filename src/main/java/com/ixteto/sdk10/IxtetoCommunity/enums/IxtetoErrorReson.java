package com.ixteto.sdk10.IxtetoCommunity.enums;

/**
 * Why an account server request failed; value is the "code" the server answers (0 is success),
 * REQUEST_NETWORK_FAILED when the server could not be reached.
 */
public enum IxtetoErrorReson {
    REQUEST_NETWORK_FAILED(-1),
    REQUEST_FAIL(1),
    SYSTEM_ERROR(2),
    EMAIL_NO_REGISTER(3),
    PASSWORD_ERROR(4),
    EXIST_REGISTER(5);

    private final int value;

    IxtetoErrorReson(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The reason for a server code; codes it does not know count as REQUEST_FAIL.
     */
    public static IxtetoErrorReson find(int value) {
        for (IxtetoErrorReson reason : values()) {
            if (reason.value == value) {
                return reason;
            }
        }
        return REQUEST_FAIL;
    }
}
