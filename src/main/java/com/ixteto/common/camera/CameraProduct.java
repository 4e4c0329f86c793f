package com.ixteto.common.camera;

/**
 * Camera models the SDK can report for the connected aircraft; the value is the model name.
 */
public enum CameraProduct {
    XB015("XB015"),
    XB016("XB016"),
    XT701("XT701"),
    XB008("XB008"),
    R12("R12"),
    UNKNOWN("Unknown");

    private final String value;

    CameraProduct(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the model name, ignoring case; any other name gives UNKNOWN.
     */
    public static CameraProduct find(String value) {
        for (CameraProduct product : values()) {
            if (product.value.equalsIgnoreCase(value)) {
                return product;
            }
        }
        return UNKNOWN;
    }
}
