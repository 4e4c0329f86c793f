package com.ixteto.modelb.view.flightlog.utils;

import com.ixteto.modelblib.util.ScreenUtils;

/**
 * The whole display size in pixels (system bars included): getScreenRealWidth/Height of
 * ScreenUtils.
 */
public class ScreenRealSizeUtils extends ScreenUtils {
}
