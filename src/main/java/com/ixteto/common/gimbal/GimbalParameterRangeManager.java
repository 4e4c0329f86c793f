package com.ixteto.common.gimbal;

/**
 * Parameter ranges of a gimbal; each product's manager adds its own range getters.
 */
public interface GimbalParameterRangeManager {
}
