package com.ixteto.modelb.view.aircraft.utils;

import com.ixteto.modelb.view.camera.utils.CameraAntiClick;

/**
 * Click limiter of the header and mission bars: check(key) returns true for a repeat of the same
 * key inside the delay.
 */
public class HeaderBarAntiClick extends CameraAntiClick {
}
