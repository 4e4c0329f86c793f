/*
 * Draws an editable polygon survey area on an AMap map. Vertex markers live in waypoints,
 * edge-midpoint insert markers in insertPoints, and fillPolygon holds a point list kept
 * index-aligned with waypoints. updateMappingMission creates the markers on its first call and
 * only repositions them after that. onVertexLatLngChanged and onInsertLatLngChanged apply single
 * move, delete or insert edits to the markers, and markerSelected swaps icons to highlight the
 * chosen vertex or force-landing marker. restorePolygonFillColor switches the polygon and path
 * line between two colour schemes, using missionShapeEnable so it recolours only when the scheme
 * changes.
 */
package com.ixteto.modelb.view.newMission.map.interfaces.amap;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.map.utils.AMapCalculateUtils;
import com.ixteto.modelb.view.newMission.map.utils.MapMarkerIconUtils;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.util.ResourcesUtils;

import java.util.List;

public class AMapPolygonMappingImpl extends AMapMappingAbs {
    /**
     * Index of the selected vertex or force-landing marker within its own list; -1 means none. It
     * is reset by clear and when selection moves to another marker type.
     */
    private int selectIndex = -1;
    /**
     * Records which colour scheme is applied; it starts true, matching the normal scheme.
     */
    private boolean missionShapeEnable = true;

    public AMapPolygonMappingImpl(AMap map) {
        this.mMap = map;
    }

    /**
     * For vertex and force-landing markers, the previous type is first deselected (unless UNKNOWN)
     * and index is stored. A repeat of the same other type, or a first selection, keeps the
     * current state; a different type deselects the old one and clears the index. The new type is
     * then highlighted whatever isSelect says. Example: vertex 2 is selected and force-landing 0
     * is tapped: all vertices return to the normal icon, selectIndex becomes 0, and that
     * force-landing marker gets the select icon.
     */
    @Override
    public void markerSelected(MarkerType markerType, int index, boolean isSelect) {
        if (markerType == MarkerType.MAPPING_VERTEX ||
                markerType == MarkerType.FORCE_LANDING_MARKER) {
            if (preSelectType != MarkerType.UNKNOWN) {
                setMarkerSelectStatus(preSelectType, false);
            }
            selectIndex = index;
        } else if (preSelectType == markerType || preSelectType == MarkerType.UNKNOWN) {
        } else {
            setMarkerSelectStatus(preSelectType, false);
            selectIndex = -1;
        }
        preSelectType = markerType;
        setMarkerSelectStatus(markerType, true);
    }

    /**
     * Only MAPPING_VERTEX and FORCE_LANDING_MARKER change icons; any other type falls through the
     * switch and does nothing. The bounds check skips a -1 or out-of-range selectIndex.
     */
    private void setMarkerSelectStatus(MarkerType markerType, boolean isSelect) {
        switch (markerType) {
            case MAPPING_VERTEX:
                selectMappingVertex(isSelect);
                break;
            case FORCE_LANDING_MARKER:
                if (selectIndex >= 0 && selectIndex < forceLandingMarkers.size()) {
                    int imgResId = isSelect ? R.mipmap.icon_force_landing_select
                            : R.mipmap.icon_force_landing_marker;
                    Bitmap newBm = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
                    Marker marker = forceLandingMarkers.get(selectIndex);
                    marker.setIcon(getIcon(newBm));
                }
                break;
        }
    }

    /**
     * Repaints every vertex marker, so only the one at selectIndex can carry the select icon.
     * Passing false resets all of them to normal.
     */
    private void selectMappingVertex(boolean isSelect) {
        for (int i = 0; i < waypoints.size(); i++) {
            Bitmap bitmap;
            if (isSelect && i == selectIndex) {
                int imgResId = R.mipmap.icon_mapping_vertex_point_select;
                bitmap = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
                Marker marker = waypoints.get(i);
                marker.setIcon(getIcon(bitmap));
            } else {
                int imgResId = R.mipmap.icon_mapping_vertex_point_normal;
                bitmap = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
                Marker marker = waypoints.get(i);
                marker.setIcon(getIcon(bitmap));
            }
        }
    }

    /**
     * Applies the same index edit to the vertex markers and to the polygon point list so they stay
     * aligned. MOVE ignores out-of-range indices, while DELETE and INSERT use index as given.
     * Every type except SELECT writes the edited list back through setPoints.
     */
    @Override
    protected void onVertexLatLngChanged(int index, LatLng latLng, MappingUpdateType type) {
        List<LatLng> points = fillPolygon.getPoints();
        if (type == MappingUpdateType.MOVE) {
            if (index >= 0 && index < waypoints.size()) {
                Marker marker = waypoints.get(index);
                marker.setPosition(latLng);
                points.set(index, latLng);
            }
        } else if (type == MappingUpdateType.DELETE) {
            Marker marker = waypoints.get(index);
            marker.remove();
            waypoints.remove(index);
            points.remove(index);
        } else if (type == MappingUpdateType.INSERT) {
            int imgResId = R.mipmap.icon_mapping_vertex_point_normal;
            Bitmap bitmap = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            Marker marker = addMarker(latLng, MarkerType.MAPPING_VERTEX,
                    descriptor, true);
            waypoints.add(index, marker);
            points.add(index, latLng);
            // Selecting the new vertex clears any earlier highlight and marks the inserted one.
            markerSelected(MarkerType.MAPPING_VERTEX, index, true);
        }
        if (type != MappingUpdateType.SELECT) {
            fillPolygon.setPoints(points);
        }
    }

