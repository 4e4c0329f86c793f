/*
 * Draws and edits a free-form polygon area on a Google map, using the inherited vertex markers,
 * insert markers and filled polygon. updateMappingMission creates the markers on its first call
 * and only moves them afterwards. The onVertex/onInsert callbacks apply single-point moves,
 * inserts and deletes, then redraw the outline. markerSelected swaps highlight icons, and uses
 * selectIndex and preSelectType to restore the marker that was highlighted before.
 * restorePolygonFillColor switches the colour scheme when the mission becomes executable or stops
 * being executable.
 */
package com.ixteto.modelb.view.newMission.map.interfaces.gmap;

import android.graphics.Bitmap;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.map.utils.GMapCalculateUtils;
import com.ixteto.modelb.view.newMission.map.utils.MapMarkerIconUtils;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class GMapPolygonMappingImpl extends GMapMappingAbs {

    /**
     * Index of the highlighted marker, into waypoints or forceLandingMarkers depending on
     * preSelectType; -1 means none.
     */
    private int selectIndex = -1;

    /**
     * Tracks which colour scheme is applied, so restorePolygonFillColor repaints only on a change;
     * it starts true, so a first call with true does nothing.
     */
    private boolean missionShapeEnable = true;

    public GMapPolygonMappingImpl(GoogleMap mMap) {
        this.mMap = mMap;
    }

    @Override
    public void markerSelected(MarkerType type, int index, boolean isSelect) {
        // The previous selection is cleared before selectIndex is overwritten, so a highlighted
        // force-landing marker is reset at its old index. Example: force-landing marker 2 is
        // selected and vertex 0 is tapped; marker 2 gets its normal icon, selectIndex becomes 0
        // and vertex 0 is highlighted.
        if (type == MarkerType.MAPPING_VERTEX || type == MarkerType.FORCE_LANDING_MARKER) {
            if (preSelectType != MarkerType.UNKNOWN) {
                setMarkerSelectStatus(preSelectType, false);
            }
            selectIndex = index;
        } else {
            // Types other than these two carry no index here; selectIndex is reset only when they
            // replace a different selected type.
            if (preSelectType != type && preSelectType != MarkerType.UNKNOWN) {
                //另一种被选状态的marker当前被选
                setMarkerSelectStatus(preSelectType, false);
                selectIndex = -1;
            }
        }
        preSelectType = type;
        setMarkerSelectStatus(type, true);
    }

    /**
     * Only vertex and force-landing types change icons; any other type falls through the switch
     * untouched.
     */
    private void setMarkerSelectStatus(MarkerType type, boolean isSelect) {
        switch (type) {
            case MAPPING_VERTEX:
                selectMappingVertex(isSelect);
                break;
            case FORCE_LANDING_MARKER:
                // Returns quietly when selectIndex does not point at an existing force-landing
                // marker.
                if (selectIndex < 0 || selectIndex >= forceLandingMarkers.size()) {
                    return;
                }
                Bitmap iconBitmap = MapMarkerIconUtils.getBitmap(
                        isSelect ? R.mipmap.icon_force_landing_select : R.mipmap.icon_force_landing_marker,
                        1.f
                );
                forceLandingMarkers.get(selectIndex).setIcon(
                        getIcon(iconBitmap));
                break;
        }
    }

    /**
     * Redraws every vertex, so deselecting one also resets the rest: only the marker at
     * selectIndex gets the selected icon, and none do when isSelect is false.
     */
    private void selectMappingVertex(boolean isSelect) {
        for (int i = 0; i < waypoints.size(); i++) {
            if (isSelect && i == selectIndex) {
                Bitmap iconBitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_mapping_vertex_point_select, 1.f);
                waypoints.get(i).setIcon(
                        getIcon(iconBitmap));
            } else {
                Bitmap iconBitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_mapping_vertex_point_normal, 1.f);
                waypoints.get(i).setIcon(
                        getIcon(iconBitmap));
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Reset after the base clear so a later selection does not reuse an index into the removed
        // markers.
        selectIndex = -1;
    }

    @Override
    public void updateMappingMission(List<LatLng> vertexPoints, List<LatLng> insertPoints) {
        // The first call creates vertex markers that share one icon descriptor and builds the
        // polygon through the base class. Later calls only reposition existing markers by index,
        // so vertexPoints must not be longer than waypoints.
        if (waypoints.size() == 0) {
            Bitmap bmp = MapMarkerIconUtils.getBitmap(R.mipmap.icon_mapping_vertex_point_normal, 1.f);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bmp);
            for (LatLng latLng : vertexPoints) {
                waypoints.add(addMarker(latLng, MarkerType.MAPPING_VERTEX, icon, true));
            }
            super.updateFillPolygon();
        } else {
            for (int i = 0; i < vertexPoints.size(); i++) {
                waypoints.get(i).setPosition(vertexPoints.get(i));
            }
            fillPolygon.setPoints(vertexPoints);
        }

        // Insert markers follow the same create-once-then-reposition rule; this.insertPoints holds
        // the markers and the parameter holds the coordinates.
        if (this.insertPoints.size() == 0) {
            Bitmap iconBitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_insert_point, 1.f);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);
            for (LatLng latLng : insertPoints) {
                this.insertPoints.add(addMarker(latLng, MarkerType.MAPPING_INSERT, icon, true));
            }
        } else {
            for (int i = 0; i < insertPoints.size(); i++) {
                this.insertPoints.get(i).setPosition(insertPoints.get(i));
            }
        }
    }

    @Override
    protected void onInsertLatLngChanged(int index, LatLng newLatLng, MappingUpdateType type) {
        // MOVE is bounds-checked and ignored when out of range. DELETE removes the marker from
        // both the map and the list. INSERT shifts later markers up by one.
        if (type == MappingUpdateType.MOVE) {
            if (index >= 0 && index < insertPoints.size()) {
                insertPoints.get(index).setPosition(newLatLng);
            }
        } else if (type == MappingUpdateType.DELETE) {
            insertPoints.get(index).remove();
            insertPoints.remove(index);
        } else if (type == MappingUpdateType.INSERT) {
            Bitmap iconBitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_insert_point, 1.f);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);
            insertPoints.add(index,
                    addMarker(newLatLng, MarkerType.MAPPING_INSERT, icon, true));
        }
    }

    @Override
    protected void onVertexLatLngChanged(int index, LatLng newLatLng, MappingUpdateType type) {
        if (type == MappingUpdateType.MOVE) {
            if (index >= 0 && index < waypoints.size()) {
                waypoints.get(index).setPosition(newLatLng);
            }
        } else if (type == MappingUpdateType.DELETE) {
            waypoints.get(index).remove();
            waypoints.remove(index);
        } else if (type == MappingUpdateType.INSERT) {
            Bitmap iconBitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_mapping_vertex_point_normal, 1.f);
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);
            // The new vertex is placed at index and then highlighted through markerSelected, which
            // redraws all vertex icons.
            waypoints.add(index,
                    addMarker(newLatLng, MarkerType.MAPPING_VERTEX, icon, true));
            markerSelected(MarkerType.MAPPING_VERTEX, index, true);
        }
        // Every change except SELECT rebuilds the outline from the markers in list order; with no
        // markers left, the polygon keeps its last points.
        if (type != MappingUpdateType.SELECT) {
            List<LatLng> latLngs = new ArrayList<>();
            for (Marker vertexMarker : waypoints) {
                latLngs.add(vertexMarker.getPosition());
            }
            if (latLngs.size() > 0) {
                fillPolygon.setPoints(latLngs);
            }
        }
    }

    @Override
    public boolean missionEditEnable() {
        // Editing is on only while midpoint insert markers are shown.
        return insertPoints.size() > 0;
    }

    @Override
    public void addInsertPoint() {
        super.addInsertPoint();
        if (waypoints.size() > 0) {
            for (int i = 0; i < waypoints.size(); i++) {
                // The last vertex pairs with vertex 0, closing the ring: with 4 vertices this adds
                // 4 midpoints, and the fourth lies between vertex 3 and vertex 0.
                int nextIndex = i + 1 >= waypoints.size() ? 0 : i + 1;
                LatLng middlePoint = GMapCalculateUtils.midPoint(
                        waypoints.get(i).getPosition(),
                        waypoints.get(nextIndex).getPosition());
                Bitmap iconBitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_insert_point, 1.f);
                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(iconBitmap);
                insertPoints.add(addMarker(middlePoint, MarkerType.MAPPING_INSERT, icon, true));
            }
        }
    }

    @Override
    public void removeInsertPoint() {
        super.removeInsertPoint();
        // Markers are taken off the map one by one, then the list is emptied.
        if (insertPoints.size() > 0) {
            for (Marker insertMarker : insertPoints) {
                insertMarker.remove();
            }
            insertPoints.clear();
        }
    }

    public void restorePolygonFillColor(boolean missionEnable) {
        // Does nothing until the polygon exists.
        if (fillPolygon == null) {
            return;
        }
        // Each branch runs only on a transition. Disabling gives a transparent fill and the
        // can-not-execute colour on the stroke and path line. Enabling restores the background
        // fill and a white path line.
        if (!missionEnable && missionShapeEnable) {
            fillPolygon.setFillColor(ResourcesUtils.getColor(R.color.transparent));
            fillPolygon.setStrokeColor(ResourcesUtils.getColor(R.color.mapping_mission_can_not_execute));
            fillPolygon.setStrokeColor(ResourcesUtils.getColor(R.color.mapping_mission_can_not_execute));

            pathPlanningLine.setColor(ResourcesUtils.getColor(R.color.mapping_mission_can_not_execute));
            missionShapeEnable = false;
        }
        if (missionEnable && !missionShapeEnable) {
            fillPolygon.setFillColor(ResourcesUtils.getColor(R.color.mapping_polygon_bg_color));
            fillPolygon.setStrokeColor(ResourcesUtils.getColor(R.color.white));
            fillPolygon.setStrokeColor(ResourcesUtils.getColor(R.color.transparent));

            pathPlanningLine.setColor(ResourcesUtils.getColor(R.color.white));
            missionShapeEnable = true;
        }
    }
}
