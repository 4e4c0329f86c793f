package com.ixteto.modelblib.amapmaputils.clustering;

import com.amap.api.maps.model.LatLng;

/**
 * An item the ClusterManager places on the map, at its position (map coordinates).
 */
public interface ClusterItem {
    LatLng getPosition();
}
