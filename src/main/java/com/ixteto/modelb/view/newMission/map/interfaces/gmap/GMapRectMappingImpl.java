/*
 * Draws a rectangular area on a Google map with the inherited marker lists and polygon, but never
 * adds or deletes points. updateMappingMission creates vertex and midpoint markers once and then
 * moves them, and the callbacks only apply moves before redrawing the outline. Selection is
 * tracked separately: dragPointIndex marks the vertex or midpoint being dragged, while selectIndex
 * with preSelectType covers force-landing markers.
 */
package com.ixteto.modelb.view.newMission.map.interfaces.gmap;

import android.graphics.Bitmap;

import com.ixteto.modelb.R;
import com.ixteto.modelb.view.newMission.map.utils.MapMarkerIconUtils;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MappingUpdateType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class GMapRectMappingImpl extends GMapMappingAbs {

    /**
     * Index of the vertex or midpoint marker being dragged, into waypoints or insertPoints
     * according to marker type; -1 means none.
     */
    private int dragPointIndex = -1;

    public GMapRectMappingImpl(GoogleMap mMap) {
        this.mMap = mMap;
    }

    @Override
    public void markerSelected(MarkerType type, int index, boolean isSelect) {
        // Vertex and midpoint markers honour isSelect and leave preSelectType alone, so dragging
        // does not disturb a highlighted force-landing marker.
        if (type == MarkerType.MAPPING_VERTEX || type == MarkerType.MAPPING_INSERT) {
            dragPointIndex = index;
            setMarkerSelectStatus(type, isSelect);
        } else {
            // The second condition resets a force-landing marker when another one is tapped.
            // Example: marker 1 is selected and marker 3 is tapped; marker 1 gets its normal icon
            // before selectIndex becomes 3.
            if ((preSelectType != type && preSelectType != MarkerType.UNKNOWN) ||
                    (preSelectType == MarkerType.FORCE_LANDING_MARKER && index != selectIndex)) {
                //另一种被选状态的marker当前被选
                setMarkerSelectStatus(preSelectType, false);
            }
            if (type == MarkerType.FORCE_LANDING_MARKER) {
                selectIndex = index;
            } else {
                selectIndex = -1;
            }
            preSelectType = type;
            //当前操作的类型被选
            setMarkerSelectStatus(type, true);
        }
    }

    private void setMarkerSelectStatus(MarkerType type, boolean isSelect) {
        switch (type) {
            case MAPPING_VERTEX:
                setMappingVertexIcon(isSelect);
                break;
            case MAPPING_INSERT:
                setMappingInsertPointIcon(isSelect);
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
     * Only the marker at dragPointIndex changes icon and the others keep theirs, so deselecting
     * needs the same index with isSelect false.
     */
    private void setMappingVertexIcon(boolean isSelect) {
        if (dragPointIndex >= 0 && dragPointIndex < waypoints.size()) {
            Bitmap bitmap;
            if (isSelect) {
                bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_mapping_vertex_point_select, 1.f);
            } else {
                bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_mapping_vertex_point_normal, 1.f);
            }
            waypoints.get(dragPointIndex).setIcon(
                    getIcon(bitmap));
        }
    }

    private void setMappingInsertPointIcon(boolean isSelect) {
        if (dragPointIndex >= 0 && dragPointIndex < insertPoints.size()) {
            Bitmap bitmap;
            if (isSelect) {
                bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_rect_mapping_mid_point_select, 1.f);
            } else {
                bitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_rect_mapping_mid_point_normal, 1.f);
            }
            insertPoints.get(dragPointIndex).setIcon(
                    getIcon(bitmap));
        }
    }

    @Override
    public void clear() {
        super.clear();
        selectIndex = -1;
        // Both indexes are reset so no later icon update targets a marker removed by the base
        // clear.
        dragPointIndex = -1;
    }

    @Override
    public void updateMappingMission(List<LatLng> vertexPoints, List<LatLng> insertPoints) {
        // Creates markers on the first call and only repositions them later, so the incoming lists
        // must not be longer than the existing marker lists.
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

        if (this.insertPoints.size() == 0) {
            // Midpoints here use the rectangle midpoint icon rather than the insert-point icon.
            Bitmap iconBitmap = MapMarkerIconUtils.getBitmap(R.mipmap.icon_rect_mapping_mid_point_normal, 1.f);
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
        // Only MOVE is handled; the rectangle adds or deletes no midpoint markers here.
        if (type == MappingUpdateType.MOVE) {
            if (index >= 0 && index < insertPoints.size()) {
                insertPoints.get(index).setPosition(newLatLng);
            }
        }
    }

    @Override
    protected void onVertexLatLngChanged(int index, LatLng newLatLng, MappingUpdateType type) {
        if (type == MappingUpdateType.MOVE) {
            if (index >= 0 && index < waypoints.size()) {
                waypoints.get(index).setPosition(newLatLng);
            }
        }
        // Any type except SELECT rebuilds the outline from the current marker positions; this is
        // skipped when no vertices exist.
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
        // Returns false no matter how many midpoint markers are shown.
        return false;
    }
}
