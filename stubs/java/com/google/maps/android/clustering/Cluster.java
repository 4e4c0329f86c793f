// Stand-in for the clustering of android-maps-utils (com.google.maps.android:android-maps-utils): the
// served library calls the real Google map classes, which are replaced by a stand-in here.
// A group of items shown as one marker.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
