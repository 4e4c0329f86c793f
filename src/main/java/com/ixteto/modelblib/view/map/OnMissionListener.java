/*
 * Host callbacks for a mission: exit and start notifications plus an intercept-state switch naming
 * the window status to close.
 */
package com.ixteto.modelblib.view.map;

import com.ixteto.modelblib.lib.domain.model.intercept.InterceptState;
import com.ixteto.modelblib.lib.domain.model.intercept.WindowStatus;

public interface OnMissionListener{

    void onMissionExit();
    void onMissionStart();
    void onSwitchInterceptState(InterceptState newState, WindowStatus closeWindowStatus);
}
