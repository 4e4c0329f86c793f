// Stand-in for the clustering of android-maps-utils (com.google.maps.android:android-maps-utils): the
// served library calls the real Google map classes, which are replaced by a stand-in here.
// An item placed on the map.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
