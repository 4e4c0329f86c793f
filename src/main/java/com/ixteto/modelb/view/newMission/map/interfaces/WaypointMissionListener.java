/*
 * Callback interface through which a waypoint map reports edits to its owner: waypoints created,
 * appended, inserted, changed or deleted by index, marker selection, drone position, and
 * force-landing points added or moved.
 */
package com.ixteto.modelb.view.newMission.map.interfaces;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;

public interface WaypointMissionListener {
    void waypointCreate(int index, double lat, double lon);

    void waypointChanged(int index, int count, double lat, double lon, boolean insert);

    void waypointAppend(int index, double lat, double lon);

    void waypointDelete(int index, int count);

    void waypointInsert(int masterIndex, int index, double lat, double lon);

    void selectMarker(MarkerType type, int index);

    void updateDroneLatLng(IxtetoLatLng latLng);

    void addForceLandingPoint(double latitude, double longitude);

    void updateForceLandingLatLng(int index,double latitude, double longitude);

}
