/*
 * Extends IxtetoVisual with visual tracking control: it sets a tracking action, with a callback on
 * completion, and registers a listener for tracking goal areas.
 */
package com.ixteto.sdk.flycontroller;

import com.ixteto.common.CallbackWithNoParam;
import com.ixteto.common.CallbackWithOneParam;
import com.ixteto.common.camera.visual.TrackingAction;
import com.ixteto.common.camera.visual.TrackingGoalArea;

import java.util.List;

public interface ModelcVisual extends IxtetoVisual {
    /**
     * EvoModelcVisual only support some action
     * @param trackingAction
     * @param callbackWithNoParam
     */
    void setTrackingMode(TrackingAction trackingAction, CallbackWithNoParam callbackWithNoParam);


    /**
     * The listener is given a List of TrackingGoalArea, not a single area.
     */
    void setTrackingTargetListener(final CallbackWithOneParam<List<TrackingGoalArea>> trackingTargetListener);
}
