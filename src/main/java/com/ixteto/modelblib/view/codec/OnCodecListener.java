/*
 * Host callbacks for a codec screen: besides the inherited visibility queries, it adds
 * boolean-returning full-screen enter and exit requests, an intercept-state switch naming the
 * window status to close, a shrink/expand toggle and three visual-intelligence fly notifications.
 */
package com.ixteto.modelblib.view.codec;

import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;
import com.ixteto.modelblib.lib.domain.model.intercept.WindowStatus;

public interface OnCodecListener extends OnCodecDecoderFragmentListener{

    boolean exitFullScreenShow();

    boolean toFullScreenShow();

    void onSwitchInterceptState(InterceptState newState, WindowStatus closeWindowStatus);

    void onSwitchShrinkExpand(boolean showExpand, int action, long deviceType);

    void onVisualIntelligenceFlyExit();

    void onVisualIntelligenceFlyReset();

    void onVisualIntelligenceFlyStart();
}
