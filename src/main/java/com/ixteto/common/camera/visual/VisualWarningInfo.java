package com.ixteto.common.camera.visual;

import com.ixteto.common.flycontroller.VisualWarnState;

/**
 * A warning of the visual module.
 */
public interface VisualWarningInfo {
    VisualWarnState getWarnState();

    boolean isValid();
}
