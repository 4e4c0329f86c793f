package com.ixteto.modelblib.amapmaputils.clustering;

import com.amap.api.maps.model.LatLng;

import java.util.Collection;

/**
 * Items that lie close together on screen, shown as one marker at their mean position.
 */
public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
