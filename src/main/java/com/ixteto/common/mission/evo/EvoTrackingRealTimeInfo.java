/*
 * Real-time info for tracking missions, which gives the current tracking area through a single
 * getter.
 */
package com.ixteto.common.mission.evo;

import com.ixteto.common.camera.visual.TrackingArea;
import com.ixteto.common.mission.RealTimeInfo;

public interface EvoTrackingRealTimeInfo extends RealTimeInfo {
    public TrackingArea getTrackingArea();
}
