/*
 * Single-method callback that receives a waypoint marker's int id.
 */
package com.ixteto.modelblib.lib.domain.model.mission.impl;

public interface WaypointMarkerClickListener {
    void onMarkerListener(int waypointId);
}
