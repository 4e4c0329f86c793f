package com.ixteto.modelb.view.newMission.map.bean;

import com.ixteto.modelb.view.newMission.map.enums.Direction;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

/**
 * Holds the state that mission map code attaches to one marker on a Google Maps map: marker type
 * and action, a payload of any type, and the circle, arc, area, dashed line and two control
 * markers drawn with it. It only stores and returns values, with no checks, and changing a field
 * does not change the map. Action type defaults to FLY_OVER and direction to CW; object references
 * are null and the numbers are zero until set. It has the same fields as AMapMarkerTag but uses
 * Google Maps model classes, so the two cannot be used in place of each other.
 */
public class GMapMarkerTag {

    private MarkerType markerType;
    private MissionActionType actionType = MissionActionType.FLY_OVER;
    private Circle circle;
    /**
     * Stored as Object with no type check; a reader must know what the writer put here before
     * casting.
     */
    private Object value;
    /**
     * Clockwise unless changed; there is no check that it agrees with the order of the stored
     * angles.
     */
    private Direction direction = Direction.CW;
    private Polyline arcLine;//圆弧
    private Polygon area;
    private Polyline dashLine;//虚线

    /**
     * Marker references held so code handling this tag can find the related control markers again;
     * the fields use a leading capital while their accessors use normal names.
     */
    private Marker OrbitCircleControl;

    private Marker OrbitRotateControl;
    /**
     * Plain stored value, zero until setControlR is called.
     */
    private float controlR;
    /**
     * Angles bounding the arc line; saved as given, with no normalisation or ordering enforced.
     */
    private double startAngle;//圆弧
    private double endAngle;//圆弧

    public MarkerType getMarkerType() {
        return markerType;
    }

    public void setMarkerType(MarkerType markerType) {
        this.markerType = markerType;
    }

    public MissionActionType getActionType() {
        return actionType;
    }

    public void setActionType(MissionActionType actionType) {
        this.actionType = actionType;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public Polyline getArcLine() {
        return arcLine;
    }

    public void setArcLine(Polyline arcLine) {
        this.arcLine = arcLine;
    }

    public Marker getOrbitCircleControl() {
        return OrbitCircleControl;
    }

    public void setOrbitCircleControl(Marker orbitCircleControl) {
        OrbitCircleControl = orbitCircleControl;
    }

    public Marker getOrbitRotateControl() {
        return OrbitRotateControl;
    }

    public void setOrbitRotateControl(Marker orbitRotateControl) {
        OrbitRotateControl = orbitRotateControl;
    }

    public Polyline getDashLine() {
        return dashLine;
    }

    public void setDashLine(Polyline dashLine) {
        this.dashLine = dashLine;
    }

    public Polygon getArea() {
        return area;
    }

    public void setArea(Polygon area) {
        this.area = area;
    }

    public float getControlR() {
        return controlR;
    }

    public void setControlR(float controlR) {
        this.controlR = controlR;
    }

    public double getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(double startAngle) {
        this.startAngle = startAngle;
    }

    public double getEndAngle() {
        return endAngle;
    }

    public void setEndAngle(double endAngle) {
        this.endAngle = endAngle;
    }
}
