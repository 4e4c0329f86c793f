// Stand-in for the AMap 3D map SDK (com.amap.api:3dmap): its map draws through native libraries
// that do not run here (camera moves and projection do nothing, the map never loads), so this
// keeps the map state in Java.
// A marker on the map; changes redraw the map.
package com.amap.api.maps.model;

public final class Marker {
    private final Runnable onChange;
    private LatLng position;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private boolean draggable;
    private boolean flat;
    private float zIndex;
    private float rotateAngle;
    private Object object;
    private boolean removed;

    /** Made by AMap.addMarker; onChange redraws the map. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.onChange = onChange;
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        draggable = options.draggable;
        flat = options.flat;
        zIndex = options.zIndex;
        rotateAngle = options.rotateAngle;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChange.run();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
        onChange.run();
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        onChange.run();
    }

    /** Draws this marker above all others. */
    public void setToTop() {
        setZIndex(Float.MAX_VALUE);
    }

    /** Rotation in degrees, counter-clockwise. */
    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        onChange.run();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void remove() {
        removed = true;
        onChange.run();
    }

    public boolean isRemoved() {
        return removed;
    }
}
