/*
 * Declares a callback that receives the view of the current mode indicator.
 */
package com.ixteto.modelb.view.camera.interfaces;

import android.view.View;

public interface ModeIndicateUpdateListener {
    void onModeIndicateUpdate(View currentModeView);
}
