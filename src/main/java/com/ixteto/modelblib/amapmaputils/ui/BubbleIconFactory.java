package com.ixteto.modelblib.amapmaputils.ui;

/**
 * @deprecated
 */
@Deprecated
public class BubbleIconFactory {
}
