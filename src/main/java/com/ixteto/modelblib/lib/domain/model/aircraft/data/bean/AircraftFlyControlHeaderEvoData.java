/*
 * Turns the Evo flight controller's telemetry into display strings for a header, showing mode
 * label, altitude, speed, distance and satellite count, each paired with a unit string where one
 * applies. setFlyControlInfo is the only entry point that changes state; it pulls raw values out
 * of EvoFlyControllerInfo and routes each through a private setter that formats it with
 * TransformUtils or ResourcesUtils. The object also remembers whether orbit, waypoint or
 * GPS-follow mode is active. That lets it send ENTER and EXIT notifications through
 * PresenterManager as the reported mode changes from one update to the next, so one instance
 * should be kept and fed every update in order.
 */
package com.ixteto.modelblib.lib.domain.model.aircraft.data.bean;

import com.ixteto.common.flycontroller.FlyMode;
import com.ixteto.common.flycontroller.MainFlyState;
import com.ixteto.common.flycontroller.evo.EvoFlyControllerInfo;
import com.ixteto.common.mission.IxtetoCoordinate3D;
import com.ixteto.modelblib.R;
import com.ixteto.modelblib.lib.presenter.base.NotificationType;
import com.ixteto.modelblib.lib.presenter.base.PresenterManager;
import com.ixteto.modelblib.util.ResourcesUtils;
import com.ixteto.modelblib.util.TransformUtils;

public class AircraftFlyControlHeaderEvoData {

