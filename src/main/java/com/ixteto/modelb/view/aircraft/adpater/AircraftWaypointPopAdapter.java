package com.ixteto.modelb.view.aircraft.adpater;

import java.util.List;

/**
 * Drop-down list of the waypoint settings: the common option rows in a larger text, as the rows
 * are one and a half times the anchor's height.
 */
public class AircraftWaypointPopAdapter extends AircraftSettingPopCommonAdapter {

    public AircraftWaypointPopAdapter(List<String> mList, int selectPosition) {
        super(mList, selectPosition);
    }

    @Override
    protected float textSize() {
        return 16;
    }
}
