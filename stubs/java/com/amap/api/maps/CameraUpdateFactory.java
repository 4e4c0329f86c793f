// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// Builds camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                return position;
            }
        });
    }

    /** Moves the target, keeping zoom, tilt and bearing. */
    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        });
    }

    /** Same as newLatLng. */
    public static CameraUpdate changeLatLng(LatLng target) {
        return newLatLng(target);
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                return new CameraPosition(c.target, zoom, c.tilt, c.bearing);
            }
        });
    }

    /** Centres the bounds at the largest zoom that shows them inside the view less padding pixels. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition c, int w, int h) {
                double[] sw = Projection.world(bounds.southwest, 0);
                double[] ne = Projection.world(bounds.northeast, 0);
                double spanX = Math.max(1e-9, Math.abs(ne[0] - sw[0]));
                double spanY = Math.max(1e-9, Math.abs(sw[1] - ne[1]));
                double fit = Math.min(Math.max(1, w - 2 * padding) / spanX, Math.max(1, h - 2 * padding) / spanY);
                float zoom = (float) (Math.log(fit) / Math.log(2));
                LatLng center = Projection.fromWorld((sw[0] + ne[0]) / 2, (sw[1] + ne[1]) / 2, 0);
                return new CameraPosition(center, zoom, 0, 0);
            }
        });
    }
}
