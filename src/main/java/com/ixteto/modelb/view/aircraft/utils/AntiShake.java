package com.ixteto.modelb.view.aircraft.utils;

import com.ixteto.modelb.view.camera.utils.CameraAntiClick;

/**
 * Drops repeated clicks: check(key) returns true when the same key was accepted less than the
 * minimum delay ago. The keyed limiting is shared with CameraAntiClick.
 */
public class AntiShake extends CameraAntiClick {
}