    /**
     * With no vertex markers yet, this creates one marker per sorted point, all sharing one
     * descriptor, and lets the base class build the fill polygon. Later calls only move existing
     * markers by position, so sortPoints is expected to have no more entries than waypoints.
     */
    @Override
    public void updateMappingMission(List<LatLng> sortPoints, List<LatLng> insertPoints) {
        if (waypoints.size() == 0) {
            int imgResId = R.mipmap.icon_mapping_vertex_point_normal;
            Bitmap bitmap = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            for (LatLng latLng : sortPoints) {
                Marker marker =
                        addMarker(latLng, MarkerType.MAPPING_VERTEX, descriptor, true);
                waypoints.add(marker);
            }
            super.updateFillPolygon();
        } else {
            for (int i = 0; i < sortPoints.size(); i++) {
                LatLng latLng = sortPoints.get(i);
                waypoints.get(i).setPosition(latLng);
            }
            fillPolygon.setPoints(sortPoints);
        }
        // The field this.insertPoints holds markers, while the parameter of the same name holds
        // positions. They follow the same create-once-then-move pattern as the vertices.
        if (this.insertPoints.size() == 0) {
            int imgResId = R.mipmap.icon_insert_point;
            Bitmap bitmap = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            for (LatLng latLng : insertPoints) {
                Marker marker =
                        addMarker(latLng, MarkerType.MAPPING_INSERT, descriptor, true);
                this.insertPoints.add(marker);
            }
        } else {
            for (int i = 0; i < insertPoints.size(); i++) {
                LatLng latLng = insertPoints.get(i);
                this.insertPoints.get(i).setPosition(latLng);
            }
        }
    }

    @Override
    protected void onInsertLatLngChanged(int index, LatLng latLng, MappingUpdateType type) {
        if (type == MappingUpdateType.MOVE) {
            if (index >= 0 && index < insertPoints.size()) {
                insertPoints.get(index).setPosition(latLng);
            }
        } else if (type == MappingUpdateType.DELETE) {
            Marker marker = insertPoints.get(index);
            marker.remove();
            insertPoints.remove(index);
        } else if (type == MappingUpdateType.INSERT) {
            int imgResId = R.mipmap.icon_insert_point;
            Bitmap bitmap = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
            Marker marker =
                    addMarker(latLng, MarkerType.MAPPING_INSERT, descriptor, true);
            insertPoints.add(index, marker);
        }
    }

    /**
     * Also drops the selection index, so the next highlight starts with nothing selected.
     */
    @Override
    public void clear() {
        super.clear();
        selectIndex = -1;
    }

    /**
     * Editing counts as enabled only while midpoint insert markers are on the map.
     */
    @Override
    public boolean missionEditEnable() {
        return this.insertPoints.size() > 0;
    }

    /**
     * Adds one midpoint marker per polygon edge, wrapping the last vertex back to the first.
     * Example: 4 vertices give edges 0-1, 1-2, 2-3 and 3-0, so four markers. With a single vertex,
     * next is 0, and the one marker sits on that vertex.
     */
    @Override
    public void addInsertPoint() {
        super.addInsertPoint();
        if (waypoints.size() > 0) {
            for (int i = 0; i < waypoints.size(); i++) {
                int next;
                if (i + 1 >= waypoints.size()) {
                    next = 0;
                } else {
                    next = i + 1;
                }
                LatLng latLng = AMapCalculateUtils.midPoint(waypoints.get(i).getPosition(),
                waypoints.get(next).getPosition());
                int imgResId = R.mipmap.icon_insert_point;
                Bitmap bitmap = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                Marker marker =
                        addMarker(latLng, MarkerType.MAPPING_INSERT, descriptor, true);
                insertPoints.add(marker);
            }
        }
    }

    /**
     * Removes each insert marker from the map and empties the list, so missionEditEnable then
     * returns false.
     */
    @Override
    public void removeInsertPoint() {
        super.removeInsertPoint();
        if (insertPoints.size() > 0) {
            for (Marker marker : insertPoints) {
                marker.remove();
            }
            insertPoints.clear();
        }
    }

    /**
     * Recolours only when missionEnable differs from missionShapeEnable. The disabled scheme gives
     * a transparent fill, with the can-not-execute colour on the stroke and path line. The enabled
     * scheme restores the polygon background fill and a white path line. Nothing happens while
     * fillPolygon is null.
     */
    public void restorePolygonFillColor(boolean missionEnable) {
        if (fillPolygon != null) {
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
}
