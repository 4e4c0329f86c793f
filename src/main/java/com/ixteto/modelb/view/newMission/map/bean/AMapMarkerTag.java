/*
 * Holds the state that mission map code attaches to one marker on an AMap map: the marker's type
 * and action, a free-form value, and the map overlays and control markers drawn with it. The class
 * only stores and returns values; its setters do no checks and do not update any map object.
 * Action type and direction start as FLY_OVER and CW, the overlay and control references start
 * null, and the radius and both angles start at zero until set. The fields match those of the
 * Google Maps tag class but use AMap model types, so code that uses both kinds of tag handles each
 * one separately.
 */
package com.ixteto.modelb.view.newMission.map.bean;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.ixteto.modelb.view.newMission.map.enums.Direction;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MarkerType;
import com.ixteto.modelblib.lib.domain.core.database.newMission.enums.MissionActionType;

public class AMapMarkerTag {

    private MarkerType markerType;
    private MissionActionType actionType = MissionActionType.FLY_OVER;
    private Circle circle;
    /**
     * Untyped payload; readers must cast it to whatever type the writer stored.
     */
    private Object value;
    private Direction direction = Direction.CW;
    /**
     * Polyline drawn as an arc between startAngle and endAngle, kept so the arc can be found again
     * from the marker.
     */
    private Polyline arcLine;
    private Polygon area;
    private Polyline dashLine;

    /**
     * Two extra markers kept with this tag; the field names keep their capital letter, and the
     * accessors use the usual getter and setter form.
     */
    private Marker OrbitCircleControl;

    private Marker OrbitRotateControl;

    /**
     * Zero until set; no unit or range is enforced here.
     */
    private float controlR;
    /**
     * Start and end angles of the arc; both are stored unchanged, with no check on their order or
     * range.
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
