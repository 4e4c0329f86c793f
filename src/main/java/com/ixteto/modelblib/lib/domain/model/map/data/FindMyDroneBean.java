/*
 * Holds one snapshot of flight telemetry: altitude, horizontal and vertical speed, yaw, the drone
 * position and an extra position, plus display strings for speed and altitude. It is a plain
 * mutable holder with one getter and one setter per field and no validation.
 */
package com.ixteto.modelblib.lib.domain.model.map.data;

public class FindMyDroneBean {
    /**
     * 飞行高度
     */
    private double altitude;
    /**
     * 水平速度
     */
    private double hSpeed;
    /**
     * 垂直速度
     */
    private double vSpeed;
    /**
     * 飞机航向
     */
    private double droneYaw;
    /**
     * 飞机位置，纬度
     */
    private double droneLatitude = -1000.0;

    /**
     * 飞机位置，经度
     */
    private double droneLongitude = -1000.0;

    /**
     * Like the drone coordinates above, these start at -1000.0, outside the ±90 and ±180 degree
     * ranges of real coordinates, and they change only through their setters.
     */
    private double extendedLatitude = -1000.0;

    private double extendedLongitude = -1000.0;

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getAltitude() {
        return altitude;
    }

    /**
     * Speeds are stored as raw numbers, and the horizontal speed text in mHorizontalSpeedStr is
     * never derived from them.
     */
    public void setHSpeed(double hSpeed) {
        this.hSpeed = hSpeed;
    }

    public double getHSpeed() {
        return hSpeed;
    }

    public void setVSpeed(double vSpeed) {
        this.vSpeed = vSpeed;
    }

    public double getVSpeed() {
        return vSpeed;
    }

    public void setDroneYaw(double droneYaw) {
        this.droneYaw = droneYaw;
    }

    public double getDroneYaw() {
        return droneYaw;
    }

    public void setDroneLatitude(double droneLatitude) {
        this.droneLatitude = droneLatitude;
    }

    public double getDroneLatitude() {
        return droneLatitude;
    }

    public void setDroneLongitude(double droneLongitude) {
        this.droneLongitude = droneLongitude;
    }

    public double getDroneLongitude() {
        return droneLongitude;
    }

    public void setExtendedLatitude(double extendedLatitude) {
        this.extendedLatitude = extendedLatitude;
    }

    public double getExtendedLatitude() {
        return extendedLatitude;
    }

    public double getExtendedLongitude() {
        return extendedLongitude;
    }

    public void setExtendedLongitude(double extendedLongitude) {
        this.extendedLongitude = extendedLongitude;
    }

    /**
     * 水平速度字符串
     */
    private String mHorizontalSpeedStr = "N/A";

    /**
     * 高度字符串
     */
    private String mAltitudeStr = "N/A";

    /**
     * Both strings default to "N/A" and change only through their setters, never from the numeric
     * fields.
     */
    public String getmHorizontalSpeedStr() {
        return mHorizontalSpeedStr;
    }

    public void setmHorizontalSpeedStr(String mHorizontalSpeedStr) {
        this.mHorizontalSpeedStr = mHorizontalSpeedStr;
    }

    public String getmAltitudeStr() {
        return mAltitudeStr;
    }

    public void setmAltitudeStr(String mAltitudeStr) {
        this.mAltitudeStr = mAltitudeStr;
    }

    @Override
    public String toString() {
        // Prints altitude, speeds, yaw and the drone position only, leaving out the extended
        // position and both strings.
        return "{"
                + "altitude==" + altitude
                + ",hSpeed==" + hSpeed
                + ", vSpeed==" + vSpeed
                + ",droneYaw" + droneYaw
                + ",(droneLatitude==" + droneLatitude + ",droneLongitude" + droneLongitude + ")"
                + "}";
    }
}
