/*
 * Draws a rectangle survey area on an AMap map, made of vertex markers, edge-midpoint markers and
 * a fill polygon. Those points can only be moved, never added or deleted. updateMappingMission
 * builds the markers once and repositions them afterwards, while onVertexLatLngChanged and
 * onInsertLatLngChanged each move one marker. markerSelected highlights a dragged vertex or
 * midpoint through dragPointIndex, or a force-landing marker through selectIndex.
 */
package com.ixteto.modelb.view.newMission.map.interfaces.amap;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.map.utils.MapMarkerIconUtils;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;

import java.util.List;

public class AMapRectMappingImpl extends AMapMappingAbs {
    /**
     * Index of the dragged marker in waypoints or insertPoints, depending on the type last passed
     * to markerSelected; -1 means none.
     */
    private int dragPointIndex = -1;

    public AMapRectMappingImpl(AMap map) {
        this.mMap = map;
    }

    /**
     * Vertex and midpoint markers follow isSelect, change only the marker at index, and leave
     * preSelectType untouched. For other types, the previous selection is cleared unless it is the
     * same type (or none) and, for force-landing, the same index. Example: force-landing 1 is
     * selected and 3 is tapped: marker 1 resets, selectIndex becomes 3, and marker 3 is
     * highlighted.
     */
    @Override
    public void markerSelected(MarkerType markerType, int index, boolean isSelect) {
        if (markerType == MarkerType.MAPPING_VERTEX ||
                markerType == MarkerType.MAPPING_INSERT) {
            dragPointIndex = index;
            setMarkerSelectStatus(markerType, isSelect);
        } else {
            if ((preSelectType == markerType || preSelectType == MarkerType.UNKNOWN) &&
                    (preSelectType != MarkerType.FORCE_LANDING_MARKER || (index == selectIndex))) {
            } else {
                setMarkerSelectStatus(preSelectType, false);
            }
            if (markerType == MarkerType.FORCE_LANDING_MARKER) {
                selectIndex = index;
            } else {
                selectIndex = -1;
            }
            preSelectType = markerType;
            setMarkerSelectStatus(markerType, true);
        }
    }

    /**
     * Only these three types change icons; any other type does nothing.
     */
    private void setMarkerSelectStatus(MarkerType markerType, boolean isSelect) {
        switch (markerType) {
            case MAPPING_VERTEX:
                setMappingVertexIcon(isSelect);
                break;
            case MAPPING_INSERT:
                setMappingInsertPointIcon(isSelect);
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
     * Changes only the dragged vertex; the bounds check skips -1.
     */
    private void setMappingVertexIcon(boolean isSelect) {
        if (dragPointIndex >= 0 && dragPointIndex < waypoints.size()) {
            Bitmap bitmap;
            if (isSelect) {
                int imgResId = R.mipmap.icon_mapping_vertex_point_select;
                bitmap = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
            } else {
                int imgResId = R.mipmap.icon_mapping_vertex_point_normal;
                bitmap = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
            }
            Marker marker = waypoints.get(dragPointIndex);
            marker.setIcon(getIcon(bitmap));
        }
    }

    /**
     * Same as the vertex case, but indexes insertPoints and uses the rectangle midpoint icons.
     */
    private void setMappingInsertPointIcon(boolean isSelect) {
        if (dragPointIndex >= 0 && dragPointIndex < insertPoints.size()) {
            Bitmap bitmap;
            if (isSelect) {
                int imgResId = R.mipmap.icon_rect_mapping_mid_point_select;
                bitmap = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
            } else {
                int imgResId = R.mipmap.icon_rect_mapping_mid_point_normal;
                bitmap = MapMarkerIconUtils.getBitmap(imgResId, 1.0F);
            }
            Marker marker = insertPoints.get(dragPointIndex);
            marker.setIcon(getIcon(bitmap));
        }
    }

    /**
     * Only MOVE changes a marker and its polygon point, which share the index. Every type still
     * writes the point list back through setPoints.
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
        }
        fillPolygon.setPoints(points);
    }

    /**
     * Follows the polygon flow: markers are created on the first call and repositioned afterwards.
     * The difference is that midpoints get the rectangle midpoint icon.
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
        if (this.insertPoints.size() == 0) {
            int imgResId = R.mipmap.icon_rect_mapping_mid_point_normal;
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

    /**
     * Only MOVE repositions a midpoint; other types are ignored, so the number of midpoints stays
     * as created.
     */
    @Override
    protected void onInsertLatLngChanged(int index, LatLng latLng, MappingUpdateType type) {
        if (type == MappingUpdateType.MOVE) {
            if (index >= 0 && index < insertPoints.size()) {
                insertPoints.get(index).setPosition(latLng);
            }
        }
    }

    /**
     * Resets both indices, so no stale index points at removed markers.
     */
    @Override
    public void clear() {
        super.clear();
        selectIndex = -1;
        dragPointIndex = -1;
    }

    /**
     * Always false: the rectangle offers no add-or-remove edit mode.
     */
    @Override
    public boolean missionEditEnable() {
        return false;
    }
}
