package com.ixteto.common.product;

/**
 * The aircraft models the SDK knows. getValue() is the one-byte model id written into flight
 * records; find() maps it back.
 */
public enum IxtetoProductType {
    X_STAR(1),
    PREMIUM(2),
    EVO(3),
    MODEL_C(4),
    UNKNOWN(0xFF);

    private final int value;

    IxtetoProductType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static IxtetoProductType find(int value) {
        for (IxtetoProductType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
