// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// A line on the map; changes redraw the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final Runnable onChange;
    private List<LatLng> points;
    private float width;
    private int color;
    private float zIndex;
    private final boolean dottedLine;
    private boolean removed;

    /** Made by AMap.addPolyline; onChange redraws the map. */
    public Polyline(PolylineOptions options, Runnable onChange) {
        this.onChange = onChange;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        zIndex = options.zIndex;
        dottedLine = options.dottedLine;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        onChange.run();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        onChange.run();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        onChange.run();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        onChange.run();
    }

    public boolean isDottedLine() {
        return dottedLine;
    }

    public void remove() {
        removed = true;
        onChange.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
