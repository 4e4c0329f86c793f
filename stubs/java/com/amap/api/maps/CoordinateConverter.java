// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// Converts coordinates of other map systems into AMap's.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        /** Google's map of China, which uses the same datum as AMap. */
        GOOGLE
    }

    private CoordType from;
    private LatLng coord;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        coord = latLng;
        return this;
    }

    /** The coordinate in AMap's system: Google coordinates share its datum and stay as they are. */
    public LatLng convert() {
        return coord;
    }
}
