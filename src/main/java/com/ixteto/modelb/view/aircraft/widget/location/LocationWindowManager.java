/*
 * Creates one LocationView as a floating window, hidden at first, and lets callers show or hide it
 * with a coordinate text and later detach it. The view's tag records whether hiding was the last
 * change: true after hideLocationView, false at creation and after showLocationView. After
 * removeLocationView the view reference is null, and the show, hide and text methods leave it
 * alone.
 */
package com.ixteto.modelb.view.aircraft.widget.location;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.aircraft.utils.InterceptLayoutSizeUtils;
import com.ixteto.modelb.view.camera.utils.AutoSettingLayoutSizeUtils;

public class LocationWindowManager {
    private WindowManager mWindowManager;
    private LocationView locationView;

    public LocationWindowManager(Context context) {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;
        // The window takes no key focus and lets touches outside its bounds reach the windows
        // behind it, so the screen underneath stays usable.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        // Top-left gravity makes x and y pixel offsets from the top-left corner, the same measure
        // that LocationView's drag writes back.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The panel starts 20 px right of the width reported by InterceptLayoutSizeUtils and 20 px
        // below the header height.
        params.x = InterceptLayoutSizeUtils.getWidth() + 20;
        params.y = AutoSettingLayoutSizeUtils.getHeaderHeight() + 20;

        locationView = new LocationView(context);
        locationView.setTag(false);
        // The view gets the same params object that is added below, so its drags move the window
        // this manager created.
        locationView.setViewParams(params);

        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(locationView, params);
        // Added hidden, so the first showLocationView passes its isShown check and makes the panel
        // visible.
        locationView.setVisibility(View.INVISIBLE);
    }

    public void showAircraftCoordinate(int flag, String coordinateStr) {
        // A flag of 0 hides the panel and any other value shows it. In both cases the text is set
        // as long as the view exists.
        if (flag == 0) {
            hideLocationView();
        } else {
            showLocationView();
        }
        if (locationView != null) {
            ((TextView) locationView.findViewById(R.id.lat_lng_tv)).setText(coordinateStr);
            ((TextView) locationView.findViewById(R.id.lat_lng_tv)).setText(coordinateStr);
        }
    }

    public void hideLocationView() {
        if (locationView != null && locationView.isShown()) {
            locationView.setVisibility(View.GONE);
            locationView.setTag(true);
        }
    }

    public void showLocationView() {
        if (locationView != null && !locationView.isShown()) {
            locationView.setVisibility(View.VISIBLE);
            locationView.setTag(false);
        }
    }

    public void removeLocationView() {
        if (mWindowManager != null) {
            // Removes the window synchronously, before this method returns.
            mWindowManager.removeViewImmediate(locationView);
            locationView = null;
        }
    }
}