    /**
     * Each display field starts as a placeholder ("N/A", an empty unit, the unknown-mode label,
     * strength 0) and keeps it until the first setFlyControlInfo call.
     */
    private String flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_unknown);
    private String altitude = "N/A";
    private String altitudeUnit = "";
    private String speed = "N/A";
    private String speedUnit = "";
    private String distance = "N/A";
    private String distanceUnit = "";
    private String gpsCount = "N/A";
    private int gpsStrength = 0;

    /**
     * These three flags carry over between calls: a flag is set when its mode's ENTER notification
     * goes out, and is cleared only when its EXIT notification is sent.
     */
    private boolean isEnterOrbitMode = false;

    private boolean isEnterWaypointMode = false;

    private boolean isEnterGPSFollowMode = false;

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
     * Reads the mode, altitude, speed, distance and visible satellite count, then applies them in
     * a fixed order; the strength handed on is 100 on every call.
     */
    public void setFlyControlInfo(EvoFlyControllerInfo flyControlInfo) {
        FlyMode flyMode = flyControlInfo.getFlyControllerStatus().getFlyMode();
        float altitude = flyControlInfo.getLocalCoordinateInfo().getAltitude();
        float speed = flyControlInfo.getLocalCoordinateInfo().getSpeed();

        IxtetoCoordinate3D aircraftTarget = new IxtetoCoordinate3D(flyControlInfo.getLocalCoordinateInfo().getLatitude(),
                 flyControlInfo.getLocalCoordinateInfo().getLongitude(),
                 flyControlInfo.getLocalCoordinateInfo().getAltitude());
        IxtetoCoordinate3D homeLocation = new IxtetoCoordinate3D(flyControlInfo.getLocalCoordinateInfo().getHomeLatitude(),
                flyControlInfo.getLocalCoordinateInfo().getHomeLongitude(),
                 flyControlInfo.getLocalCoordinateInfo().getHomeAltitude());

        int gpsCount = flyControlInfo.getGpsInfo().getSatellitesVisible();
        int gpsStrength = 100;
        int distance = flyControlInfo.getLocalCoordinateInfo().getDistance();

        setFlyMode(flyMode,flyControlInfo);
        setAltitude(altitude);
        setSpeed(speed);
        setDistance(distance);
        setGpsCount(gpsCount);
        setGpsStrength(gpsStrength);
    }

    public String getFlyMode() {
        return flyModeStringId;
    }

    /**
     * Resolves the label for the reported mode and keeps the three mode flags in step, notifying
     * PresenterManager on each transition it detects.
     */
    private void setFlyMode(FlyMode flyMode,EvoFlyControllerInfo flyControlInfo) {
        // A flag is cleared only by a known mode outside its pair of states (active or hold), so
        // an UNKNOWN reading never ends orbit, waypoint or follow mode.
        if (isEnterOrbitMode && flyMode != FlyMode.UNKNOWN && flyMode != FlyMode.ORBIT_ORBIT && flyMode != FlyMode.ORBIT_HOLD) {
            PresenterManager.instance().notification(NotificationType.AIRCRAFT_ORBIT_MODE_EXIT);
            isEnterOrbitMode = false;
        }

        if (isEnterWaypointMode && flyMode != FlyMode.UNKNOWN && flyMode != FlyMode.WAYPOINT_MODE && flyMode != FlyMode.WAYPOINT_MODE_HOLD) {
            PresenterManager.instance().notification(NotificationType.AIRCRAFT_WAYPOINT_MODE_EXIT);
            isEnterWaypointMode = false;
        }

        if (isEnterGPSFollowMode && flyMode != FlyMode.UNKNOWN && flyMode != FlyMode.FOLLOW_FOLLOW  && flyMode != FlyMode.FOLLOW_HOLD) {
            PresenterManager.instance().notification(NotificationType.AIRCRAFT_FOLLOW_MODE_EXIT);
            isEnterGPSFollowMode = false;
        }

        // The exit checks run before this switch, so a direct change reports EXIT before ENTER:
        // with orbit active and WAYPOINT_MODE reported, ORBIT_MODE_EXIT fires and its flag clears,
        // then WAYPOINT_MODE_ENTER fires and the waypoint flag is set.
        switch (flyMode) {
            case DISARM:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_standby);
                break;
            case MOTOR_SPINNING:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_landed);
                break;
            case LANDING:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_landing);
                break;
            case TAKEOFF:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_take_off);
                break;
            case ATTI_FLIGHT:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_atti);
                break;
            case GPS_FLIGHT:
                // Within GPS flight, the STAR_POINT main state gets its own label; any other main
                // state shows the plain GPS label.
                if (flyControlInfo.getFlyControllerStatus().getMainFlyState() == MainFlyState.STAR_POINT) {
                    flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_starpoint);
                } else {
                    flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_gps);
                }
                break;
            case IOC:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_ioc);
                break;
            case NORMAL_GO_HOME:
            case LOW_BATTERY_GO_HOME:
            case EXCEED_RANGE_GO_HOME:
            case RC_LOST_GO_HOME:
            case MISSION_GO_HOME:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_go_home);
                break;
            case RC_LOST_HOVER:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_hover);
                break;
            // The ENTER notification and flag assignment run on every update that reports this
            // mode, not only on the first one.
            case WAYPOINT_MODE:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_waypoint);
                PresenterManager.instance().notification(NotificationType.AIRCRAFT_WAYPOINT_MODE_ENTER);
                isEnterWaypointMode = true;
                break;
            case WAYPOINT_MODE_HOLD:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_waypoint_pause);
                PresenterManager.instance().notification(NotificationType.AIRCRAFT_WAYPOINT_MODE_ENTER);
                isEnterWaypointMode = true;
                break;
            case FOLLOW_FOLLOW:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_follow);
                PresenterManager.instance().notification(NotificationType.AIRCRAFT_FOLLOW_MODE_ENTER);
                isEnterGPSFollowMode = true;
                break;
            case ORBIT_ORBIT:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_orbit);
                PresenterManager.instance().notification(NotificationType.AIRCRAFT_ORBIT_MODE_ENTER);
                isEnterOrbitMode = true;
                break;
            // Both hold states show the hover label but still count as inside their mode, so the
            // flag stays set and no EXIT is sent.
            case FOLLOW_HOLD:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_hover);
                PresenterManager.instance().notification(NotificationType.AIRCRAFT_FOLLOW_MODE_ENTER);
                isEnterGPSFollowMode = true;
                break;
            case ORBIT_HOLD:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_hover);
                PresenterManager.instance().notification(NotificationType.AIRCRAFT_ORBIT_MODE_ENTER);
                isEnterOrbitMode = true;
                break;
            case UNKNOWN:
                flyModeStringId = ResourcesUtils.getString(R.string.fly_mode_unknown);
                break;
            // Modes not listed leave flyModeStringId holding whatever label the previous update
            // set.
            default:
                break;
        }
    }

    public String getAltitude() {
        return altitude;
    }

    /**
     * The raw altitude is negated before it is passed to TransformUtils.getAltitude; a reading of
     * -12.5 is converted as 12.5.
     */
    private void setAltitude(float altitude) {
        double num = TransformUtils.getAltitude(altitude * -1);
        // Negating a zero reading gives -0.0f, and this check pins the shown value to 0.0 whatever
        // the conversion returns for it.
        if (altitude == 0){
            num = 0.0;
        }
        this.altitude = num + "";
        // The unit is derived from the same negated value, so it matches the number shown above.
        this.altitudeUnit = TransformUtils.getUnitChangedByDistance(altitude * -1);
    }

    public String getSpeed() {
        return speed;
    }

    private void setSpeed(float speed) {
        // A negative speed shows as "N/A" with an empty unit instead of being converted.
        if( speed < 0 ) {
            this.speed = "N/A";
            this.speedUnit = "";
            return;
        }
        this.speed = TransformUtils.getSpeed(speed);
        this.speedUnit = TransformUtils.getSpeedUnitStrEn();
    }

    public String getDistance() {
        return distance;
    }

    private void setDistance(int distance) {
        // Both the text and its unit come from the same integer distance, so they stay consistent
        // with each other.
        this.distance = TransformUtils.getDistanceChangeUnit(distance);
        this.distanceUnit = TransformUtils.getUnitChangedByDistance(distance);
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
        // The count is stored as text, so 7 satellites become "7".
        this.gpsCount = gpsCount + "";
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
