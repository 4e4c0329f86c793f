// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// A filled polygon on the map; changes redraw the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final Runnable onChange;
    private List<LatLng> points;
    private int fillColor;
    private int strokeColor;
    private final float strokeWidth;
    private final float zIndex;
    private boolean removed;

    /** Made by AMap.addPolygon; onChange redraws the map. */
    public Polygon(PolygonOptions options, Runnable onChange) {
        this.onChange = onChange;
        points = new ArrayList<>(options.points);
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        zIndex = options.zIndex;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        onChange.run();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
        onChange.run();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        onChange.run();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        removed = true;
        onChange.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
