// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// A circle on the map, its radius in metres; changes redraw the map.
package com.amap.api.maps.model;

public final class Circle {
    private final Runnable onChange;
    private LatLng center;
    private double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private final float zIndex;
    private boolean removed;

    /** Made by AMap.addCircle; onChange redraws the map. */
    public Circle(CircleOptions options, Runnable onChange) {
        this.onChange = onChange;
        center = options.center;
        radius = options.radius;
        fillColor = options.fillColor;
        strokeColor = options.strokeColor;
        strokeWidth = options.strokeWidth;
        zIndex = options.zIndex;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
        onChange.run();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
        onChange.run();
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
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
