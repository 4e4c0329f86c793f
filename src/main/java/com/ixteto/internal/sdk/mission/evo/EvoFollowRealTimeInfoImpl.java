/*
 * Holds a tracking area in a public field that callers assign directly; getTrackingArea returns it
 * as stored, or null until it is set.
 */
package com.ixteto.internal.sdk.mission.evo;

import com.ixteto.common.camera.visual.TrackingArea;
import com.ixteto.common.mission.evo.EvoTrackingRealTimeInfo;

public class EvoFollowRealTimeInfoImpl implements EvoTrackingRealTimeInfo {
    public TrackingArea mTrackingArea;

    @Override
    public TrackingArea getTrackingArea() {
        return mTrackingArea;
    }
}
