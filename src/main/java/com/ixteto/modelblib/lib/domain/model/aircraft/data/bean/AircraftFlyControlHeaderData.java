/*
 * Converts a FlyControllerInfo snapshot into display strings for a flight header: mode label,
 * altitude, speed, distance from home, satellite count and strength. setFlyControlInfo reads every
 * value first and then hands each one to a private setter. Each setter formats its value through
 * TransformUtils, DistanceUtils or ResourcesUtils. Until the first call, the fields hold "N/A"
 * values with empty units and the unknown-mode label.
 */
package com.ixteto.modelblib.lib.domain.model.aircraft.data.bean;

import com.ixteto.common.flycontroller.FlyControllerInfo;
import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.util.DistanceUtils;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

public class AircraftFlyControlHeaderData {

    /**
     * Holds the resolved label text, not a resource id. The text is looked up when the object is
     * built, so ResourcesUtils must be usable by then.
     */
    private String flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_unknown);
    private String altitude = "N/A";
    private String altitudeUnit = "";
    private String speed = "N/A";
    private String speedUnit = "";
    private String distance = "N/A";
    private String distanceUnit = "";
    private String gpsCount = "N/A";
    /**
     * Satellite strength is kept as the raw int from the GPS info, with no conversion.
     */
    private int gpsStrength = 0;


    @Override
    public String toString() {
        return "flyMode = " + flyModeStringId +
                " altitude = " + altitude +
                " altitudeUnit = " + altitudeUnit +
                " speed = " + speed +
                " speedUnit = " + speedUnit +
                " distance = " + distance +
                " distanceUnit =  " + distanceUnit +
                " gpsCount = " + gpsCount +
                " gpsStrength = " + gpsStrength;
    }

    /**
     * 设置表头数据。
     * 通过传入的对象设置。
     */
    public void setFlyControlInfo(FlyControllerInfo flyControlInfo) {
        // Every getter in this chain is dereferenced without a null check, so each sub-object of
        // flyControlInfo must be present. Only the two coordinates may be null, and setDistance
        // handles that case.
        FlyMode flyMode = flyControlInfo.getFlyControllerStatus().getFlyMode();
        float altitude = flyControlInfo.getAltitudeAndSpeedInfo().getAltitude();
        float speed = flyControlInfo.getAltitudeAndSpeedInfo().getSpeed();
        IxtetoCoordinate3D droneCoord = flyControlInfo.getGPSInfo().getCoordinate();
        IxtetoCoordinate3D homeCoord = flyControlInfo.getFlyHome().getIxtetoCoord3D();
        int gpsCount = flyControlInfo.getGPSInfo().getGpsCount();
        int gpsStrength = flyControlInfo.getGPSInfo().getSatelliteStrength();

        setFlyMode(flyMode);
        setAltitude(altitude);
        setSpeed(speed);
        setDistance(droneCoord, homeCoord);
        setGpsCount(gpsCount);
        setGpsStrength(gpsStrength);
    }

    /**
     * Returns the label text for the last mode set, not a resource id.
     */
    public String getFlyMode() {
        return flyModeStringId;
    }

    /**
     * 状态翻译
     */
    private void setFlyMode(FlyMode flyMode) {
        // A null mode throws NullPointerException at the switch. Modes with no case here keep the
        // previous label.
        switch (flyMode) {
            case DISARM:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_standby);
                break;
            case MOTOR_SPINNING:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_landed);
                break;
            case TAKEOFF:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_take_off);
                break;
            case LANDING:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_landing);
                break;
            // All five go-home variants share one label, so the header shows the same text
            // whichever variant is active.
            case NORMAL_GO_HOME:
            case LOW_BATTERY_GO_HOME:
            case MISSION_GO_HOME:
            case EXCEED_RANGE_GO_HOME:
            case RC_LOST_GO_HOME:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_go_home);
                break;
            case GPS_FLIGHT:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_gps);
                break;
            case ATTI_FLIGHT:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_atti);
                break;
            case FOLLOW_FOLLOW:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_follow);
                break;
            case ORBIT_ORBIT:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_orbit);
                break;
            case WAYPOINT_MODE:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_waypoint);
                break;
            case WAYPOINT_MODE_HOLD:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_waypoint_pause);
                break;
            // FOLLOW_HOLD, ORBIT_HOLD and RC_LOST_HOVER all show the same hover label.
            case FOLLOW_HOLD:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_hover);
                break;
            case ORBIT_HOLD:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_hover);
                break;
            case RC_LOST_HOVER:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_hover);
                break;
            case IOC:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_ioc);
                break;
            case UNKNOWN:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_unknown);
                break;
        }
    }

    public String getAltitude() {
        return altitude;
    }

    private void setAltitude(float altitude) {
        // The raw altitude is negated before formatting, so -12.5 becomes 12.5. The value and the
        // unit are both derived from the same negated number, so they agree.
        this.altitude = TransformUtils.getDistanceChangeUnit(altitude * -1);
        this.altitudeUnit = TransformUtils.getUnitChangedByDistance(altitude * -1);
    }

    public String getSpeed() {
        return speed;
    }

    private void setSpeed(float speed) {
        this.speed = TransformUtils.getSpeed(speed);
        // The unit string comes from TransformUtils and does not depend on the speed value.
        this.speedUnit = TransformUtils.getSpeedUnitStrEn();
    }

    public String getDistance() {
        return distance;
    }

    private void setDistance(IxtetoCoordinate3D droneCoord, IxtetoCoordinate3D homeCoord) {
        if (droneCoord != null && homeCoord != null) {
            // The distance from home is computed from latitude and longitude only, leaving
            // altitude out, and comes back as an int before formatting.
            int distance = DistanceUtils.distanceBetweenPoints(
                    droneCoord.getLatitude(), droneCoord.getLongitude(),
                    homeCoord.getLatitude(), homeCoord.getLongitude());
            this.distance = TransformUtils.getDistanceChangeUnit(distance);
            this.distanceUnit = TransformUtils.getUnitChangedByDistance(distance);
        } else {
            // If either coordinate is missing, both value and unit become "N/A", unlike the empty
            // unit the fields start with.
            this.distance = "N/A";
            this.distanceUnit = "N/A";
        }
    }

    public String getAltitudeUnit() {
        return altitudeUnit;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    private void setGpsCount(int gpsCount) {
        // Stored as text, so 7 becomes "7"; a count of 0 shows as "0" rather than "N/A".
        this.gpsCount = "" + gpsCount;
    }

    public String getGpsCount() {
        return gpsCount;
    }

    private void setGpsStrength(int gpsStrength) {
        this.gpsStrength = gpsStrength;
    }

    public int getGpsStrength() {
        return gpsStrength;
    }

}
