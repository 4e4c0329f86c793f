package com.ixteto.modelblib.lib.domain.model.map.data;

import com.amap.api.maps.model.LatLng;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.modelblib.lib.domain.model.map.util.MapRectifyUtil;

/**
 * A position kept in the aircraft's coordinates (WGS-84). The map form is GCJ-02 inside China
 * when the map shown needs it (AMap, the Google normal map), else the same WGS-84 point.
 */
public class IxtetoGPSLatLng {
    private final IxtetoLatLng wgs;

    private IxtetoGPSLatLng(IxtetoLatLng wgs) {
        this.wgs = wgs;
    }

    /**
     * From an aircraft (or phone GPS) coordinate, already WGS-84.
     */
    public static IxtetoGPSLatLng createFromDrone(IxtetoCoordinate3D coordinate) {
        return new IxtetoGPSLatLng(new IxtetoLatLng(coordinate.getLatitude(), coordinate.getLongitude()));
    }

    /**
     * From a point picked on a GCJ-02 map.
     */
    public static IxtetoGPSLatLng createFromMap(LatLng mapLatLng) {
        return new IxtetoGPSLatLng(MapRectifyUtil.gcj2wgs(new IxtetoLatLng(mapLatLng.latitude, mapLatLng.longitude)));
    }

    public double getLat4Drone() {
        return wgs.latitude;
    }

    public double getLng4Drone() {
        return wgs.longitude;
    }

    /**
     * @param rectify true for a map drawn in GCJ-02
     */
    public double getLat4Map(boolean rectify) {
        return rectify ? MapRectifyUtil.wgs2gcj(wgs).latitude : wgs.latitude;
    }

    public double getLng4Map(boolean rectify) {
        return rectify ? MapRectifyUtil.wgs2gcj(wgs).longitude : wgs.longitude;
    }
}
