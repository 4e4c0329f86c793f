package com.ixteto.internal.sdk.camera.xb008;

/**
 * Ranges of the XB008 camera's parameters, handed out by IxtetoXB008.getParameterRangeManager().
 * It holds no range yet.
 */
public class XB008ParameterRangeManager {
}
