/*
 * Carries the settings that the waypoint panels edit, for the one waypoint named by waypointIndex
 * or for all of them. Every field is a plain int starting at 0, and no setter checks its range, so
 * any value set is returned as it is.
 */
package com.ixteto.modelblib.lib.domain.model.mission.bean;

/**
 * Settings of one waypoint (or of all, for the project-wide change) as the waypoint panels edit
 * them. Altitude and speed are in the display unit.
 */
public class WaypointAdvanceDataBean {

    /**
     * 航点序号
     */
    private int waypointIndex;

    /**
     * Altitude and speed are whole numbers in the display unit; a fractional value has to be
     * rounded first.
     */
    private int altitude;

    private int speed;

    /**
     * 机头朝向模式
     */
    private int heading;

    /**
     * 自定义机头朝向角度
     */
    private int headingDegree;

    /**
     * 避障模式
     */
    private int avoidance;

    /**
     * 完成动作
     */
    private int finishType;

    /**
     * A new bean points at index 0 until setWaypointIndex is called.
     */
    public int getWaypointIndex() {
        return waypointIndex;
    }

    public void setWaypointIndex(int waypointIndex) {
        this.waypointIndex = waypointIndex;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getHeading() {
        return heading;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public int getHeadingDegree() {
        return headingDegree;
    }

    public void setHeadingDegree(int headingDegree) {
        this.headingDegree = headingDegree;
    }

    public int getAvoidance() {
        return avoidance;
    }

    public void setAvoidance(int avoidance) {
        this.avoidance = avoidance;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }
}
