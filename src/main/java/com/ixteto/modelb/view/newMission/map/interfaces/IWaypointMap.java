/*
 * Extends MapInterface with what a waypoint-mission map must offer. It covers adding planned
 * points and reacting to marker drag start, drag and stop. It also covers editing actions, circles
 * and circle direction, drawing a TaskModel, and reporting changes through a
 * WaypointMissionListener.
 */
package com.ixteto.modelb.view.newMission.map.interfaces;

import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.model.TaskModel;
import com.ixteto.modelblib.lib.domain.model.map.data.IxtetoLatLng;

public interface IWaypointMap extends MapInterface {

    void waypointsPlanning(IxtetoLatLng point);

    void setWaypointMissionListener(WaypointMissionListener listener);

    boolean onMarkerDragStart(float lat, float lon);

    void updateWaypointAction(MissionActionType actionType);

    void updateCircle(MarkerType type, float radius);

    void waypointLatLngChanged(double lat, double lon, int index, MarkerType markerType);

    void drawWaypointMission(TaskModel task);

    void setDroneLocation(IxtetoLatLng locationLL);

    public void setMarkerDragListener();

    /**
     * Drag and drag-stop take longitude first, while onMarkerDragStart takes latitude first, so
     * keep the argument order straight when calling.
     */
    void onMarkerDrag(float lng, float lat);

    void onMarkerDragStop(float lng, float lat);

    void onDeleteButtonClick();

    void moveToMissionCenter();

    boolean isMissionInNFZ();

    void updateWaypointCircleDirection(boolean clockwise);

    int getWaypointSize();

    void destroy();
}
