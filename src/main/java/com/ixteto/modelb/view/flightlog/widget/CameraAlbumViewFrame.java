package com.ixteto.modelb.view.flightlog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame around an album picture. ScreenAdapterUtils scales it like an image (both sides by the
 * smaller scale), so the picture keeps its proportions.
 */
public class CameraAlbumViewFrame extends FrameLayout {

    public CameraAlbumViewFrame(Context context) {
        super(context);
    }

    public CameraAlbumViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
