/*
 * Carries the orbit settings that the orbit panels edit, as plain ints that start at Java's
 * default of 0. flightDirection uses the same coding as rotateDirection in MissionOrbitdBean, so 0
 * means clockwise in both. No setter checks its range, so any int set here is returned unchanged
 * by its getter.
 */
package com.ixteto.modelblib.lib.domain.model.mission.bean;

/**
 * Orbit settings as the orbit panels edit them; the panel tells which item changed. Altitude,
 * speed and radius are in the display unit.
 */
public class OrbitAdvanceDataBean {

    /**
     * Altitude, speed and radius are whole numbers, so a fractional display value has to be
     * rounded before it is set.
     */
    private int altitude;

    private int speed;

    private int radius;

    /**
     * 圈数
     */
    private int cycles;

    /**
     * 入点方向
     */
    private int entryDirection;

    /**
     * 机头朝向
     */
    private int headingDirection;

    /**
     * 飞行方向: 0 clockwise, 1 counterclockwise
     */
    private int flightDirection;

    /**
     * 完成动作
     */
    private int finishType;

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

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getCycles() {
        return cycles;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public int getEntryDirection() {
        return entryDirection;
    }

    public void setEntryDirection(int entryDirection) {
        this.entryDirection = entryDirection;
    }

    public int getHeadingDirection() {
        return headingDirection;
    }

    public void setHeadingDirection(int headingDirection) {
        this.headingDirection = headingDirection;
    }

    public int getFlightDirection() {
        return flightDirection;
    }

    public void setFlightDirection(int flightDirection) {
        this.flightDirection = flightDirection;
    }

    public int getFinishType() {
        return finishType;
    }

    public void setFinishType(int finishType) {
        this.finishType = finishType;
    }
}
