package com.ixteto.modelb.util;

/**
 * One no-fly zone centre found by NoFlyZoneData: its row id in the table, its position (WGS-84)
 * and its zone type (1 for the airports of the table; the maps also draw types 2 and 5).
 */
public class Airport {
    private int id;
    private double lat;
    private double lng;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
