package com.ixteto.sdk10.IxtetoNet.IxtetoFlyController.util;

public class SensitiveUtil {
    /**
     * The stick curve is y = sign(x) * |x|^s; the sensitivity coefficient set by the user
     * (0.2..0.7, 0.5 by default) gives s = 2 * coefficient, so 0.5 is the straight line.
     */
    public static double coefficient2Sensitive(double coefficient) {
        return coefficient * 2;
    }
}
